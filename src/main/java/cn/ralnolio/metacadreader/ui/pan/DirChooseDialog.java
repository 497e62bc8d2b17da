/*
 * Lets the user pick a cloud folder from a tree of node views and create folders under the
 * selected one. The tree starts from one root node with id 0, selected at once, and onNodeClicked
 * moves the selection between nodes. The create button sends the typed name to
 * HttpHelper.CreateDir under the selected node and reports the result through actionDone. After
 * dismissal, getSelectedData gives the selected node's info only if OK was pressed.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.R;

class DirChooseDialog extends AlertDialog {
    private final LinearLayout verticalLayout;
    TreeNodeView mSelected;
    private final TextView mDirName;
    private final TextView mMessage;
    /**
     * Set only by the OK button; cancel or back leaves it false, so getSelectedData returns null.
     */
    boolean mOk = false;

    protected DirChooseDialog(Context context) {
        super(context);
        setTitle(R.string.dir_choose);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dir_choose, null);
        setView(view);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), (dialog, which) -> {
        });
        setButton(BUTTON_POSITIVE, context.getText(R.string.ok), (dialog, which) -> mOk = true);

        verticalLayout = view.findViewById(R.id.layout);
        Button create = view.findViewById(R.id.button);
        create.setOnClickListener(this::createDir);
        mDirName = view.findViewById(R.id.text);
        mMessage = view.findViewById(R.id.message);
        PanFileInfo info = new PanFileInfo();
        info.setIdAndName(0, context.getString(R.string.title_cloud));
        TreeNodeView root = CreateNode(info);
        mSelected = root;
        root.select(true);
        verticalLayout.addView(root);
    }

    public PanFileInfo getSelectedData() {
        return mOk ? mSelected.mFileInfo : null;
    }

    /**
     * An empty message counts as success: the complete text is shown and cleared 3 seconds later
     * only if nothing has replaced it, and true is returned. Any other message is shown as the
     * error and false is returned.
     */
    public boolean actionDone(String msg) {
        if (msg.isEmpty()) {
            mMessage.setText(R.string.complete);
            new Handler().postDelayed(() -> {
                if (mMessage.getText().toString().equals(getContext().getString(R.string.complete)))
                    mMessage.setText("");
            }, 3000);
        } else
            mMessage.setText(msg);
        return msg.isEmpty();
    }

    private void createDir(View view) {

        String text = mDirName.getText().toString();
        if (text.isEmpty())
            mMessage.setText(R.string.error_empty_dir_name);
        else {
            mMessage.setText("");
            // The target is captured now, so if the selection changes before the reply arrives,
            // the node that gets expanded is still the one the folder was made in.
            TreeNodeView parent = mSelected;
            HttpHelper.getInstance().CreateDir(parent.mFileInfo.getId(), text, (msg, r) -> {
                // The node the folder was made in is expanded, only on success.
                if (actionDone(msg))
                    parent.expand();
            });
        }
    }

    TreeNodeView CreateNode(PanFileInfo data) {
        TreeNodeView node = new TreeNodeView(getContext());
        node.setRoot(this);
        node.setFileInfo(data);
        return node;
    }

    /**
     * Clicking the selected node again does nothing; otherwise the old node is deselected before
     * the clicked one, which must be a TreeNodeView, is selected.
     */
    void onNodeClicked(View view) {
        if (mSelected == view)
            return;
        if (mSelected != null) mSelected.select(false);
        mSelected = (TreeNodeView) view;
        mSelected.select(true);
    }

}
