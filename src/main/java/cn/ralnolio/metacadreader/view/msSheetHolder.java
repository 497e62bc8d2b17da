/*
 * Caches a sheet row's label, checkbox and close button, each looked up once by id, so that
 * binding does not search the row's views again.
 */
package cn.ralnolio.metacadreader.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.R;

class msSheetHolder extends RecyclerView.ViewHolder {
    TextView mButton;
    CheckBox mCheckbox;
    ImageButton mClose;

    public msSheetHolder(View itemView) {
        super(itemView);
        mButton = itemView.findViewById(R.id.button);
        mCheckbox = itemView.findViewById(R.id.checkbox);
        mClose = itemView.findViewById(R.id.close);
    }
}
