/*
 * Lists the drive's trash page by page and lets the user restore an entry through a confirmation
 * dialog. Construction and each getData call request the current page from HttpHelper. onGotData
 * merges each reply into mDataList, which ends with a PageDataPlaceHolder while more pages remain,
 * or holds only that row when the first page is empty. Tapping a folder or drawing row opens the
 * dialog; after a successful restore its buttons are rewired to open the drive's root or reload
 * the list.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ListWrapper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.Page;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanBaseInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanTrashInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.TrashListReply;
import cn.ralnolio.metacadreader.PageData;
import cn.ralnolio.metacadreader.PanDirActivity;
import cn.ralnolio.metacadreader.PanItemHolder;
import cn.ralnolio.metacadreader.PanListAdapter;
import cn.ralnolio.metacadreader.R;

import java.util.ArrayList;
import java.util.List;

public class PanTrashAdapter extends PanListAdapter {
    List<PanTrashInfo> mDataList = new ArrayList<>();

    public PanTrashAdapter(){
        getData();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Only a list of more than one row is checked, so a lone row is never marked as fetching here.
     */
    @Override
    public void getData() {
        // must over the loading place holder
        if(mDataList.size() > 1){
            PanTrashInfo trashInfo = mDataList.get(mDataList.size()-1);
            if( trashInfo instanceof  PageDataPlaceHolder) {
                ((PageDataPlaceHolder)trashInfo).pageHolder.isFetching.setValue(true);
            }
        }
        beginFetching();
        HttpHelper.getInstance().GetTrashList(mCurrentPage, this::onGotData);
    }
    /**
     * Typed as PanTrashInfo so it can sit in mDataList; forNext is false only for the row added
     * when the first page is empty.
     */
    static class PageDataPlaceHolder extends  PanTrashInfo {
        PageData pageHolder;
        PageDataPlaceHolder(boolean forNext){
            pageHolder = new PageData();
            pageHolder.mForNextPage = forNext;
        }
    }

    /**
     * Placeholders bind as page rows. Other rows show their name and are then set up by file type.
     */
    @Override
    public void onBindViewHolder(@NonNull PanItemHolder holder, int position) {
        final PanTrashInfo trashInfo = mDataList.get(position);
        if( trashInfo instanceof  PageDataPlaceHolder) {
            holder.setPageData(((PageDataPlaceHolder)trashInfo).pageHolder,this);
        } else {
            holder.setText(0);
            holder.mTextView.setText(trashInfo.getFileName());

            // Dir rows show a folder icon and Archive rows a dwg icon; both open the recover
            // dialog. Any other type gets no click action.
            switch (trashInfo.getFileType()) {

                case PanBaseInfo.InfoType.Dir:
                    holder.mSubTextView.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(v -> onItemClicked(v, trashInfo));
                    holder.mIconView.setImageResource(R.mipmap.icon_folder);
                    break;
                case PanBaseInfo.InfoType.Archive:
                    holder.mSubTextView.setVisibility(View.VISIBLE);
                    holder.mSubTextView.setText(trashInfo.getFileSizeStr());
                    holder.itemView.setOnClickListener(v -> onItemClicked(v, trashInfo));
                    holder.mIconView.setImageResource(R.mipmap.icon_dwg);
                    break;
                default:
                    holder.mSubTextView.setVisibility(View.GONE);
                    // Cleared because holders are reused, so a row last bound as a folder or
                    // drawing loses its click action.
                    holder.itemView.setOnClickListener(null);
                    holder.mIconView.setImageResource(R.mipmap.logo_y);
                    break;
            }
        }
    }


    /**
     * endFetching runs first, page 1 replaces the list, and a later page drops the trailing
     * placeholder before appending. The placeholder is looked for only when the list has more than
     * one row. With a single row, n stays 1 and insertion starts after that row.
     */
    private void onGotData(String errStr, TrashListReply result){
        endFetching();
        if( errStr.isEmpty()) {
            ListWrapper<PanTrashInfo> data = result.getData();
            if( data == null) return;

            Page pageInfo = data.getPage();
            final boolean bLoadFromBegin = pageInfo.pageNum == 1;
            int n = mDataList.size();

            if( bLoadFromBegin ){
                mDataList.clear();
            } else if(n>1){
                n--;
                if( mDataList.get(n) instanceof PageDataPlaceHolder) {
                    mDataList.remove(n);// remove loading placeholder
                    notifyItemRemoved(n);
                }
            }


            if( data.getData().size()>0) {
                mDataList.addAll(data.getData());

                // pageNum 3, pageSize 10 and total 30 give 30, which is not below 30, so no
                // placeholder is added and paging stops.
                if( pageInfo.pageNum*pageInfo.pageSize < pageInfo.total){
                    mDataList.add(new PageDataPlaceHolder(true));
                }
                if( bLoadFromBegin ) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(n,mDataList.size()-n);
                }

            }else {
                // An empty later page leaves the list unchanged apart from the placeholder removed
                // above.
                if( bLoadFromBegin ) {
                    mDataList.add(new PageDataPlaceHolder(false));
                    notifyDataSetChanged();
                }
            }

        } else {
            App.ToastShow(errStr,Toast.LENGTH_SHORT);
        }
    }

    /**
     * The message names the entry through the confirm_to_recover_fmt format. The positive button
     * gets its listener only after show, since getButton returns it only then. A listener set this
     * way keeps the dialog open while the restore request runs, so the reply can rewrite the same
     * dialog.
     */
    private void onItemClicked(View v, PanTrashInfo trashInfo) {
        Context context = v.getContext();
        String szTitle = String.format(context.getString(R.string.confirm_to_recover_fmt),trashInfo.getFileName());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title)
                .setMessage(szTitle)
                .setNegativeButton(R.string.cancel, ((di,which) -> { di.dismiss(); }))
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();

        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        btn.setOnClickListener(v2 -> {
            HttpHelper.getInstance().RecoverTrashItem(trashInfo.getId(), ((errStr,data) -> {
                if( errStr.isEmpty()){
                    dialog.setMessage(context.getText(R.string.confirm_to_jump_after_recover));
                    // After success, OK opens the drive's root in PanDirActivity, titled as the
                    // drive.
                    btn.setOnClickListener(v3 ->{
                        Intent intent = new Intent(context, PanDirActivity.class);
                        intent.putExtra("title", context.getString(R.string.pan_all_files));
                        intent.putExtra("index",0);
                        context.startActivity(intent);
                        dialog.dismiss();
                    });

                    // After success, the negative button reloads the list from its first page
                    // before closing.
                    Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btnNegative.setOnClickListener( v3 -> {
                        refresh(null);
                        dialog.dismiss();
                    });
                } else {
                    // On failure the error goes through the failure format string, and OK is
                    // hidden so only cancel remains.
                    dialog.setMessage(String.format(context.getString(R.string.error_recover_failed_fmt),errStr));
                    btn.setVisibility(View.GONE);
                }
            }));
        });
    }
}
