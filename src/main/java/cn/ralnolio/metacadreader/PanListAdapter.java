/*
 * Base for the paged file lists: every row, whatever its view type, is inflated from sheet_item
 * into a PanItemHolder, and subclasses supply data and binding.
 */
package cn.ralnolio.metacadreader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PanListAdapter extends RefreshPageAdapter<PanItemHolder>{
    @Override
    public PanItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.sheet_item,parent,false);
        return new PanItemHolder(view);
    }
}
