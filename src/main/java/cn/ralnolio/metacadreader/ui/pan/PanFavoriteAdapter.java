/*
 * Shows the user's favorites page by page and handles the actions on each entry. getData asks
 * HttpHelper for the page in mCurrentPage, and onGotData merges the reply into mDataList, which
 * may end with a PageDataPlaceHolder row for the next page or for an empty list. Drawings open
 * through GetFileInfo and App.OpenFile. Their menu can save the favorite into a folder picked with
 * DirChooseDialog, or remove it from the list once the server confirms.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.FavoriteListReply;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ListWrapper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.Page;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanBaseInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFavoriteInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.PageData;
import cn.ralnolio.metacadreader.PanItemHolder;
import cn.ralnolio.metacadreader.PanListAdapter;
import cn.ralnolio.metacadreader.R;

import java.util.ArrayList;
import java.util.List;

public class PanFavoriteAdapter extends PanListAdapter {
    /**
     * Favorites in display order; the last element may be a PageDataPlaceHolder, which counts as a
     * row in getItemCount.
     */
    List<PanFavoriteInfo> mDataList;

    public PanFavoriteAdapter() {
        mDataList = new ArrayList<>();
        getData();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void getData() {
        // showing progress
        if (mDataList.size() > 1) {
            // A trailing placeholder is flagged as fetching so its row shows progress; a list of
            // one row is left untouched.
            PanFavoriteInfo info = mDataList.get(mDataList.size() - 1);
            if (info instanceof PageDataPlaceHolder)
                ((PageDataPlaceHolder) info).pageHolder.isFetching.setValue(true);
        }
        beginFetching();
        HttpHelper.getInstance().GetFavoriteList(mCurrentPage, this::onGotData);
    }

    @Override
    public void onBindViewHolder(PanItemHolder holder, int position) {
        // Rows are recycled, so the more button is hidden by default and shown again only for an
        // Archive.
        holder.mMoreView.setVisibility(View.GONE);
        // Only drawings open or offer the menu; a row bound to one before forgets it here.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);

        PanFavoriteInfo info = mDataList.get(position);
        if (info instanceof PageDataPlaceHolder) {
            holder.setPageData(((PageDataPlaceHolder) info).pageHolder, this);
        } else {
            holder.setText(0);
            holder.mTextView.setText(info.getFileName());
            switch (info.getFileType()) {
                // Dir shows a folder with no size. Archive shows a drawing with its size, opens
                // on tap, and offers the menu on long press or the more button. Any other type
                // gets the logo icon.
                case PanBaseInfo.InfoType.Dir:
                    holder.mSubTextView.setVisibility(View.GONE);
                    holder.mIconView.setImageResource(R.mipmap.icon_folder);

                    break;
                case PanBaseInfo.InfoType.Archive:
                    holder.mSubTextView.setVisibility(View.VISIBLE);
                    holder.mSubTextView.setText(info.getFileSizeStr());
                    holder.itemView.setOnClickListener(view -> onItemFileClicked(view, info));
                    holder.mIconView.setImageResource(R.mipmap.icon_dwg);
                    holder.mMoreView.setVisibility(View.VISIBLE);
                    holder.mMoreView.setOnClickListener(view -> onItemLongClicked(view, info));
                    holder.itemView.setOnLongClickListener(view -> onItemLongClicked(view, info));
                    break;
                default:
                    holder.mSubTextView.setVisibility(View.GONE);
                    holder.mIconView.setImageResource(R.mipmap.logo_y);
                    break;
            }
        }
    }

    /**
     * Opens the bottom menu for a drawing. Listeners are attached when the dialog shows, one per
     * direct child of the button group, and each tap runs its action with the row's view before
     * the menu is dismissed. Returning true consumes the long press so no click follows; from the
     * more button the result is ignored.
     */
    private boolean onItemLongClicked(View view, PanFavoriteInfo info) {
        View inflate = View.inflate(view.getContext(), R.layout.menu_favorite_menu, null);
        Dialog popFromBottom = App.createPopFromBottom(view.getContext(), inflate, 0.9f);
        popFromBottom.setOnShowListener((d) -> {
            TextView tvTitle = inflate.findViewById(R.id.menu_sheet_info_title);
            tvTitle.setText(info.getFileName());
            LinearLayout layout = inflate.findViewById(R.id.menu_sheet_btnGroup);
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setOnClickListener(v -> {
                    int id = v.getId();
                    if (id == R.id.sheet_item_open) {
                        onItemFileClicked(view, info);
                    } else if (id == R.id.button) {
                        saveFavorite(view, info);
                    } else if (id == R.id.cancel_button) {
                        removeFavorite(view, info);
                    }
                    popFromBottom.dismiss();
                });
            }
        });
        popFromBottom.show();
        return true;
    }

    /**
     * The dismiss listener runs after OK and cancel alike. getSelectedData is null unless OK was
     * pressed, in which case the favorite is saved under the chosen folder's id, which is 0 for
     * the root node.
     */
    private void saveFavorite(View view, PanFavoriteInfo info) {
        Context context = view.getContext();
        DirChooseDialog dlg = new DirChooseDialog(context);
        dlg.setOnDismissListener((dlgInter) -> {
            PanFileInfo data = dlg.getSelectedData();
            if (data != null) {
                HttpHelper.getInstance().SaveFavorite(info, data.getId(), (msg, r) -> App.actionDone(msg));
            }
        });
        dlg.show();
    }

    private void removeFavorite(View view, PanFavoriteInfo info) {
        HttpHelper.getInstance().RemoveFavorite(info, (msg, r) -> {
            if (App.actionDone(msg)) {
                // The row is looked up when the reply arrives, not at bind time, since rows may
                // have moved; if a refresh dropped it meanwhile, indexOf gives -1 and nothing
                // changes.
                int pos = mDataList.indexOf(info);
                if (pos >= 0) {
                    mDataList.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        });
    }

    /**
     * Merges one page of favorites. Page 1 replaces the whole list; a later page first drops the
     * trailing placeholder. A next-page placeholder is added while pageNum * pageSize < total:
     * with pageSize 20 and total 45, pages 1 and 2 get one (20 and 40 are below 45), page 3 does
     * not (60). Errors only show a toast and keep the list.
     */
    private void onGotData(String err, FavoriteListReply reply) {
        endFetching();
        if (err.isEmpty()) {
            ListWrapper<PanFavoriteInfo> wrapper = reply.getData();
            if (wrapper == null) return;
            Page page = wrapper.getPage();
            boolean willRefresh = page.pageNum == 1;
            int mStart = mDataList.size();
            if (willRefresh) mDataList.clear();
            else if (mStart > 1) {
                // With 20 items plus a placeholder, mStart goes from 21 to 20, the placeholder at
                // 20 is removed, and the new rows are reported as inserted from 20.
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
                // An empty first page leaves a single placeholder not meant for a next page; an
                // empty later page adds nothing, so the list just ends.
                if (willRefresh) {
                    mDataList.add(new PageDataPlaceHolder(false));
                    notifyDataSetChanged();
                }
            }
        } else
            App.ToastShow(err, Toast.LENGTH_SHORT);
    }

    private void onItemFileClicked(View view, PanFavoriteInfo info) {
        // The full file info is fetched by the favorite's file id before App.OpenFile gets it; a
        // failure shows a toast instead.
        HttpHelper.getInstance().GetFileInfo(info.getFileId(), (msg, data) -> {
            if (msg.isEmpty())
                App.OpenFile(data, view.getContext());
            else
                App.ToastShow(msg, Toast.LENGTH_SHORT);
        });
    }

    /**
     * A row that is not a real favorite, letting paging state in PageData share mDataList with
     * entries. mForNextPage is true for the more-pages row and false for the empty first page.
     */
    static class PageDataPlaceHolder extends PanFavoriteInfo {
        PageData pageHolder;

        PageDataPlaceHolder(boolean data) {
            pageHolder = new PageData();
            pageHolder.mForNextPage = data;
        }
    }
}
