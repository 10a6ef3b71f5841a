/*
 * Registers four routes on the server's shared Store: reading the calling role's profile, saving
 * its edited form with an optional logo upload, and resetting a password by phone code. The read
 * route builds its answer with studentInfo or teacherInfo. Both start from info and then add
 * class, head-teacher and subject names looked up in the store's tables. The reset needs
 * commons/sendcode first, because commons/update checks through useCode the code that newCode
 * stored for the same phone.
 */
package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bag.small.stub.Store.str;

/**
 * Role profiles of UserService and AppService: a role's student or teacher record, saving its form with the photo,
 * and resetting a forgotten password with a verification code.
 */
class ProfileApi {

    static void register(StubServer s) {
        Store st = s.store();

        s.route("commons/getroleinfo", r -> {
            JsonObject role = st.caller(r);
            JsonObject target = st.target(role);
            return "teacher".equals(str(role, "target_type")) ? teacherInfo(st, role, target) : studentInfo(st, role, target);
        });

        // The student form reads student_no / xueji_no but writes work_no / xueji; sex comes as "0" (男) / "1" (女).
        s.route("commons/reviseroleinfo", r -> {
            JsonObject role = st.caller(r);
            String type = str(role, "target_type");
            if (!type.equals(r.str("type"))) throw new ApiException(400, "角色类型错误");
            JsonObject target = st.target(role);
            if (!target.has("id") || !str(target, "id").equals(r.str("id"))) throw new ApiException(403, "无权修改该资料");
            String sex = r.str("sex");
            if (!"0".equals(sex) && !"1".equals(sex)) throw new ApiException(400, "性别错误");
            String birth = r.str("birth");
            if (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiException(400, "生日格式错误");
            target.addProperty("sex", "0".equals(sex) ? "男" : "女");
            target.addProperty("birth", birth);
            if ("teacher".equals(type)) {
                target.addProperty("work_no", r.str("work_no"));
                target.addProperty("email", r.str("email"));
                // The teacher forms send pwd even when left empty: only a typed one changes the password.
                if (!r.str("pwd").isEmpty()) st.login(str(role, "login_id")).addProperty("pwd", r.str("pwd"));
            } else {
                target.addProperty("student_no", r.str("work_no"));
                target.addProperty("xueji_no", r.str("xueji"));
            }
            for (Upload u : r.files()) {
                if ("logo".equals(u.name)) target.addProperty("logo", st.saveFile(u));
            }
            r.msg = "保存成功";
            return null;
        });

        s.route("commons/sendcode", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (st.find("logins", "phone", phone) == null) throw new ApiException(404, "该手机号未注册");
            st.newCode(phone);
            r.msg = "验证码已发送";
            return null;
        });

        s.route("commons/update", r -> {
            String phone = r.need("phone", "请输入手机号");
            String pwd = r.need("pwd", "请输入密码");
            JsonObject login = st.find("logins", "phone", phone);
            if (login == null) throw new ApiException(404, "该手机号未注册");
            st.useCode(phone, r.need("verify", "请输入验证码"));
            login.addProperty("pwd", pwd);
            r.msg = "密码修改成功";
            return null;
        });
    }

    /** The app's StudentInfoEntity of a students row (role may be null before registration). */
    static JsonObject studentInfo(Store st, JsonObject role, JsonObject student) {
        JsonObject banji = st.find("banji", "id", str(student, "banji"));
        JsonObject head = banji == null ? null : st.find("teachers", "id", str(banji, "banzhuren"));
        JsonObject e = info(st, role, student);
        e.addProperty("banji", str(banji, "name"));
        e.addProperty("banci", str(banji, "banci"));
        e.addProperty("banzhuren_name", str(head, "name"));
        e.addProperty("banzhuren_phone", str(head, "phone"));
        for (String key : new String[]{"student_no", "xueji_no", "first_relate_name", "first_control_phone",
                "secend_relate_name", "secend_control_phone"}) {
            e.addProperty(key, str(student, key));
        }
        return e;
    }

    /** The app's TeacherInfoEntity of a teachers row: is_banzhuren names the classes it heads ("否" for none). */
    static JsonObject teacherInfo(Store st, JsonObject role, JsonObject teacher) {
        JsonObject e = info(st, role, teacher);
        StringBuilder heads = new StringBuilder();
        for (JsonObject banji : st.where("banji", "banzhuren", str(teacher, "id"))) {
            heads.append(heads.length() == 0 ? "" : "、").append(str(banji, "name"));
        }
        e.addProperty("is_banzhuren", heads.length() == 0 ? "否" : heads.toString());
        for (String key : new String[]{"position", "work_no", "email"}) e.addProperty(key, str(teacher, key));
        JsonArray kemu = new JsonArray();
        if (teacher.has("kemu")) {
            for (JsonElement id : teacher.getAsJsonArray("kemu")) kemu.add(str(st.find("kemu", "id", id.getAsString()), "name"));
        }
        e.add("kemuinfo", kemu);
        return e;
    }

    private static JsonObject info(Store st, JsonObject role, JsonObject target) {
        JsonObject e = new JsonObject();
        e.addProperty("id", str(target, "id"));
        e.addProperty("role_id", str(role, "id"));
        e.addProperty("school_id", str(st.db.getAsJsonObject("school"), "id"));
        e.addProperty("target_id", str(target, "id"));
        e.addProperty("school_name", str(st.db.getAsJsonObject("school"), "name"));
        for (String key : new String[]{"logo", "name", "sex", "birth"}) e.addProperty(key, str(target, key));
        return e;
    }
}
