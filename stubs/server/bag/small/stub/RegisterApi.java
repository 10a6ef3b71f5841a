/*
 * Registers the registration flow on the shared Store, in this order: sendverifycode, register
 * (which adds a logins row), getstudentinfo or getteacherinfo, and submitregister. The two lookup
 * routes make one role per matching record through roleFor, which reuses an existing role of the
 * same type and target. submitregister answers with roleEntities of those roles and refuses when
 * there are none.
 */
package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bag.small.stub.Store.str;

/**
 * Registration: a verification code for a new phone, the new login, the school's pre-registered student or teacher
 * records of that phone (each becomes a role of the login) and the finished registration's roles.
 */
class RegisterApi {

    static void register(StubServer s) {
        Store st = s.store();

        s.route("commons/sendverifycode", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (st.find("logins", "phone", phone) != null) throw new ApiException(400, "该手机号已注册");
            st.newCode(phone);
            r.msg = "验证码已发送";
            return null;
        });

        s.route("commons/register", r -> {
            String phone = r.need("phone", "请输入手机号");
            String pwd = r.need("pwd", "请输入密码");
            if (st.find("logins", "phone", phone) != null) throw new ApiException(400, "该手机号已注册");
            st.useCode(phone, r.need("verify", "请输入验证码"));
            JsonObject login = new JsonObject();
            login.addProperty("id", st.nextId("logins"));
            login.addProperty("phone", phone);
            login.addProperty("pwd", pwd);
            login.addProperty("name", "");
            login.addProperty("status", "1");
            login.addProperty("status_msg", "");
            login.addProperty("device_token", "");
            st.table("logins").add(login);
            JsonObject data = new JsonObject();
            data.addProperty("login_id", str(login, "id"));
            r.msg = "注册成功";
            return data;
        });

        // Students whose guardian phone is this phone.
        s.route("commons/getstudentinfo", r -> {
            JsonObject login = st.login(r.str("login_id"));
            String phone = r.need("phone", "请输入手机号");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.table("students")) {
                JsonObject student = e.getAsJsonObject();
                if (phone.equals(str(student, "first_control_phone")) || phone.equals(str(student, "secend_control_phone"))) {
                    list.add(ProfileApi.studentInfo(st, roleFor(st, login, "student", student), student));
                }
            }
            if (list.size() == 0) throw new ApiException(404, "没有该手机号的学生信息");
            return list;
        });

        // Teachers with this login's phone.
        s.route("commons/getteacherinfo", r -> {
            JsonObject login = st.login(r.str("login_id"));
            JsonArray list = new JsonArray();
            for (JsonObject teacher : st.where("teachers", "phone", str(login, "phone"))) {
                list.add(ProfileApi.teacherInfo(st, roleFor(st, login, "teacher", teacher), teacher));
            }
            if (list.size() == 0) throw new ApiException(404, "没有该手机号的教师信息");
            return list;
        });

        s.route("commons/submitregister", r -> {
            JsonObject login = st.login(r.str("login_id"));
            JsonArray roles = st.roleEntities(str(login, "id"));
            if (roles.size() == 0) throw new ApiException(400, "没有可注册的角色");
            JsonObject data = new JsonObject();
            data.addProperty("login_id", str(login, "id"));
            data.add("role", roles);
            r.msg = "注册成功";
            return data;
        });
    }

    /** The login's role for the record, made on first sight. */
    private static JsonObject roleFor(Store st, JsonObject login, String type, JsonObject target) {
        for (JsonObject role : st.where("roles", "login_id", str(login, "id"))) {
            if (type.equals(str(role, "target_type")) && str(target, "id").equals(str(role, "target_id"))) return role;
        }
        return st.newRole(login, type, target);
    }
}
