/*
 * Chat endpoints: the chat rooms of a user, and paged message history between a class and a
 * teacher.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMService {
    @FormUrlEncoded
    @POST("ims/getchartroom")
    Observable<JsonObject> getUserGroup(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);


    /**
     * The page number selects the slice of the history for the banji_id and teacher_id pair.
     */
    @FormUrlEncoded
    @POST("ims/getteachersmsg")
    Observable<JsonObject> teacherHistoryMsg(@Field("login_id") String login_id, @Field("role_id") String role_id, @Field("school_id") String school_id, @Field("banji_id") String banji_id, @Field("teacher_id") String teacher_id ,@Field("page") int page);

}
