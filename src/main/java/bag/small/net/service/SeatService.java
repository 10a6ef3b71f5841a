/*
 * Seat-plan endpoints: the teacher's classes, saving a layout, and reading a class's seats and
 * students.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SeatService {
    @FormUrlEncoded
    @POST("beiwanglus/teacherbanji")
    Observable<JsonObject> teacherClassList(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * The caller builds the raw body. Since it is neither a form nor multipart, AddInterceptor
     * puts the signing fields in the query string.
     */
    @POST("classrooms/save")
    Observable<JsonObject> publishSeatInfo(@Body RequestBody body);

    @FormUrlEncoded
    @POST("classrooms/getclassroominfo")
    Observable<JsonObject> classRoomSeatInfo(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("banji_id") String banji_id);

    @FormUrlEncoded
    @POST("classrooms/getclassstudents")
    Observable<JsonObject> classStudents(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("banji_id") String banji_id);
}
