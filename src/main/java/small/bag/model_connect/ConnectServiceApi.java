package small.bag.model_connect;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import small.bag.lib_common.bean.AdvertisingBean;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.model_connect.bean.RequestLeaveBean;
import small.bag.model_connect.bean.SeatData;
import small.bag.model_connect.bean.TeacherClassBean;

/**
 * 请假与座位表的接口；返回 String 的用 HttpStringUtil，其余用 HttpUtil。
 */
public interface ConnectServiceApi {

    //广告列表
    @FormUrlEncoded
    @POST("guanggaos/list")
    Call<BaseResponseBean<AdvertisingBean>> getAdvertising(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    //请假列表（学生与老师共用）
    @FormUrlEncoded
    @POST("leaves/getleavelist")
    Call<String> studentLeaveList(@Field("role_id") String role_id, @Field("login_id") String login_id);

    //申请人信息
    @FormUrlEncoded
    @POST("leaves/getapplicantinfo")
    Call<BaseResponseBean<RequestLeaveBean>> requestInfo(@Field("role_id") String role_id, @Field("login_id") String login_id);

    //无图请假
    @Multipart
    @POST("leaves/create")
    Call<BaseResponseBean<String>> createLeave(@PartMap HashMap<String, RequestBody> options);

    //带图请假
    @Multipart
    @POST("leaves/create")
    Call<BaseResponseBean<String>> createLeave(@PartMap HashMap<String, RequestBody> options, @Part List<MultipartBody.Part> file);

    //老师的班级
    @FormUrlEncoded
    @POST("beiwanglus/teacherbanji")
    Call<BaseResponseBean<List<TeacherClassBean>>> teacherClassList(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    //班级座位表
    @FormUrlEncoded
    @POST("classrooms/getclassroominfo")
    Call<String> getclassroominfo(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("banji_id") String banji_id);

    //班级学生
    @FormUrlEncoded
    @POST("classrooms/getclassstudents")
    Call<BaseResponseBean<List<SeatData>>> classStudents(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("banji_id") String banji_id);

    //发布座位表
    @POST("classrooms/save")
    Call<String> submitSeatInfo(@Body RequestBody body);
}
