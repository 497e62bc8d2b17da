/*
 * Holds the views of one row in the shared-content list, looked up once when the row is made; a
 * tap anywhere on the row is forwarded to its checkbox, so it toggles the box and fires its
 * listeners as a tap on the box itself would.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.R;

class ShareContetntItemHolder extends RecyclerView.ViewHolder {
    final CheckBox mCheckbox;
    final TextView mTextView;
    final View mViewBtn;
    final ImageView mIconView;

    public ShareContetntItemHolder(@NonNull View itemView) {
        super(itemView);
        mCheckbox = itemView.findViewById(R.id.checkbox);
        mTextView = itemView.findViewById(R.id.textView);
        mViewBtn = itemView.findViewById(R.id.button);
        mIconView = itemView.findViewById(R.id.icon);
        itemView.setOnClickListener(v -> mCheckbox.performClick());
    }
}
