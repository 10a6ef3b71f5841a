/*
 * Leave-request endpoints: list, details, applicant info, creation and status changes. Creation is
 * multipart, with or without files, and the other calls are form posts keyed by login and role
 * ids.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface LeaveService {
    @FormUrlEncoded
    @POST("leaves/getleavelist")
    Observable<JsonObject> studentLeaveList(@Field("login_id") String login_id, @Field("role_id") String role_id);



    @FormUrlEncoded
    @POST("leaves/getleaveinfo")
    Observable<JsonObject> leaveDetails(@Field("login_id") String login_id, @Field("role_id") String role_id, @Field("leave_id") String leave_id);



    @FormUrlEncoded
    @POST("leaves/getapplicantinfo")
    Observable<JsonObject> requestInfo(@Field("login_id") String login_id, @Field("role_id") String role_id);



    /**
     * The text fields come only from the caller's part map. The overload further down adds file
     * parts to the same leaves/create path.
     */
    @Multipart
    @POST("leaves/create")
    Observable<JsonObject> createLeave(@PartMap HashMap<String, RequestBody> options);




    /**
     * Sets a leave's status, with return_reason sent alongside it.
     */
    @FormUrlEncoded
    @POST("leaves/updatestatus")
    Observable<JsonObject> updateLeaveStatus(@Field("login_id") String login_id, @Field("role_id") String role_id, @Field("leave_id") String leave_id, @Field("status") String status, @Field("return_reason") String return_reason);

    @Multipart
    @POST("leaves/create")
    Observable<JsonObject> createLeave(@PartMap HashMap<String, RequestBody> options, @Part List<MultipartBody.Part> file);

}
