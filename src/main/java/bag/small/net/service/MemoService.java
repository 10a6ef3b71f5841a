/*
 * Memo endpoints: subject list, class memos by page, teacher classes, unread students, marking a
 * memo read, publishing, and memos by subject. All are form-encoded POSTs returning raw JSON.
 */
package bag.small.net.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MemoService {

    @FormUrlEncoded
    @POST("beiwanglus/classlist")
    Observable<JsonObject> getMemoSubject(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * Paged by the page field within one class, banji_id.
     */
    @FormUrlEncoded
    @POST("beiwanglus/banjilist")
    Observable<JsonObject> getClassMemorandum(@Field("login_id") String login_id, @Field("role_id") String role_id, @Field("school_id") String school_id, @Field("banji_id") String banji_id ,@Field("page") int page);

    /**
     * Same path and fields as SeatService.teacherClassList.
     */
    @FormUrlEncoded
    @POST("beiwanglus/teacherbanji")
    Observable<JsonObject> getTeachClasses(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id);

    /**
     * Lists the unread students of memo bwid in class banji_id.
     */
    @FormUrlEncoded
    @POST("beiwanglus/unreadlist")
    Observable<JsonObject> getUnReadStudent(@Field("login_id") String login_id, @Field("role_id") String role_id, @Field("school_id") String school_id, @Field("banji_id") String banji_id, @Field("bwid") String bwid);

    /**
     * Marks memo bwid as read for the current login.
     */
    @FormUrlEncoded
    @POST("beiwanglus/readbeiwanglu")
    Observable<JsonObject> updateMemoRead(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("bwid") String bwid);

    // 发布备忘录，banji_ids 为逗号分隔的班级 id
    @FormUrlEncoded
    @POST("beiwanglus/add")
    Observable<JsonObject> publishMemo(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("banji_ids") String banji_ids, @Field("content") String content);

    /**
     * Looks up memos by kemu_id for the current login.
     */
    @FormUrlEncoded
    @POST("beiwanglus/studentclassinfo")
    Observable<JsonObject> getMemoBySubject(@Field("role_id") String role_id, @Field("login_id") String login_id, @Field("school_id") String school_id, @Field("kemu_id") String kemu_id);
}
