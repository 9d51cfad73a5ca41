/*
 * Declares the server calls the app makes as Retrofit methods, each returning an RxJava Observable
 * of ApiResult with a payload type set per endpoint. No request is sent until the Observable is
 * subscribed, and each new subscription sends it again. Paths are relative and are joined to the
 * base URL of the Retrofit instance that creates this interface. Multipart calls need the caller
 * to have added every form part. The three calls taking a plain RequestBody leave the content type
 * to the caller, and Retrofit encodes the form itself for the @Field calls.
 */
package com.zenrofen.cishicidi.network;

import com.zenrofen.cishicidi.network.base.ApiResult;
import com.zenrofen.cishicidi.network.bean.ArticleBean;
import com.zenrofen.cishicidi.network.bean.ArticleDetails;
import com.zenrofen.cishicidi.network.bean.BindData;
import com.zenrofen.cishicidi.network.bean.CommentBean;
import com.zenrofen.cishicidi.network.bean.FansFollowBean;
import com.zenrofen.cishicidi.network.bean.IsFollowData;
import com.zenrofen.cishicidi.network.bean.LoginData;
import com.zenrofen.cishicidi.network.bean.MessageNumBean;
import com.zenrofen.cishicidi.network.bean.RongTokenBean;
import com.zenrofen.cishicidi.network.bean.SearchHistoryBean;
import com.zenrofen.cishicidi.network.bean.TagBean;
import com.zenrofen.cishicidi.network.bean.UploadImgData;
import com.zenrofen.cishicidi.network.bean.UploadImgsData;
import com.zenrofen.cishicidi.network.bean.UserBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Server API. Forms built with MultipartBody.Builder go as the whole request body; plain values
 * go as query parameters (reads) or url-encoded fields (changes).
 */
public interface IBaseApi {

    //游客id
    @GET("api/getGid")
    Observable<ApiResult<String>> getGid();

    //融云token
    @GET("api/getRongToken")
    Observable<ApiResult<RongTokenBean>> getRongToken(@Query("user_id") int userId, @Query("nickname") String nickname, @Query("avatar") String avatar);

    //登录：type = password / sms / weixin / qq
    @POST("api/login")
    Observable<ApiResult<LoginData>> login(@Body MultipartBody body);

    //短信验证码：scene = login / forget / oauth_register
    @POST("api/sendMsg")
    Observable<ApiResult<Object>> sendMsg(@Body MultipartBody body);

    //第三方账号绑定手机注册
    @POST("api/oauthRegister")
    Observable<ApiResult<LoginData>> oauthRegister(@Body MultipartBody body);

    /**
     * Returns LoginData, the same payload as login and oauthRegister, so its answer is read the
     * same way.
     */
    @POST("api/forgetPassword")
    Observable<ApiResult<LoginData>> forgetPassword(@Body MultipartBody body);

    //绑定微信/QQ
    @POST("api/oauthBinding")
    Observable<ApiResult<BindData>> oauthBinding(@Body MultipartBody body);

    /**
     * The only user id sent is the profile owner's; the server knows the caller only from the
     * token header that is added to every request.
     */
    @GET("api/userInfo")
    Observable<ApiResult<UserBean>> userInfo(@Query("user_id") int userId);

    /**
     * Gson fills the Object data of answers like this one with maps, lists or null, so callers can
     * rely only on code and msg.
     */
    @POST("api/settingSave")
    Observable<ApiResult<Object>> settingSave(@Body MultipartBody body);

    /**
     * Uploads one file in a prebuilt multipart body; the answer has the same UploadImgData type as
     * uploadVideo.
     */
    @POST("api/uploadImg")
    Observable<ApiResult<UploadImgData>> uploadImg(@Body MultipartBody body);

    /**
     * Takes a plain RequestBody instead of MultipartBody, so any body type fits; the caller sets
     * its content type.
     */
    @POST("api/uploadImgs")
    Observable<ApiResult<UploadImgsData>> uploadImgs(@Body RequestBody body);

    /**
     * The whole video goes in one request, so a long upload is bound by the timeouts set on the
     * OkHttp client.
     */
    @POST("api/uploadVideo")
    Observable<ApiResult<UploadImgData>> uploadVideo(@Body MultipartBody body);

    //话题列表：type 1 图文，sort = smart / time / distance / follow
    @GET("api/articleList")
    Observable<ApiResult<List<ArticleBean>>> articleList(@Query("sort") String sort, @Query("type") int type, @Query("lat") String lat, @Query("lng") String lng, @Query("page") int page);

    //视频列表：type 2
    @GET("api/videoList")
    Observable<ApiResult<List<ArticleBean>>> videoList(@Query("type") int type, @Query("lat") String lat, @Query("lng") String lng, @Query("page") int page);

    @GET("api/userArticle")
    Observable<ApiResult<List<ArticleBean>>> userArticle(@Query("user_id") int userId, @Query("type") int type, @Query("lat") Double lat, @Query("lng") Double lng, @Query("page") int page);

    /**
     * Primitive doubles are always sent; a caller with no fix must pass some value, and 0.0 goes
     * to the server as lat=0.0.
     */
    @GET("api/articleDetails")
    Observable<ApiResult<ArticleDetails>> articleDetails(@Query("topic_id") int topicId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * A plain RequestBody, like uploadImgs and setLoc, so the encoding of the published topic is
     * chosen by the caller.
     */
    @POST("api/applyArticle")
    Observable<ApiResult<Object>> applyArticle(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/delArticle")
    Observable<ApiResult<Object>> delArticle(@Field("topic_id") int topicId);

    //举报：topic_id 或 to_user_id；topic_id + is_private=1 设为私密
    @POST("api/reportTopic")
    Observable<ApiResult<Object>> reportTopic(@Body MultipartBody body);

    /**
     * As with the other multipart writes, this interface fixes none of the parts; whoever builds
     * the body decides them.
     */
    @POST("api/shield")
    Observable<ApiResult<Object>> shield(@Body MultipartBody body);

    /**
     * Liking and unliking are separate endpoints; ArticleBean has setters for zan_num and is_zan,
     * so a row can take the new state without a reload.
     */
    @POST("api/articleZan")
    Observable<ApiResult<Object>> articleZan(@Body MultipartBody body);

    @POST("api/cancelZan")
    Observable<ApiResult<Object>> cancelZan(@Body MultipartBody body);

    //评论列表：parent_id 0 为一级评论
    @GET("api/articleComment")
    Observable<ApiResult<List<CommentBean>>> articleComment(@Query("topic_id") int topicId, @Query("parent_id") int parentId, @Query("page") int page, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Posts a comment or a reply; replies are read back as the child list of a CommentBean.
     */
    @POST("api/comment")
    Observable<ApiResult<Object>> comment(@Body MultipartBody body);

    /**
     * Comment likes have their own pair of endpoints, mirroring articleZan and cancelZan.
     */
    @POST("api/commentZan")
    Observable<ApiResult<Object>> commentZan(@Body MultipartBody body);

    @POST("api/commentZanCancel")
    Observable<ApiResult<Object>> commentZanCancel(@Body MultipartBody body);

    @POST("api/reportTopicComment")
    Observable<ApiResult<Object>> reportTopicComment(@Body MultipartBody body);

    @POST("api/deleteTopicComment")
    Observable<ApiResult<Object>> deleteTopicComment(@Body MultipartBody body);

    /**
     * A plain RequestBody like applyArticle, so the caller chooses how the location is encoded.
     */
    @POST("api/setLoc")
    Observable<ApiResult<Object>> setLoc(@Body RequestBody body);

    /**
     * Returns only the follow state as IsFollowData, not a whole UserBean.
     */
    @GET("api/isFollow")
    Observable<ApiResult<IsFollowData>> isFollow(@Query("user_id") int userId);

    /**
     * Following is sent as multipart, but cancelFollow sends a url-encoded field, so the two
     * bodies are built differently.
     */
    @POST("api/addFollow")
    Observable<ApiResult<Object>> addFollow(@Body MultipartBody body);

    /**
     * focus_user_id has the same name as the UserBean field that follow list rows carry.
     */
    @FormUrlEncoded
    @POST("api/cancelFollow")
    Observable<ApiResult<Object>> cancelFollow(@Field("focus_user_id") int focusUserId);

    //我的关注
    @GET("api/followList")
    Observable<ApiResult<FansFollowBean>> followList(@Query("keywords") String keywords, @Query("page") int page, @Query("user_id") int userId);

    //我的粉丝
    @GET("api/myFans")
    Observable<ApiResult<FansFollowBean>> myFans(@Query("keywords") String keywords, @Query("page") int page, @Query("user_id") int userId);

    @POST("api/addBlack")
    Observable<ApiResult<Object>> addBlack(@Body MultipartBody body);

    //发现：按性别、年龄筛选用户
    @GET("api/find")
    Observable<ApiResult<List<UserBean>>> find(@Query("min_age") int minAge, @Query("max_age") int maxAge, @Query("gender") int gender, @Query("sort") String sort, @Query("lat") double lat, @Query("lng") double lng, @Query("page") int page, @Query("limit") int limit);

    @POST("api/exposure")
    Observable<ApiResult<Object>> exposure(@Body MultipartBody body);

    /**
     * The path is spelled messsageNum, as is the method name, and it must match the server route
     * exactly.
     */
    @GET("api/messsageNum")
    Observable<ApiResult<MessageNumBean>> messsageNum();

    //互动
    @GET("api/huDongList")
    Observable<ApiResult<List<ArticleBean>>> huDongList(@Query("lat") Double lat, @Query("lng") Double lng, @Query("page") int page);

    /**
     * Form-encoded like delMyFoot; sends a single id=… field in the body.
     */
    @FormUrlEncoded
    @POST("api/delHudong")
    Observable<ApiResult<Object>> delHudong(@Field("id") int id);

    //我的足迹
    @GET("api/myFootList")
    Observable<ApiResult<List<ArticleBean>>> myFootList(@Query("lat") Double lat, @Query("lng") Double lng, @Query("page") int page);

    @FormUrlEncoded
    @POST("api/delMyFoot")
    Observable<ApiResult<Object>> delMyFoot(@Field("id") int id);

    /**
     * Takes the same keywords and page as searchUser but returns topics instead of users.
     */
    @GET("api/searchArticle")
    Observable<ApiResult<List<ArticleBean>>> searchArticle(@Query("keywords") String keywords, @Query("page") int page);

    @GET("api/searchUser")
    Observable<ApiResult<List<UserBean>>> searchUser(@Query("keywords") String keywords, @Query("page") int page);

    @POST("api/saveSearch")
    Observable<ApiResult<Object>> saveSearch(@Body MultipartBody body);

    /**
     * Paged like the other lists; each row supplies the id that deleteSearch takes.
     */
    @GET("api/searchHistory")
    Observable<ApiResult<List<SearchHistoryBean>>> searchHistory(@Query("page") int page);

    //is_all 1 清空全部
    @FormUrlEncoded
    @POST("api/deleteSearch")
    Observable<ApiResult<Object>> deleteSearch(@Field("id") int id, @Field("is_all") int isAll);

    //标签：type 1 某类别，2 我的标签
    @GET("api/tagList")
    Observable<ApiResult<List<TagBean>>> tagList(@Query("type") int type, @Query("category_id") int categoryId);

    /**
     * The tag is named by tag_name, not by an id, and type is sent with it as in tagList.
     */
    @FormUrlEncoded
    @POST("api/removeTag")
    Observable<ApiResult<Object>> removeTag(@Field("tag_name") String tagName, @Field("type") int type);

    @POST("api/showHideTag")
    Observable<ApiResult<Object>> showHideTag(@Body MultipartBody body);
}
