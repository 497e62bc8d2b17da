/*
 * Builds the home screen: a greeting, a search button, and one sheet list that switches between
 * recent files and scanned files. The switch listener creates each adapter on first use and falls
 * back to files when the recent list is empty. A main-thread handler turns scan start and end
 * messages into the refresh spinner and the switch's enabled state. Async callbacks check binding,
 * which onDestroyView clears, before they touch views.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanUserInfo;
import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.SearchActivity;
import cn.ralnolio.metacadreader.WelcomeActivity;
import cn.ralnolio.metacadreader.databinding.FragmentSheetsBinding;

public class HomeFragment extends Fragment {

    private FragmentSheetsBinding binding;
    private LinearLayoutManager mLinearLayoutManager;
    private RecentSheetAdapter mRecentAdapter;
    private FileSheetAdapter mFileAdapter;
    private Handler mRefreshHandler;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentSheetsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        fitOrientation(getResources().getConfiguration().orientation);

        // Search opens only with storage permission; without it the user gets a dialog that offers
        // to request it.
        binding.searchFile.setOnClickListener(v -> {
            if (WelcomeActivity.ins.hasStoragePermission()) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            } else {
                tipToAuthorise();
            }
        });

        // open firstly by recent
        binding.srcSwitch.setCheckedChanged((buttonView, isRecent) -> {
            if (isRecent) {
                if (mRecentAdapter == null)
                    mRecentAdapter = new RecentSheetAdapter();
                if (mRecentAdapter.mList.size() == 0) { //switch the src when recent list is empty
                    // Unchecking runs this listener again with false, which loads the file list
                    // instead.
                    binding.srcSwitch.setChecked(false);
                    return;
                }
                binding.textinputError.setVisibility(View.GONE);
                binding.sheetList.swapAdapter(mRecentAdapter, true);
            } else {
                if (mFileAdapter == null) {
                    mFileAdapter = FileSheetAdapter.ins();
                    // Only the first creation starts a scan; later switches reuse the list as it
                    // is.
                    mFileAdapter.updateList(mRefreshHandler);
                }
                binding.sheetList.swapAdapter(mFileAdapter, true);
                // The file list stays in view with an error notice when storage permission is
                // missing.
                if (!WelcomeActivity.ins.hasStoragePermission())
                    binding.textinputError.setVisibility(View.VISIBLE);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.sheetList.setLayoutManager(mLinearLayoutManager);

        mRefreshHandler = new Handler(getContext().getMainLooper(), msg -> {
            // A scan that ends after the view is gone changes nothing.
            if (binding == null)
                return true;
            // Message 0 marks the start of a scan: the spinner turns on and the switch is locked
            // so the source can't change mid-scan. Any other value ends it.
            if (msg.what == 0) {
                binding.srcSwitch.setEnabled(false);
                binding.sheetRefresh.setRefreshing(true);
            } else {
                binding.sheetRefresh.setRefreshing(false);
                binding.srcSwitch.setEnabled(true);
            }
            return true;
        });
        binding.sheetRefresh.setOnRefreshListener(() -> {
            LocalSheetAdapter adapter = (LocalSheetAdapter) binding.sheetList.getAdapter();
            // When updateList returns false, message 1 is sent here to stop the spinner and
            // re-enable the switch.
            if (!adapter.updateList(mRefreshHandler))
                mRefreshHandler.sendEmptyMessage(1);
        });

        // Runs after the handler exists, because checking the switch can fall through to the file
        // list, which passes mRefreshHandler to updateList.
        binding.srcSwitch.setChecked(true);

        HttpHelper pan = HttpHelper.getInstance();
        // The greeting gets a name only after a successful auto-login. Cached user info avoids a
        // second request. A reply that comes after the view is gone changes nothing.
        pan.AutoLogin((err, info) -> {
            if (err.isEmpty() && binding != null) {
                // reuse cached user info if available
                PanUserInfo userInfo = pan.getPanUserInfo();
                if (userInfo != null) {
                    binding.textView.setText(getString(R.string.main_greeting) + ", " + userInfo.getName());
                } else {
                    pan.UpdateUserInfo((err1, userInfo1) -> {
                        if (binding == null)
                            return;
                        // A failed fetch still shows the plain greeting.
                        if (err1.isEmpty())
                            binding.textView.setText(getString(R.string.main_greeting) + ", " + userInfo1.getName());
                        else
                            binding.textView.setText(R.string.main_greeting);
                    });
                }
            }
        });

        // Goes straight to getPermission and skips the tip dialog.
        binding.button.setOnClickListener(v -> {
            getPermission();
        });

        return root;
    }

    void tipToAuthorise() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.permission_storage_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> getPermission())
                .create();
        // Only the two buttons close the tip: Cancel does nothing more, and OK calls
        // getPermission.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    void getPermission() {
        // Registers a handler with WelcomeActivity. On message 0 the error notice is hidden and,
        // if the file list was ever opened, it is scanned again.
        WelcomeActivity.ins.setOnStoragePermissionGranted(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0) {
                binding.textinputError.setVisibility(View.GONE);
                if (mFileAdapter != null)
                    mFileAdapter.updateList(mRefreshHandler);
            }
            return true;
        }));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitOrientation(newConfig.orientation);
    }

    private void fitOrientation(int orientation) {
        // Hides the image in landscape and shows it in portrait; any other value leaves it as it
        // is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            binding.imageView.setVisibility(View.GONE);
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
            binding.imageView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null binding is what the handler and login callbacks test to ignore late results.
        binding = null;
    }

}
