/*
 * Lists image file paths for a RecyclerView, one row per path with change and delete buttons, and
 * opens a tapped image in an outside viewer. The change button records its row in mChangingIndex
 * and runs the callback set by setOnRequireOnePhoto, so the caller can fetch a photo and hand it
 * back through changeOnePhoto; addOnePhoto appends instead.
 */
package cn.ralnolio.metacadreader;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PhotoListAdapter extends RecyclerView.Adapter<PhotoListItemHolder> {
    List<String> mPathList = new ArrayList<>();
    /**
     * -1 until a change button is tapped; it then keeps that row, so each later changeOnePhoto
     * call replaces the same row.
     */
    int mChangingIndex = -1;
    Runnable getOnePhoto = null;
    public PhotoListAdapter(){}

    @Override
    public PhotoListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.photo_preview_item,parent,false);
        return new PhotoListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoListItemHolder holder, int position) {
        holder.setData(mPathList.get(position));
        holder.mBtnChange.setOnClickListener((View v) ->{
            // Positions are read at click time, because deletions shift rows after they were
            // bound.
            mChangingIndex = holder.getAdapterPosition();
            if (getOnePhoto != null)
                getOnePhoto.run();
        });

        holder.mBtnDelete.setOnClickListener((View v) ->{
            int index = holder.getAdapterPosition();
            // A second tap while the row is being removed finds no position.
            if (index == RecyclerView.NO_POSITION)
                return;
            mPathList.remove(index);
            notifyItemRemoved(index);
        });

        holder.itemView.setOnClickListener((View view) ->{
            viewImage(view,holder);
        });
    }

    void viewImage(View view,PhotoListItemHolder holder) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = mPathList.get(holder.getAdapterPosition());
        File file = new File(path);
        // A null uri gets a toast naming the view action instead of a launch.
        Uri uri = App.getImageContentUri(view.getContext(),file);
        if (uri == null) {
            App.ToastShow(
                String.format(view.getContext().getString(R.string.error_no_app_for),intent.getAction())
                ,Toast.LENGTH_SHORT);
            return;
        }
        intent.setDataAndType(uri, "image/*");

        // Launches only when some activity can handle the view intent.
        if(intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            view.getContext().startActivity(intent);
        }
        else {
            App.ToastShow("无可用的app",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public int getItemCount() {
        return mPathList.size();
    }

    public void setOnRequireOnePhoto(Runnable runnable) {
        getOnePhoto = runnable;
    }

    public void changeOnePhoto(String path) {
        if (mChangingIndex >= 0) {
            mPathList.set(mChangingIndex, path);
            notifyItemChanged(mChangingIndex);
        }
    }
    public void addOnePhoto(String path) {
        mPathList.add(path);
        notifyItemInserted(mPathList.size()-1);
    }

    public void setData(List<String> pathList) {
        // The given list itself is kept, not copied, so adds and removes here also reach the
        // caller's list.
        mPathList = pathList;
        notifyDataSetChanged();
    }
}
