/*
 * Downloads files into the local cache through Retrofit and reports the result to a
 * CompleteCallBack as an error message and a path. Each DownLoadFile overload builds a CachFile,
 * creates a Retrofit instance whose converter writes the body to the .tmp sibling of that file,
 * and sends a GET through FileService. enqueueCall then either promotes the temp file or deletes
 * it. Drive entries are fetched from the file host given to the constructor, by their URL-encoded
 * full name, while a URI is fetched from its own host. Setup errors, including a path outside the
 * cache directory, are reported at once with an empty path.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import android.net.Uri;

import androidx.annotation.NonNull;

import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

class CacheHelper {
    String mFileHost;

    /**
     * Copies in 4 KB chunks. Returns false on any IOException; both streams are closed either way.
     */
    static boolean cachFile(File cacheFile, InputStream inputStream){
        // Both resources in the try header are closed in reverse order when the block exits,
        // including on an exception. Opening the output stream truncates any existing file.
        try (inputStream; OutputStream output = new FileOutputStream(cacheFile)) {
            byte[] buffer = new byte[4 * 1024];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public CacheHelper(String host)
    {
        mFileHost = host;
    }
    /**
     * URLEncoder uses form encoding, so a space becomes + and a slash becomes %2F; for example,
     * a/b c becomes a%2Fb+c. If UTF-8 is not available, the raw string is returned.
     */
    public static String urlEncode(String pathAndName) {
        try {
          return URLEncoder.encode(pathAndName,"UTF-8");
        }catch (UnsupportedEncodingException e)
        {
            return pathAndName;
        }
    }
    public void DownLoadFile(PanFileInfo fileInfo, HttpHelper.CompleteCallBack<String> callBack) {
        try {
            CachFile cacheFile = new CachFile(fileInfo);
            // A new Retrofit instance is built for each download because the converter factory is
            // tied to this one temp file.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(mFileHost)
                    .addConverterFactory(new CachFileConverterFactory(cacheFile.CreateTmpFile()))
                    .build();
            FileService service = retrofit.create(FileService.class);
            // The encoded name is passed as a relative @Url, so Retrofit resolves it against the
            // file host base URL.
            Call<String> call = service.DownLoadFilePath(urlEncode(fileInfo.getFullName()));
            enqueueCall(call,callBack, cacheFile);
        }catch (Exception e)
        {
            callBack.onComplete(e.getMessage(),"");
        }
    }


    public void DownLoadFile(PanFileInfoParcable fileInfo, HttpHelper.CompleteCallBack<String> callBack) {
        try {
            CachFile cacheFile = new CachFile(fileInfo);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(mFileHost)
                    .addConverterFactory(new CachFileConverterFactory(cacheFile.CreateTmpFile()))
                    .build();
            FileService service = retrofit.create(FileService.class);
            Call<String> call = service.DownLoadFilePath(urlEncode(fileInfo.getFullName()));
            enqueueCall(call,callBack, cacheFile);
        }catch (Exception e)
        {
            callBack.onComplete(e.getMessage(),"");
        }
    }



    /**
     * The base URL is made from scheme, host and port. The URI path is sent unchanged and also names the
     * cache file.
     */
    public void DownLoadFile(Uri uri, HttpHelper.CompleteCallBack<String> callBack) {
        try {
            CachFile cacheFile = new CachFile(uri);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(uri.getScheme() + "://" + uri.getEncodedAuthority())
                    .addConverterFactory(new CachFileConverterFactory(cacheFile.CreateTmpFile()))
                    .build();
            FileService service = retrofit.create(FileService.class);
            Call<String> call = service.DownLoadFilePath(uri.getPath());
            enqueueCall(call,callBack, cacheFile);
        }catch (Exception e)
        {
            callBack.onComplete(e.getMessage(),"");
        }

    }


    // The body is written to the temp file by the converter; on success it replaces the cache file
    public void enqueueCall(Call<String> call, HttpHelper.CompleteCallBack<String> callBack, CachFile cacheFile){
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String mPanFileInfoList = response.body();
                    // Retrofit runs the converter before onResponse, so the body is already on
                    // disk at this point; an empty string means the write failed.
                    if (mPanFileInfoList != null && !mPanFileInfoList.isEmpty()) {
                        cacheFile.SetFileComplete();
                        callBack.onComplete("",cacheFile.getAbsolutePath());
                        return;
                    }
                }
                cacheFile.DeleteTemp();
                callBack.onComplete(response.code() + " " + response.message(),"");
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                cacheFile.DeleteTemp();
                callBack.onComplete(t.getMessage(),"");
            }
        });
    }
}
