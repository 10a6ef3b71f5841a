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

}
