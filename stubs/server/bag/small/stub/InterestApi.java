package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;

import static bag.small.stub.Store.str;

/**
 * Endpoints of InterestService, seeded from interest.json: the interest classes ("interests": {id, name, teacher
 * (teachers id), time, classroom, max}) and the students placed in them ("interest_students": {id, student,
 * interest, choices}).
 */
class InterestApi {

    private static final int MAX_CHOICES = 3;

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("interest");

        // The teacher's interest class with its students [StudentInfoEntity]; no data when the teacher has none.
        s.route("users/getteacherinterest", r -> {
            JsonObject role = st.caller(r);
            if (!"teacher".equals(str(role, "target_type"))) throw new ApiException(403, "只有老师可以查看");
            JsonObject interest = st.find("interests", "teacher", str(role, "target_id"));
            if (interest == null) return null;
            JsonArray students = new JsonArray();
            for (JsonObject row : st.where("interest_students", "interest", str(interest, "id"))) {
                students.add(ProfileApi.studentInfo(st, null, st.find("students", "id", str(row, "student"))));
            }
            JsonObject data = entity(st, interest);
            data.add("students", students);
            return data;
        });

        // {interest: the student's class} once placed, else {list: every class on offer}.
        s.route("users/getstudentinterest", r -> {
            JsonObject student = student(st, r);
            JsonObject placed = st.find("interest_students", "student", str(student, "id"));
            JsonObject data = new JsonObject();
            if (placed != null) {
                data.add("interest", entity(st, st.find("interests", "id", str(placed, "interest"))));
                return data;
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : st.table("interests")) list.add(entity(st, e.getAsJsonObject()));
            data.add("list", list);
            return data;
        });

        // interest_ids: up to three different classes in order of preference. The student is placed in the first
        // one that has room; answers that class.
        s.route("users/chooseinterest", r -> {
            JsonObject student = student(st, r);
            if (st.find("interest_students", "student", str(student, "id")) != null) {
                throw new ApiException(400, "已分配兴趣课，不能重新选择");
            }
            String[] ids = r.need("interest_ids", "请选择兴趣课").split(",");
            if (ids.length > MAX_CHOICES) throw new ApiException(400, "最多只能选择三门兴趣课");
            if (new HashSet<>(Arrays.asList(ids)).size() < ids.length) throw new ApiException(400, "兴趣课不能重复选择");
            JsonObject placed = null;
            JsonArray choices = new JsonArray();
            for (String id : ids) {
                JsonObject interest = st.find("interests", "id", id);
                if (interest == null) throw new ApiException(404, "兴趣课不存在");
                if (placed == null && st.where("interest_students", "interest", id).size() < interest.get("max").getAsInt()) {
                    placed = interest;
                }
                choices.add(id);
            }
            if (placed == null) throw new ApiException(400, "所选兴趣课已满，请重新选择");
            JsonObject row = new JsonObject();
            row.addProperty("id", st.nextId("interest_students"));
            row.addProperty("student", str(student, "id"));
            row.addProperty("interest", str(placed, "id"));
            row.add("choices", choices);
            st.table("interest_students").add(row);
            r.msg = "提交成功";
            return entity(st, placed);
        });
    }

    private static JsonObject student(Store st, Req r) throws ApiException {
        JsonObject role = st.caller(r);
        if (!"student".equals(str(role, "target_type"))) throw new ApiException(403, "只有学生可以选择兴趣课");
        return st.target(role);
    }

    // The app's InterestClassEntity (teacher = the teacher's name).
    private static JsonObject entity(Store st, JsonObject interest) {
        JsonObject e = new JsonObject();
        e.addProperty("interest_id", str(interest, "id"));
        e.addProperty("teacher", str(st.find("teachers", "id", str(interest, "teacher")), "name"));
        for (String key : new String[]{"name", "time", "classroom"}) e.addProperty(key, str(interest, key));
        return e;
    }
}
