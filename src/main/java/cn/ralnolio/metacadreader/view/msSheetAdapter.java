/*
 * Gives a RecyclerView adapter the shared row setup: each row is inflated from the sheet_item_dark
 * layout and wrapped in an msSheetHolder. It also stores the dialog's item-click listener and a
 * click listener for checked-state changes, which subclasses invoke. Subclasses supply the binding
 * and the item count.
 */
package cn.ralnolio.metacadreader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.R;

abstract class msSheetAdapter extends RecyclerView.Adapter<msSheetHolder> {
    MultiSheetDialog.ItemClickListener iItemClickListener;
    View.OnClickListener mItemCheckedChanged;

    @NonNull
    @Override
    public msSheetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Not attached here; the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.sheet_item_dark, parent, false);
        return new msSheetHolder(view);
    }

    public void setOnItemClicked(MultiSheetDialog.ItemClickListener ItemClickListener) {
        iItemClickListener = ItemClickListener;
    }

    public void setOnItemCheckedChanged(View.OnClickListener listener) {
        mItemCheckedChanged = listener;
    }
}
