/*
 * Retrofit interface for the user, role, registration, login and school-entry calls to the
 * backend. Retrofit builds its implementation at runtime from the annotations, and each method
 * becomes an HTTP POST to the relative path shown. Most methods send form-encoded fields, while
 * the two updateUserInfo overloads send multipart bodies. Every reply comes back as an untyped
 * Gson JsonObject inside an RxJava Observable, so callers read the fields they need themselves.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * With Retrofit's RxJava adapter, a returned Observable does nothing until it is subscribed, so
 * calling one of these methods alone sends no request.
 */
public interface UserService {

    //获取所有角色
    @FormUrlEncoded
    @POST("commons/getroles")
    Observable<JsonObject> getAllRoles(@Field("login_id") String uid);

    //根据身份获取个人基本信息
    @FormUrlEncoded
    @POST("commons/getroleinfo")
    Observable<JsonObject> getRoleInfo(@Field("login_id") String uid,
                                       @Field("role_id") String role_id,
                                       @Field("school_id") String school_id);

    //提交注册信息
    @FormUrlEncoded
    @POST("commons/submitregister")
    Observable<JsonObject> getRegisterInfo(@Field("login_id") String uid,
                                           @Field("phone") String phone);

    //获取学生入驻信息
    @FormUrlEncoded
    @POST("commons/getstudentinfo")
    Observable<JsonObject> getNewStudentRegisterInfo(@Field("login_id") String uid,
                                                     @Field("phone") String phone);

    //获取老师入驻信息
    @FormUrlEncoded
    @POST("commons/getteacherinfo")
    Observable<JsonObject> getNewTeacherRegisterInfo(@Field("login_id") String uid);


    //添加角色
    @FormUrlEncoded
    @POST("commons/addrole")
    Observable<JsonObject> addRole(@Field("login_id") String uid,
                                   @Field("type") String type);

    //扫码进入学校
    @FormUrlEncoded
    @POST("enterschools/scan")
    Observable<JsonObject> enterschools(@Field("role_id") String role_id,
                                        @Field("login_id") String login_id,
                                        @Field("token") String token);


    //修改个人信息
    @Multipart
    @POST("commons/reviseroleinfo")
    Observable<JsonObject> updateUserInfo(@PartMap HashMap<String, RequestBody> params,
                                          @Part MultipartBody.Part part);

    /**
     * Same endpoint as the overload above, but with no separate part, so only the text parts in
     * params are posted.
     */
    @Multipart
    @POST("commons/reviseroleinfo")
    Observable<JsonObject> updateUserInfo(@PartMap HashMap<String, RequestBody> params);


    //注册用户
    @FormUrlEncoded
    @POST("commons/register")
    Observable<JsonObject> userRegister(@Field("phone") String phone,
                                        @Field("pwd") String pwd,
                                        @Field("verify") String verify);


    //获取用户状态
    @FormUrlEncoded
    @POST("users/status")
    Observable<JsonObject> userStatus(@Field("login_id") String uid,
                                      @Field("role_id") String role_id);


    //登录
    @FormUrlEncoded
    @POST("commons/login")
    Observable<JsonObject> userLogin(@Field("phone") String phone,
                                     @Field("pwd") String pwd);


    //获取IM登录信息
    @FormUrlEncoded
    @POST("ims/getlogin")
    Observable<JsonObject> userLoginIm(@Field("login_id") String uid,
                                       @Field("role_id") String role_id,
                                       @Field("school_id") String school_id);


    //网页端登录
    @FormUrlEncoded
    @POST("webtokens/login")
    Observable<JsonObject> webLogin(@Field("role_id") String role_id,
                                    @Field("login_id") String uid,
                                    @Field("token") String token);


    //修改密码
    @FormUrlEncoded
    @POST("commons/update")
    Observable<JsonObject> updatePassword(@Field("phone") String phone,
                                          @Field("pwd") String pwd,
                                          @Field("verify") String verify);

}
