/*
 * Interest-class endpoints for teachers and students, plus a submission of a student's chosen
 * classes. Each is a form-encoded POST keyed by role, login and school ids, returning raw JSON.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InterestService {
    /**
     * 获取老师的兴趣列表
     */
    @FormUrlEncoded
    @POST("users/getteacherinterest")
    Observable<JsonObject> getInterestsForTeacher(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * 获取学生的兴趣课：已分配的兴趣课，或可选的兴趣课列表
     */
    @FormUrlEncoded
    @POST("users/getstudentinterest")
    Observable<JsonObject> getInterestsForStudent(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * 提交学生选择的兴趣课（按志愿顺序，逗号分隔）
     */
    @FormUrlEncoded
    @POST("users/chooseinterest")
    Observable<JsonObject> chooseInterests(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("interest_ids") String interest_ids);

}
