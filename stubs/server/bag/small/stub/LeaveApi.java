package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import static bag.small.stub.Store.str;

/**
 * Leave requests of LeaveService: a student's guardian asks (with photos), the class's head teacher approves ("2")
 * or refuses ("3" with a reason). Table "leaves": {id, student_id, banji, type, leave_date, leave_days,
 * leave_hours, reason, applicant_name, applicant_phone, images [urls], status 待审核/已通过/已驳回, return_reason,
 * create_at}.
 */
class LeaveApi {

    private static final String[] TYPES = {"事假", "病假", "其他"};

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("leave");

        // Student: {date:[{key}], key: LeaveDetailsEntity} newest first; teacher: {date:[leave_date], date:[LeaveEntity]}.
        s.route("leaves/getleavelist", r -> {
            JsonObject role = st.caller(r);
            JsonObject data = new JsonObject();
            JsonArray dates = new JsonArray();
            data.add("date", dates);
            if ("student".equals(str(role, "target_type"))) {
                List<JsonObject> rows = st.where("leaves", "student_id", str(role, "target_id"));
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JsonObject key = new JsonObject();
                    key.addProperty("key", "leave_" + str(rows.get(i), "id"));
                    dates.add(key);
                    data.add("leave_" + str(rows.get(i), "id"), details(st, rows.get(i)));
                }
                return data;
            }
            TreeMap<String, JsonArray> byDate = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonElement e : st.table("leaves")) {
                JsonObject leave = e.getAsJsonObject();
                if (!isHeadTeacher(st, role, leave)) continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "type", "create_at", "status"}) item.addProperty(key, str(leave, key));
                item.addProperty("student_name", str(st.find("students", "id", str(leave, "student_id")), "name"));
                item.add("leave_days", leave.get("leave_days"));
                item.add("leave_hours", leave.get("leave_hours"));
                byDate.computeIfAbsent(str(leave, "leave_date"), k -> new JsonArray()).add(item);
            }
            for (String date : byDate.keySet()) {
                dates.add(date);
                data.add(date, byDate.get(date));
            }
            return data;
        });

        s.route("leaves/getleaveinfo", r -> {
            JsonObject role = st.caller(r);
            JsonObject leave = leave(st, r);
            if (!isHeadTeacher(st, role, leave) && !isOwn(role, leave)) throw new ApiException(403, "无权查看该请假");
            return details(st, leave);
        });

        // The applicant is the account's holder (the guardian who asks).
        s.route("leaves/getapplicantinfo", r -> {
            st.caller(r);
            JsonObject login = st.login(r.str("login_id"));
            JsonObject data = new JsonObject();
            data.addProperty("applicant_name", str(login, "name"));
            data.addProperty("applicant_phone", str(login, "phone"));
            return data;
        });

        // type 1/2/3, leave_date yyyy-MM-dd, leave_days, leave_hours, reason; photos as parts file1..N.
        s.route("leaves/create", r -> {
            JsonObject role = st.caller(r);
            if (!"student".equals(str(role, "target_type"))) throw new ApiException(403, "只有学生可以请假");
            int type = r.num("type");
            if (type < 1 || type > 3) throw new ApiException(400, "请选择请假类型");
            String date = r.need("leave_date", "选择起始时间");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                format.parse(date);
            } catch (ParseException e) {
                throw new ApiException(400, "起始时间格式错误");
            }
            int days = r.num("leave_days");
            int hours = r.num("leave_hours");
            if (days < 0 || hours < 0 || hours > 23 || days + hours == 0) throw new ApiException(400, "选择请假天数");
            JsonObject login = st.login(r.str("login_id"));
            JsonObject student = st.target(role);
            JsonArray images = new JsonArray();
            for (Upload u : r.files()) images.add(st.saveFile(u));
            JsonObject leave = new JsonObject();
            leave.addProperty("id", st.nextId("leaves"));
            leave.addProperty("student_id", str(student, "id"));
            leave.addProperty("banji", str(student, "banji"));
            leave.addProperty("type", TYPES[type - 1]);
            leave.addProperty("leave_date", date);
            leave.addProperty("leave_days", days);
            leave.addProperty("leave_hours", hours);
            leave.addProperty("reason", r.str("reason"));
            leave.addProperty("applicant_name", str(login, "name"));
            leave.addProperty("applicant_phone", str(login, "phone"));
            leave.add("images", images);
            leave.addProperty("status", "待审核");
            leave.addProperty("return_reason", "");
            leave.addProperty("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.table("leaves").add(leave);
            r.msg = "提交成功";
            return null;
        });

        // status "2" approves, "3" refuses with return_reason; only the head teacher, only while pending.
        s.route("leaves/updatestatus", r -> {
            JsonObject role = st.caller(r);
            JsonObject leave = leave(st, r);
            if (!isHeadTeacher(st, role, leave)) throw new ApiException(403, "只有班主任可以审批");
            if (!"待审核".equals(str(leave, "status"))) throw new ApiException(400, "该请假已审批");
            String status = r.str("status");
            if ("2".equals(status)) {
                leave.addProperty("status", "已通过");
                leave.addProperty("return_reason", "");
            } else if ("3".equals(status)) {
                leave.addProperty("return_reason", r.need("return_reason", "请输入驳回理由"));
                leave.addProperty("status", "已驳回");
            } else {
                throw new ApiException(400, "审批状态错误");
            }
            r.msg = "审批成功";
            return null;
        });
    }

    private static JsonObject leave(Store st, Req r) throws ApiException {
        JsonObject leave = st.find("leaves", "id", r.str("leave_id"));
        if (leave == null) throw new ApiException(404, "请假记录不存在");
        return leave;
    }

    private static boolean isOwn(JsonObject role, JsonObject leave) {
        return "student".equals(str(role, "target_type")) && str(role, "target_id").equals(str(leave, "student_id"));
    }

    // The role is the teacher heading the class of the leave's student.
    private static boolean isHeadTeacher(Store st, JsonObject role, JsonObject leave) {
        JsonObject banji = st.find("banji", "id", str(leave, "banji"));
        return "teacher".equals(str(role, "target_type")) && banji != null
                && str(banji, "banzhuren").equals(str(role, "target_id"));
    }

    // LeaveDetailsEntity: the stored request with its class and student names.
    private static JsonObject details(Store st, JsonObject leave) {
        JsonObject d = leave.deepCopy();
        d.addProperty("banji_info", str(st.find("banji", "id", str(leave, "banji")), "name"));
        d.addProperty("student_name", str(st.find("students", "id", str(leave, "student_id")), "name"));
        return d;
    }
}
