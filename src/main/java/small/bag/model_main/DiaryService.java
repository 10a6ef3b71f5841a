/*
 * Declares Retrofit form-encoded POST calls for message details, deleting and liking messages, and
 * posting or deleting replies. Each method only builds a Call, and the caller chooses whether to
 * enqueue or execute it. Every request carries the role and login ids as form fields.
 */
package small.bag.model_main;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import small.bag.lib_common.bean.DiaryMessageDetails;
import small.bag.lib_core.http.BaseResponseBean;

public interface DiaryService {

    @FormUrlEncoded
    @POST("users/getdetails")
    Call<BaseResponseBean<DiaryMessageDetails>> getMessageDetails(
            @Field("role_id") String role_id,
            @Field("login_id") String login_id,
            @Field("msg_id") String msg_id);


    /**
     * The int page value is sent as its decimal text alongside the other form fields.
     */
    @FormUrlEncoded
    @POST("users/deletemsg")
    Call<BaseResponseBean> deleteEvaluateMsg(
            @Field("role_id") String role_id,
            @Field("login_id") String login_id,
            @Field("school_id") String school_id,
            @Field("deleteRemarks") String deleteRemarks,
            @Field("page") int page,
            @Field("id") String id);

    /**
     * The method argument fills the path segment, so passing abc posts to users/abc, with Retrofit
     * URL-encoding the value. The reply body is parsed as a list of strings.
     */
    @FormUrlEncoded
    @POST("users/{method}")
    Call<BaseResponseBean<List<String>>> likeOrUnLikeEvaluateMsg(
            @Path("method") String method,
            @Field("role_id") String role_id,
            @Field("login_id") String login_id,
            @Field("school_id") String school_id,
            @Field("parent_id") String parent_id);


    /**
     * Posts content together with repay_id and parent_id to users/friendrepay and parses the reply
     * as a list of RepayBean.
     */
    @FormUrlEncoded
    @POST("users/friendrepay")
    Call<BaseResponseBean<List<DiaryMessageDetails.RepayBean>>> getEvaluateMsg(@Field("role_id") String role_id,
                                                                               @Field("login_id") String login_id,
                                                                               @Field("school_id") String school_id,
                                                                               @Field("page") int page,
                                                                               @Field("content") String content,
                                                                               @Field("repay_id") String repay_id,
                                                                               @Field("parent_id") String parent_id);

    /**
     * Removes the reply given by review_id and, like getEvaluateMsg, parses the reply as a
     * RepayBean list.
     */
    @FormUrlEncoded
    @POST("users/deleterepaymsg")
    Call<BaseResponseBean<List<DiaryMessageDetails.RepayBean>>> deleteRepayMsg(@Field("review_id") String review_id,
                                                                                @Field("role_id") String role_id,
                                                                                @Field("login_id") String login_id,
                                                                                @Field("school_id") String school_id,
                                                                                @Field("parent_id") String parent_id);
}
