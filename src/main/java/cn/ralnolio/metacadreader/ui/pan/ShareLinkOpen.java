/*
 * Shows an opened share link as a bottom dialog with the sharer's name, its expiry and a
 * selectable file list. Opening a folder pushes a breadcrumb onto the navigation bar and reloads
 * the list for that folder id, and tapping an earlier breadcrumb trims the bar back and reloads.
 * The shared mShareLink carries the current parent id into every request. The selected ids feed
 * either a save into a folder picked in DirChooseDialog or a favorite request, and both results go
 * to App.actionDone.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkContent;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkDataForOpen;
import cn.ralnolio.metacadreader.R;

import java.io.File;

class ShareLinkOpen extends Dialog {
    private ShareLinkContent mShareContent;
    private final ShareLinkDataForOpen mShareLink;
    private final ShareContentAdapter mAdapter;
    private final RecyclerView mListView;
    private final LinearLayout mNaviLayout;
    /**
     * Set only by the close button, so IsReset tells a caller whether the dialog was closed that
     * way rather than by a touch outside.
     */
    private boolean mReset = false;

    public ShareLinkOpen(@NonNull Context context, ShareLinkContent content, ShareLinkDataForOpen shareLink) {
        super(context);
        mShareContent = content;
        mShareLink = shareLink;
        setCanceledOnTouchOutside(true);
        View view = getLayoutInflater().inflate(R.layout.share_link_open, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.rect_radius);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        view.findViewById(R.id.close).setOnClickListener(this::close);
        ((TextView)view.findViewById(R.id.nameText)).setText(mShareContent.createUsername);
        view.findViewById(R.id.add).setOnClickListener(this::addFavorite);
        view.findViewById(R.id.button).setOnClickListener(this::saveToMine);

        mListView = view.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new ShareContentAdapter(mShareContent);
        mListView.setAdapter(mAdapter);
        CheckBox chbx = view.findViewById(R.id.selected);
        chbx.setOnCheckedChangeListener((buttonView, isChecked) -> mAdapter.selectAll(isChecked));
        // The listener is set first so that a state change made by this call reaches
        // selectAll(true), and the list opens with its rows selected.
        chbx.setChecked(true);
        mAdapter.setOnDirOpen(this::openDir);
        mNaviLayout = view.findViewById(R.id.nav_view);

        setOnShowListener(this::onShown);
    }

    /**
     * Builds one breadcrumb item. Items start unclickable, and openDir makes an item clickable
     * once a deeper item follows it.
     */
    TextView createTextNaviItem(Context context) {
        TextView item = new TextView(context);
        item.setBackgroundColor(context.getColor(R.color.gray));
        item.setTextColor(context.getColor(R.color.dark));
        item.setBackgroundResource(R.drawable.btn_ripple);
        item.setMinEms(2);
        item.setOnClickListener(this::onNaviItemClicked);
        // After the listener, which makes the view clickable.
        item.setClickable(false);
        return item;
    }

    /**
     * Empties the list, then loads the children of parentId. mShareLink keeps this id, so later
     * save and favorite requests receive the link with the id last set here. An empty error string
     * means success; any other string is toasted and the list stays empty.
     */
    private void searchAndSet(int parentId) {
        mAdapter.clear();
        mShareLink.setParentId(parentId);
        HttpHelper.getInstance().OpenShareLink(mShareLink, (err, share) -> {
            if (err.isEmpty()) {
                mAdapter.setContent(share);
            } else
                App.ToastShow(err, Toast.LENGTH_SHORT);
        });
    }

    /**
     * The clicked item's tag is its folder id. With the bar [root, /a, /b], tapping /a (index 1)
     * removes 3 - 1 - 1 = 1 view, which leaves /a last and makes it dark and unclickable again.
     * Tapping root (index 0) empties the bar, and the next openDir rebuilds it.
     */
    private void onNaviItemClicked(View view) {
        searchAndSet((int) view.getTag());
        int index = mNaviLayout.indexOfChild(view);
        if (index == 0) {
            mNaviLayout.removeAllViews();
        } else {
            mNaviLayout.removeViews(index + 1, mNaviLayout.getChildCount() - index - 1);
            int count = mNaviLayout.getChildCount();
            if (count > 0) {
                Context c = getContext();
                TextView item = (TextView)mNaviLayout.getChildAt(count - 1);
                item.setClickable(false);
                item.setTextColor(c.getColor(R.color.dark));
            }
        }
    }

    private void openDir(PanFileInfo fileInfo) {
        Context c = getContext();
        // The root item, with folder id 0, is added only when the bar is empty, so only the first
        // folder opened after a reset adds it.
        if (mNaviLayout.getChildCount() == 0) {
            TextView rootDir = createTextNaviItem(c);
            rootDir.setText(R.string.pan_all_files);
            rootDir.setTag(0);
            mNaviLayout.addView(rootDir);
        }
        // The current last item becomes a clickable, highlighted link back to its folder before
        // the new folder's item is appended.
        TextView lastItem = (TextView)mNaviLayout.getChildAt(mNaviLayout.getChildCount() - 1);
        lastItem.setClickable(true);
        lastItem.setTextColor(c.getColor(R.color.hight_light));
        TextView item = createTextNaviItem(c);
        item.setText(File.separator + fileInfo.getName());
        item.setTag(fileInfo.getId());
        mNaviLayout.addView(item);
        searchAndSet(fileInfo.getId());
    }

    /**
     * Returns the selected ids, or null after a toast when none are selected; callers stop on
     * null.
     */
    private int[] checkSelected() {
        int[] selected = mAdapter.getSelectIds();
        if (selected.length == 0) {
            App.ToastShow(R.string.error_empty_list, Toast.LENGTH_SHORT);
            return null;
        }
        return selected;
    }

    private void saveToMine(View view) {
        int[] selected = checkSelected();
        if (selected == null)
            return;
        DirChooseDialog dlg = new DirChooseDialog(getContext());
        // The save runs when the picker closes, and closing it with no folder chosen does nothing.
        // The ids are the ones selected when the button was tapped.
        dlg.setOnDismissListener((DialogInterface dialog) -> {
            PanFileInfo info = dlg.getSelectedData();
            if (info == null)
                return;
            HttpHelper.getInstance().SaveShareLink(info.getId(), selected, mShareLink, (err, t) -> App.actionDone(err));
        });
        dlg.show();
    }

    private void addFavorite(View v) {
        int[] selected = checkSelected();
        if (selected == null)
            return;

        HttpHelper.getInstance().FavoriteShareLink(selected, mShareLink, (err, t) -> App.actionDone(err));
    }

    /**
     * A day count of 0 or more is shown in the formatted expiry message; a negative count shows
     * the overdue text.
     */
    private void onShown(DialogInterface dialogInterface) {
        TextView text = findViewById(R.id.text2);
        long due = mShareContent.DaysToLive();
        if (due >= 0)
            text.setText(String.format(getContext().getString(R.string.share_link_due_time), due));
        else
            text.setText(R.string.error_share_link_overdue);
        // Uses the list's laid-out height as its minimum, so loading a folder with fewer items
        // does not shrink the dialog.
        mListView.setMinimumHeight(mListView.getHeight());
    }

    public boolean IsReset() { return mReset; }

    private void close(View v) {
        mReset = true;
        dismiss();
    }
}
