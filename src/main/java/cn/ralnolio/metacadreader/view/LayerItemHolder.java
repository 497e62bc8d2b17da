/*
 * Displays one layer's name, colour swatch and visibility icon. setData must run before click or
 * setOn, since both write visibility into the bound layerData. Because that state lives in the
 * data object, it survives when the row is rebound.
 */
package cn.ralnolio.metacadreader.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.data.layerData;

class LayerItemHolder extends RecyclerView.ViewHolder
{
    private layerData mData;
    private final ImageButton mVisualizeBtn;
    private final ImageButton mColorBtn;
    private final TextView mTextName;

    public LayerItemHolder(@NonNull View itemView) {
        super(itemView);
        mVisualizeBtn=itemView.findViewById(R.id.LayerVisualizeBtn);
        mColorBtn=itemView.findViewById(R.id.layerColorImg);
        mTextName=itemView.findViewById(R.id.layerName);
    }

    public void setData(layerData data)
    {
        mData=data;
        setOn(data.bVisible);
        long rgb=data.rgb;
        // The colour is packed in decimal digits, three per channel: 255000128 gives r=255, g=0,
        // b=128, and these are passed to Color.rgb as b, g, r, so the lowest three digits become
        // red.
        long r=rgb/1000000L,g=rgb/1000%1000,b=rgb%1000;
        mColorBtn.setImageDrawable(new ColorDrawable(Color.rgb((int) b, (int) g, (int) r)));
        mTextName.setText(data.layerName);
    }

    public void setOn(boolean visible)
    {
        mData.bVisible=visible;
        if(visible)
        {
            mVisualizeBtn.setImageResource(R.mipmap.layeropen);
        }else
        {
            mVisualizeBtn.setImageResource(R.mipmap.visible_off);
        }
    }

    public boolean click()
    {
        setOn(!mData.bVisible);
        return mData.bVisible;
    }

}
