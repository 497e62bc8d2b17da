/*
 * Shows layer entries in a RecyclerView with a visibility toggle per row and reports each toggle
 * to an optional listener. A click finds the row's holder through the RecyclerView given to the
 * constructor and flips the layer's visibility in its layerData object. It then passes the row
 * position and the new state on. updateData refills the same list instance passed to the
 * constructor, so the caller's list changes too.
 */
package cn.ralnolio.metacadreader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.data.layerData;

import java.util.List;

public class LayerDataAdapter extends RecyclerView.Adapter<LayerItemHolder> {
    private final List<layerData> mData;
    RecyclerView mRecyclerView;
    public LayerDataAdapter(List<layerData> data,RecyclerView recyclerView)
    {
        mData=data;
        mRecyclerView=recyclerView;
    }

    @NonNull
    @Override
    public LayerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.layer_list_item, parent, false);
        LayerItemHolder holder = new LayerItemHolder(itemView);
        // The listener is attached once per created view, so it looks up the holder at click time
        // instead of capturing a position.
        itemView.setOnClickListener(v -> onItemClicked(v));
        return holder;
    }

    private void onItemClicked(View v) {
        // v must be an item view of mRecyclerView, since getChildViewHolder throws for any other
        // view.
        LayerItemHolder holder=(LayerItemHolder)mRecyclerView.getChildViewHolder(v);
        boolean visible=holder.click();
        if(mOnItemChecked!=null)
        {
            mOnItemChecked.OnItemChecked(holder.getAdapterPosition(), visible);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LayerItemHolder holder, int position) {
        layerData data=mData.get(position);
        holder.setData(data);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void updateData(List<layerData> datum)
    {
        // Cleared and refilled in place because mData is final and is the caller's own list.
        mData.clear();
        mData.addAll(datum);
        notifyDataSetChanged();
    }

    private OnItemCheckedChangeListener mOnItemChecked;
    public void setItemChecked(OnItemCheckedChangeListener onItemChecked)
    {
        mOnItemChecked=onItemChecked;
    }

    public interface OnItemCheckedChangeListener {
        void OnItemChecked(int position,boolean check);
    }
}
