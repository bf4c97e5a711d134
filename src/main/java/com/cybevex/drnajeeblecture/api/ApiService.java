/*
 * Declares the app's HTTP API as a Retrofit interface, where each method becomes a Call whose URL
 * is resolved against the base URL set in ApiClient. Because the paths have no leading slash, they
 * append to any path the base URL already has. Most parameters are marked encoded = true, so
 * Retrofit sends them as given and callers must percent-encode values such as passwords or search
 * text themselves. Replies are parsed by the Gson converter into the model types. Call<Void>
 * discards the body, and Call<Object> yields plain Gson maps and lists.
 */
package com.cybevex.drnajeeblecture.api;

import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.Subject;
import com.cybevex.drnajeeblecture.ui.model.SubscriptionStatus;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.notification.model.NotificationItem;
import com.cybevex.drnajeeblecture.ui.subscription.model.SubscriptionItem;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.CommunityUpload;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface ApiService {


    /**
     * Map entries become form fields exactly as given; Retrofit rejects a null map or a null value
     * in it.
     */
    @FormUrlEncoded
    @POST("api/account/register")
    Call<Void> register(@FieldMap(encoded = true) Map<String, String> map);

    /**
     * Sends username, password and grant_type as a form to the token endpoint and parses the reply
     * into UserProfile. Retrofit does not encode these fields, so a password such as a&b=c must
     * arrive as a%26b%3Dc, or the form would split it into extra fields.
     */
    @POST("token")
    @FormUrlEncoded
    Call<UserProfile> login(
            @Field(value = "username", encoded = true) String username,
            @Field(value = "password", encoded = true) String password,
            @Field(value = "grant_type", encoded = true) String grant_type
    );

    @POST("api/account/registerExternalToken")
    @FormUrlEncoded
    Call<UserProfile> registerExternal(@FieldMap(encoded = true) Map<String, String> map);


    /**
     * Unlike the other form calls, this FieldMap is encoded by Retrofit, so raw values may be
     * passed; the reply is kept as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("api/user/UpdateUserProfile")
    Call<JsonObject> updateProfile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/account/ExternalSignIn")
    Call<UserProfile> externalSignIn(@FieldMap(encoded = true) Map<String, String> map);

    @FormUrlEncoded
    @POST("api/account/ForgotUsernamePassword")
    Call<Void> forgotPassword(@FieldMap(encoded = true) Map<String, String> map);

    @FormUrlEncoded
    @POST("api/account/ChangePassword")
    Call<Void> changePassword(@FieldMap(encoded = true) Map<String, String> map);

    /**
     * Has no parameters, so Retrofit sends the POST with an empty body; only the bearer header
     * from ApiClient goes with it.
     */
    @POST("api/account/Logout")
    Call<Void> logout();

    //Category API call
    @GET("api/category/{languageCode}")
    Call<List<Category>> getCategories(@Path(value = "languageCode", encoded = true) String languageCode);

    /**
     * countryId fills the path, so 12 gives api/country/getscholls/12; Retrofit fails the call on
     * a null path value.
     */
    @GET("api/country/getscholls/{countryId}")
    Call<List<Course>> getSchools(@Path(value = "countryId", encoded = true) String countryId);

    @GET("api/country")
    Call<List<Subject>> getCountries();

    @GET("api/video/getvideosincategory/{categoryId}/{languageCode}")
    Call<List<Video>> getVideosInCategory(
            @Path(value = "categoryId", encoded = true) String categoryId,
            @Path(value = "languageCode", encoded = true) String languageCode
    );

    /**
     * All three values are path segments in order, so type T, total 10 and language L give
     * api/video/T/10/L.
     */
    @GET("api/video/{type}/{total}/{languageCode}")
    Call<List<Video>> getVideos(@Path(value = "type", encoded = true) String type,
                                @Path(value = "total", encoded = true) String total,
                                @Path(value = "languageCode", encoded = true) String languageCode

    );

    @GET("api/video/{type}/{languageCode}")
    Call<List<Video>> getVideosByType(@Path(value = "type", encoded = true) String type,
                                @Path(value = "languageCode", encoded = true) String languageCode

    );

    /**
     * The boolean is written as text, so true gives api/video/T/10/L/true.
     */
    @GET("api/video/{type}/{total}/{languageCode}/{isFreeVideos}")
    Call<List<Video>> getFreeVideos(@Path(value = "type", encoded = true) String type,
                                    @Path(value = "total", encoded = true) String total,
                                    @Path(value = "languageCode", encoded = true) String languageCode,
                                    @Path(value = "isFreeVideos", encoded = true) boolean isFreeVideos
    );

    /**
     * Sends a single form field and parses the reply into the created Playlist.
     */
    @FormUrlEncoded
    @POST("api/video/createplayList")
    Call<Playlist> createPlaylist(@Field(value = "name", encoded = true) String name);

    @GET("api/video/getplaylist")
    Call<List<Playlist>> getPlaylists();

    /**
     * Both ids go as form fields, not path segments.
     */
    @FormUrlEncoded
    @POST("api/video/AddVideoToPlayList")
    Call<Object> addVideoToPlaylist(@Field(value = "playListId", encoded = true) String playListId,
                                    @Field(value = "videoId", encoded = true) String videoId);

    @GET("api/Video/GetPlayListVideos/{playListId}/{languageCode}")
    Call<List<Video>> getPlaylistVideos(@Path(value = "playListId", encoded = true) String playListId,
                                        @Path(value = "languageCode", encoded = true) String languageCode);

    @FormUrlEncoded
    @POST("api/user/AddLearningPoint")
    Call<Object> addLearningPoint(@Field(value = "videoId", encoded = true) String videoId);

    /**
     * The id is a path segment and the POST has an empty body.
     */
    @POST("api/video/addtowatchlater/{videoId}")
    Call<Void> addToWatchLater(@Path(value = "videoId", encoded = true) String videoId);

    /**
     * The id goes in the query string, so 5 gives DELETE api/Video/DeletePlayList?id=5. Retrofit
     * leaves out a null query value rather than rejecting it.
     */
    @DELETE("api/Video/DeletePlayList")
    Call<Void> deletePlaylist(@Query(value = "id", encoded = true) String id);

    @DELETE("api/Video/DeleteVideoFromPlayList")
    Call<Void> deleteVideoFromPlaylist(@Query(value = "id", encoded = true) String id);

    /**
     * Keyed by videoId, while the two playlist deletes take a plain id.
     */
    @DELETE("api/Video/DeleteVideoFromWatchLater")
    Call<Void> deleteFromWatchLater(@Query(value = "videoId", encoded = true) String videoId);

    @FormUrlEncoded
    @POST("api/VideoComment/AddVideoCommentReply")
    Call<Object> addCommentReply(@Field(value = "parentCommentId", encoded = true) String parentCommentId,
                                 @Field(value = "videoId", encoded = true) String videoId,
                                 @Field(value = "description", encoded = true) String description);

    @FormUrlEncoded
    @POST("api/VideoComment/addvideocomment")
    Call<Object> addComment(@Field(value = "videoId", encoded = true) String videoId,
                            @Field(value = "description", encoded = true) String description
    );

    /**
     * Paged by path segments: video 42, page 1 and size 20 give
     * api/VideoComment/getvideocomments/42/1/20.
     */
    @GET("api/VideoComment/getvideocomments/{videoId}/{pageNo}/{pageSize}")
    Call<List<Comment>> getComments(@Path(value = "videoId", encoded = true) String videoId,
                                    @Path(value = "pageNo", encoded = true) String pageNo,
                                    @Path(value = "pageSize", encoded = true) String pageSize
    );

    /**
     * Same path shape as getComments plus the parent comment as a query value, e.g.
     * .../42/1/20?parentCommentId=7.
     */
    @GET("api/VideoComment/GetVideoCommentReplies/{videoId}/{pageNo}/{pageSize}")
    Call<List<Comment>> getCommentReplies(@Path(value = "videoId", encoded = true) String videoId,
                                          @Path(value = "pageNo", encoded = true) String pageNo,
                                          @Path(value = "pageSize", encoded = true) String pageSize,
                                          @Query(value = "parentCommentId", encoded = true) String parentCommentId
    );

    @GET("api/Video/GetCommunityUploads/{videoId}/{pageNo}/{pageSize}")
    Call<List<CommunityUpload>> getCommunityUploads(@Path(value = "videoId", encoded = true) String videoId,
                                                    @Path(value = "pageNo", encoded = true) String pageNo,
                                                    @Path(value = "pageSize", encoded = true) String pageSize
    );

    /**
     * Set to encoded = false, so Retrofit percent-encodes the '+', '/' and '=' that Base64 text
     * contains; unencoded, a form decoder would read '+' as a space.
     */
    @FormUrlEncoded
    @POST("api/video/addtocommunityuploads")
    Call<Void> addCommunityUpload(@Field(value = "videoId", encoded = true) String videoId,
                                  @Field(value = "imageBase64String", encoded = false) String imageBase64String
    );

    /**
     * The search text goes into the path unencoded, so the caller must percent-encode spaces and
     * '/' first; a bare '/' would add a path segment.
     */
    @GET("api/Video/SearchVideo/{searchString}/{languageCode}")
    Call<List<Video>> searchVideos(@Path(value = "searchString", encoded = true) String searchString,
                                   @Path(value = "languageCode", encoded = true) String languageCode
    );

    @GET("api/video/getrelatedvideos/{videoId}/{languageCode}")
    Call<List<Video>> getRelatedVideos(@Path(value = "videoId", encoded = true) String videoId,
                                       @Path(value = "languageCode", encoded = true) String languageCode
    );

    @GET("api/user/GetUserWatchHistory/{languageCode}")
    Call<List<Video>> getWatchHistory(@Path(value = "languageCode", encoded = true) String languageCode);
    /**
     * These plain fields are encoded by Retrofit. purchaseTime, hashCode and isAutoRenewing are
     * sent as their string forms, e.g. true as true, and a null String field is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("api/user/UpdateUserSubscription")
    Call<Void> updateSubscription(
            @Field("subscriptionId") String subscriptionId,
            @Field("orderId") String orderId,
            @Field("packageName") String packageName,
            @Field("originalJson") String originalJson,
            @Field("purchaseTime") long purchaseTime,
            @Field("purchaseToken") String purchaseToken,
            @Field("signature") String signature,
            @Field("sku") String sku,
            @Field("hashCode") int hashCode,
            @Field("isAutoRenewing") boolean isAutoRenewing
    );

    @GET("api/subscription/GetAllSubscriptions")
    Call<List<SubscriptionItem>> getAllSubscriptions();

    /**
     * The reply goes through the Gson converter, so the body must parse as a JSON string.
     */
    @FormUrlEncoded
    @POST("api/user/UserContactUsRequest")
    Call<String> contactUs(@Field(value = "message") String content);



    /**
     * Takes no arguments; the only identifying input is the bearer token that ApiClient attaches.
     */
    @GET("api/user/getUserProfileInfo")
    Call<UserProfile> getUserProfile();

    /**
     * Page number and page size are path segments, e.g. 1 and 20 give
     * api/user/GetTopRankedUsers/1/20.
     */
    @GET("api/user/GetTopRankedUsers/{pageNo}/{pageSize}")
    Call<List<UserProfile>> getTopRankedUsers(@Path(value = "pageNo", encoded = true) String pageNo,
                                                @Path(value = "pageSize", encoded = true) String pageSize);

    @GET("api/user/getUserNotificationsAndroid")
    Call<List<NotificationItem>> getNotifications();

    /**
     * An absolute URL is fetched as is and a relative one is resolved against the base URL.
     * ApiClient's interceptor still adds the bearer header, whatever the host.
     */
    @GET
    Call<JsonObject> fetchUrl(@Url String url);

    @FormUrlEncoded
    @POST("api/user/LogAndroidSubscription")
    Call<Void> logSubscription(@Field("logData") String logData);

    @GET("api/user/getUserSubscriptionDetail")
    Call<SubscriptionStatus> getSubscriptionDetail();


}
