package bag.small.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static bag.small.stub.Store.str;

/**
 * The drawer's about and feedback screens (AppService / model_main MainApiService). "about": the data of
 * settings/about ({android: {image}}); "feedbacks": {id, role_id, login_id, email, content, create_at} as sent.
 */
class SettingApi {

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("setting");

        s.route("settings/about", r -> st.db.getAsJsonObject("about"));

        s.route("helps/feedback", r -> {
            JsonObject role = st.caller(r);
            String content = r.need("content", "请输入反馈内容");
            JsonObject row = new JsonObject();
            row.addProperty("id", st.nextId("feedbacks"));
            row.addProperty("role_id", str(role, "id"));
            row.addProperty("login_id", str(role, "login_id"));
            row.addProperty("email", r.str("email"));
            row.addProperty("content", content);
            row.addProperty("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            st.table("feedbacks").add(row);
            r.msg = "提交成功，感谢您的反馈";
            return null;
        });
    }
}
