/*
 * Fetches the published version info from the update host with Retrofit and Gson and reports it
 * through HttpHelper's callback, passing an empty error text on success.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MetaApi {
    String mHost;

    public MetaApi(String hostUri) {
        mHost = hostUri;
        mHostSll = mHost.replace("http://", "https//");
    }

    String mHostSll;

    /**
     * Builds a new Retrofit and OkHttp client on each call, with mHost as the base URL, which
     * Retrofit requires to end in a slash.
     */
    metaService makeService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mHost)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();
        return retrofit.create(metaService.class);
    }

    /**
     * 获取更新信息
     *
     * @param callback 回调函数
     */
    public void getOnlineVersion(HttpHelper.CompleteCallBack<OnlineVersion> callback) {

        Call<OnlineVersion> call = makeService().getVersion();
        // An HTTP error status still arrives in onResponse; it is handed on as the error text.
        call.enqueue(new Callback<OnlineVersion>() {
            @Override
            public void onResponse(Call<OnlineVersion> call, Response<OnlineVersion> response) {
                if (callback != null && !response.isSuccessful())
                    callback.onComplete(response.code() + " " + response.message(), null);
                else if (callback != null)
                    callback.onComplete("", response.body());
            }

            @Override
            public void onFailure(Call<OnlineVersion> call, Throwable t) {
                // A network or conversion failure gives the throwable's message as the error text.
                if (callback != null)
                    callback.onComplete(t.getMessage(), null);
            }
        });
    }
}
