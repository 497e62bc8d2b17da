/*
 * Shows the files of an opened share link as checkable rows and tracks which ones are selected.
 * mSelected holds the selection: row checkboxes write to it, and selectAll rewrites it whole while
 * mSelectingAll mutes those writes. mAttachedHolders lets selectAll update the rows on screen
 * directly. A folder's view button goes to the listener set with setOnDirOpen, and the host can
 * then show that folder's files through setContent.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanBaseInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkContent;
import cn.ralnolio.metacadreader.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShareContentAdapter extends RecyclerView.Adapter<ShareContetntItemHolder> {
    private List<PanFileInfo> mList;
    /**
     * Last value given to selectAll; setContent applies it again, so a new folder's files start
     * all selected while it is true.
     */
    private boolean mSelectAll = true;
    private boolean mSelectingAll = false;
    private final Set<PanFileInfo> mSelected = new HashSet<>();

    private final Set<ShareContetntItemHolder> mAttachedHolders = new HashSet<>();

    @NonNull
    @Override
    public ShareContetntItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_link_item,parent,false);
        return new ShareContetntItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareContetntItemHolder holder, int position) {
        final PanFileInfo fileInfo = mList.get(position);
        // Removed before setChecked, because holders are reused and the old listener would
        // otherwise add or remove the previous row's file.
        holder.mCheckbox.setOnCheckedChangeListener(null);
        // Each bound row shows whether its file is in mSelected.
        holder.mCheckbox.setChecked(mSelected.contains(fileInfo));
        holder.mTextView.setText(fileInfo.getName());
        holder.mCheckbox.setOnCheckedChangeListener((v,b)->{
            // Skipped during selectAll, which rebuilds mSelected itself after flipping the
            // attached boxes.
            if( mSelectingAll ) {
                return;
            }
            if( b ){
                mSelected.add(fileInfo);
            } else {
                mSelected.remove(fileInfo);
            }
        });
        switch (fileInfo.getFileType() ){

            case PanBaseInfo.InfoType.Dir:
                holder.mViewBtn.setVisibility(View.VISIBLE);
                holder.mIconView.setImageResource(R.mipmap.icon_folder);
                holder.mViewBtn.setOnClickListener(v -> openDir(fileInfo));
                break;
            case PanBaseInfo.InfoType.Archive:
                holder.mViewBtn.setVisibility(View.VISIBLE);
                holder.mIconView.setImageResource(R.mipmap.icon_dwg);
                holder.mViewBtn.setOnClickListener( v -> open(fileInfo,holder.itemView.getContext()));
                break;
            default:
                holder.mIconView.setImageResource(R.mipmap.logo_y);
                holder.mViewBtn.setVisibility(View.GONE);
                // Cleared because holders are reused, so a row last bound as a folder or drawing
                // keeps no open action.
                holder.mViewBtn.setOnClickListener(null);
                break;
        }
        // Added on every bind and removed on detach, so the set holds bound rows that have not
        // left the window.
        mAttachedHolders.add(holder);
    }

    shareOpenDirLinstner mDirOpenClicked;
    public void setOnDirOpen(shareOpenDirLinstner openDirLinstner ){
        mDirOpenClicked = openDirLinstner;
    }

    private void openDir(PanFileInfo fileInfo) {
        if( mDirOpenClicked!=null) {
            mDirOpenClicked.onDirOpen(fileInfo);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ShareContetntItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        mAttachedHolders.remove(holder);
    }

    private void open(PanFileInfo info, Context context) {
        App.OpenFile(info,context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * mList refers to the content's own fileIds list rather than a copy, so clear() also empties
     * that list.
     */
    public ShareContentAdapter(ShareLinkContent content ){
        mList = content.fileIds;
    }
    public void selectAll( boolean bSelectAll){
        mSelectAll = bSelectAll;
        mSelectingAll = true;
        // Only attached rows change now. Other rows show the selection when they are next bound.
        for(ShareContetntItemHolder h:mAttachedHolders) {
            h.mCheckbox.setChecked(bSelectAll);
        }
        mSelectingAll = false;

        mSelected.clear();
        if(mSelectAll) {
            mSelected.addAll(mList);
        }
    }

    /**
     * Ids follow HashSet iteration order, not necessarily the order rows are shown; an empty
     * selection gives an empty array.
     */
    public int[] getSelectIds(){
        int[] ids = new int[mSelected.size()];
        int n = 0;
        for( PanFileInfo p:mSelected ) {
            ids[n++] = p.getId();
        }
        return ids;
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    public void setContent(ShareLinkContent content){
        mList = content.fileIds;
        notifyDataSetChanged();
        // The selection follows the files now shown, so it no longer holds the previous folder's.
        selectAll(mSelectAll);
    }
}
