/*
 * Bottom-anchored dialog that lists the open drawings, with buttons that open a recent, local or
 * cloud browser and a button that is enabled only while exactly two drawings are checked. Group
 * buttons are told apart by their tag and start PanDirActivity through the launcher set by
 * setActivityLancher; the cloud button first checks the login state. Item clicks go to an
 * ItemClickListener that is forwarded to the inner adapter. getDoubleViewFiles turns the adapter's
 * checked indexes into paths.
 */
package cn.ralnolio.metacadreader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;
import cn.ralnolio.metacadreader.LoginActivity;
import cn.ralnolio.metacadreader.PanDirActivity;
import cn.ralnolio.metacadreader.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSheetDialog extends Dialog
{
    private RecyclerView mListView = null;
    LinearLayoutManager mLinearLayoutManager;
    msSheetAdapterImpl msSheetAdapter;
    public ItemClickListener iItemClickListener;
    ActivityResultLauncher<Intent> mGetPanDirLancher,mLoginLancher;

    public MultiSheetDialog(@NonNull Context context)
    {
        super(context);
        setContentView(R.layout.dialog_multi_sheet);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        lp.gravity = Gravity.BOTTOM; //重力居底部
        Window window = getWindow();
        window.setAttributes(lp);
        window.setDimAmount(0.6f);
        // No window background is drawn, so only the layout's own background shows.
        window.setBackgroundDrawable(null);

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener((ignore) ->
        {
            dismiss();
        });
        LinearLayout linearLayout1 = findViewById(R.id.linearLayout);
        for (int i = 0; i < linearLayout1.getChildCount(); ++i)
        {
            // Every child of the group shares one handler, which tells them apart by tag.
            linearLayout1.getChildAt(i).setOnClickListener(this::onGroupBtnClicked);
        }
        mDoubleView=findViewById(R.id.double_view);
        mListView = findViewById(R.id.list_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLinearLayoutManager);

        msSheetAdapter = new msSheetAdapterImpl();
        msSheetAdapter.mRecyclerView=mListView;
        msSheetAdapter.setOnItemCheckedChanged(this::onItemCheckedChanged);
        mListView.setAdapter(msSheetAdapter);

        // Starts disabled; onItemCheckedChanged enables it only while exactly two items are
        // checked.
        mDoubleView.setEnabled(false);
    }

    /**
     * Must be called before a group button starts a browser, since that launch always goes through
     * the browser launcher; the login launcher may be null, and login then starts directly through
     * the context.
     */
    public void setActivityLancher(ActivityResultLauncher<Intent> getPanDirLancher,ActivityResultLauncher<Intent> loginLancher)
    {
        mGetPanDirLancher=getPanDirLancher;
        mLoginLancher=loginLancher;
    }

    private void onGroupBtnClicked(View view)
    {
        int index = -1;
        // Negative indexes tell PanDirActivity which source to open: -2 recent, -3 local, -4
        // cloud; any other tag does nothing.
        switch (view.getTag().toString())
        {
            case "recent":
                index = -2;
                break;
            case "local":
                index = -3;
                break;
            case "cloud":
                int loginState = HttpHelper.getInstance().GetLoginState();
                // Succeeded opens the cloud browser, Doing asks the user to try later, and any
                // other state opens login.
                if (loginState == HttpHelper.LoginStatus_Succeeded)
                {
                    index = -4;
                }
                else if(loginState == HttpHelper.LoginStatus_Doing)
                {
                    App.ToastShow(R.string.try_later,Toast.LENGTH_SHORT);
                    return;
                }
                else
                {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    if(mLoginLancher==null)
                    {
                        getContext().startActivity(intent);
                    }else
                    {
                        mLoginLancher.launch(intent);
                    }
                    return;
                }
                break;
            default:
                return;
        }
        // The pressed view is read as a Button so that its label becomes the browser title.
        Intent intent = new Intent(getContext(), PanDirActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("title", ((Button) view).getText().toString());
        mGetPanDirLancher.launch(intent);
    }

    public void loginSucceeded()
    {
        // Replays a press of the cloud button, so after login the cloud browser opens with that
        // button's label as title.
        onGroupBtnClicked(findViewById(R.id.cloud_browser));
    }

    public void setOnItemClicked(ItemClickListener listener)
    {
        iItemClickListener=listener;
        msSheetAdapter.setOnItemClicked(listener);
    }

    private void onItemCheckedChanged(View view)
    {
        int count=msSheetAdapter.getCheckedDataCount();
        // One or three checked items, for example, leave the button disabled.
        mDoubleView.setEnabled(count==2);
    }
    public void setOpendFiles(List<String> files,int lastIdx)
    {
        if(files!=null)
        {
            // A null list leaves the current entries unchanged.
            msSheetAdapter.setData(files, lastIdx);
        }
    }

    Button mDoubleView;
    public void setOnDoubleViewClicked(View.OnClickListener clicker)
    {
        mDoubleView.setOnClickListener(clicker);
    }

    public List<String> getDoubleViewFiles()
    {
        List<String> files=new ArrayList<>();
        // Paths come back in the iteration order of the adapter's checked indexes.
        for(int index:msSheetAdapter.mCheckedIndex)
        {
            files.add(msSheetAdapter.mData.get(index));
        }
        return files;
    }
    /**
     * Callbacks supplied by the caller; setOnItemClicked also hands the same object to the inner
     * adapter.
     */
    public interface ItemClickListener
    {
        void onItemSwitch(String filePath);
        void onItemClose(String filePath);
        void onItemOpen(PanFileInfoParcable fileInfo);
        void onItemOpen(String localFile);
    }
}
