/*
 * Acts as the app's single entry point to the cloud drive, the file cache and the update check.
 * The constructor builds an AppHost and gives its addresses to a PanAPI, a CacheHelper and a
 * MetaApi, and most methods just forward to one of these. It also keeps a login status and the
 * last fetched user info, which Login, AutoLogin, Logout and switchPan set or reset. Every result
 * comes back through CompleteCallBack, where an empty error text means success. ChangePhone works
 * only after UpdateUserInfo has succeeded, because it reads the cached user id.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import android.net.Uri;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.HttpHelper.Pan.EntityReply;
import cn.ralnolio.metacadreader.HttpHelper.Pan.FavoriteListReply;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanAPI;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFavoriteInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanUserInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkContent;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkData;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkDataForOpen;
import cn.ralnolio.metacadreader.HttpHelper.Pan.TransferRecordReply;
import cn.ralnolio.metacadreader.HttpHelper.Pan.TrashListReply;
import cn.ralnolio.metacadreader.R;

import java.util.List;

public class HttpHelper {
    /**
     * errMsg is empty on success and holds the error text otherwise; the login and user info code
     * below branches on exactly that emptiness, so a failing call has to pass a non-empty message.
     */
    public interface CompleteCallBack<T> {
        void onComplete(String errMsg, T data);
    }

    /**
     * Values of loginStatus: None before any attempt or after a logout, Doing while a request is
     * in flight, then Succeeded or Failed once the reply's error text is known.
     */
    public static final int LoginStatus_None = 0;
    public static final int LoginStatus_Doing = 1;
    public static final int LoginStatus_Succeeded = 2;
    public static final int LoginStatus_Failed = 3;

    int loginStatus = LoginStatus_None;

    //接口主机相关
    AppHost host;
    public AppHost getHost(){return host;}
    //helper相关
    static HttpHelper s_ins = new HttpHelper();
    public static HttpHelper getInstance() {
        return s_ins;
    }

    /**
     * Clears the login state and user info but keeps the saved account, then switches the host and
     * points the drive API at its new address, so a later AutoLogin can log in again with the
     * stored credentials.
     */
    public void switchPan(boolean isYjkPan){
        logoutCore(false);
        host.switchPan(isYjkPan);
        pan.setHost(host.panApi);
    }
    public boolean isYjkPan(){return host.isYjkPan();}

    public HttpHelper() {
        host = new AppHost(false);
        pan = new PanAPI();
        pan.setHost(host.panApi);
        cacher = new CacheHelper(host.panFileApi);
        meta = new MetaApi(host.updateApi);
    }

    //----------------盘相关-----------------------
    PanAPI pan;
    //----------------缓存相关------------------------
    CacheHelper cacher;
    //----------------更新相关------------------------
    MetaApi meta;

    //----------------具体接口-------------------------
    public int GetLoginState() {
        return loginStatus;
    }

    /**
     * Held in a field instead of captured by the lambda, so an AutoLogin call made while the
     * status is Doing replaces the listener and the pending reply goes to the newest caller.
     */
    CompleteCallBack<Object> autoLoginCallback = null;

    /**
     * A request starts only from None and only when a saved account exists; with no saved account
     * the callback is not called and the status stays None. From Succeeded it reports success at
     * once, from Failed a generic error text, and from Doing it only swaps the listener.
     */
    public void AutoLogin(CompleteCallBack<Object> callBack) {
        autoLoginCallback = callBack;
        if (loginStatus == LoginStatus_None) {
            var info = AccountInfo.CreateFromLocal();
            if (info != null) {
                loginStatus = LoginStatus_Doing;
                pan.Login(info.getAccount(), info.getPassword(), (msg, data) -> {
                    if (msg.isEmpty())
                        loginStatus = LoginStatus_Succeeded;
                    else
                        loginStatus = LoginStatus_Failed;

                    if (autoLoginCallback != null)
                        autoLoginCallback.onComplete(msg, data);
                });
            }
        } else if (loginStatus == LoginStatus_Succeeded) {
            if (callBack != null)
                callBack.onComplete("", null);
        } else if (loginStatus == LoginStatus_Failed) {
            if (callBack != null)
                callBack.onComplete(App.getAppContext().getString(R.string.unknown_error), null);
        }
    }

    public void Logout() {
        logoutCore(true);
    }

    /**
     * delAccount is false when switching hosts, so the stored account survives; true overwrites it
     * with an empty account and password.
     */
    private void logoutCore(boolean delAccount) {
        loginStatus = LoginStatus_None;
        mPanUserInfo = null;
        if (delAccount)
            AccountInfo.SaveToLocal("", "");
    }

    public String GetToken() {
        return pan.getToken();
    }

    /**
     * Unlike AutoLogin, this always sends a request, whatever the current status, and clears the
     * cached user info first. callback must not be null, since it is called without a check.
     */
    public void Login(String account, String password, CompleteCallBack callback) {
        loginStatus = LoginStatus_Doing;
        mPanUserInfo = null;
        pan.Login(account, password, (msg, data) -> {
            if (msg.isEmpty())
                loginStatus = LoginStatus_Succeeded;
            else
                loginStatus = LoginStatus_Failed;

            callback.onComplete(msg, data);
        });
    }

    /**
     * Set only by a successful UpdateUserInfo and cleared on login, logout, host switch and a
     * failed update; null means no user info is available.
     */
    private PanUserInfo mPanUserInfo = null;

    public PanUserInfo getPanUserInfo() {
        return mPanUserInfo;
    }

    public void GetEntityList(int dirId, int pageNum, CompleteCallBack<EntityReply> callback) {
        pan.GetEntityList(dirId, pageNum, callback);
    }

    /**
     * Gives the absolute path of the item's cache file if that file exists, or an empty string if
     * it doesn't or if building the CachFile throws. The two overloads below follow the same rule.
     */
    public String GetCachedFilePath(PanFileInfo info) {
        try {
            var f = new CachFile(info);
            return f.exists() ? f.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String GetCachedFilePath(Uri uri) {
        try {
            var f = new CachFile(uri);
            return f.exists() ? f.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String GetCachedFilePath(PanFileInfoParcable info) {
        try {
            var f = new CachFile(info);
            return f.exists() ? f.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public void DownloadFilePath(PanFileInfo info, CompleteCallBack<String> call) {
        cacher.DownLoadFile(info, call);
    }

    public void DownloadFilePath(PanFileInfoParcable info, CompleteCallBack<String> call) {
        cacher.DownLoadFile(info, call);
    }

    public void DownloadWebUri(Uri uri, CompleteCallBack<String> call) {
        cacher.DownLoadFile(uri, call);
    }

    public void GetTransferRecord(int pageNum, CompleteCallBack<TransferRecordReply> callBack) {
        pan.GetTransferRecord(pageNum, callBack);
    }

    public void GetFileInfo(int fileId, CompleteCallBack<PanFileInfo> callBack) {
        pan.GetFileInfo(fileId, callBack);
    }

    public void GetFavoriteList(int pageNum, CompleteCallBack<FavoriteListReply> callBack) {
        pan.GetFavoriteList(pageNum, callBack);
    }

    public void GetTrashList(int pageNum, CompleteCallBack<TrashListReply> callBack) {
        pan.GetTrashList(pageNum, callBack);
    }

    /**
     * Caches data on success and clears it on failure, so getPanUserInfo and ChangePhone see the
     * latest attempt; callBack may be null.
     */
    public void UpdateUserInfo(CompleteCallBack<PanUserInfo> callBack) {
        pan.UpdateUserInfo((msg, data) -> {
            if (msg.isEmpty())
                mPanUserInfo = data;
            else
                mPanUserInfo = null;

            if (callBack != null)
                callBack.onComplete(msg, data);
        });
    }

    //----------------------更新相关-------------------------
    public void GetOnlineVersion(CompleteCallBack<OnlineVersion> callBack) {
        meta.getOnlineVersion(callBack);
    }

    //------------------盘其他功能----------------------------
    public void ChangePhone(String phone, CompleteCallBack<Object> callBack) {
        if (mPanUserInfo != null) {
            pan.ChangePhone(mPanUserInfo.getUserId(), phone, callBack);
        } else {
            callBack.onComplete(App.getAppContext().getString(R.string.login_hint), false);
        }
    }

    public void RecoverTrashItem(long id, CompleteCallBack<Object> callBack) {
        pan.RecoverTrashItem(id, callBack);
    }

    public void DeleteEntity(int id, CompleteCallBack<Object> callBack) {
        pan.DeleteEntity(id, callBack);
    }

    public void CreateShareLink(int fileId, boolean needPassword, CompleteCallBack<ShareLinkData> callBack) {
        pan.CreateShareLink(fileId, needPassword, callBack);
    }

    public void OpenShareLink(ShareLinkDataForOpen data, CompleteCallBack<ShareLinkContent> callBack) {
        pan.OpenShareLink(data, callBack);
    }

    public void SaveShareLink(int toDirId, int[] fileIds, ShareLinkDataForOpen data, CompleteCallBack<Object> callBack) {
        pan.SaveShareLink(toDirId, fileIds, data, callBack);
    }

    public void FavoriteShareLink(int[] fileIds, ShareLinkDataForOpen data, CompleteCallBack<Object> callBack) {
        pan.FavoriteShareLink(fileIds, data, callBack);
    }

    public void GetDirList(int dirId, CompleteCallBack<List<PanFileInfo>> callBack) {
        pan.GetDirList(dirId, callBack);
    }

    public void CreateDir(int parentId, String name, CompleteCallBack<Object> callBack) {
        pan.CreateDir(parentId, name, callBack);
    }

    public void SaveFavorite(PanFavoriteInfo content, int toDirId, CompleteCallBack<Object> callBack) {
        pan.SaveFavorite(content, toDirId, callBack);
    }

    public void RemoveFavorite(PanFavoriteInfo content, CompleteCallBack<Object> callBack) {
        pan.RemoveFavorite(content, callBack);
    }
}
