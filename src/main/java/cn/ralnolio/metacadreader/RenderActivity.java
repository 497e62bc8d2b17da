/*
 * Shows CAD drawings through a native SDK and manages every control drawn over them. A drawing can
 * come from a shared or viewed content URI, which is first copied into the cache, from a local
 * path, from a web path or from pan info. Web and pan files are downloaded unless a cached copy
 * exists. Each file gets a DwgView, keyed by path, that holds one GLSurfaceView per layout.
 * mCurDwgView and mLayoutView name what is on screen, and every switch of file, layout or split
 * view updates them together. The window ignores touch until a surface paints its first frame and
 * fileLoaded calls loadDone(true). The native open runs on a worker thread, and its view work is
 * posted back to the UI thread.
 */
package cn.ralnolio.metacadreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;
import cn.ralnolio.metacadreader.Utils.AssetsHelper;
import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.ui.sheets.SheetInfo;
import cn.ralnolio.metacadreader.view.MultiSheetDialog;

import com.eltalia.odaviewer.GlobalSettings;
import com.eltalia.odaviewer.ImportParams.DwgImportParams;
import com.eltalia.odaviewer.OpenGLRenderer;
import com.eltalia.odaviewer.TouchListener;
import com.eltalia.odaviewer.VisualizeSdkJni;
import com.eltalia.odaviewer.VisualizeSdkJni.CmdType_inTviInterface;
import com.eltalia.odaviewer.YjkCmd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenderActivity extends AppCompatActivity {
    public static GlobalSettings sSettings = new GlobalSettings();
    ConstraintLayout mGlLayout;
    TextView mTitle;
    TextView mLoadingText;
    View mMenuTop;
    View mMenuBottom;
    View mMenuBottomMore;
    View mMenuTopFloat;
    /**
     * The bottom-menu button that is selected now, or null when none is; onMenuSelected uses it to
     * tell a second press from a press on another button.
     */
    ImageButton mSel = null;
    /**
     * The layout view on screen; open, changeDwgView and the layout radio group read its surface
     * for context and size, and replace it when the shown layout changes.
     */
    LayoutView mLayoutView;
    OpenGLRenderer mRender;
    /**
     * The drawing being built or shown; createNewGlView puts each new surface into this object's
     * map, so it must already point at the right file.
     */
    private DwgView mCurDwgView;
    /**
     * Keys are paths exactly as passed to createDwgView; the dialog's close and switch handlers
     * look up absolute paths, so they match only keys stored in that form.
     */
    private Map<String, DwgView> mFileNameToDwgViewMap; //修改地图用于多开图纸
    private String mCurFileName;
    /**
     * Command id from startCmdView, reset to 0 by endCmdView; it decides whether the more-menu
     * comes back when a command ends.
     */
    private int mCurCmd;
    private GestureDetectorCompat mGestureDetector;
    View mProBar;
    TextView mTxt;
    /**
     * Shared by all instances and filled once from resources on the first onCreate; checkFileExt
     * compares against it.
     */
    private static String[] sExts;
    /**
     * On Android 11 and later this is non-null only while the quit prompt is showing, which is how
     * a second back press is recognised.
     */
    Toast mQuitToast = null;
    LayerManager mLayerMgr;
    private PhotoManager mPhotoManager;
    static final String TAG = "Render";
    private ScaleGestureDetector mScaleDetector;
    private TouchListener mTouchListener;

    /**
     * Below Android 11, the time of the back press that showed the quit prompt.
     */
    private long mLastBackTimeMs = 0;
    /**
     * Alpha for buttons that are not selected, read once from the text of a dimen resource.
     */
    private static float s_default_menu_alfha;
    View mInputTextDlg;//文本输入
    TextView mMenuBottomTitle = null;//最下面Menu出现时，标题
    /**
     * Held weakly so a removed submenu button is not kept alive; it is cleared when a dragger
     * result asks for the command to finish.
     */
    WeakReference<ToggleButton> mLastMenuMoreToggle = null;//last button
    /**
     * Reset to null by the dialog's dismiss listener, so a non-null value means the popup is open.
     */
    Dialog mMenuTopDialog = null;//菜单弹出窗
    View mPromptView;
    /**
     * Looked up lazily and cached by updateCmdMovePoint.
     */
    TextView mPromptView_pos;
    View mPromptView_l2;
    View mCmdTipsView;
    View mVirtualMouse;
    View mSearchView;
    EditText mSearchEdit;
    RecyclerView mSearchListView;
    TextSearchResultAdapter mSearchAdapter;
    ToggleButton mSearchListTb;
    View mSearchResultView;
    TextView mSearchResultIndex;

    /**
     * Visible only while two drawings are shown side by side; onBackPressed checks it to leave
     * that mode before anything else.
     */
    LinearLayout mDoubelViewLayout;

    /**
     * Non-null only while the multi-sheet dialog is open; it is set in onMultiSheetClicked and
     * cleared on dismiss, and both activity result callbacks check it before acting.
     */
    MultiSheetDialog msDialog;
    /**
     * Set by loadError; after that a back press finishes at once.
     */
    boolean mHasError = false;
    /**
     * Registered as a field initialiser, so the registration is made before the activity starts,
     * which the result API requires; the launcher is passed to the multi-sheet dialog.
     */
    ActivityResultLauncher<Intent> loginActivityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (msDialog != null)//如果加载结束对话框已经关闭，则不应该加载文件
                                msDialog.loginSucceeded();
                        }
                    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both static values are loaded together, guarded by sExts, so later activities reuse
        // them.
        if (sExts == null) {
            sExts = getResources().getStringArray(R.array.file_extensions);
            s_default_menu_alfha = Float.parseFloat(getResources().getString(R.dimen.menu_btn_alpha));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_render);
        // Touch stays blocked while the file loads, until fileLoaded calls loadDone(true).
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        initUi();

        // The map has to exist before startloadFromIntent, because createDwgView reads it on the
        // first load.
        mLayerMgr = new LayerManager(this);
        mPhotoManager = new PhotoManager(this);
        mFileNameToDwgViewMap = new HashMap<>();

        // Hides the menus, the floating one included, while loading.
        loadDone(false);

        startloadFromIntent();

    }

    /**
     * A path already in the map returns at once. Otherwise a new DwgView with a "Model" layout
     * surface becomes current, its view becomes mLayoutView, the title shows the file name, and
     * the entry is stored under this path.
     */
    public void createDwgView(String dwgPath) {//输入dwgpath作为该图纸的key值
        if (mFileNameToDwgViewMap.containsKey(dwgPath)) {
            return;
        }
        // When a drawing is already open, the surface on screen is removed from the layout flow so
        // the new file's surface can take its place.
        if (mFileNameToDwgViewMap.size() > 0)
            mLayoutView.mGlView.setVisibility(View.GONE);
        mCurDwgView = new DwgView();//创建新的图纸
        mCurDwgView.fileName = dwgPath;
        mCurFileName = dwgPath;
        mTitle.setText(FileHelper.getFileName(dwgPath));
        mCurDwgView.curLayoutName = "Model";
        mCurDwgView.mLayoutViewMap = new HashMap<String, LayoutView>();
        // createNewGlView needs mCurDwgView and its layout map set, as done above; it returns true
        // in every case, so mLayoutView always moves to the new Model view.
        if (createNewGlView(mCurDwgView.fileName, mCurDwgView.curLayoutName)) mLayoutView = mCurDwgView.curLayoutView();
        mFileNameToDwgViewMap.put(dwgPath, mCurDwgView);
    }

    /**
     * Expects the path to be in the map. The old surface is hidden first, then the SDK is told the
     * file and the current layout, with the width and height of the new surface, before the title
     * changes.
     */
    public void changeDwgView(String dwgPath) {//换图到
        mLayoutView.hideGlView(true);
        mCurDwgView = mFileNameToDwgViewMap.get(dwgPath);
        mLayoutView = mCurDwgView.curLayoutView();
        VisualizeSdkJni.changeFile(dwgPath, mCurDwgView.curLayoutName);
        mLayoutView.hideGlView(false);
        GLSurfaceView glview = mLayoutView.mGlView;
        VisualizeSdkJni.changeModelLayout(mCurDwgView.curLayoutName, glview.getContext(), glview.getWidth(), glview.getHeight());
        mCurFileName = dwgPath;
        String fileName = FileHelper.getFileName(dwgPath);
        // The title is set through runOnUiThread, so the method can also be called from another
        // thread.
        runOnUiThread(()->mTitle.setText(fileName));
    }

    /**
     * Pauses and detaches every layout surface of the file, drops the map entry, then closes the
     * file in the SDK.
     */
    public void closeDwgView(String dwgPath) {
        DwgView dwgView = mFileNameToDwgViewMap.get(dwgPath);
        dwgView.removeGlViews();
        mFileNameToDwgViewMap.remove(dwgPath);
        VisualizeSdkJni.closeFile(dwgPath);
    }

    /**
     * A set action wins over extras: SEND reads EXTRA_STREAM, VIEW reads the data URI, and any
     * other action is an error. Without an action, the extras filePath, webPath and panInfo are
     * tried in that order.
     */
    void startloadFromIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            Uri uri;
            if (action.equalsIgnoreCase(Intent.ACTION_SEND)) {//第三方分享
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {//第三方打开
                uri = intent.getData();
            } else {
                loadError(getString(R.string.intent_format_error) + action);
                return;
            }
            // Content URIs are copied to a cache file first because the loader works from a local
            // path.
            String strFileName = saveContentToLocal(uri);//从uri保存到本地文件
            Log.i(TAG, "startloadFromIntent: " + uri + " to file:" + strFileName);
            if (strFileName != null) {
                // If SheetInfo cannot be made from the copy, control falls through to the open-URI
                // error below.
                SheetInfo sInfo = SheetInfo.Create(strFileName);
                if (sInfo != null) {
                    sInfo.setDesciption(uri.getAuthority());
                    DataCenter.GetRecentSheet().addFile(sInfo);
                    DataCenter.GetRecentSheet().saveFiles(false);

                    loadLocalFile(strFileName);
                    return;
                }
            }
            loadError(getString(R.string.intent_open_uri_error));
        } else if (intent.hasExtra("filePath")) {//本地图纸
            String strFileName = intent.getStringExtra("filePath");
            loadLocalFile(strFileName);
        } else if (intent.hasExtra("webPath")) {
            loadWithWebUri(intent);
        } else if (intent.hasExtra("panInfo")) {
            loadWithPanFileInfo(intent);
        } else {
            loadError(getString(R.string.intent_format_error) + intent);
        }
    }

    /**
     * Returns the cache path on success and null on any failure. An existing cache file is deleted
     * first, so the copy starts from an empty file.
     */
    private String saveContentToLocal(Uri uri) {
        String strDestName = FileHelper.getCacheFilePath(uri); //获取缓存文件路径
        if (strDestName == null) return null;
        File destFile = new File(strDestName);
        if (destFile.exists()) destFile.delete();

        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            inStream = getContentResolver().openInputStream(uri);
            outStream = Files.newOutputStream(destFile.toPath());
            App.copy(inStream, outStream);
            return strDestName;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "saveContentToLocal: " + e.getMessage() + " FILE:" + destFile.toPath());
        } finally {
            // Both streams are closed even after a failed copy, and a failed close is ignored.
            try {
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            } catch (IOException ignored) {

            }
        }
        return null;
    }

    /**
     * The extension is checked before anything is created. A supported file gets its view on this
     * thread, and the native open runs on a new thread so the UI keeps drawing.
     */
    void loadLocalFile(String strFileName) {
        String strInvalidExt = checkFileExt(strFileName);
        if (strInvalidExt == null) {
            createDwgView(strFileName);
            mLoadingText.setText(R.string.fra_cloud_login_ready);
            Thread thread = new Thread(() -> {
                // If the SDK is not ready, the thread waits one second, calls fileLoaded so touch
                // and menus come back, and shows a message on the textView.
                if (VisualizeSdkJni.Sdk_ready()) {
                    VisualizeSdkJni.activate();
                    open(strFileName);
                } else {
                    try {
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException ignored) {}
                    fileLoaded();
                    runOnUiThread(() -> {
                        String s = "JNI 未就绪!\n正在打开文件" + strFileName;
                        TextView tv = findViewById(R.id.textView);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(s);
                    });
                }
            });
            thread.start();
        } else {
            // The unsupported extension is put into the error text with String.format.
            String sError = String.format(getString(R.string.error_not_support_ext), strInvalidExt);
            loadError(sError);
        }

    }

    @Override
    protected void onDestroy() {
        // Deactivates only when the SDK is ready, which matches the activate call made before
        // open.
        if (VisualizeSdkJni.Sdk_ready())
            VisualizeSdkJni.deactivate();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //搜索文字
    void initSearthTextUi()
    {
        // The search panel works like this: every non-empty edit runs an SDK search and refills
        // the adapter; previous and next move both the SDK and the adapter index; close clears the
        // SDK results and hides the panel.
        mSearchView = findViewById(R.id.search_cmd_view);
        mSearchEdit = mSearchView.findViewById(R.id.text_search);
        mSearchListView = mSearchView.findViewById(R.id.resultList);
        mSearchAdapter = new TextSearchResultAdapter(mSearchListView);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchListTb = mSearchView.findViewById(R.id.showResultButton);
        mSearchResultView = mSearchView.findViewById(R.id.ResultlinearLayout);
        mSearchResultIndex = mSearchView.findViewById(R.id.showResultIndex);
        // A tapped row updates the index label and sends its index to the SDK.
        mSearchAdapter.setItemClicked((V)->{
            mSearchResultIndex.setText(mSearchAdapter.getIndexText());
            VisualizeSdkJni.clickSearchResult(mSearchAdapter.getmCurIndex(), 0.0);
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text=editable.toString();
                // An empty field returns early, so deleting the text leaves the last results on
                // screen.
                if(text.isEmpty()) return;
                // The full-match box is read at each edit; toggling it alone does not search
                // again.
                boolean fullMatch = ((CheckBox) mSearchView.findViewById(R.id.fullMatchCheckBox)).isChecked();
                VisualizeSdkJni.searthText(text,fullMatch,true,0.0);
                Log.i(TAG, "afterTextChanged: "+editable);
                // The list is fetched right after searthText, so it holds the results of this
                // search.
                String[] searchList=VisualizeSdkJni.getSearhTextList();
                setTextSearchResult(searchList);

            }
        });
        //上一个搜索结果
        mSearchView.findViewById(R.id.preResultButton).setOnClickListener((V)->{
            // The SDK and the adapter each keep their own index, so both are stepped together.
            VisualizeSdkJni.preSearchResult(0.0);
            hideIme(mSearchEdit);
            String index=mSearchAdapter.preview();
            mSearchResultIndex.setText(index);
            mSearchAdapter.setClickState();//标注点击状态

        });
        //下一个搜索结果
        mSearchView.findViewById(R.id.nextResultButton).setOnClickListener((V)->{
            VisualizeSdkJni.nextSearchResult( 0.0 );
            hideIme(mSearchEdit);
            String index=mSearchAdapter.next();
            mSearchResultIndex.setText(index);
            mSearchAdapter.setClickState();//标注点击状态
        });
        mSearchView.findViewById(R.id.search_close_btn).setOnClickListener((V)->{
            //关闭搜索窗口
            VisualizeSdkJni.clearSearchResult();
            showTextSearch(false);
        });
        ((CheckBox)mSearchView.findViewById(R.id.fullMatchCheckBox)).setOnCheckedChangeListener(((compoundButton, b) -> { hideIme(mSearchEdit);

        }));
        //标注所有搜索到的结果
        ((CheckBox)mSearchView.findViewById(R.id.markAllCheckBox)).setOnCheckedChangeListener(((compoundButton, b) -> {
            hideIme(mSearchEdit);
            VisualizeSdkJni.markAll(b);
        }));
        // Opens or hides only the list; the index label and the arrows stay.
        mSearchListTb.setOnCheckedChangeListener((compoundButton, b) -> {
            hideIme(mSearchEdit);
            if(b){
                //打开list
                mSearchListView.setVisibility(View.VISIBLE);
            }else{
                mSearchListView.setVisibility(View.GONE);
            }
        });
    }

    public void setTextSearchResult(String[] strSearhTextList)
    {
        // A null list hides the result area. The adapter returns the label text for the new data.
        showTextSearchResult(strSearhTextList!=null);
        // The list's adapter is the same object as mSearchAdapter, set in initSearthTextUi.
        String indexText=((TextSearchResultAdapter)mSearchListView.getAdapter()).setData(strSearhTextList);
        mSearchResultIndex.setText(indexText);
        mSearchAdapter.setClickState();
    }

    void showTextSearchResult(boolean bVisible)
    {
        if(bVisible)
        {
            mSearchResultView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hiding also drops the list's child views, so the next result set starts empty.
            mSearchResultView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.GONE);
            mSearchListView.removeAllViews();
        }
    }
    /**
     * Opening hides both bottom menus and the prompt and resets the list toggle and results.
     * Closing restores the bottom menu, and the more-menu only when the toolbox button is
     * selected.
     */
    void showTextSearch(boolean bVisible)
    {
        if(bVisible)
        {
            mMenuBottomMore.setVisibility(View.INVISIBLE);
            mMenuBottom.setVisibility(View.INVISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            mPromptView.setVisibility(View.INVISIBLE);
            mSearchListTb.setChecked(false);
            showTextSearchResult(false);
        }
        else
        {
            mSearchView.setVisibility(View.GONE);
            mPromptView.setVisibility(View.GONE);
            mMenuBottom.setVisibility(View.VISIBLE);
            ImageButton rdr_toolbox = mMenuBottom.findViewById(R.id.rdr_toolbox);
            // selectImgBtn sets alpha to exactly 1.0 only on a selected button, so this test means
            // the toolbox submenu was open.
            if(rdr_toolbox.getAlpha()==1.0)
            {
                mMenuBottomMore.setVisibility(View.VISIBLE);
            }
            hideIme(mSearchEdit);
        }
    }

    void initUi() {
        mMenuTop = findViewById(R.id.rdr_menu_top);
        mMenuBottom = findViewById(R.id.rdr_menu_bottom);
        mMenuBottomMore = findViewById(R.id.rdr_menu_bottom_more);
        mMenuBottomMore.setVisibility(View.GONE);
        mMenuBottomTitle = findViewById(R.id.rdr_menu_bottom_title);
        mMenuTopFloat = findViewById(R.id.rdr_menu_top_float);
        mTitle = findViewById(R.id.rdr_title);
        mTitle.setText("");
        mLoadingText = findViewById(R.id.loading_text);
        mPromptView = findViewById(R.id.cmd_prompt);
        mPromptView.setVisibility(View.INVISIBLE);
        // Cancel ends the command in the SDK and closes the keyboard.
        mPromptView.findViewById(R.id.btnCancelCmd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VisualizeSdkJni.finishDragger();
                EditText etext = mPromptView.findViewById(R.id.cmd_tip_2_edit);
                hideIme(etext);//隐藏键盘
            }
        });
        mPromptView.findViewById(R.id.btnOkCmd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected layers are processed before the dragger ends, and the layer panel is
                // refreshed afterwards so it shows the new state.
                VisualizeSdkJni.processSelectedLayers();
                VisualizeSdkJni.finishDragger();
                EditText etext = mPromptView.findViewById(R.id.cmd_tip_2_edit);
                hideIme(etext);//隐藏键盘
                mLayerMgr.refreshLayersList();//关闭图层操作后更新图层界面
            }
        });
        mPromptView.findViewById(R.id.btnBackCmd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VisualizeSdkJni.processBackspace();
                EditText etext = mPromptView.findViewById(R.id.cmd_tip_2_edit);
                hideIme(etext);//隐藏键盘
            }
        });
        mCmdTipsView = findViewById(R.id.rdr_cmd_tips);
        mCmdTipsView.setVisibility(View.INVISIBLE);
        //虚拟鼠标
        mVirtualMouse = findViewById(R.id.btnMouse);
        mVirtualMouse.setVisibility(View.INVISIBLE);
        // Dragging moves the button by the finger's raw movement and reports its top-left corner
        // to the SDK, relative to the drawing layout. A release with no movement counts as a tap
        // at that point.
        mVirtualMouse.setOnTouchListener(new View.OnTouchListener() {

            private int startY;
            private int startX;
            // Turns true at the first move with a non-zero offset and stays true until the next
            // ACTION_DOWN.
            private boolean isDragged = false;
            private boolean isDrag;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://点下
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        isDrag = false;
                        isDragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE://移动

                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();

                        //计算按下坐标与移动时坐标的偏移量
                        int dX = endX - startX;
                        int dY = endY - startY;

                        // Once the finger has moved, the gesture stays a drag even if later
                        // offsets are zero.
                        if (isDragged) {//isdragged如果为真， 表示手指移动过程中改变了位置
                            isDrag = true;
                        } else if (dX == 0 && dY == 0) {//如果为0，手指位置没有移动
                            isDragged = false;
                        } else {
                            isDragged = true;
                            isDrag = true;
                        }

                        // Example: the button's left is 300 and the finger goes from raw x 500 to
                        // 520, so dX is 20 and the new left is 320.
                        int left = mVirtualMouse.getLeft() + dX;
                        int top = mVirtualMouse.getTop() + dY;
                        int right = left + mVirtualMouse.getWidth();
                        int bottom = top + mVirtualMouse.getHeight();

                        mVirtualMouse.layout(left, top, right, bottom);

                        // With the drawing layout's left at 0, a left of 320 is sent as x 320.
                        VisualizeSdkJni.onTouchMove(left - mGlLayout.getLeft(), top - mGlLayout.getTop());

                        // The start point moves to the current one, so each move adds only the new
                        // offset.
                        startX = endX;
                        startY = endY;
                        updateCmdMovePoint();
                        break;
                    case MotionEvent.ACTION_UP://松开
                        left = mVirtualMouse.getLeft();
                        top = mVirtualMouse.getTop();
                        int x = left - mGlLayout.getLeft();
                        int y = top - mGlLayout.getTop();
                        // A release with no movement sends a press at the button's corner, so the
                        // button works as a pointer.
                        if (!isDragged) {//非拖动
                            VisualizeSdkJni.onTouchDown(x, y, true);
                        }
                        break;
                }
                // Returning true keeps later move and release events coming to this button.
                return true;
            }
        });

        ((ToggleButton) findViewById(R.id.rdr_menu_full_screen)).setOnCheckedChangeListener((b, c) -> {
            // Checked means full screen: top and bottom menus are hidden and the floating menu is
            // left as it is.
            int visibility = c ? View.GONE : View.VISIBLE;
            showMenu(visibility, false);
        });

        ((ToggleButton) findViewById(R.id.rdr_menu_line_width)).setOnCheckedChangeListener((b, c) -> App.ToastShow(c ? R.string.text_line_width_on : R.string.text_line_width_off, Toast.LENGTH_SHORT));
        initSearthTextUi();
        // The progress bar and the text view are hidden by fileLoaded once the first frame is
        // drawn.
        mProBar = findViewById(R.id.rdr_progressBar);
        mTxt = findViewById(R.id.rdr_text);
        mTxt.setText("");
        mTxt.setVisibility(View.GONE);
        mDoubelViewLayout = findViewById(R.id.ms_layout);
    }

    void hideIme(EditText editText) {
        App.hideIme(editText);
    }

    /**
     * The more-menu is always made invisible here; the floating top menu changes only when
     * bShowFull is true.
     */
    void showMenu(int visible, boolean bShowFull) {
        mMenuTop.setVisibility(visible);
        mMenuBottom.setVisibility(visible);
        mMenuBottomMore.setVisibility(View.INVISIBLE);
        if (bShowFull)
            mMenuTopFloat.setVisibility(visible);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an error finishes at once, the split view is closed next, and only then
        // does the two-press quit apply.
        if (mHasError) {
            finish();
            return;
        }
        if (mDoubelViewLayout.getVisibility() == View.VISIBLE) {
            onDoubleViewEnd();
            return;
        }
        boolean use_android11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;//android11 特殊支持
        // Example for older systems: presses 2000 ms apart are under 3500 ms, so the second press
        // quits; presses 4000 ms apart show the prompt again.
        boolean backQuit = use_android11 ? (mQuitToast != null) :
                ((System.currentTimeMillis() - mLastBackTimeMs) < 3500);
        if (backQuit) {
            if (mQuitToast != null) {
                mQuitToast.cancel();
                mQuitToast = null;
            }
            finish();
        } else {
            mQuitToast = Toast.makeText(this, R.string.dialog_confirm_to_quit, Toast.LENGTH_LONG);
            mQuitToast.show();
            if (use_android11)
                mQuitToast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastHidden() {
                        super.onToastHidden();
                        mQuitToast = null;
                    }
                });
            else
                mLastBackTimeMs = System.currentTimeMillis();
        }
    }

    /**
     * Called by each renderer's first-frame hook and by the branch where the SDK is not ready,
     * maybe off the UI thread, so all work is posted to it. It hides the progress UI, allows touch
     * again, shows the menus and turns the background black.
     */
    void fileLoaded() {
        runOnUiThread(() -> {
            mTxt.append("\nTotal time:");
            mTxt.setVisibility(View.GONE);
            mProBar.setVisibility(View.GONE);
            loadDone(true);
            findViewById( R.id.rdr_root_view ).setBackgroundColor(getColor(R.color.black));
        });
    }

    /**
     * Back finishes, search opens the search panel, and menu opens a popup dialog at the top
     * right, one touch size down, with no dimming.
     */
    public void onMenuTopClicked(View view) {
        int id = view.getId();
        if (id == R.id.rdr_back) {
            finish();
        } else if (id == R.id.rdr_search) {
            showTextSearch(true);
        } else if (id == R.id.rdr_menu) {
            Dialog dlg = new Dialog(view.getContext());
            mMenuTopDialog = dlg;
            dlg.setOnDismissListener(d -> {
                mMenuTopDialog = null;
            });
            dlg.setCanceledOnTouchOutside(true);
            View dlgView = View.inflate(dlg.getContext(), R.layout.dialog_render_menu, null);
            dlgView.findViewWithTag("show").setVisibility(View.GONE);//先隐藏， 待实现
            // Only the option that switches to the other orientation stays; for example, with
            // landscape requested, the "landscape" item is hidden.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                dlgView.findViewWithTag("landscape").setVisibility(View.GONE);
            else
                dlgView.findViewWithTag("portrait").setVisibility(View.GONE);
            dlg.setContentView(dlgView);

            Window window = dlg.getWindow();
            window.setBackgroundDrawableResource(R.drawable.rect_radius);
            window.setDimAmount(0.0f); // 设置昏暗度为0
            WindowManager.LayoutParams layoutPar = window.getAttributes();
            layoutPar.gravity = Gravity.END | Gravity.TOP; // 右上角对齐
            layoutPar.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutPar.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutPar.y = view.getResources().getDimensionPixelSize(R.dimen.smallest_touch_size);
            window.setAttributes(layoutPar);
            window.setBackgroundDrawable(null);

            dlg.show();
        }
    }

    /**
     * Runs for items inside the popup, so mMenuTopDialog is set when it is called. The view's tag
     * picks the action; any other tag only closes the popup.
     */
    public void onMenuTopMenuClicked(View view) {
        mMenuTopDialog.dismiss();
        String cmd = view.getTag().toString();
        switch (cmd) {
            case "show":
            case "hide":
                VisualizeSdkJni.isHideMarkup();
                VisualizeSdkJni.RunCmd(YjkCmd.ShowHideMarkUp);
                break;
            case "clear":
                VisualizeSdkJni.RunCmd(YjkCmd.ClearMarkUp);
                break;
            case "oversee":
                VisualizeSdkJni.RunCmd(YjkCmd.ZoomAll);
                break;
            case "entinfo":
                VisualizeSdkJni.RunCmd(YjkCmd.CheckEntInfo);
                break;
            case "portrait":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "landscape":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    /**
     * Result of the file picker started from the multi-sheet dialog.
     */
    ActivityResultLauncher<Intent> msActivityLancher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onGotPickFileResult
    );

    /**
     * A local path is preferred; without one, pan info is used. The choice is passed to the
     * dialog's own listener, so it opens as a pick from the list would.
     */
    void onGotPickFileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && msDialog != null) {//如果加载结束对话框已经关闭，则不应该加载文件
            Intent intent = result.getData();
            String strLocalPath = intent.getStringExtra("filePath");
            if (strLocalPath != null) {
                msDialog.iItemClickListener.onItemOpen(strLocalPath);
            } else {
                PanFileInfoParcable panInfo = intent.getParcelableExtra("panFileInfo");
                if (panInfo != null)
                    msDialog.iItemClickListener.onItemOpen(panInfo);
            }
            msDialog.dismiss();
        }
    }

    /**
     * The dialog gets the handlers for open, close, switch and split view, both launchers and the
     * list of open paths with the current file's index.
     */
    public void onMultiSheetClicked(View unused) {
        MultiSheetDialog dialog = new MultiSheetDialog(this);
        msDialog = dialog;
        dialog.setOnItemClicked(new MultiSheetDialog.ItemClickListener() {
            @Override
            public void onItemOpen(String strLocalFile) {
                App.ToastShow("多开图纸在此打开" + strLocalFile, Toast.LENGTH_SHORT);
                // The path is stored in the activity's intent along with loading it.
                getIntent().putExtra("filePath", strLocalFile);
                loadLocalFile(strLocalFile);
                dialog.dismiss();
            }

            @Override
            public void onItemOpen(PanFileInfoParcable panInfo) { //多开图纸打开网盘文件 panInfo
                App.ToastShow("多开图纸在此打开" + panInfo.getFullName(), Toast.LENGTH_SHORT);
                // loadWithPanFileInfo reads "panInfo" from the intent it is given, so the info is
                // stored in the activity's intent before that call.
                getIntent().putExtra("panInfo", panInfo);
                loadWithPanFileInfo(getIntent());
                dialog.dismiss();
            }

            @Override
            public void onItemClose(String strLocalFile) {
                App.ToastShow("多开图纸在此关闭" + strLocalFile, Toast.LENGTH_SHORT);
                String dwgPath = new File(strLocalFile).getAbsolutePath();
                closeDwgView(dwgPath);
            }

            @Override
            public void onItemSwitch(String strLocalFile) {
                App.ToastShow("多开图纸在此切换" + strLocalFile, Toast.LENGTH_SHORT);
                String dwgPath = new File(strLocalFile).getAbsolutePath();
                // Switching to the file already shown returns without closing the dialog; paths
                // are compared without regard to case.
                if (mCurDwgView.fileName.compareToIgnoreCase(dwgPath) == 0)//key值相同即文件路径相同
                    return;
                // A path that is not open is ignored, but the dialog still closes.
                if (mFileNameToDwgViewMap.containsKey(dwgPath))
                    changeDwgView(dwgPath);
                dialog.dismiss();

            }
        });
        // The current layout surface of each of the two chosen files is taken out of mGlLayout and
        // put into its own frame, so both draw at once. The list needs two entries, both open.
        dialog.setOnDoubleViewClicked(v -> {
            mDoubleList = dialog.getDoubleViewFiles();//这里取点击时双击了哪个图纸
            mDoubelViewLayout.setVisibility(View.VISIBLE);

            FrameLayout frame1 = mDoubelViewLayout.findViewById(R.id.frame_1);
            GLSurfaceView gv1 = mFileNameToDwgViewMap.get(mDoubleList.get(0)).curLayoutView().mGlView;
            mGlLayout.removeView(gv1);//将第一个图纸glview添加到frame1中，第二个添加到另外一个frame
            frame1.addView(gv1);
            gv1.setVisibility(View.VISIBLE);

            FrameLayout frame2 = mDoubelViewLayout.findViewById(R.id.frame_2);
            GLSurfaceView gv2 = mFileNameToDwgViewMap.get(mDoubleList.get(1)).curLayoutView().mGlView;
            mGlLayout.removeView(gv2);
            frame2.addView(gv2);
            gv2.setVisibility(View.VISIBLE);

            dialog.dismiss();
        });
        // Clearing msDialog here makes the picker and login callbacks do nothing once the dialog
        // is gone.
        dialog.setOnDismissListener((ev) -> msDialog = null);
        dialog.setActivityLancher(msActivityLancher, loginActivityResultLauncher);
        // indexOf gives -1 when the current file is not among the keys.
        List<String> openedFiles = new ArrayList<String>();
        for (Map.Entry<String, DwgView> entry : mFileNameToDwgViewMap.entrySet()) {
            openedFiles.add(entry.getKey());
        }
        dialog.setOpendFiles(openedFiles, openedFiles.indexOf(mCurFileName));
        dialog.show();
    }

    /**
     * onMsToSingle reads entries 0 and 1 and then clears the list.
     */
    List<String> mDoubleList;//暂存双开图列表

    /**
     * Puts both surfaces back from the frames into mGlLayout, hides them, and shows the current
     * layout view again.
     */
    void onDoubleViewEnd() {
        mGlLayout.setVisibility(View.VISIBLE);
        mDoubelViewLayout.setVisibility(View.GONE);

        FrameLayout frame1 = mDoubelViewLayout.findViewById(R.id.frame_1);
        // The child is read before removeAllViews, and it has to leave the frame before it can be
        // added to another parent.
        View f1 = frame1.getChildAt(0);
        frame1.removeAllViews();
        // Index 0 keeps the surfaces beneath the views drawn over the drawing, as when created.
        mGlLayout.addView(f1, 0);

        FrameLayout frame2 = mDoubelViewLayout.findViewById(R.id.frame_2);
        View f2 = frame2.getChildAt(0);
        frame2.removeAllViews();
        mGlLayout.addView(f2, 0);
        // Back in the single view, only the current drawing's view shows.
        f1.setVisibility(View.INVISIBLE);
        f2.setVisibility(View.INVISIBLE);
        mLayoutView.hideGlView(false);
    }

    /**
     * Tag "1" or "2" chooses which drawing becomes current after the split ends; any other tag
     * leaves gvfile empty and only ends the split.
     */
    public void onMsToSingle(View view) {
        String gvfile = "";//保存点击了哪个图纸
        String tag=view.getTag().toString();
        switch (tag) {
            case "1":
                App.ToastShow("back to 1", Toast.LENGTH_SHORT);
                gvfile=mDoubleList.get(0);
                break;
            case "2":
                App.ToastShow("back to 2", Toast.LENGTH_SHORT);
                gvfile= mDoubleList.get(1);
                break;
        }
        onDoubleViewEnd();
        // The path was copied out before the list is cleared.
        mDoubleList.clear();
        if(!gvfile.isEmpty())//如果点击回退了，就换图到上一个
            changeDwgView(gvfile);
    }

    /**
     * A second press on the selected button deselects it and closes the submenu. A press on
     * another button selects it and deselects the old one, clearing photos if the old one was the
     * photo button. The layer manager is cleared in every case.
     */
    public void onMenuSelected(View view) {
        ImageButton imgBtn = (ImageButton) view;
        if (imgBtn != mSel)
            selectImgBtn(imgBtn, true);
        else
            imgBtn = null;
        // mSel still holds the previous button here, because it is updated only at the end.
        if (mSel != null) {
            selectImgBtn(mSel, false);
            if (mSel.getId() == R.id.rdr_photo) {
                mPhotoManager.clear();
            }
        }
        mLayerMgr.clear();
        if (imgBtn == null) {
            mMenuBottomMore.setVisibility(View.GONE);
        } else if (imgBtn.getId() == R.id.rdr_photo) {
            mMenuBottomMore.setVisibility(View.GONE);
            // The photo button starts its command directly and has no submenu.
            VisualizeSdkJni.RunCmd(YjkCmd.Photo);
        } else {
            // Only these five button ids have a submenu layout.
            final HashMap<Integer, Integer> menuItemToViewMap = new HashMap<>();
            menuItemToViewMap.put(R.id.rdr_anno_menu, R.layout.menu_render_anno);
            menuItemToViewMap.put(R.id.rdr_measure, R.layout.menu_render_messure);
            menuItemToViewMap.put(R.id.rdr_layer, R.layout.menu_render_layer);
            menuItemToViewMap.put(R.id.rdr_layout, R.layout.menu_render_layout);
            menuItemToViewMap.put(R.id.rdr_toolbox, R.layout.menu_render_toolbox);

            HorizontalScrollView menu2 = findViewById(R.id.rdr_menu_2);
            menu2.removeAllViews();
            int layout_id = menuItemToViewMap.get(imgBtn.getId());
            View v = View.inflate(this, layout_id, null);

            // The layout and layer submenus need their data before they are added to the bar.
            if (layout_id == R.layout.menu_render_layout) {
                initLayoutsView(v);
            } else if (layout_id == R.layout.menu_render_layer) {
                // The layer list is read from the SDK for the current file each time the submenu
                // opens.
                mLayerMgr.setLayerData(VisualizeSdkJni.getCurLayerList(),mCurDwgView.fileName);
                mLayerMgr.initLayerView(v);
            }
            menu2.addView(v);
            mMenuBottomMore.setVisibility(View.VISIBLE);
            mMenuBottomTitle.setText(imgBtn.getTooltipText());
        }
        // Becomes null when the press deselected the button.
        mSel = imgBtn;
    }

    /**
     * The selected look sets alpha to exactly 1.0, which showTextSearch checks.
     */
    void selectImgBtn(ImageButton imageButton, boolean bSel) {
        if (bSel) {
            imageButton.setBackgroundResource(R.mipmap.rdr_menu_btn_on);
            imageButton.setImageTintList(ColorStateList.valueOf(getColor(R.color.white)));
            imageButton.setAlpha(1.0f);
        } else {
            imageButton.setBackground(null);
            imageButton.setImageTintList(null);
            imageButton.setAlpha(s_default_menu_alfha);
        }
    }

    /**
     * Null is ignored, since the weak reference may already be cleared.
     */
    void selectMoreBtn(ToggleButton btn, boolean bSel) {
        if (btn != null) {
            if (bSel)
                btn.setAlpha(1.0f);
            else
                btn.setAlpha(s_default_menu_alfha);
            btn.setChecked(bSel);
        }
    }

    /**
     * The previous toggle is deselected unless it is this one, and this one is selected and
     * remembered. The tag must be the name of a YjkCmd constant; a missing tag or an unknown name
     * leaves the button selected without running anything.
     */
    public void onMenuMoreClicked(View btnView) {
        if (mLastMenuMoreToggle != null) {
            if (mLastMenuMoreToggle.get() != btnView) {
                selectMoreBtn(mLastMenuMoreToggle.get(), false);
            }
        }
        ToggleButton btn = (ToggleButton) btnView;
        selectMoreBtn(btn, true);
        mLastMenuMoreToggle = new WeakReference<>(btn);
        Object tag = btnView.getTag();
        if (tag == null) {
            return;
        }
        String cmd = tag.toString();
        YjkCmd cmdId = YjkCmd.None;
        try {
            // valueOf throws for a name that is not a constant, which the catch turns into an
            // early return.
            cmdId = YjkCmd.valueOf(cmd);
        } catch (Exception ignore) {
            return;
        }
        VisualizeSdkJni.RunCmd(cmdId);
        if (cmdId == YjkCmd.dimScaleSetting) {
            // The scale dialog uses 2.0 as its reference length; entering 5 then gives a scale of
            // 2.5.
            showMarkupScaleDlg(2.0);
        }
    }

    //图层管理
    public void onLayerBtnClicked(View buttonView) {
        mLayerMgr.onLayerBtnClicked(buttonView);
    }

    /**
     * The toggle is unchecked right away, so it works as a push button.
     */
    public void onToolBoxSearchTextClicked(View btnView) {
        showTextSearch(true);//显示
        ((ToggleButton) btnView).setChecked(false);//重置
    }

    /**
     * Closes the submenu and deselects the main button before opening settings, so the menu is in
     * a clean state on return.
     */
    public void onToolBoxSettingClicked(View btnView) {//图纸设置
        ((ToggleButton) btnView).setChecked(false);
        mMenuBottomMore.setVisibility(View.GONE);
        if (mSel != null) {
            selectImgBtn(mSel, false);
            mSel = null;
        }
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the command prompt. The virtual mouse is hidden for Mark_Any and Mark_FreeCloud and
     * shown for every other command. Some mark commands also show a distance row.
     */
    public void showCmdDialog(int cmd) {
        int visibility = View.VISIBLE;
        mPromptView.setVisibility(View.VISIBLE);
        if (cmd == CmdType_inTviInterface.Mark_Any.value || cmd == CmdType_inTviInterface.Mark_FreeCloud.value) {
            mVirtualMouse.setVisibility(View.GONE);
        } else {
            mVirtualMouse.setVisibility(View.VISIBLE);
            // Example: screen width 1080 and mouse width 120 give x 860; tips top 1800 and mouse
            // height 120 give y 1640.
            int x = getResources().getDisplayMetrics().widthPixels - mVirtualMouse.getWidth() - 100;
            int y = mCmdTipsView.getTop() - mVirtualMouse.getHeight() - 40;
            int r = x + mVirtualMouse.getWidth();
            int b = y + mVirtualMouse.getHeight();
            mVirtualMouse.layout(x, y, r, b);
        }

        EditText etext = mPromptView.findViewById(R.id.cmd_tip_2_edit);
        TextView tvtitle = mPromptView.findViewById(R.id.cmd_tip_2);


        ConstraintLayout layout2 = mPromptView.findViewById(R.id.cmd_layout_2);
        Button button = mPromptView.findViewById(R.id.cmd_tip_2_edit_ok);
        // A new listener is set on each call. OK sends the entered integer distance, and text that
        // is not an integer is ignored.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideIme(etext);
                String value = etext.getText().toString();
                try {
                    int v = Integer.parseInt(value);
                    VisualizeSdkJni.setDragDistance(v);
                } catch (NumberFormatException e) {
                }
            }
        });

        // Lines and polylines show the distance row with an empty field. Circles and ellipses keep
        // the row hidden but still fill the field; other commands just hide it.
        if (cmd == CmdType_inTviInterface.Mark_Line.value
                || cmd == CmdType_inTviInterface.Mark_Polyline.value) {
            layout2.setVisibility(View.VISIBLE);

            etext.setText("");
            tvtitle.setText(R.string.text_line_length);
        } else if (cmd == CmdType_inTviInterface.Mark_Circle.value) {
            layout2.setVisibility(View.GONE);

            etext.setText(R.string.text_cmd_circle_distance);
            tvtitle.setText(R.string.text_line_length);
        } else if (cmd == CmdType_inTviInterface.Mark_Ellip.value) {
            layout2.setVisibility(View.GONE);

            etext.setText(R.string.text_cmd_ellip_distance);
            tvtitle.setText(R.string.text_line_length);
        } else {
            layout2.setVisibility(View.GONE);
        }
        // Cancel and back buttons appear only for measure commands.
        if (!CmdType_inTviInterface.isMeasureCmd(cmd))
            visibility = View.GONE;
        View v = mPromptView.findViewById(R.id.btnCancelCmd);
        View b = mPromptView.findViewById(R.id.btnBackCmd);
        v.setVisibility(visibility);
        b.setVisibility(visibility);
    }

    /**
     * Builds one radio button per layout name from the SDK, each at least the screen width minus
     * 24 dp on each side, with the current layout checked.
     */
    public void initLayoutsView(View layoutsView) {
        RadioGroup layoutsListView = layoutsView.findViewById(R.id.layoutsListView);
        layoutsListView.removeAllViews();

        String[] layouts = VisualizeSdkJni.initLayoutsList();
        int width = getResources().getDisplayMetrics().widthPixels - (App.dip2px(24) * 2);
        for (String name : layouts) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(name);
            radioButton.setTag(name);
            radioButton.setTextColor(0xffd1deff);
            radioButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            radioButton.setTextSize(12);
            radioButton.setMinimumWidth(width);
            // Each button needs its own id so the group can report which one is checked.
            radioButton.setId(View.generateViewId());
            // The check is set before the listener exists, so the first check does not switch
            // layouts.
            radioButton.setChecked(name.compareToIgnoreCase(mCurDwgView.curLayoutName)==0);
            layoutsListView.addView(radioButton);
        }

        layoutsListView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                String curName = radioButton.getText().toString();
                if (curName == mCurDwgView.curLayoutName)
                    return;
                // Hide the old surface, take the chosen layout's view, record its name, tell the
                // SDK with the new surface's size, then show it.
                mLayoutView.hideGlView(true);
                mLayoutView = mCurDwgView.getLayoutView(curName);
                mCurDwgView.curLayoutName = curName;
                GLSurfaceView glview = mLayoutView.mGlView;
                VisualizeSdkJni.changeModelLayout(curName, glview.getContext(), glview.getWidth(), glview.getHeight());
                mLayoutView.hideGlView(false);
            }
        });
    }

    /**
     * One surface with its touch handler for one layout of one file.
     */
    class LayoutView {
        GLSurfaceView mGlView;
        OpenGLRenderer mRender;
        View.OnTouchListener touchListener;

        public void hideGlView(boolean isHide) {
            mGlView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * One open file: its path, the layout on screen and a surface for each layout name.
     */
    class DwgView {
        String fileName;
        String curLayoutName;
        private Map<String, LayoutView> mLayoutViewMap;

        /**
         * Returns null if no surface is stored under curLayoutName.
         */
        public LayoutView curLayoutView() {
            return getLayoutView(curLayoutName);
        }

        public LayoutView getLayoutView(String layoutName) {
            return mLayoutViewMap.get(layoutName);
        }

        public void hideGlViews() {
            for (Map.Entry<String, LayoutView> entry : mLayoutViewMap.entrySet()) {
                LayoutView layoutView = entry.getValue();
                layoutView.mGlView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Each surface is paused before it leaves mGlLayout, which stops its renderer thread.
         */
        public void removeGlViews()
        {
            for (Map.Entry<String, LayoutView> entry : mLayoutViewMap.entrySet()) {
                LayoutView layoutView = entry.getValue();
                layoutView.mGlView.onPause();
                layoutView.mGlView.setVisibility(View.INVISIBLE);
                mGlLayout.removeView(layoutView.mGlView);
            }
        }
    }

    /**
     * Makes a hidden GLES 3 surface for one layout and stores it under layoutName in mCurDwgView's
     * map. The surface goes in at index 0, beneath the overlays, and its renderer calls fileLoaded
     * on its first frame.
     */
    boolean createNewGlView(String fileName, String layoutName) {
        LayoutView layoutView = new LayoutView();
        layoutView.mGlView = new GLSurfaceView(this);
        layoutView.mGlView.setId(View.generateViewId());

        // mGlLayout is first set here, so code that uses it, such as the virtual mouse and the
        // split view, runs only after a surface exists.
        mGlLayout = findViewById(R.id.constraintLayout);//获取图纸控件
        mGlLayout.addView(layoutView.mGlView, 0);//0号位置

        layoutView.mGlView.setEGLContextClientVersion(3);
        OpenGLRenderer renderer = new OpenGLRenderer();
        renderer.setFilePath(fileName);
        renderer.setFirstFramePaint(this::fileLoaded);
        layoutView.mGlView.setRenderer(renderer);//渲染控件绑定渲染类
        layoutView.mGlView.setVisibility(View.INVISIBLE);//隐藏绘图控件

        TouchListener touchListener = new TouchListener(this, new TouchListener.IProcessResult() {
            @Override //触屏监听处理函数
            public void processDraggerResult(int result) {
                // The result is a bit set; when the finish bit is present, the remembered
                // more-menu toggle is deselected and forgotten.
                if ((result & TouchListener.IProcessResult.DraggerResult.NeedFinishDragger.getValue()) > 0) {
                    if (mLastMenuMoreToggle != null) {
                        ToggleButton btn = mLastMenuMoreToggle.get();
                        if (btn != null) {
                            selectMoreBtn(btn, false);
                            mLastMenuMoreToggle = null;
                        }
                    }
                }
            }
        });
        // The touch listener is tied to this file's path, so gestures go to this drawing.
        touchListener.setFilePath(fileName);//set path
        layoutView.touchListener = new View.OnTouchListener() { //绑定图纸渲染控件与触屏监听器
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchListener.onTouch(motionEvent);
                // During moves the prompt's coordinates are refreshed as well.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                    updateCmdMovePoint();//移动鼠标处理
                return true; //必须返回true, 否则不会接收手势
            }
        };
        layoutView.mGlView.setOnTouchListener(layoutView.touchListener);//触屏事件绑定渲染控件
        // The key is the layout name, so a second call with the same name replaces the earlier
        // view in the map.
        mCurDwgView.mLayoutViewMap.put(layoutName, layoutView);
        return true;
    }

    public void changeShowLayerListStatus() {
    }

    /**
     * Marks the error, shows the message with the bad-file icon, stops the spinning progress, and
     * finishes the activity 3 seconds (3 * 1000 ms) later.
     */
    void loadError(String message) {
        mHasError = true;
        mLoadingText.setText(message);
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageResource(R.mipmap.cad_icon_bad);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        RenderActivity self = this;
        Handler handler = new Handler();
        handler.postDelayed(self::finish, 3 * 1000);


    }

    //分享中转站打开文件
    void loadWithWebUri(Intent intent) {
        // An empty cached path means no local copy, so the file is downloaded with its name shown.
        // In the callback, no error and a path loads the file, no error and an empty path gives a
        // generic error, and any error text is shown as is.
        Uri webUri = Uri.parse(intent.getStringExtra("webPath"));
        String strLocalPath = HttpHelper.getInstance().GetCachedFilePath(webUri);
        if (strLocalPath.isEmpty()) {
            String strTip = getString(R.string.pan_file_downloading) + new File(webUri.getPath()).getName();
            mLoadingText.setText(strTip);
            HttpHelper.getInstance().DownloadWebUri(webUri, (error, localPath) -> {
                if (error.isEmpty()) {
                    if( localPath.isEmpty()) loadError("下载出错。");
                    else loadLocalFile(localPath);
                } else {
                    loadError(error);
                }
            });
        } else {
            loadLocalFile(strLocalPath);
        }
    }

    //panInfo
    void loadWithPanFileInfo(Intent intent) {
        // Same flow as loadWithWebUri but keyed by pan info; the multi-sheet dialog reaches it by
        // putting the info into the activity's intent.
        PanFileInfoParcable panInfo = intent.getParcelableExtra("panInfo");
        String strLocalPath = HttpHelper.getInstance().GetCachedFilePath(panInfo);
        if (strLocalPath.isEmpty()) {
            String strTip = getString(R.string.pan_file_downloading) + panInfo.getName();
            mLoadingText.setText(strTip);
            HttpHelper.getInstance().DownloadFilePath(panInfo, (error, localPath) -> {
                if (error.isEmpty()) {
                    if( localPath.isEmpty()) loadError("下载出错。");
                    else loadLocalFile(localPath);
                } else {
                    loadError(error);
                }
            });
        } else {
            loadLocalFile(strLocalPath);
        }
    }

    /**
     * Returns null when the extension is supported and the extension itself otherwise, for the
     * error text. The match ignores case, so "a.DWG" passes if the list holds "dwg".
     */
    private String checkFileExt(String strFileName) {
        String strExt = FileHelper.getFileExt(strFileName);
        for (String ext : sExts) {
            if (strExt.equalsIgnoreCase(ext)) return null;
        }
        return strExt;
    }

    /**
     * Runs on the loader thread. DWG files, matched by lower-cased name, follow the SDK's import
     * settings and use the low-memory open when they ask for it; other files open at the current
     * surface's size. An empty result means success.
     */
    private void open(String strFileName) {
        String sResult;//open文件失败后返回文本信息
        // Lower-casing the name makes ".DWG" take this branch too.
        if (new File(strFileName).getName().toLowerCase().endsWith(".dwg")) {
            DwgImportParams dwgImportParams = new DwgImportParams();
            VisualizeSdkJni.getDwgImportParams(dwgImportParams);
            if (dwgImportParams.LowMemoryImport) {
                sResult = VisualizeSdkJni.lowMemoryOpenFile(strFileName, this);
            } else {
                GLSurfaceView glview = mLayoutView.mGlView;
                sResult = VisualizeSdkJni.openFile(strFileName, glview.getContext(), glview.getWidth(), glview.getHeight());
            }
        } else {
            GLSurfaceView glview = mLayoutView.mGlView;
            sResult = VisualizeSdkJni.openFile(strFileName, glview.getContext(), glview.getWidth(), glview.getHeight());
        }
        if (sResult.isEmpty())
        {
            mLayerMgr.setLayerData(VisualizeSdkJni.initLayersList(),mCurDwgView.fileName);
            // Registering with the SDK and adding views has to happen on the UI thread. On
            // failure, the error is shown as for any other failed open.
            runOnUiThread(() -> {
                // Registers this activity with the SDK before anything else is done on the UI
                // thread.
                VisualizeSdkJni.setRenderActivityObj(this);
                //1.初始化布局列表
                String[] layouts = VisualizeSdkJni.initLayoutsList();
                //2.为其他布局创建View
                for (int i = 1; i < layouts.length; i++) {
                    createNewGlView(mCurDwgView.fileName,layouts[i]);
                }
                //3.显示Model布局
                mLayoutView.mGlView.setVisibility(View.VISIBLE);
            });
        }
        else
            runOnUiThread(() -> {
                // The progress bar is hidden before the error is shown.
                mProBar.setVisibility(View.GONE);
                loadError(sResult);
            });

    }

    /**
     * Blocks or allows touch on the whole window and shows or hides all menus, the floating one
     * included, with it.
     */
    void loadDone(boolean bDone) {
        if (bDone) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        showMenu(bDone ? View.VISIBLE : View.INVISIBLE, true);
    }

    public void changeCmdTips(String strTips) {
        ((TextView) mCmdTipsView).setText(strTips);
    }

    /**
     * Records the command, shows the tips and the prompt, and hides both bottom menus while the
     * command runs.
     */
    public void startCmdView(int iCmd) {
        mCurCmd = iCmd;
        mCmdTipsView.setVisibility(View.VISIBLE);
        showCmdDialog(iCmd);
        mMenuBottomMore.setVisibility(View.INVISIBLE);
        mMenuBottom.setVisibility(View.INVISIBLE);
    }

    public void endCmdView() {
        mCmdTipsView.setVisibility(View.INVISIBLE);
        mPromptView.setVisibility(View.INVISIBLE);
        mVirtualMouse.setVisibility(View.INVISIBLE);
        // After a photo command the more-menu stays hidden, since the photo button has no submenu.
        if (mCurCmd != CmdType_inTviInterface.Mark_Photo.value) {
            mMenuBottomMore.setVisibility(View.VISIBLE);
        }
        mMenuBottom.setVisibility(View.VISIBLE);
        mCurCmd = 0;
    }

    /**
     * Runs only while the prompt is visible. It prints the drag point with two decimals (x 12.5
     * shows as "x:12.50") and, when the distance row is visible, the drag distance.
     */
    void updateCmdMovePoint() {
        if (mPromptView.getVisibility() == View.VISIBLE) {
            double[] pt = VisualizeSdkJni.getDragPoint();
            // Each prompt view is looked up once and kept in a field.
            if (mPromptView_pos == null)
                mPromptView_pos = mPromptView.findViewById(R.id.cmd_tip_texts);
            mPromptView_pos.setText(String.format("x:%.2f\ny:%.2f", pt[0], pt[1]));
            if (mPromptView_l2 == null)
                mPromptView_l2 = mPromptView.findViewById(R.id.cmd_layout_2);
            if (mPromptView_l2.getVisibility() == View.VISIBLE) {
                EditText et = mPromptView.findViewById(R.id.cmd_tip_2_edit);
                double distance = VisualizeSdkJni.getDragDistance();
                et.setText(String.format("%.2f", distance));
            }
        }
    }

    /**
     * Either button ends the dragger; OK first sends the typed text.
     */
    public void showInputTextDlg() {
        View textInputView = View.inflate(this, R.layout.text_input, null);
        EditText textInput = textInputView.findViewById(R.id.text);
        new MyAlertDialog(this)
                .setTitle(R.string.text_insert_text)
                .setView(textInputView)
                .setNegativeButton((d, w) -> VisualizeSdkJni.finishDragger())
                .setPositiveButton((d, w) -> {
                    VisualizeSdkJni.setInputText(textInput.getText().toString());
                    VisualizeSdkJni.finishDragger();
                })
                .create().show();
    }

    public void showMarkupScaleDlg(double dimlen) {
        //dim scale rate enter
        View inputView = View.inflate(this, R.layout.dim_scale, null);
        EditText dimScaleInput = inputView.findViewById(R.id.editText_prompt);
        TextView ratetext = inputView.findViewById(R.id.promptmessage1);
        // The label first shows the SDK's current scale.
        double ratio = VisualizeSdkJni.getMarkupScale();
        String strDesc = getString(R.string.text_anno_rate);
        ratetext.setText(strDesc + Double.toString(ratio));
        // The length is filled in before the listener is added, so the label keeps the current
        // scale until the user edits it.
        dimScaleInput.setText(Double.toString(dimlen));
        dimScaleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String input = s.toString();
                    // A part of a number, such as "." or "-", leaves the shown rate as it is.
                    try {
                        double dbin = Double.parseDouble(input);
                        // The shown rate is entered length over dimlen; with dimlen 2.0, typing 3
                        // shows 1.5.
                        ratetext.setText(strDesc + Double.toString(dbin / dimlen));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        new MyAlertDialog(this)
                .setTitle(R.string.text_set_ratio_title)
                .setView(inputView)
                .setNegativeButton((d, w) -> VisualizeSdkJni.finishDragger())
                .setPositiveButton((d, w) -> {
                    // An entry that is no number keeps the scale.
                    try {
                        // Uses the same division as the preview, so the saved scale matches the
                        // one shown.
                        VisualizeSdkJni.setMarkupScale(Double.parseDouble(dimScaleInput.getText().toString()) / dimlen);
                    } catch (NumberFormatException ignored) {
                    }
                    VisualizeSdkJni.finishDragger();
                })
                .create().show();
    }

    /**
     * OK sends the text, the number and whether the number goes first.
     */
    public void showInputNumberTextDlg() {
        View textInputView = View.inflate(this, R.layout.insert_numbertext, null);
        new MyAlertDialog(this)
                .setTitle(R.string.text_inser_number_content)
                .setView(textInputView)
                .setNegativeButton((d, w) -> VisualizeSdkJni.finishDragger())
                .setPositiveButton((d, w) -> {
                    String strContent = ((EditText) textInputView.findViewById(R.id.textContent)).getText().toString();
                    // A number field that holds no integer ends the command as cancel does.
                    int number;
                    try {
                        number = Integer.parseInt(((EditText) textInputView.findViewById(R.id.textNumber)).getText().toString());
                    } catch (NumberFormatException e) {
                        VisualizeSdkJni.finishDragger();
                        return;
                    }
                    // The checked state of the numFrontCheckBox radio button sets where the number
                    // goes.
                    boolean numFront = ((RadioButton) textInputView.findViewById(R.id.numFrontCheckBox)).isChecked();
                    VisualizeSdkJni.setInputNumberText(strContent, number, numFront);
                }).create().show();
    }

    public void ShowPhotoPreview(String[] arrPhotoPath) {
        // Passes the photo paths to the photo manager for preview.
        mPhotoManager.ShowPreview(arrPhotoPath);
    }

    public void BeginGetPhoto() {
        // Starts taking a picture through the photo manager.
        mPhotoManager.GetPicture();//call cmd take photo
    }

    public String GetPhotoIcon() {
        // Returns the photo icon path from AssetsHelper.
        return AssetsHelper.getPhotoIconPath();
    }

    public String getAssetsDir() {
        // Returns AssetsHelper's shx path.
        return AssetsHelper.getShxPath();
    }

}
