/*
 * Timetable endpoints for a student's own schedule and for a teacher's schedule of one class.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TimetableService {
    @FormUrlEncoded
    @POST("beiwanglus/kechens")
    Observable<JsonObject> getClassScheduleStudent(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);




    /**
     * The teacher's version adds banji_id to pick the class.
     */
    @FormUrlEncoded
    @POST("beiwanglus/teacherkechens")
    Observable<JsonObject> getClassScheduleTeacher(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("banji_id") String banji_id);

}
