/*
 * Diary and message endpoints: listing, details, likes, replies, deletes, posting with optional
 * images and read status. Form methods send ids as fields. The two submitinfo overloads send
 * multipart parts, which AddInterceptor rebuilds with the signing fields placed first.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface DynamicService {
    /**
     * 学校的日记列表，按页取（page 从 1 开始）
     */
    @FormUrlEncoded
    @POST("users/getlist")
    Observable<JsonObject> getDiaryList(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("page") int page);

    /**
     * Same path and fields as AppService.newHuiFu.
     */
    @FormUrlEncoded
    @POST("users/newhuifu")
    Observable<JsonObject> newhuifu(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * The caller's method string becomes the last path segment, so "x" posts to users/x. One
     * declaration therefore serves both the like and the unlike endpoints.
     */
    @FormUrlEncoded
    @POST("users/{method}")
    Observable<JsonObject> likeOrUnLikeEvaluateMsg(@Path("method") String method, @Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("parent_id") String parent_id);

    @FormUrlEncoded
    @POST("users/getdetails")
    Observable<JsonObject> getMessageDetails(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("msg_id") String msg_id);

    /**
     * Also carries the current page and deleteRemarks besides the message id.
     */
    @FormUrlEncoded
    @POST("users/deletemsg")
    Observable<JsonObject> deleteEvaluateMsg(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id,
                                             @Field("deleteRemarks") String deleteRemarks, @Field("page") int page, @Field("id") String id);


    /**
     * Sends content with repay_id and parent_id to users/friendrepay, along with the current page.
     */
    @FormUrlEncoded
    @POST("users/friendrepay")
    Observable<JsonObject> getEvaluateMsg(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id,
                                          @Field("page") int page, @Field("content") String content, @Field("repay_id") String repay_id, @Field("parent_id") String parent_id);

    @FormUrlEncoded
    @POST("users/deleterepaymsg")
    Observable<JsonObject> deleteRepayMsg(@Field("review_id") String review_id, @Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("parent_id") String parent_id);

    /**
     * With file parts. The overload below sends the same path with text parts only.
     */
    @Multipart
    @POST("users/submitinfo")
    Observable<JsonObject> updateImage(@PartMap HashMap<String, RequestBody> maps, @Part List<MultipartBody.Part> fileParts);


    @Multipart
    @POST("users/submitinfo")
    Observable<JsonObject> updateImage(@PartMap HashMap<String, RequestBody> maps);

    /**
     * 更新已读未读status
     */
    @FormUrlEncoded
    @POST("users/updatereadstatus")
    Observable<JsonObject> updateReadStatus(@Field("role_id") String role_id, @Field("login_id") String login_id);
}
