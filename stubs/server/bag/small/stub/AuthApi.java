/*
 * Registers the account, session and home-screen routes on the stub server. Each handler reads the
 * request's parameters, reads or edits rows of the shared Store, and returns the data of the
 * answer, or null where the answer carries only r.msg. A refusal is thrown as an ApiException with
 * its code and message instead of being returned. Rows are Gson JsonObjects whose fields are read
 * through Store.str, so ids and types are compared as strings. Most handlers first resolve the
 * caller's role through st.caller or the login row through st.login. The huifu rows counted by
 * users/newhuifu are added and marked read by DiaryApi's routes.
 */
package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static bag.small.stub.Store.str;

/**
 * Log-in and session endpoints of AppService and UserService: login, roles, status, IM login, device token, new
 * replies, ads, home function switches and the home badges.
 */
class AuthApi {

    /**
     * Every handler below captures the same Store st, so the rows they add or change are shared
     * with DiaryApi's routes on the same server.
     */
    static void register(StubServer s) {
        Store st = s.store();

        s.route("commons/login", r -> {
            String phone = r.need("phone", "请输入手机号");
            String pwd = r.need("pwd", "请输入密码");
            JsonObject login = st.find("logins", "phone", phone);
            // An unknown phone and a wrong password get the same message, so the answer does not
            // say which one failed.
            if (login == null || !pwd.equals(str(login, "pwd"))) throw new ApiException(400, "账号或密码错误");
            JsonArray roles = st.roleEntities(str(login, "id"));
            // A correct password is still refused when the login has no role, so a successful
            // login always carries a non-empty role list.
            if (roles.size() == 0) throw new ApiException(400, "该账号还没有角色，请先完成注册");
            JsonObject data = new JsonObject();
            data.addProperty("login_id", str(login, "id"));
            data.add("role", roles);
            // r.msg is the message sent along with the returned data.
            r.msg = "登录成功";
            return data;
        });

        s.route("users/status", r -> {
            JsonObject login = st.login(r.str("login_id"));
            st.caller(r);
            JsonObject data = new JsonObject();
            data.addProperty("status", str(login, "status"));
            data.addProperty("msg", str(login, "status_msg"));
            return data;
        });

        s.route("commons/getroles", r -> st.roleEntities(str(st.login(r.str("login_id")), "id")));

        // A new role of the account with an empty student or teacher record, filled in later by the add-role form.
        s.route("commons/addrole", r -> {
            JsonObject login = st.login(r.str("login_id"));
            String type = r.need("type", "请选择角色类型");
            // Only "student" and "teacher" pass; the check also picks the table, teachers for a
            // teacher and students for anything else that passed.
            if (!"student".equals(type) && !"teacher".equals(type)) throw new ApiException(400, "角色类型错误");
            String table = "teacher".equals(type) ? "teachers" : "students";
            JsonObject target = new JsonObject();
            target.addProperty("id", st.nextId(table));
            // The profile fields start blank and are filled in later.
            for (String key : new String[]{"name", "sex", "birth", "logo"}) target.addProperty(key, "");
            // A teacher gets the login's phone and empty kemu and banji id lists, which DiaryApi
            // reads for the feed's subject names and for who may delete a student's post; a
            // student gets the login's name and phone as first relative and first control phone.
            if ("teacher".equals(type)) {
                target.addProperty("phone", str(login, "phone"));
                target.add("kemu", new JsonArray());
                target.add("banji", new JsonArray());
            } else {
                target.addProperty("first_relate_name", str(login, "name"));
                target.addProperty("first_control_phone", str(login, "phone"));
            }
            // The record is stored in its table before the role pointing at it is made.
            st.table(table).add(target);
            return st.roleEntity(st.newRole(login, type, target));
        });

        // The chat account of a role of this login (IMLoginEntity: username, pwd).
        s.route("ims/getlogin", r -> {
            JsonObject role = st.caller(r);
            JsonObject data = new JsonObject();
            data.addProperty("username", str(role, "chat_id"));
            data.addProperty("pwd", str(role, "chat_pwd"));
            return data;
        });

        s.route("commons/updeceive", r -> {
            JsonObject login = st.login(r.str("login_id"));
            // One token per login: each call overwrites the last, so the latest device to report
            // is the one kept.
            login.addProperty("device_token", r.need("device_token", "缺少设备号"));
            login.addProperty("device_type", r.str("device_type"));
            r.msg = "更新成功";
            return null;
        });

        // Unread rows of the "huifu" table (new replies to this role's diary posts).
        s.route("users/newhuifu", r -> {
            JsonObject role = st.caller(r);
            JsonArray list = new JsonArray();
            for (JsonObject h : st.where("huifu", "role_id", str(role, "id"))) {
                // A row is unread when it has no "read" field or it is false; DiaryApi creates
                // them with false and users/updatereadstatus sets true.
                if (h.has("read") && h.get("read").getAsBoolean()) continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"title", "content", "create_at", "icon", "msg_icon", "parent_id"}) {
                    item.addProperty(key, str(h, key));
                }
                list.add(item);
            }
            JsonObject data = new JsonObject();
            // count is the number of unread rows returned, so it always matches listData.
            data.addProperty("count", list.size());
            data.add("listData", list);
            return data;
        });

        // The school's ads and those of every school (school_id "").
        s.route("guanggaos/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.table("ads")) {
                JsonObject ad = e.getAsJsonObject();
                String school = str(ad, "school_id");
                // An ad with an empty school_id goes to every school; otherwise it must equal the
                // request's school_id, e.g. an ad of school "3" is skipped for a request from
                // school "5".
                if (!school.isEmpty() && !school.equals(r.str("school_id"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("ads_id", str(ad, "id"));
                for (String key : new String[]{"title", "img", "url", "came_from"}) item.addProperty(key, str(ad, key));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            // ad_time is copied from the top level of the store as it is, not from any ad row.
            data.add("ad_time", st.db.get("ad_time"));
            data.add("listData", list);
            return data;
        });

        s.route("guanggaos/detail", r -> {
            // The missing-parameter message is the same as the not-found one below.
            JsonObject ad = st.find("ads", "id", r.need("ads_id", "广告不存在"));
            if (ad == null) throw new ApiException(404, "广告不存在");
            JsonObject data = new JsonObject();
            data.addProperty("ads_id", str(ad, "id"));
            for (String key : new String[]{"title", "img", "content", "url", "came_from", "create_at"}) {
                data.addProperty(key, str(ad, key));
            }
            return data;
        });

        // code "all": {<code>: {status}} for every function; else {status} of that code (1 = open).
        s.route("funlists/list", r -> {
            String code = r.need("code", "缺少功能代码");
            if ("all".equals(code)) {
                JsonObject data = new JsonObject();
                for (JsonElement e : st.table("funlists")) {
                    // Keyed by each row's code; two rows with the same code leave only the later
                    // one, since JsonObject.add replaces the key.
                    data.add(str(e.getAsJsonObject(), "code"), status(e.getAsJsonObject()));
                }
                return data;
            }
            JsonObject fun = st.find("funlists", "code", code);
            // An unknown single code is refused with 404 rather than answered with a closed
            // status.
            if (fun == null) throw new ApiException(404, "功能不存在");
            return status(fun);
        });

        // Unread notices for this role: "teach" ones → teach_notice, "interest" ones → interest_notice.
        s.route("commons/getnotifycount", r -> {
            JsonObject role = st.caller(r);
            int teach = 0;
            int interest = 0;
            for (JsonElement e : st.table("notices")) {
                JsonObject n = e.getAsJsonObject();
                String to = str(n, "to");
                // A notice counts when it is addressed to "all" or to the role's target_type.
                if (!"all".equals(to) && !to.equals(str(role, "target_type"))) continue;
                // "reads" lists the role ids that have read the notice; a role found there is
                // skipped.
                if (n.has("reads") && n.getAsJsonArray("reads").contains(new JsonPrimitive(str(role, "id")))) continue;
                // Notices of any other type pass the filters but are counted in neither number.
                if ("teach".equals(str(n, "type"))) teach++;
                else if ("interest".equals(str(n, "type"))) interest++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("teach_notice", teach);
            data.addProperty("interest_notice", interest);
            return data;
        });
    }

    /**
     * Copies the stored status element as it is; a row without status gives JSON null, since Gson
     * adds JsonNull for a null value.
     */
    private static JsonObject status(JsonObject fun) {
        JsonObject o = new JsonObject();
        o.add("status", fun.get("status"));
        return o;
    }
}
