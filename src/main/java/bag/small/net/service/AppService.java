/*
 * General app endpoints: banners, SMS codes, device token, about info, notice and reply counts,
 * feedback and feature switches. Each method is a form-encoded POST whose path is relative to the
 * Retrofit base URL and whose reply is the raw JSON object that ResponseHelper reads.
 * AddInterceptor adds the timespan and singure fields to each of these forms.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppService {

    /**
     * Used by Client.loadBannerData, which sends the logged-in user's role, login and school ids.
     */
    @FormUrlEncoded
    @POST("guanggaos/list")
    Observable<JsonObject> getBannerList(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * Fetches one banner by ads_id, along with a come_from value supplied by the caller.
     */
    @FormUrlEncoded
    @POST("guanggaos/detail")
    Observable<JsonObject> getBannerDetail(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("ads_id") String ads_id, @Field("come_from") String come_from);

    /**
     * senCode and sendCodeVerify each take only a phone number, but they post to different paths.
     */
    @FormUrlEncoded
    @POST("commons/sendcode")
    Observable<JsonObject> senCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("commons/sendverifycode")
    Observable<JsonObject> sendCodeVerify(@Field("phone") String phone);


    /**
     * Sends the device_token together with login_id, name, key and device_type.
     */
    @FormUrlEncoded
    @POST("commons/updeceive")
    Observable<JsonObject> updateToken(@Field("login_id") String login_id,@Field("name") String name,@Field("device_token") String DeviceToken,@Field("key") String key,@Field("device_type") String device_type);

    @FormUrlEncoded
    @POST("settings/about")
    Observable<JsonObject> aboutInfo(@Field("role_id") String role_id,@Field("login_id") String login_id);


    @FormUrlEncoded
    @POST("commons/getnotifycount")
    Observable<JsonObject> getNoticeCount(@Field("login_id") String login_id,@Field("role_id") String role_id, @Field("school_id") String school_id);

    /**
     * Posts to the same path as DynamicService.newhuifu, with the same three fields.
     */
    @FormUrlEncoded
    @POST("users/newhuifu")
    Observable<JsonObject> newHuiFu(@Field("role_id") String role_id,@Field("login_id") String login_id, @Field("school_id") String school_id);

    @FormUrlEncoded
    @POST("helps/feedback")
    Observable<JsonObject> helpsFeedback(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("email") String email,@Field("content")String content);

    /**
     * Checks a feature by the caller's code for this role and login.
     */
    @FormUrlEncoded
    @POST("funlists/list")
    Observable<JsonObject> functionIsOPen(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("code") String code);

}
