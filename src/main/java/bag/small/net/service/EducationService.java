/*
 * Notice endpoints: one notice by id, and a list of notices filtered by type. Both are
 * form-encoded POSTs returning raw JSON.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EducationService {
    /**
     * Fetches one notice by notify_id for the current role, login and school.
     */
    @FormUrlEncoded
    @POST("commons/getnotifybyid")
    Observable<JsonObject> educationNoticeDetail(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("notify_id") String notify_id);

    // 通知列表，type：teach 教务通知，interest 兴趣课通知
    @FormUrlEncoded
    @POST("commons/getnotifylist")
    Observable<JsonObject> educationNoticeList(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("type") String type);

}
