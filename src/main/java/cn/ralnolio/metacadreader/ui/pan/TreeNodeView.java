/*
 * Draws one folder in the collapsible folder tree of DirChooseDialog. Child 0 is the folder's own
 * row, and children from index 1 on are nodes for its subfolders, fetched by GetDirList and built
 * by the dialog's CreateNode. The left padding indents each nesting level. setFileInfo and setRoot
 * must be called before the node is clicked or expanded, because the fetch and the click use both.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.R;

class TreeNodeView extends LinearLayout {
    final private View mRootView;
    final private TextView mTextView;
    final private View mCheckedIcon;
    PanFileInfo mFileInfo;
    DirChooseDialog mDialog;
    /**
     * Also serves as the expanded flag: true while the check icon shows and children are loaded or
     * loading.
     */
    boolean mChecked = false;

    public TreeNodeView(Context context) {
        super(context);
        setPadding(App.dip2px(20), 0, 0, 0);
        setOrientation(VERTICAL);
        mRootView = inflate(context, R.layout.dir_item, null);
        mTextView = mRootView.findViewById(R.id.textView);
        mCheckedIcon = mRootView.findViewById(R.id.icon);
        mCheckedIcon.setVisibility(INVISIBLE);
        addView(mRootView);
        mRootView.setOnClickListener(this::onClicked);
    }

    private void onClicked(View view) {
        if (mChecked) {
            mCheckedIcon.setVisibility(INVISIBLE);
            removeViews(1, getChildCount() - 1);
        } else {
            mCheckedIcon.setVisibility(VISIBLE);
            getChildrenDir();
        }
        mChecked = !mChecked;
        // The dialog is told after each toggle, whether the node expanded or collapsed.
        mDialog.onNodeClicked(this);
    }

    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    public void setFileInfo(PanFileInfo info) {
        mFileInfo = info;
        mTextView.setText(info.getName());
    }

    private void getChildrenDir() {
        // Old children are removed at once and again when the reply lands, so repeated expands
        // never stack two lists.
        removeViews(1, getChildCount() - 1);
        HttpHelper.getInstance().GetDirList(mFileInfo.getId(), (err, t) -> {
            // A node collapsed before the reply shows no children; an expanded one shows only
            // those of the last reply.
            if (!mChecked)
                return;
            if (err.isEmpty()) {
                removeViews(1, getChildCount() - 1);
                for (PanFileInfo info : t) {
                    addView(mDialog.CreateNode(info));
                }
            } else
                App.ToastShow(err, Toast.LENGTH_SHORT);
        });
    }

    public void setRoot(DirChooseDialog dlg) {
        mDialog = dlg;
    }

    /**
     * Only recolors the row and its text; mChecked is left unchanged.
     */
    public void select(boolean select) {
        mRootView.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(select ? R.color.select : R.color.winBg)));
        mTextView.setTextColor(getContext().getColor(select ? R.color.white : R.color.black));
    }

    /**
     * Expands the node as a click would, but without notifying the dialog.
     */
    public void expand() {
        mChecked = true;
        mCheckedIcon.setVisibility(VISIBLE);
        getChildrenDir();
    }
}
