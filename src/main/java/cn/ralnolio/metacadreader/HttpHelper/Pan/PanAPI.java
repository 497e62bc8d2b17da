/*
 * Wraps the network-disk HTTP API in asynchronous, callback-style methods. Each method builds a
 * fresh Retrofit service and creates a request body object. It then enqueues the call and passes a
 * value taken from the reply to a HttpHelper.CompleteCallBack, through a MyCallBack subclass whose
 * getCallBackData override picks that value. Host and bearer token are instance state shared by
 * every method. setHost must run before any request, and Login stores the token that later
 * makeService(true) services send. OpenShareLink writes the server's random code back into the
 * ShareLinkDataForOpen it receives, and SaveShareLinkRequest reads it from there, so a link is
 * opened before its files are saved.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PanAPI {
    final static String TAG = "PanAPI";
    /**
     * Base URL for each service built here. It is read when makeService runs, so a change affects
     * only services built afterwards.
     */
    String mHost;
    /**
     * Bearer token, cleared at the start of Login and set from its reply. The interceptor reads
     * this field when each request is dispatched, not when the service is built, so a queued call
     * sends whatever token is current at that moment.
     */
    String mToken;

    /**
     * Builds a new Retrofit instance and OkHttpClient on every call, so no client is shared
     * between requests. withToken decides whether an Authorization header is added; Login passes
     * false because it runs before a token exists.
     */
    PanService makeService(boolean withToken) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mHost)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                Request.Builder r = request.newBuilder()
                                        .addHeader("Content-Type", "application/json")
                                        .addHeader("Accept", "application/json");
                                // For example, a stored token abc produces the header value
                                // "Bearer abc".
                                if (withToken) {
                                    r.addHeader("Authorization", "Bearer " + mToken);
                                }
                                request = r.build();
                                return chain.proceed(request);
                            }
                        }).build())
                .build();

        return retrofit.create(PanService.class);
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Posts phone and password wrapped in LoginData.data, without a token header. The callback
     * receives null as its value; the useful result is the side effect on mToken.
     */
    public void Login(String phone, String password, HttpHelper.CompleteCallBack callBack) {
        PanService service = makeService(false);
        final LoginData data = new LoginData();
        data.setData(new LoginAccount(phone, password));
        Call<LoginReply> call = service.GetLogin(data);

        // Clearing first means token calls made while this login is pending, or if its reply never
        // reaches getCallBackData, send an empty token rather than the previous session's.
        mToken = "";
        call.enqueue(new MyCallBack<LoginReply, Object>(callBack) {
            @Override
            public Object getCallBackData(retrofit2.Response<LoginReply> response) {
                LoginReply ret = response.body();
                // Stores the token from the reply's data so that later makeService(true) services
                // pick it up.
                mToken = ret.getData().getToken();
                return null;
            }
        });
    }

    /**
     * Fetches the signed-in user's profile; the callback gets the unwrapped data field of the
     * DataReply.
     */
    public void UpdateUserInfo(HttpHelper.CompleteCallBack<PanUserInfo> callBack) {
        PanService service = makeService(true);
        Call<DataReply<PanUserInfo>> call = service.GetUserInfo();
        call.enqueue(new MyCallBack<DataReply<PanUserInfo>, PanUserInfo>(callBack) {
            @Override
            public PanUserInfo getCallBackData(retrofit2.Response<DataReply<PanUserInfo>> response) {
                return response.body().getData();
            }
        });
    }

    /**
     * Lists entries of directory dirId for page pageNum; the whole EntityReply is passed on, not
     * just its data.
     */
    public void GetEntityList(final int dirId, final int pageNum, HttpHelper.CompleteCallBack<EntityReply> cb) {
        PanService service = makeService(true);
        EntityRequest request = new EntityRequest(dirId, pageNum);
        service.GetEntityInfo(request)
                .enqueue(new MyCallBack<EntityReply, EntityReply>(cb) {

                    @Override
                    public EntityReply getCallBackData(retrofit2.Response<EntityReply> response) {
                        return response.body();
                    }
                });
    }

    public void GetTransferRecord(final int pageNum, HttpHelper.CompleteCallBack<TransferRecordReply> cb) {
        PanService service = makeService(true);
        final TransferRecordRequest request = new TransferRecordRequest(pageNum);
        service.GetTransferRecord(request)
                .enqueue(new MyCallBack<TransferRecordReply, TransferRecordReply>(cb) {
                    @Override
                    public TransferRecordReply getCallBackData(retrofit2.Response<TransferRecordReply> response) {
                        return response.body();
                    }
                });
    }

    public void GetFileInfo(int fileId, HttpHelper.CompleteCallBack<PanFileInfo> cb) {
        PanService service = makeService(true);
        service.GetFileInfo(fileId).enqueue(new MyCallBack<DataReply<PanFileInfo>, PanFileInfo>(cb) {
            @Override
            public PanFileInfo getCallBackData(retrofit2.Response<DataReply<PanFileInfo>> response) {
                return response.body().getData();
            }
        });
    }

    public void GetFavoriteList(int pageNum, HttpHelper.CompleteCallBack<FavoriteListReply> cb) {
        PanService service = makeService(true);
        FavoriteListRequest request = new FavoriteListRequest(pageNum);
        service.GetFavoriteList(request).enqueue(new MyCallBack<FavoriteListReply, FavoriteListReply>(cb) {
            @Override
            public FavoriteListReply getCallBackData(retrofit2.Response<FavoriteListReply> response) {
                return response.body();
            }
        });
    }

    public void GetTrashList(int pageNum, HttpHelper.CompleteCallBack<TrashListReply> cb) {
        PanService service = makeService(true);
        TrashListRequest request = new TrashListRequest(pageNum);
        service.GetTrashList(request).enqueue(new MyCallBack<TrashListReply, TrashListReply>(cb) {
            @Override
            public TrashListReply getCallBackData(retrofit2.Response<TrashListReply> response) {
                return response.body();
            }
        });
    }

    /**
     * Sends userId and the new number as query parameters of a GET. As in the other action methods
     * here, the callback value is the constant true whenever getCallBackData is reached; the reply
     * body is not inspected.
     */
    public void ChangePhone(long userId, String phone, HttpHelper.CompleteCallBack<Object> cb){
        PanService service = makeService(true);
        service.ChangePhone(userId, phone).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Restores one trash item, identified by itemId, through the restoreRecovery endpoint.
     */
    public void RecoverTrashItem(long itemId, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        TrashRecoverRequest request = new TrashRecoverRequest(itemId);
        service.RecoverTrash(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Sends fileId to the recycleFiles endpoint wrapped in a DeleteEntityRequest.
     */
    public void DeleteEntity(int fileId, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        DeleteEntityRequest request = new DeleteEntityRequest(fileId);
        service.DeleteEntity(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Requests a share link for one file. enableSecurity becomes type 1 in ShareLinkRequest,
     * otherwise 0. The callback gets the ShareLinkData (url and password) from the reply's data
     * field.
     */
    public void CreateShareLink(int fileId, boolean enableSecurity, HttpHelper.CompleteCallBack<ShareLinkData> cb) {
        PanService service = makeService(true);
        ShareLinkRequest request = new ShareLinkRequest(fileId, enableSecurity);
        service.CreateShareLink(request).enqueue(new MyCallBack<ShareLinkReply, ShareLinkData>(cb) {
            @Override
            public ShareLinkData getCallBackData(retrofit2.Response<ShareLinkReply> response) {
                return response.body().data;
            }
        });
    }

    /**
     * Opens a parsed share link. The reply's randomCode is copied into shareData because
     * SaveShareLink builds its request from that same object's shareCode and randomCode.
     */
    public void OpenShareLink(final ShareLinkDataForOpen shareData, HttpHelper.CompleteCallBack<ShareLinkContent> cb) {
        PanService service = makeService(true);
        OpenShareLinkRequest request = new OpenShareLinkRequest(shareData);
        service.OpenShareLink(request).enqueue(new MyCallBack<DataReply<ShareLinkContent>, ShareLinkContent>(cb) {
            @Override
            public ShareLinkContent getCallBackData(retrofit2.Response<DataReply<ShareLinkContent>> response) {
                DataReply<ShareLinkContent> ret = response.body();
                shareData.randomCode = ret.data.randomCode;
                return ret.data;
            }
        });
    }

    /**
     * Saves the files listed in fileId from an opened share into folder foldId. shareLinkData
     * should be the object OpenShareLink already filled; otherwise its randomCode is still the
     * empty default.
     */
    public void SaveShareLink(int foldId, int[] fileId, ShareLinkDataForOpen shareLinkData, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        SaveShareLinkRequest request = new SaveShareLinkRequest(foldId, fileId, shareLinkData);
        service.SaveShareLink(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Adds files from a share link to the favorites through the addCollection endpoint.
     */
    public void FavoriteShareLink(int[] fileId, ShareLinkDataForOpen shareLinkData, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        FavoriteLinkRequest request = new FavoriteLinkRequest(fileId, shareLinkData);
        service.FavoriteShareLink(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Fetches the folder list for fileId; the callback gets the unwrapped list from the reply's
     * data.
     */
    public void GetDirList(int fileId, HttpHelper.CompleteCallBack<List<PanFileInfo>> cb) {
        PanService service = makeService(true);
        GetDirRequest request = new GetDirRequest(fileId);
        service.GetDirList(request).enqueue(new MyCallBack<DataReply<List<PanFileInfo>>, List<PanFileInfo>>(cb) {
            @Override
            public List<PanFileInfo> getCallBackData(retrofit2.Response<DataReply<List<PanFileInfo>>> response) {
                return response.body().data;
            }
        });
    }

    /**
     * Creates folder name under parentId.
     */
    public void CreateDir(int parentId, String name, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        CreateDirRequest request = new CreateDirRequest(parentId, name);
        service.CreateDir(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Re-deposits one favorite into folder foldId through SaveFavoriteRequest, which sends both
     * the favorite's own id and its fileId.
     */
    public void SaveFavorite(PanFavoriteInfo info, int foldId, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        SaveFavoriteRequest request = new SaveFavoriteRequest(info, foldId);
        service.SaveFavorite(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }

    /**
     * Cancels one favorite, identified by the favorite's own id rather than its fileId.
     */
    public void RemoveFavorite(PanFavoriteInfo info, HttpHelper.CompleteCallBack<Object> cb) {
        PanService service = makeService(true);
        RemoveFavoriteRequest request = new RemoveFavoriteRequest(info);
        service.RemoveFavorite(request).enqueue(new MyCallBack<DataReply<Object>, Object>(cb) {
            @Override
            public Object getCallBackData(retrofit2.Response<DataReply<Object>> response) {
                return true;
            }
        });
    }
}
