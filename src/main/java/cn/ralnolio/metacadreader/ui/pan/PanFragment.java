/*
 * Shows the cloud drive tab: a login prompt when the user is not signed in, or a list of drive
 * groups with share-link and capacity buttons when signed in. The view to build follows
 * HttpHelper's login state. setWithLoginStatus reads it when the view is created, after a drive
 * switch, and loadPanView runs again after the login screen returns or an automatic login
 * succeeds. The binding field is shared by all these paths and is null once the view is destroyed,
 * so network callbacks check it before touching views. mShareLinkOpen and onLogined keep the open
 * share-link dialog and the pending automatic-login callback between calls.
 */
package cn.ralnolio.metacadreader.ui.pan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanUserInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkDataForOpen;
import cn.ralnolio.metacadreader.LoginActivity;
import cn.ralnolio.metacadreader.PanDirActivity;
import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.databinding.FragmentPanBinding;

public class PanFragment extends Fragment {

    private FragmentPanBinding binding;
    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires. Only a RESULT_OK return from the login screen rebuilds the
     * content as logged in; any other result leaves the login view in place.
     */
    ActivityResultLauncher<Intent> loginActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadPanView(true);
        }
    });

    /**
     * Launching through the launcher above routes the login screen's result to that callback, with
     * a scene transition from the host activity.
     */
    void startLoginActivity(){
        Intent intent = new Intent(getContext(), LoginActivity.class);
        loginActivityResultLauncher.launch(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()));
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentPanBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // The bottom button group stays hidden until loadPanView builds the logged-in view.
        binding.btnGroup.setVisibility(View.GONE);
        binding.shareItem.setOnClickListener(this::onShareItemClicked);
        binding.panCapacity.setOnClickListener(this::onPanCapacityClicked);
        binding.title.setOnClickListener(this::switchPan);
        if( HttpHelper.getInstance().isYjkPan()){
            binding.title.setText(R.string.fra_cloud_title_yjk);
        }
        setWithLoginStatus();
        return root;
    }

    private void setWithLoginStatus(){

        // Succeeded shows the logged-in view at once; any state other than Doing or Succeeded only
        // shows the login view.
        switch (HttpHelper.getInstance().GetLoginState()){
            case HttpHelper.LoginStatus_Doing:
                // not logged in yet: show the login view and try the automatic login
                loadPanView(false);
                // Kept in onLogined so onDetach can tell that an automatic login still awaits its
                // reply; the callback clears the field first when it runs, so that check is false
                // afterwards.
                onLogined = (errStr,data)->{
                    onLogined = null;
                    // A view destroyed meanwhile is set anew from the login state when it is
                    // created again.
                    if( errStr.isEmpty() && binding != null){
                        loadPanView(true);
                    }
                };
                HttpHelper.getInstance().AutoLogin(onLogined);
                break;
            case HttpHelper.LoginStatus_Succeeded:
                loadPanView(true);
                break;
            default:
                loadPanView(false);
                break;
        }
    }

    /**
     * Offers both drives as checkable popup entries, with the current one checked, and switches
     * drives when the other entry is picked.
     */
    private void switchPan(View v){
        PopupMenu popup = new PopupMenu(getContext(),v);
        MenuItem item0 = popup.getMenu().add(R.string.fra_cloud_title);
        MenuItem item1 = popup.getMenu().add(R.string.fra_cloud_title_yjk);
        item0.setCheckable(true);
        item1.setCheckable(true);
        if( HttpHelper.getInstance().isYjkPan()) {
            item1.setChecked(true);
        } else {
            item0.setChecked(true);
        }
        popup.setOnMenuItemClickListener(item->{
            if( item.isChecked()){
                return true;
            }
            ((TextView)v).setText(item.getTitle());
            // Compared by identity with the second MenuItem created above, so only the yjk entry
            // asks HttpHelper for a re-login; the content is then rebuilt from the login state
            // after the switch.
            boolean bNeedReLogin = item1 == item;
            HttpHelper.getInstance().switchPan(bNeedReLogin);
            setWithLoginStatus();
            return true;
        });
        popup.show();
    }


    /**
     * Non-null only between starting an automatic login in setWithLoginStatus and that login's
     * reply.
     */
    HttpHelper.CompleteCallBack onLogined = null;


    /**
     * When an automatic login still awaits its reply, AutoLogin is called with a null callback
     * before the fragment detaches.
     */
    @Override
    public void onDetach() {
        if( onLogined != null ){
            HttpHelper.getInstance().AutoLogin(null);
        }
        super.onDetach();
    }

    /**
     * Replaces everything in contentView, so binding must be non-null. Both views are added with
     * -1 width and height, which is MATCH_PARENT.
     */
    void loadPanView( boolean bLoginOk){
        binding.contentView.removeAllViews();
        if(bLoginOk){
            View view = View.inflate(getContext(),R.layout.frag_pan_group_list,null);
            LinearLayout ll = (LinearLayout)view;

            // Every direct child of the list layout opens a group, so each must be a Button whose
            // tag holds an integer, because expandGroup casts and parses it.
            for(int n=0;n<ll.getChildCount();++n){
                ll.getChildAt(n).setOnClickListener(this::expandGroup);
            }
            binding.contentView.addView(view,-1,-1);
            binding.btnGroup.setVisibility(View.VISIBLE);
            // Passing null only refreshes the capacity icon and opens no usage dialog.
            onPanCapacityClicked(null);
        } else {
            View view = View.inflate(getContext(),R.layout.fragment_unlogin,null);
            binding.contentView.addView(view,-1,-1);
            Button btn = view.findViewById(R.id.fra_login_btn);
            btn.setOnClickListener((ref)-> startLoginActivity());
            binding.btnGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the button's label as the title and its tag as the index; a tag of "2" sends index 2,
     * and a tag that is not an integer throws NumberFormatException.
     */
    private void expandGroup(View view){
        Button btn = (Button)view;
        int tagValue = Integer.parseInt(view.getTag().toString());
        Intent intent = new Intent(getContext(), PanDirActivity.class);
        intent.putExtra("title", btn.getText());
        intent.putExtra("index",tagValue);
        startActivity(intent);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks returning later see null and leave the views alone.
        binding = null;
    }
    /**
     * Returns the first clipboard item's text only when the primary clip is declared plain text
     * and that item has text; every other case returns null.
     */
    String getClipboardText(){
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        if( clipboard.hasPrimaryClip()) {

            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    CharSequence szText = item.getText();
                    if( szText!=null) {
                        return szText.toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * On success, the first reply creates the ShareLinkOpen dialog and switches the share icon to
     * its open image. While that dialog exists, later successes show it again as it is, without
     * the new reply's data. Errors go to a toast.
     */
    private void openShareLink(ShareLinkDataForOpen sharedata){
        HttpHelper.getInstance().OpenShareLink(sharedata, (errStr,data)->{
            // A reply that comes after the view is gone changes nothing.
            if( binding == null)
                return;
            if( errStr.isEmpty()){
                if( mShareLinkOpen == null ) {
                    mShareLinkOpen = new ShareLinkOpen(getContext(),data,sharedata);
                    // A dismiss only hides the dialog unless it reports IsReset; in that case the
                    // icon returns to the closed image and the field is cleared, so the next share
                    // tap asks for a code again.
                    mShareLinkOpen.setOnDismissListener((dialog)->{
                        if( mShareLinkOpen.IsReset()){
                            binding.shareItem.setImageResource(R.mipmap.share);
                            mShareLinkOpen = null;
                        }
                    });
                    binding.shareItem.setImageResource(R.mipmap.share_open);
                }
                mShareLinkOpen.show();
            } else {
                App.ToastShow(errStr,Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * While non-null, onShareItemClicked shows this dialog again instead of asking for a code.
     */
    ShareLinkOpen mShareLinkOpen = null;


    /**
     * When the dialog is shown, the field is filled with szShareCode, or with clipboard text when
     * that is null. On OK, empty input is ignored, text that Parse rejects gives a toast, and
     * anything else goes to openShareLink.
     */
    private void getShareCode(String szShareCode){
        @SuppressLint("InflateParams")
        final View view = getLayoutInflater().inflate(R.layout.share_link_add_edit,null);
        EditText etCode = view.findViewById(R.id.text);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_add_share_code)
                .setView(view)
                .setNeutralButton(R.string.paste,null)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok,(ref1,ref2)->{
                    String szInput = etCode.getText().toString();
                    if(!szInput.isEmpty()){
                        ShareLinkDataForOpen sharedata = ShareLinkDataForOpen.Parse(szInput);
                        if( sharedata == null ){
                            App.ToastShow(R.string.error_share_link_parse,Toast.LENGTH_SHORT);
                        } else {
                            openShareLink(sharedata);
                        }
                    }
                })
                .create();
        dialog.setOnShowListener((ref)-> {
            if (szShareCode == null) {
                etCode.setText(getClipboardText());
            } else {
                etCode.setText(szShareCode);
            }
        });
        dialog.show();

        // getButton returns the button only after show, and a listener set directly on it replaces
        // the dialog's own handler, so paste refills the field without closing the dialog.
        Button btnNeuter = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btnNeuter.setOnClickListener((ref)->etCode.setText(getClipboardText()));
    }


    private void onShareItemClicked(View view) {
        if( mShareLinkOpen == null ){
            getShareCode(null);
        } else {
            mShareLinkOpen.show();
        }
    }
    /**
     * With a view, opens a bottom dialog with placeholder text and fills in the percentage and a
     * tip, or the error text, when the info arrives. With null, only the request is made. In both
     * cases the reply also sets the capacity icon through fitPanUserInfo.
     */
    private void onPanCapacityClicked(View view) {
        HttpHelper.CompleteCallBack onGotInfo = null;
        if(view!=null) {
            View v = getLayoutInflater().inflate(R.layout.pan_usage,null);
            Dialog dialog = App.createPopFromBottom(getContext(), v,1);

            View btn = v.findViewById(R.id.btn_back);
            ProgressBar progressBar = v.findViewById(R.id.progressBar);
            TextView pan_capacity = v.findViewById(R.id.text);
            TextView pan_used = v.findViewById(R.id.text2);

            progressBar.setProgress(0);
            pan_capacity.setText("---");
            pan_used.setText(R.string.main_greeting);

            btn.setOnClickListener(ref-> dialog.dismiss());

            onGotInfo = (HttpHelper.CompleteCallBack<PanUserInfo>) (errStr,data)->{
                if( errStr.isEmpty()){
                    progressBar.setProgress(data.getPercentage());
                    // A percentage of 42 is shown as "42%"; the tip is the pan_capacity_tip entry
                    // at the index the info gives.
                    pan_capacity.setText(String.format("%s%%",data.getPercentage()));
                    String[] szTips = v.getResources().getStringArray(R.array.pan_capacity_tip);
                    pan_used.setText(szTips[data.getTipHIntIndex()]);
                } else {
                    pan_used.setText(errStr);
                }
            };
            dialog.show();
        }
        // A final copy is needed because onGotInfo is reassigned above, and the lambda cannot
        // capture a variable that is not effectively final.
        final HttpHelper.CompleteCallBack onGotInfo2 =onGotInfo;
        HttpHelper.getInstance().UpdateUserInfo(((errStr,data) -> {
            if( errStr.isEmpty()){
                fitPanUserInfo(data);
            } else {
                fitPanUserInfo(null);
            }
            if(onGotInfo2!=null) {
                onGotInfo2.onComplete(errStr,data);
            }
        }));
    }
    /**
     * Picks the icon by thresholds: null or below 33 gives low, 33 to 65 gives middle, and 66 to
     * 100 gives high. So 20 is low, 50 middle and 80 high. A percentage above 100 leaves the icon
     * unchanged.
     */
    private void fitPanUserInfo(PanUserInfo data){
        // A reply that comes after the view is gone changes nothing.
        if(binding==null)
            return;
        if(data==null||data.getPercentage()<33) {
            binding.panCapacity.setImageResource(R.mipmap.pan_cap_low);
        }  else if( data.getPercentage() < 66){
            binding.panCapacity.setImageResource(R.mipmap.pan_cap_middle);
        } else if( data.getPercentage() <= 100){
            binding.panCapacity.setImageResource(R.mipmap.pan_cap_hight);
        }
    }
}
