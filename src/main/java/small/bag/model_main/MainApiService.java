/*
 * Declares the Retrofit form-encoded POST calls that the main module's activities enqueue for the
 * about page, feedback, new replies, read status, school-entry scans and web login. Most replies
 * are typed with the BaseResponseBean wrapper.
 */
package small.bag.model_main;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import small.bag.lib_common.bean.NewHuifuData;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.model_main.entity.AboutData;

public interface MainApiService {

    @FormUrlEncoded
    @POST("settings/about")
    Call<BaseResponseBean<AboutData>> aboutInfo(@Field("role_id") String role_id, @Field("login_id") String login_id);

    /**
     * The email field is part of the form even when it is empty; FeedbackAndHelpActivity passes an
     * empty string.
     */
    @FormUrlEncoded
    @POST("helps/feedback")
    Call<BaseResponseBean<String>> helpsFeedback(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("email") String email,@Field("content") String content);

    @FormUrlEncoded
    @POST("users/newhuifu")
    Call<BaseResponseBean<NewHuifuData>> newhuifu(@Field("role_id") String role_id,
                                                  @Field("login_id") String login_id,
                                                  @Field("school_id") String school_id);

    /**
     * Unlike the others, this reply is typed as a plain String, so the configured converter
     * decides how the body is read.
     */
    @FormUrlEncoded
    @POST("enterschools/scan")
    Call<String> enterschools(@Field("role_id") String role_id,
                              @Field("login_id") String login_id,
                              @Field("token") String token);

    /**
     * Typed as a raw BaseResponseBean with no data type; DiaryMessageListActivity ignores its
     * result.
     */
    @FormUrlEncoded
    @POST("users/updatereadstatus")
    Call<BaseResponseBean> updateReadStatus(@Field("role_id") String role_id,
                                            @Field("login_id") String login_id);


    @FormUrlEncoded
    @POST("webtokens/login")
    Call<BaseResponseBean<String>> webLogin(@Field("role_id") String role_id,
                                            @Field("login_id") String login_id,
                                            @Field("token") String token);
}
