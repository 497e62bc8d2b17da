/*
 * Adapts a Retrofit callback to HttpHelper's CompleteCallBack. Subclasses say how to pull the
 * wanted data out of a good reply, and this class turns HTTP, server and network errors into error
 * text.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class MyCallBack<T, C> implements Callback<T> {
    HttpHelper.CompleteCallBack<C> callBack;

    MyCallBack(HttpHelper.CompleteCallBack<C> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The body type has to be a BaseReply subclass, since it is cast here.
        BaseReply data = (BaseReply) response.body();
        // An HTTP error has no body; its status is the error, as "401 Unauthorized".
        if (data == null) {
            callBack.onComplete(response.code() + " " + response.message(), null);
            return;
        }
        if (data.isGood()) {
            callBack.onComplete("", getCallBackData(response));
        } else {
            if (!data.isExpired()) //普通报错，登录过期就不报错了
                callBack.onComplete(data.getMessage(), null);
        }
    }

    /**
     * Called only when the reply's code is the success code.
     */
    public abstract C getCallBackData(Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callBack.onComplete(t.getMessage(), null);
    }

}
