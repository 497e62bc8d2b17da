/*
 * Retrofit interface for each disk endpoint PanAPI calls, giving the path, the HTTP method, and
 * whether the argument goes as a JSON body or as query parameters. Gson serialises the body
 * objects and parses replies into the declared types. The paths begin with "/", so Retrofit
 * resolves them against the root of the base URL's host and drops any path segment that base URL
 * carries.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface PanService {
    @POST("/netdisk/user/login")
    Call<LoginReply> GetLogin(@Body LoginData loginData);

    @GET("/netdisk/user/getUserInfo")
    Call<DataReply<PanUserInfo>> GetUserInfo( );

    /**
     * A GET whose two values travel as the userId and tel query parameters rather than a body.
     */
    @GET("/netdisk/user/updateUserTel")
    Call<DataReply<Object>> ChangePhone(@Query("userId")long userId, @Query("tel")String tel );

    @POST("/netdisk/file/getFileList")
    Call<EntityReply> GetEntityInfo(@Body EntityRequest request);

    @POST("/netdisk/file/recycleFiles")
    Call<DataReply<Object>> DeleteEntity(@Body DeleteEntityRequest request);

    @POST("/netdisk/fileRecord/getTransferRecordList")
    Call<TransferRecordReply> GetTransferRecord(@Body TransferRecordRequest request);

    /**
     * fileId goes as a query parameter, not in a body.
     */
    @GET("/netdisk/file/getFileDetail")
    Call<DataReply<PanFileInfo>> GetFileInfo(@Query("fileId") int fileId);

    @POST("/netdisk/collection/getCollection")
    Call<FavoriteListReply> GetFavoriteList(@Body FavoriteListRequest request);

    @POST("/netdisk/recovery/getRecovery")
    Call<TrashListReply> GetTrashList(@Body TrashListRequest request);

    @POST("/netdisk/recovery/restoreRecovery")
    Call<DataReply<Object>> RecoverTrash(@Body TrashRecoverRequest request);

    @POST("/netdisk/share/addShare")
    Call<ShareLinkReply> CreateShareLink(@Body ShareLinkRequest request);

    @POST("/netdisk/share/openShare")
    Call<DataReply<ShareLinkContent>> OpenShareLink(@Body OpenShareLinkRequest request);

    @POST("/netdisk/share/saveShare")
    Call<DataReply<Object>> SaveShareLink(@Body SaveShareLinkRequest request);

    @POST("/netdisk/collection/addCollection")
    Call<DataReply<Object>> FavoriteShareLink(@Body FavoriteLinkRequest request);

    @POST("/netdisk/file/createFolder")
    Call<DataReply<Object>> CreateDir(@Body CreateDirRequest request);

    /**
     * The reply data is a bare list of folders rather than a paged wrapper.
     */
    @POST("/netdisk/file/getAllFolder")
    Call<DataReply<List<PanFileInfo>>> GetDirList(@Body GetDirRequest request);

    @POST("/netdisk/collection/redepositCollection")
    Call<DataReply<Object>> SaveFavorite(@Body SaveFavoriteRequest request);

    @POST("/netdisk/collection/cancelCollection")
    Call<DataReply<Object>> RemoveFavorite(@Body RemoveFavoriteRequest request);
}
