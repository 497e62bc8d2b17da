/*
 * Runs the layer panel of the drawing view: it inflates a layer list into content_layout and turns
 * list checkboxes and layer buttons into VisualizeSdkJni calls. setLayerData must come before
 * initLayerView, because the adapter is given mCurLayerData at that moment. clear removes the
 * panel and remembers the top visible row, and the next show of the list scrolls back to it.
 * mCurLayerData is shared with the adapter, so setAllDataVisible edits the rows the list displays.
 */
package cn.ralnolio.metacadreader;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.data.layerData;
import cn.ralnolio.metacadreader.view.LayerDataAdapter;

import com.eltalia.odaviewer.VisualizeSdkJni;
import com.eltalia.odaviewer.YjkCmd;

import java.util.List;

class LayerManager {
    Activity mActivity;
    LinearLayout mContentLayer;
    /**
     * Null until initLayerView and again after clear; refreshLayersList checks for that.
     */
    RecyclerView mLayerListView;
    List<layerData> mCurLayerData;
    String mFileName;

    public LayerManager(Activity activity) {
        mActivity = activity;
        mContentLayer = activity.findViewById(R.id.content_layout);
    }

    public void initLayerView(View topView) {
        View contentView = View.inflate(mActivity, R.layout.menu_layer_content, null);
        mContentLayer.addView(contentView);
        RecyclerView rcv = contentView.findViewById(R.id.layersListView);
        rcv.setVisibility(View.GONE);
        mLayerListView = rcv;

        if (rcv.getAdapter() == null) {
            // 创建并设置Adapter
            var layerViewAdapter = new LayerDataAdapter(mCurLayerData, rcv);
            layerViewAdapter.setItemChecked(this::onItemChecked);
            rcv.setAdapter(layerViewAdapter);
            // 创建并设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            rcv.setLayoutManager(layoutManager);
        }
    }

    public void onItemChecked(int index, boolean checked) {
        // 通知CadView, 已选择或取消图层
        VisualizeSdkJni.openLayers(new String[]{mCurLayerData.get(index).layerName}, checked, true);
    }

    public void refreshLayersList() {
        if (mLayerListView == null) return;
        LayerDataAdapter adapter = (LayerDataAdapter)mLayerListView.getAdapter();
        if (adapter != null) {
            List<layerData> mLayerData = VisualizeSdkJni.getCurLayerList();
            adapter.updateData(mLayerData);
        }
    }

    public void setLayerData(List<layerData> layerData, String fileName) {
        // Keeps the stored list when called again with the stored fileName.
        if (fileName != mFileName) {
            mFileName = fileName;
            mCurLayerData = layerData;
        }
    }

    /**
     * Adapter position of the top row when the panel was last cleared; 0 means no scroll.
     */
    private int mCurLastIndex = 0;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this manager.
     */
    Handler mHander = new Handler();

    public void onLayerBtnClicked(View v) {
        var btn = (ToggleButton)v;
        if (v.getId() == R.id.layerList) {
            // The list toggle keeps its checked state and returns early; the other buttons fall
            // through and are unchecked below.
            if (btn.isChecked()) {
                mLayerListView.setVisibility(View.VISIBLE);
                if (mCurLastIndex > 0)
                    mLayerListView.scrollToPosition(mCurLastIndex);
            } else {
                mLayerListView.setVisibility(View.GONE);
            }
            return;
        }else if (v.getId() == R.id.closeSelectLayer) {
            VisualizeSdkJni.RunCmd(YjkCmd.closeSelectLayer);
        }else if (v.getId() == R.id.reserveSelectLayer) {
            VisualizeSdkJni.RunCmd(YjkCmd.reserveSelectLayer);
        }else if (v.getId() == R.id.openAllLayer) {
            VisualizeSdkJni.openAllLayers(true);
            setAllDataVisible(true);
        }else if (v.getId() == R.id.closeAllLayer) {
            VisualizeSdkJni.openAllLayers(false);
            setAllDataVisible(false);
        }else if (v.getId() == R.id.restoreLayerState) {
            VisualizeSdkJni.resetLayerStatus();
            refreshLayersList();
        }
        // Unchecking after 50 ms makes the action buttons act as push buttons instead of staying
        // toggled.
        mHander.postDelayed(()->{
            btn.setChecked(false);
        }, 50);
    }

    void setAllDataVisible(boolean bVisible) {
        for (int i=0; i<mCurLayerData.size(); i++) {
            mCurLayerData.get(i).bVisible = bVisible;
        }
        mLayerListView.getAdapter().notifyDataSetChanged();
    }

    public void clear() {
        if (mLayerListView != null) {
            var top = mLayerListView.getChildAt(0);
            // Adapter position of the first visible child. NO_POSITION (-1) fails the check in
            // onLayerBtnClicked, so no scroll follows.
            mCurLastIndex = mLayerListView.getChildAdapterPosition(top);
        }
        mContentLayer.removeAllViews();
        mLayerListView = null;
    }
}
