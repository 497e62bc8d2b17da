/*
 * Lists the drive's transfer records page by page for a RecyclerView and requests the current page
 * from HttpHelper on construction and on each getData call. onGotData merges each reply into
 * mDataList, which every bind reads. A PageDataPlaceHolder sits at the end while more pages
 * remain, or is the only row when the first page is empty.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ListWrapper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.Page;
import cn.ralnolio.metacadreader.HttpHelper.Pan.TransferInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.TransferRecordReply;
import cn.ralnolio.metacadreader.PageData;
import cn.ralnolio.metacadreader.PanItemHolder;
import cn.ralnolio.metacadreader.PanListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanRecentAdapter extends PanListAdapter {
    List<TransferInfo> mDataList = new ArrayList<>();

    public PanRecentAdapter(){
        getData();
    }

    /**
     * Placeholders bind as page rows. Record rows show the name, then the operation text, a tab
     * and the creation time, and open the file on tap.
     */
    @Override
    public void onBindViewHolder(@NonNull PanItemHolder holder, int position) {
        TransferInfo transferInfo = mDataList.get(position);
        if( transferInfo instanceof PageDataPlaceHolder ){
            holder.setPageData(((PageDataPlaceHolder)transferInfo).pageHolder,this);
        } else {
            holder.setText(0);
            holder.mTextView.setText(transferInfo.getFileName());
            holder.mSubTextView.setVisibility(View.VISIBLE);
            String szOp = holder.itemView.getContext().getString(transferInfo.getOperationTypeStringResId());
            holder.mSubTextView.setText( szOp + "\t" + transferInfo.getCreateTime());
            holder.itemView.setOnClickListener(v -> open(transferInfo,v.getContext()));
        }
    }

    /**
     * Looks the file up by id first and opens the returned info; a failed lookup shows the error
     * in a toast.
     */
    private void open(TransferInfo transferInfo, Context context) {
        HttpHelper.getInstance().GetFileInfo(transferInfo.getFileId(),(errStr, data) -> {
            if( errStr.isEmpty()){
                App.OpenFile(data,context);
            } else {
                App.ToastShow(errStr,Toast.LENGTH_SHORT);
            }
        }
        );
    }

    @Override
    public int getItemCount() {
        return mDataList!=null?mDataList.size():0;
    }

    /**
     * A trailing placeholder is marked as fetching before the request so its row can show loading.
     */
    @Override
    public void getData() {
        if(mDataList.size()>0){
            TransferInfo transferInfo = mDataList.get(mDataList.size()-1);
            if( transferInfo instanceof PageDataPlaceHolder) {
                ((PageDataPlaceHolder)transferInfo).pageHolder.isFetching.setValue(true);
            }
        }
        beginFetching();
        HttpHelper.getInstance().GetTransferRecord(mCurrentPage, this::onGotData);
    }

    /**
     * endFetching runs first, so a null data reply or an error still ends the fetch. Page 1
     * replaces the whole list; a later page first drops the trailing placeholder and then appends.
     */
    void onGotData( String errStr, TransferRecordReply result){
        endFetching();
        if( errStr.isEmpty()) {
            ListWrapper<TransferInfo> data = result.getData();
            if( data == null) return;
            Page pageInfo = data.getPage();
            final boolean bLoadFromBegin = pageInfo.pageNum == 1;
            int n = mDataList.size();
            if( bLoadFromBegin ){
                mDataList.clear();
            } else if(n>0){
                n--;
                if( mDataList.get(n) instanceof PageDataPlaceHolder) {
                    mDataList.remove(n);// remove loading placeholder
                    notifyItemRemoved(n);
                }
            }
            if( data.getData().size()>0) {
                mDataList.addAll(data.getData());
                // With pageNum 2, pageSize 20 and total 45, 40 is below 45, so a next-page
                // placeholder follows the records.
                if( pageInfo.pageNum*pageInfo.pageSize < pageInfo.total){
                    mDataList.add(new PageDataPlaceHolder(true));
                }

                if( bLoadFromBegin ) {
                    notifyDataSetChanged();
                } else {
                    // n is where the removed placeholder stood. For example, 20 records plus a
                    // placeholder gives n 20; adding 20 records and a new placeholder inserts 21
                    // rows from index 20.
                    notifyItemRangeInserted(n,mDataList.size()-n);
                }
            }else {
                // An empty later page adds nothing beyond removing the placeholder.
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
     * Typed as TransferInfo so one list holds both kinds of row; forNext is false only for the row
     * added when the first page is empty.
     */
    static class PageDataPlaceHolder extends TransferInfo {
        PageData pageHolder;
        PageDataPlaceHolder(boolean forNext){
            pageHolder = new PageData();
            pageHolder.mForNextPage = forNext;
        }
    }
}
