/*
 * WebView client that hides a progress bar one second after a page finishes loading; its error
 * callbacks only defer to the default WebViewClient behaviour.
 */
package cn.ralnolio.metacadreader;

import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class myWebClien extends WebViewClient {
     ProgressBar mProgressBar;
    public myWebClien(ProgressBar p)
    {
        mProgressBar = p;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The Handler is bound to the looper of the calling thread, which is the UI thread for
        // WebView callbacks, so the progress bar is changed on that thread.
        new Handler().postDelayed(()->mProgressBar.setVisibility(View.GONE),1000);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the load, so pages with certificate errors are not
        // shown.
        super.onReceivedSslError(view, handler, error);
    }
}
