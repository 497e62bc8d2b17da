/*
 * Retrofit interface for the version request; because of the leading slash, the path resolves from
 * the host root.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import retrofit2.Call;
import retrofit2.http.GET;

interface metaService {
    @GET("/product/MetaCadReader_Android/version")
    Call<OnlineVersion> getVersion();
}
