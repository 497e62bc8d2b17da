/*
 * Retrofit interface for a GET to a URL supplied on each call, with the body converted to a
 * String.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

interface FileService {
    @GET
    Call<String> DownLoadFilePath(@Url String path);
}
