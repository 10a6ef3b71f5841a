package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static bag.small.stub.Store.str;

/**
 * Endpoints of IMService, seeded from im.json: the class groups ("chat_groups": {id, banji, group_id}) and the
 * messages teachers sent to them ("teacher_msgs": {id, banji, teacher, message_type, message, file_name, create_at}; an
 * image message carries its picture's URL in message).
 */
class ImApi {

    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("im");

        // {nianji_list:[grade name...], list:{grade name:[{banji_id, group_id, name}...]}}: the groups of the classes a
        // teacher teaches or heads, or of a student's own class.
        s.route("ims/getchartroom", r -> {
            JsonObject role = st.caller(r);
            JsonArray grades = new JsonArray();
            JsonObject list = new JsonObject();
            for (JsonElement n : st.table("nianji")) {
                JsonArray groups = new JsonArray();
                for (JsonObject b : st.where("banji", "nianji", str(n.getAsJsonObject(), "id"))) {
                    JsonObject group = st.find("chat_groups", "banji", str(b, "id"));
                    if (group == null || !member(st, role, b)) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("banji_id", str(b, "id"));
                    g.addProperty("group_id", str(group, "group_id"));
                    g.addProperty("name", str(b, "name"));
                    groups.add(g);
                }
                if (groups.size() == 0) continue;
                String grade = str(n.getAsJsonObject(), "name");
                grades.add(grade);
                list.add(grade, groups);
            }
            JsonObject data = new JsonObject();
            data.add("nianji_list", grades);
            data.add("list", list);
            return data;
        });

        // A page (page 1 first, PAGE_SIZE rows) of [ImMsgEntity], newest first: the messages of teacher_id to the
        // class, of every teacher when teacher_id is empty. A page past the end is an empty list.
        s.route("ims/getteachersmsg", r -> {
            JsonObject banji = st.find("banji", "id", r.need("banji_id", "请选择班级"));
            if (banji == null) throw new ApiException(404, "班级不存在");
            if (!member(st, st.caller(r), banji)) throw new ApiException(403, "不是您所在的班级");
            String teacherId = r.str("teacher_id");
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonObject m : st.where("teacher_msgs", "banji", str(banji, "id"))) {
                if (teacherId.isEmpty() || teacherId.equals(str(m, "teacher"))) msgs.add(m);
            }
            msgs.sort((a, b) -> str(b, "create_at").compareTo(str(a, "create_at")));
            JsonArray page = new JsonArray();
            int from = (Math.max(r.num("page"), 1) - 1) * PAGE_SIZE;
            for (JsonObject m : msgs.subList(Math.min(from, msgs.size()), Math.min(from + PAGE_SIZE, msgs.size()))) {
                JsonObject teacher = st.find("teachers", "id", str(m, "teacher"));
                JsonObject e = new JsonObject();
                e.addProperty("logo", str(teacher, "logo"));
                e.addProperty("user_name", str(teacher, "name"));
                for (String key : new String[]{"message_type", "message", "file_name", "create_at"}) {
                    e.addProperty(key, str(m, key));
                }
                page.add(e);
            }
            return page;
        });
    }

    // A teacher role that teaches or heads the class, or a student role of the class.
    private static boolean member(Store st, JsonObject role, JsonObject banji) {
        JsonObject target = st.target(role);
        if ("teacher".equals(str(role, "target_type"))) return SeatApi.teaches(target, banji);
        return str(target, "banji").equals(str(banji, "id"));
    }
}
