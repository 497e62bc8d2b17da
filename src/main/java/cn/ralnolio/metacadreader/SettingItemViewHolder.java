/*
 * Caches one setting row's views: a title, a content button showing value text or a color tint,
 * and a switch for on/off values.
 */
package cn.ralnolio.metacadreader;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class SettingItemViewHolder extends RecyclerView.ViewHolder {
    TextView mTitle;
    Button mContent;
    Switch mSwitch;

    public SettingItemViewHolder(View v) {
        super(v);
        mTitle = v.findViewById(R.id.title);
        mContent = v.findViewById(R.id.content);
        mSwitch = v.findViewById(R.id.src_switch);
    }
}
