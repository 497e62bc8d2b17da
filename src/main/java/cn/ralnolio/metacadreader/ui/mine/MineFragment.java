/*
 * Shows the account and about page: user name and avatar, app version, and entries for help,
 * account security, contact, home page, licence texts and updates. Login state comes from the
 * HttpHelper singleton. User info is taken from its cache or fetched, and refetched after a
 * successful login started through the result launcher. The update flow runs through onUpdate,
 * listener2, beginUpdateApk and installApk, sharing the progress dialog through
 * mDownloadingDialog. binding is valid only between onCreateView and onDestroyView.
 */
package cn.ralnolio.metacadreader.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.icu.util.VersionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HelpActivity;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanUserInfo;
import cn.ralnolio.metacadreader.LoginActivity;
import cn.ralnolio.metacadreader.LoginLicenseActivity;
import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.SecurityActivity;
import cn.ralnolio.metacadreader.WebActivity;
import cn.ralnolio.metacadreader.data.MySetting;
import cn.ralnolio.metacadreader.databinding.FragmentMineBinding;

import java.io.File;
import java.lang.ref.WeakReference;

public class MineFragment extends Fragment {
    private FragmentMineBinding binding;
    /**
     * The installed versionName, set in init; the update check compares online versions against
     * it. It stays null if the package lookup fails.
     */
    private String mVersion;

    /**
     * Set to the update dialog right before beginUpdateApk runs, so the download callback can
     * write errors into it. The weak reference lets the dialog be collected without this fragment
     * holding it.
     */
    WeakReference<AlertDialog> mDownloadingDialog = null;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires. Only a RESULT_OK return refreshes the user info.
     */
    ActivityResultLauncher<Intent> loginActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    getUserInfo();
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        final ViewGroup view = binding.getRoot();

        fitOrientation(getResources().getConfiguration().orientation);

        init();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitOrientation(newConfig.orientation);
    }

    /**
     * Landscape drops layout_2's minimum height to 0, and portrait sets 240 dp converted by
     * App.dip2px. Any other orientation leaves the minimum as it was.
     */
    private void fitOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.layout_2.setMinHeight(0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.layout_2.setMinHeight(App.dip2px(240));
        }
    }

    private void init() {
        binding.userInfoGrid.setOnClickListener(v -> {
            if (HttpHelper.LoginStatus_Succeeded != HttpHelper.getInstance().GetLoginState()) {
                startLoginActivity();
            }
        });

        binding.helpBtn.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), HelpActivity.class));
        });

        binding.accountBtn.setOnClickListener(v -> {
            int state = HttpHelper.getInstance().GetLoginState();
            if (state == HttpHelper.LoginStatus_Succeeded) {
                startActivity(new Intent(getContext(), SecurityActivity.class));
            } else {
                startLoginActivity();
            }
        });

        binding.updateBtn.setOnClickListener(this::onUpdate);
        binding.updateBtn.setOnLongClickListener(this::onUpdateDev);

        binding.contactBtn.setOnClickListener(v -> {
            new ContactDialog(getContext()).show();
        });

        binding.button.setOnClickListener(v -> {
            WebActivity.startHomePageIntent(getContext());
        });

        binding.userLicence.setOnClickListener(v -> {
            textToView(0);
        });

        binding.policyPrivacy.setOnClickListener(v -> {
            textToView(1);
        });

        // On NameNotFoundException both mVersion and the version text stay unset.
        try {
            Activity activity = getActivity();
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            mVersion = info.versionName;
            binding.versionText.setText(mVersion);
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        if (HttpHelper.LoginStatus_Succeeded == HttpHelper.getInstance().GetLoginState()) {
            getUserInfo();
        }
    }

    /**
     * type is passed as the textType extra: 0 from the licence button, 1 from the privacy button.
     */
    void textToView(int type) {
        Intent intent = new Intent(getContext(), LoginLicenseActivity.class);
        intent.putExtra("textType", type);

        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
    }

    /**
     * Long-click handler that checks the item in update_menu_sect whose condensed title matches
     * the stored preview section, ignoring case. If none matches, the stored section is appended
     * as a checked item, so the current choice always shows. Returning true consumes the long
     * click.
     */
    private boolean onUpdateDev(View menuView) {
        PopupMenu popupMenu = new PopupMenu(getContext(), menuView, Gravity.END);
        popupMenu.inflate(R.menu.update_menu_sect);
        popupMenu.show();

        String previewSect = MySetting.getInstance().getPreviewSect();
        final Menu menu = popupMenu.getMenu();

        boolean found = false;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (previewSect.equalsIgnoreCase(item.getTitleCondensed().toString())) {
                item.setChecked(true);
                found = true;
            }
        }

        if (!found) {
            MenuItem item = menu.add(previewSect);
            item.setTitleCondensed(previewSect);
            item.setChecked(true);
        }

        // Picking a different section stores it and clicks the update button, so onUpdate
        // re-checks at once against the new section. Picking the current section only closes the
        // menu.
        popupMenu.setOnMenuItemClickListener(item -> {
            String sect = item.getTitleCondensed().toString();
            if (!previewSect.equalsIgnoreCase(sect)) {
                MySetting.getInstance().setPreviewSect(sect);
                menuView.performClick();
            }

            return true;
        });

        return true;
    }

    /**
     * Requires mDownloadingDialog to be set, as listener2 does just before calling. The dialog is
     * read once here, and the callback uses what it held at that moment. The URI is the host's
     * updateApi prefix followed by apkPath.
     */
    void beginUpdateApk(String apkPath) {
        final HttpHelper httpHelper = HttpHelper.getInstance();

        Uri uri = Uri.parse(httpHelper.getHost().updateApi + apkPath);
        String filePath = httpHelper.GetCachedFilePath(uri);
        File file = new File(filePath);

        AlertDialog dialog = mDownloadingDialog.get();
        // An APK already cached for this URI is installed without downloading, and the dialog is
        // closed.
        if (file.exists()) {
            if (dialog != null) {
                dialog.dismiss();
                mDownloadingDialog = null;
            }
            installApk(file);
        } else {
            httpHelper.DownloadWebUri(uri, (error, data) -> {
                // An empty error means success, with data holding the downloaded file's path. On
                // failure the error goes into the dialog, the spinner is hidden and the hide
                // button reads ok; if the dialog is gone, a toast shows instead.
                if (error.isEmpty()) {
                    installApk(new File(data));
                } else if (dialog == null) {
                    App.ToastShow(error, Toast.LENGTH_SHORT);
                } else {
                    TextView textView = dialog.findViewById(R.id.content);
                    textView.setText(error);

                    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);

                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setText(R.string.ok);
                }
            });
        }
    }

    /**
     * Opens the file with ACTION_VIEW and the package-archive type, granting read access to the
     * URI from App.getUri. If no activity resolves, a toast names the action.
     */
    private void installApk(File file) {
        if (!file.exists()) {
            App.ToastShow(R.string.file_not_exist, Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(App.getUri(file), "application/vnd.android.package-archive");
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            @SuppressLint("StringFormatInvalid")
            String errorMsg = String.format(getString(R.string.error_no_app_for), intent.getAction());
            App.ToastShow(errorMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the update dialog and queries the online version. Until an update is offered, only ok
     * shows, and it dismisses the dialog. Once an update is found, cancel appears and ok starts
     * the download instead. The neutral button appears only to roll back to release.
     */
    private void onUpdate(View view) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title)
                .setView(R.layout.frag_progress)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.roll_to_release, null)
                .create();
        dialog.show();

        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        final TextView textView = dialog.findViewById(R.id.textView);

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);

        ProgressBar progressBar2 = dialog.findViewById(R.id.progress_horizontal);
        progressBar2.setVisibility(View.GONE);

        TextView content = dialog.findViewById(R.id.content);
        content.setVisibility(View.GONE);

        final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Shared download start. It reads the APK path from the clicked button's tag and the log
        // from its tooltip, relabels cancel as hide, and hides ok so the download cannot start
        // twice.
        View.OnClickListener listener2 = v1 -> {
            String apkPath = (String) v1.getTag();
            textView.setText(R.string.downloading);
            content.setText(v1.getTooltipText());
            progressBar.setVisibility(View.VISIBLE);
            negativeButton.setText(R.string.hide);
            positiveButton.setVisibility(View.GONE);

            mDownloadingDialog = new WeakReference<>(dialog);
            beginUpdateApk(apkPath);
        };

        neutralButton.setVisibility(View.GONE);
        neutralButton.setOnClickListener(v1 -> {
            neutralButton.setVisibility(View.GONE);
            listener2.onClick(v1);
        });

        // Cancel's visibility marks whether an update was offered; only the end of the version
        // callback makes it visible.
        positiveButton.setOnClickListener(v1 -> {
            int v = negativeButton.getVisibility();
            if (v == View.VISIBLE) {
                listener2.onClick(positiveButton);
            } else {
                dialog.dismiss();
            }
        });

        HttpHelper.getInstance().GetOnlineVersion((e, data) -> {
            progressBar.setVisibility(View.GONE);
            textView.setText("");

            // Example: installed 1.2.0 with release 1.2.0 checks the stored section, so dev at
            // 1.3.0 is offered with the preview_for_dev label, and dev at 1.2.0 reports up to
            // date. Release 1.1.0 against installed 1.2.0 reports up to date and offers rollback.
            // Release 1.3.0 falls through to the offer.
            if (e.isEmpty()) {
                String version = data.getVersion("release");
                String section = "release";
                if (version.equalsIgnoreCase(mVersion)) {
                    String previewSect = MySetting.getInstance().getPreviewSect();
                    version = data.getVersion(previewSect);
                    if (version.equalsIgnoreCase(mVersion)) {
                        e = getString(R.string.update_equal) + version;
                        content.setVisibility(View.VISIBLE);
                        content.setText(e);
                        return;
                    }

                    // preview and dev get localized label prefixes; any other section shows as
                    // name_version.
                    if (previewSect.equalsIgnoreCase("preview")) {
                        version = getContext().getString(R.string.preview_for_release) + version;
                    } else if (previewSect.equalsIgnoreCase("dev")) {
                        version = getContext().getString(R.string.preview_for_dev) + version;
                    } else {
                        version = previewSect + "_" + version;
                    }
                    section = previewSect;
                } else {
                    VersionInfo versionInfo = VersionInfo.getInstance(version);
                    VersionInfo versionInfoMine = VersionInfo.getInstance(mVersion);
                    if (versionInfo.compareTo(versionInfoMine) <= 0) {
                        neutralButton.setVisibility(View.VISIBLE);
                        neutralButton.setTag(data.getApkPath("release"));
                        neutralButton.setTooltipText(data.getLog("release"));

                        e = getString(R.string.update_equal) + mVersion;
                        content.setVisibility(View.VISIBLE);
                        content.setText(e);
                        return;
                    }
                }

                // The section's log, when not empty, goes on a new line under the offer and
                // becomes ok's tooltip for listener2.
                String ec = String.format(getString(R.string.update_require_fmt), version);
                String elog = data.getLog(section);
                if (!elog.isEmpty())
                    ec += "\n" + elog;
                e = ec;

                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setTag(data.getApkPath(section));
                positiveButton.setTooltipText(elog);
            }

            // Also reached when the query fails, with e holding the error text.
            content.setVisibility(View.VISIBLE);
            content.setText(e);
        });
    }

    @Override
    public void onResume() {
        // After a logout, the name and avatar are cleared before super.onResume.
        if (HttpHelper.LoginStatus_Succeeded != HttpHelper.getInstance().GetLoginState()) {
            reset();
        }
        super.onResume();
    }

    void reset() {
        binding.avatar.setImageBitmap(null);
        binding.nameText.setText("");
    }

    void setWithUserInfo(PanUserInfo userInfo) {
        binding.nameText.setText(userInfo.getName());
        App.setAvatar(binding.avatar, userInfo.getAvatar());
    }

    /**
     * Cached user info is shown directly; otherwise it is requested, and a failed request clears
     * the display.
     */
    void getUserInfo() {
        final HttpHelper httpHelper = HttpHelper.getInstance();
        PanUserInfo userInfo = httpHelper.getPanUserInfo();
        if (userInfo == null) {
            httpHelper.UpdateUserInfo((error, data) -> {
                // A reply that comes after the view is gone changes nothing.
                if (binding == null)
                    return;
                if (error.isEmpty()) {
                    setWithUserInfo(data);
                } else {
                    reset();
                }
            });
        } else {
            setWithUserInfo(userInfo);
        }
    }

    void startLoginActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        loginActivityResultLauncher.launch(intent);
    }

    @Override
    public void onDestroyView() {
        // getUserInfo's reply relies on this null to skip updating views that are gone.
        super.onDestroyView();
        binding = null;
    }
}
