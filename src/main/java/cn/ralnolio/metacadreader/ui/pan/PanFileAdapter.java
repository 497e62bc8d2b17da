/*
 * Lists the entries of one cloud folder, mDirId, page by page and handles taps and the item menu.
 * getData requests the page in mCurrentPage through GetEntityList, and onGotData merges it into
 * mDataList, where a trailing PageDataPlaceHolder stands for the next page or an empty folder.
 * Folders open in a new PanDirActivity. Drawings open through App.OpenFile, or go to
 * mItemClickedListener when one is set. The menu can copy a share link to the clipboard, move an
 * entry to trash, or delete its locally cached copy.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.EntityReply;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ListWrapper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.Page;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanBaseInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.PageData;
import cn.ralnolio.metacadreader.PanDirActivity;
import cn.ralnolio.metacadreader.PanItemHolder;
import cn.ralnolio.metacadreader.PanListAdapter;
import cn.ralnolio.metacadreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PanFileAdapter extends PanListAdapter {
    List<PanFileInfo> mDataList;
    /**
     * Id of the folder whose entries are listed; every page request is made for it.
     */
    private final int mDirId;

    public PanFileAdapter(int id) {
        mDataList = new ArrayList<>();
        mDirId = id;
        getData();
    }

    /**
     * Page 1 clears the list and notifies a full change; later pages remove the trailing
     * placeholder and report an inserted range. For example, pageNum 2, pageSize 30 and total 75
     * gives 60 < 75, so a next-page placeholder is appended, while pageNum 3 gives 90 and none is.
     * On error only a toast is shown.
     */
    private void onGotData(String err, EntityReply reply) {
        endFetching();
        if (err.isEmpty()) {
            ListWrapper<PanFileInfo> wrapper = reply.getData();
            if (wrapper == null) return;
            Page page = wrapper.getPage();
            boolean willRefresh = page.pageNum == 1;
            int mStart = mDataList.size();
            if (willRefresh) mDataList.clear();
            else if (mStart > 1) {
                // mStart is decremented so that, once the placeholder at the end is removed, the
                // inserted range begins at its old position.
                if (mDataList.get(--mStart) instanceof PageDataPlaceHolder) {
                    mDataList.remove(mStart);
                    notifyItemRemoved(mStart);
                }
            }
            if (wrapper.getData().size() > 0) {
                mDataList.addAll(wrapper.getData());

                if (page.pageNum * page.pageSize < page.total)
                    mDataList.add(new PageDataPlaceHolder(true));

                if (willRefresh)
                    notifyDataSetChanged();
                else
                    notifyItemRangeInserted(mStart, mDataList.size() - mStart);
            } else {
                // An empty first page becomes one placeholder row with mForNextPage false; an
                // empty later page leaves the list ending without a placeholder.
                if (willRefresh) {
                    mDataList.add(new PageDataPlaceHolder(false));
                    notifyDataSetChanged();
                }
            }
        } else
            App.ToastShow(err, Toast.LENGTH_SHORT);
    }

    @Override
    public void getData() {
        // showing progress
        if (mDataList.size() > 1) {
            // The trailing placeholder, if any, is set to fetching so its row shows progress; a
            // list of one row is not touched.
            PanFileInfo info = mDataList.get(mDataList.size() - 1);
            if (info instanceof PageDataPlaceHolder)
                ((PageDataPlaceHolder) info).pageHolder.isFetching.setValue(true);
        }
        beginFetching();

        HttpHelper.getInstance().GetEntityList(mDirId, mCurrentPage, this::onGotData);
    }

    /**
     * When mItemClickedListener is set it receives the entry and nothing is opened; otherwise
     * App.OpenFile opens it with the row's context.
     */
    public void onItemFileClicked(View view, PanFileInfo info) {
        if (mItemClickedListener == null)
            App.OpenFile(info, view.getContext());
        else
            mItemClickedListener.onItemClicked(info);
    }

    /**
     * Opens the folder in a new PanDirActivity, passing its name as the title and its parcel form
     * as data.
     */
    public void onItemDirClicked(View view, PanFileInfo info) {
        Intent intent = new Intent(view.getContext(), PanDirActivity.class);
        intent.putExtra("title", info.getName());
        intent.putExtra("index", -1);
        intent.putExtra("data", info.toParcable());
        intent.putExtra("icon", 0);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onBindViewHolder(PanItemHolder holder, int position) {
        // Reset for recycled rows. Only Dir and Archive show the more button again.
        holder.mMoreView.setVisibility(View.GONE);
        PanFileInfo info = mDataList.get(position);
        if (info instanceof PageDataPlaceHolder) {
            holder.setPageData(((PageDataPlaceHolder) info).pageHolder, this);
        } else {
            holder.setText(0);
            holder.mTextView.setText(info.getName());
            switch (info.getFileType()) {
                case PanBaseInfo.InfoType.Dir:
                    holder.mSubTextView.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(view -> onItemDirClicked(view, info));
                    holder.itemView.setOnLongClickListener(view -> onItemLongClicked(view, info));
                    holder.mIconView.setImageResource(R.mipmap.icon_folder);
                    holder.mMoreView.setVisibility(View.VISIBLE);
                    holder.mMoreView.setOnClickListener(view -> onItemLongClicked(view, info));
                    break;
                case PanBaseInfo.InfoType.Archive:
                    holder.mSubTextView.setVisibility(View.VISIBLE);
                    holder.mSubTextView.setText(info.getFileSizeStr());
                    holder.itemView.setOnClickListener(view -> onItemFileClicked(view, info));
                    holder.itemView.setOnLongClickListener(view -> onItemLongClicked(view, info));
                    holder.mIconView.setImageResource(R.mipmap.icon_dwg);
                    holder.mMoreView.setVisibility(View.VISIBLE);
                    holder.mMoreView.setOnClickListener(view -> onItemLongClicked(view, info));
                    break;
                default:
                    holder.mSubTextView.setVisibility(View.GONE);
                    holder.mIconView.setImageResource(R.mipmap.logo_y);
                    // Other types get no click actions, so listeners left on this recycled row by
                    // an earlier binding are removed.
                    holder.itemView.setOnClickListener(null);
                    holder.itemView.setOnLongClickListener(null);
                    break;
            }
        }
    }

    /**
     * Builds the bottom menu for a folder or drawing. Listeners are set when the dialog shows, one
     * per direct child of the button group, and each tap runs its action before the menu is
     * dismissed. Returning true consumes the long press so no click follows.
     */
    private boolean onItemLongClicked(View view, PanFileInfo info) {
        View inflate = View.inflate(view.getContext(), R.layout.menu_pan_item, null);
        Dialog popFromBottom = App.createPopFromBottom(view.getContext(), inflate, 0.9f);
        popFromBottom.setOnShowListener((d) -> {
            TextView tvTitle = inflate.findViewById(R.id.menu_sheet_info_title);
            tvTitle.setText(info.getName());

            LinearLayout layout = inflate.findViewById(R.id.menu_sheet_btnGroup);
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setOnClickListener(v -> {
                    int id = v.getId();
                    if (id == R.id.sheet_item_open) {
                        // Only an Archive opens as a file. Every other type opens as a directory.
                        if (info.getFileType() == PanBaseInfo.InfoType.Archive)
                            onItemFileClicked(view, info);
                        else
                            onItemDirClicked(view, info);
                    } else if (id == R.id.sheet_item_delete)
                        onItemDelete(view, info);
                    else if (id == R.id.share_item)
                        onItemShared(view, info, false);
                    else if (id == R.id.share_item_security)
                        onItemShared(view, info, true);
                    else if (id == R.id.sheet_item_delete_record) {
                        // Removes only the locally cached copy. An empty path or a missing file
                        // does nothing and shows no message; otherwise actionDone reports success
                        // or the delete error.
                        String path = HttpHelper.getInstance().GetCachedFilePath(info);
                        if (!path.isEmpty()) {
                            File file = new File(path);
                            if (file.exists()) {
                                boolean deleted = file.delete();
                                String err;
                                if (deleted)
                                    err = "";
                                else
                                    err = view.getContext().getString(R.string.error_delete);
                                App.actionDone(err);
                            }
                        }
                    }
                    popFromBottom.dismiss();
                });
            }
        });
        popFromBottom.show();
        return true;
    }

    /**
     * On success the link text from data is copied to the clipboard, labelled as a secure or a
     * normal share; a failure only shows a toast.
     */
    private void onItemShared(View view, PanFileInfo info, boolean secure) {
        Context context = view.getContext();
        HttpHelper.getInstance().CreateShareLink(info.getId(), secure, (msg, data) -> {
            if (msg.isEmpty()) {
                App.ToastShow(R.string.share_complete, Toast.LENGTH_LONG);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(context.getString(secure ? R.string.share_security : R.string.share_normal), data.toString());
                clipboard.setPrimaryClip(clip);
            } else
                App.ToastShow(msg, Toast.LENGTH_SHORT);
        });
    }

    /**
     * The positive button gets its listener after show(), since getButton returns null before
     * that, and replacing it keeps the dialog open while the request runs. Success dismisses the
     * dialog and removes the row if still listed; failure shows the error in the dialog and hides
     * OK, leaving only cancel.
     */
    private void onItemDelete(View view, PanFileInfo info) {
        Context context = view.getContext();
        AlertDialog dlg = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.confirm_to_move_to_trash)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        dlg.show();
        Button btn = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setOnClickListener(v -> {
            HttpHelper.getInstance().DeleteEntity(info.getId(), (err, reply) -> {
                if (err.isEmpty()) {
                    dlg.dismiss();
                    App.ToastShow(R.string.complete_to_movet_to_trash, Toast.LENGTH_SHORT);
                    // The row is found by indexOf when the reply arrives, so a shifted position is
                    // still handled; -1 means it is gone and nothing is removed.
                    int pos = mDataList.indexOf(info);
                    if (pos >= 0) {
                        mDataList.remove(pos);
                        notifyItemRemoved(pos);
                    }
                } else {
                    dlg.setMessage(err);
                    btn.setVisibility(View.GONE);
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A row for paging state, so it can live in mDataList beside real entries; mForNextPage marks
     * the more-pages row apart from the empty-folder row.
     */
    static class PageDataPlaceHolder extends PanFileInfo {
        PageData pageHolder;

        PageDataPlaceHolder(boolean data) {
            pageHolder = new PageData();
            pageHolder.mForNextPage = data;
        }
    }
}
