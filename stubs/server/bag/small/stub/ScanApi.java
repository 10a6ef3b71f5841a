package bag.small.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static bag.small.stub.Store.str;

/**
 * Scanned codes of UserService. "gates": {id, school_id, name, token "access:...", types [target types let in]}; a
 * role scanning a gate's code is let in when the gate is of its school and takes its type; every scan is kept in
 * "entries" {id, role_id, gate_id, time (s), allowed}. "web_tokens": {id, token "weblogin:...", login_id, role_id,
 * time}: a code the web page shows, logged in once by the login that scans it.
 */
class ScanApi {

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("scan");

        // IntoSchoolBean: type, status, current_time, user_info (last allowed entry before this one, else this one).
        s.route("enterschools/scan", r -> {
            JsonObject role = st.caller(r);
            JsonObject gate = st.find("gates", "token", r.need("token", "请扫描入校二维码"));
            if (gate == null) throw new ApiException(404, "无效的入校二维码");
            String type = str(role, "target_type");
            boolean allowed = str(gate, "school_id").equals(str(role, "school_id"))
                    && gate.getAsJsonArray("types").contains(new JsonPrimitive(type));
            long now = System.currentTimeMillis() / 1000;
            long before = 0;
            for (JsonObject e : st.where("entries", "role_id", str(role, "id"))) {
                if (e.get("allowed").getAsBoolean()) before = Math.max(before, e.get("time").getAsLong());
            }
            long last = before > 0 ? before : now;
            JsonObject entry = new JsonObject();
            entry.addProperty("id", st.nextId("entries"));
            entry.addProperty("role_id", str(role, "id"));
            entry.addProperty("gate_id", str(gate, "id"));
            entry.addProperty("time", now);
            entry.addProperty("allowed", allowed);
            st.table("entries").add(entry);

            JsonObject target = st.target(role);
            JsonObject info = new JsonObject();
            info.addProperty("last", last);
            info.addProperty("name", str(target, "name"));
            if ("student".equals(type)) {
                JsonObject banji = st.find("banji", "id", str(target, "banji"));
                info.addProperty("nianji", str(banji, "name"));
                JsonObject head = st.find("teachers", "id", str(banji, "banzhuren"));
                if (head != null) {
                    JsonObject banzhuren = new JsonObject();
                    banzhuren.addProperty("name", str(head, "name"));
                    banzhuren.addProperty("phone", str(head, "phone"));
                    info.add("banzhuren", banzhuren);
                }
                // the guardian whose phone scanned
                JsonObject login = st.login(str(role, "login_id"));
                info.addProperty("control_name", str(login, "name"));
                info.addProperty("phone", str(login, "phone"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", type);
            data.addProperty("status", allowed);
            data.addProperty("current_time", now);
            data.add("user_info", info);
            r.msg = allowed ? "允许入校" : "此通道不允许入校";
            return data;
        });

        s.route("webtokens/login", r -> {
            JsonObject role = st.caller(r);
            JsonObject token = st.find("web_tokens", "token", r.need("token", "请扫描网页登录二维码"));
            if (token == null) throw new ApiException(404, "二维码已失效，请刷新网页后重试");
            if (!str(token, "login_id").isEmpty()) throw new ApiException(400, "二维码已使用，请刷新网页后重试");
            token.addProperty("login_id", str(role, "login_id"));
            token.addProperty("role_id", str(role, "id"));
            token.addProperty("time", System.currentTimeMillis() / 1000);
            r.msg = "网页登录成功";
            return null;
        });
    }
}
