/*
 * Binds the shared setting rows to RecyclerView items, choosing views by each row's type and
 * editing values in place. Group rows are gray headers with no value. Int rows open a numeric text
 * dialog, sometimes with an auto switch, and Color rows open a color picker and tint the content
 * button. Bool rows use the switch. Each confirmed edit updates the view, writes the new value
 * into the SettingItemData and calls save, which runs the row's save callback.
 */
package cn.ralnolio.metacadreader;

import android.content.res.ColorStateList;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

class SettingDataAdapter extends RecyclerView.Adapter<SettingItemViewHolder> {
    List<SettingItemData> mData;

    public SettingDataAdapter() {
        // Holds SettingData's list itself, so edits change the shared items.
        mData = SettingData.getData();
    }

    @NonNull
    @Override
    public SettingItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new SettingItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingItemViewHolder holder, int position) {
        SettingItemData data = mData.get(position);
        // Holders are reused across row types, so the switch is hidden first and shown again only
        // for Bool rows.
        holder.mSwitch.setVisibility(View.GONE);

        if (data.mType == SettingItemData.ItemType.Group) {
            holder.itemView.setBackgroundResource(R.color.gray);
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.itemView.setBackgroundResource(R.color.winBg);
            switch (data.mType) {
            case Int:
                holder.mContent.setVisibility(View.VISIBLE);
                // Clears any tint that a Color row left on a reused holder.
                holder.mContent.setBackgroundTintList(null);
                holder.mContent.setText(data.getData());
                holder.mContent.setOnClickListener(v -> {
                    View dlgLayout = View.inflate(v.getContext(), R.layout.setting_text_input, null);
                    EditText et = dlgLayout.findViewById(R.id.text);
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setText(data.getData());

                    Switch autoEnable = dlgLayout.findViewById(R.id.src_switch);
                    // The auto switch appears only for rows that allow auto, and it starts checked
                    // when the stored value is the auto marker.
                    if (data.isAutoEnable()) {
                        autoEnable.setVisibility(View.VISIBLE);
                        autoEnable.setChecked(data.isDataAuto());
                        // Checking auto fills the field with the auto string resource; unchecking
                        // empties it so a number can be entered.
                        autoEnable.setOnCheckedChangeListener((b, checked) -> {
                            if (checked) {
                                et.setText(R.string.auto);
                            } else {
                                et.setText("");
                            }
                        });

                        // Tapping the field turns auto off and selects the text so a number can be
                        // typed over it.
                        et.setOnClickListener(v1 -> {
                            autoEnable.setChecked(false);
                            et.selectAll();
                        });
                        // Gaining focus runs the same handler, so focusing the field also turns
                        // auto off.
                        et.setOnFocusChangeListener((v2, hasFocus) -> {
                            if (hasFocus)
                                et.callOnClick();
                        });
                    } else {
                        autoEnable.setVisibility(View.GONE);
                    }

                    MaterialAlertDialogBuilder dlg = new MaterialAlertDialogBuilder(v.getContext())
                            .setTitle(data.getTitle())
                            .setView(dlgLayout)
                            .setPositiveButton(R.string.ok, (d, w) -> {
                                // The raw text is stored as is and the save callback decides how
                                // to read it; for example, the text height row treats non-numbers
                                // as auto.
                                String text = et.getText().toString();
                                holder.mContent.setText(text);
                                data.setData(text);
                                data.save();
                            })
                            .setNegativeButton(R.string.cancel, null);

                    dlg.create().show();
                });
                holder.mSwitch.setVisibility(View.GONE);
                break;
            case Color:
                holder.mContent.setVisibility(View.VISIBLE);
                // The button's tint shows the current color, and its text is cleared.
                holder.mContent.setBackgroundTintList(ColorStateList.valueOf(data.getDataColorInt()));
                holder.mContent.setText("");
                holder.mContent.setOnClickListener(v -> {
                    ColorPickerDialogBuilder.with(v.getContext())
                            .setTitle(data.getTitle())
                            .initialColor(data.getDataColorInt())
                            .setPositiveButton(R.string.ok, (d, color, colors) -> {
                                holder.mContent.setBackgroundTintList(ColorStateList.valueOf(color));
                                // The picked color is stored as #RRGGBB, without alpha.
                                data.setDataColor(color);
                                data.save();
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .build()
                            .show();
                });
                holder.mSwitch.setVisibility(View.GONE);
                break;
            case Bool:
                holder.mContent.setVisibility(View.GONE);
                holder.mSwitch.setVisibility(View.VISIBLE);
                holder.mSwitch.setChecked(data.getDataBool());
                // Each toggle is saved at once.
                holder.mSwitch.setOnCheckedChangeListener((b, check) -> {
                    data.setData(check);
                    data.save();
                });
                break;
            default:
                break;
            }
        }
        // The title comes from mTitle or, when that is null, from the string resource.
        holder.mTitle.setText(data.getTitle());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
