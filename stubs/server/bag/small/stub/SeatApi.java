/*
 * Registers four seat routes on the shared Store, each starting from the calling role given by
 * st.caller. The teacher-only routes go through taughtClass, which accepts a class the teacher
 * heads (its banzhuren) or lists in its own banji array. classrooms/save checks that room_info
 * parses into column, desk and numeric seat keys, that rows and columns are positive and that each
 * occupied seat's student is in the class. Only after all these checks pass does it store
 * base_info and seat_info in the class's classrooms row, creating that row on the first save.
 * getclassroominfo returns the row through readShape, which walks columns_N and row keys, sorts
 * each desk's seats numerically, pads each desk to one or two seats with empty seats and fills
 * default rotation values.
 */
package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static bag.small.stub.Store.str;

/**
 * Endpoints of SeatService (and MemoService.getTeachClasses): a teacher's classes by grade, a class's seat table,
 * its students, and publishing a table. Tables are kept in the "classrooms" table, one row per class:
 * {banji, base_info, seat_info} as posted by classrooms/save.
 */
class SeatApi {

    static void register(StubServer s) {
        Store st = s.store();

        // {nianji_list:[grade name...], list:{grade name:[{banji_id, name, banci, color}...]}}, grades and classes
        // in seed order: the classes the teacher teaches or heads.
        s.route("beiwanglus/teacherbanji", r -> {
            JsonObject teacher = teacherOf(st, st.caller(r));
            JsonArray grades = new JsonArray();
            JsonObject list = new JsonObject();
            for (JsonElement n : st.table("nianji")) {
                JsonArray classes = new JsonArray();
                for (JsonObject b : st.where("banji", "nianji", str(n.getAsJsonObject(), "id"))) {
                    if (!teaches(teacher, b)) continue;
                    JsonObject c = new JsonObject();
                    c.addProperty("banji_id", str(b, "id"));
                    for (String key : new String[]{"name", "banci", "color"}) c.addProperty(key, str(b, key));
                    classes.add(c);
                }
                if (classes.size() == 0) continue;
                String grade = str(n.getAsJsonObject(), "name");
                grades.add(grade);
                list.add(grade, classes);
            }
            JsonObject data = new JsonObject();
            data.add("nianji_list", grades);
            data.add("list", list);
            return data;
        });

        // {role_type: banzhuren / teacher / student, classroominfo: "" or the stored table in the reading shape}.
        // A student's class is the student's own (the app sends no banji_id then).
        s.route("classrooms/getclassroominfo", r -> {
            JsonObject role = st.caller(r);
            JsonObject banji;
            String roleType;
            if ("teacher".equals(str(role, "target_type"))) {
                banji = taughtClass(st, role, r);
                roleType = str(st.target(role), "id").equals(str(banji, "banzhuren")) ? "banzhuren" : "teacher";
            } else {
                banji = st.find("banji", "id", str(st.target(role), "banji"));
                if (banji == null) throw new ApiException(404, "未找到所在班级");
                roleType = "student";
            }
            JsonObject room = st.find("classrooms", "banji", str(banji, "id"));
            JsonObject data = new JsonObject();
            data.addProperty("role_type", roleType);
            if (room == null) {
                data.addProperty("classroominfo", "");
            } else {
                data.add("classroominfo", readShape(st, room));
            }
            return data;
        });

        // The class's students [{id, name, sex}] for a teacher of the class.
        s.route("classrooms/getclassstudents", r -> {
            JsonObject banji = taughtClass(st, st.caller(r), r);
            JsonArray list = new JsonArray();
            for (JsonObject student : st.where("students", "banji", str(banji, "id"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "name", "sex"}) item.addProperty(key, str(student, key));
                list.add(item);
            }
            return list;
        });

        // JSON body {role_id, login_id, banji_id, room_info: JSON text {base_info, seat_info}}; the head teacher
        // replaces the class's table.
        s.route("classrooms/save", r -> {
            JsonObject role = st.caller(r);
            JsonObject banji = taughtClass(st, role, r);
            if (!str(st.target(role), "id").equals(str(banji, "banzhuren"))) {
                throw new ApiException(403, "只有班主任可以发布座位表");
            }
            JsonObject base;
            JsonObject seats;
            List<String> ids = new ArrayList<>();
            try {
                JsonObject roomInfo = JsonParser.parseString(r.need("room_info", "缺少座位表")).getAsJsonObject();
                base = roomInfo.getAsJsonObject("base_info");
                seats = roomInfo.getAsJsonObject("seat_info");
                for (Map.Entry<String, JsonElement> column : seats.entrySet()) {
                    for (Map.Entry<String, JsonElement> desk : column.getValue().getAsJsonObject().entrySet()) {
                        for (Map.Entry<String, JsonElement> seat : desk.getValue().getAsJsonObject().entrySet()) {
                            Integer.parseInt(seat.getKey());
                            ids.add(str(seat.getValue().getAsJsonObject(), "student_id"));
                        }
                    }
                }
            } catch (RuntimeException e) {
                throw new ApiException(400, "座位表格式错误");
            }
            if (base == null || num(base, "seat_rows") <= 0 || num(base, "seat_columns") <= 0) {
                throw new ApiException(400, "请设置座位的行数和列数");
            }
            for (String id : ids) {
                JsonObject student = st.find("students", "id", id);
                if (!isEmptySeat(id) && (student == null || !str(student, "banji").equals(str(banji, "id")))) {
                    throw new ApiException(400, "座位上的学生不在本班");
                }
            }
            JsonObject room = st.find("classrooms", "banji", str(banji, "id"));
            if (room == null) {
                room = new JsonObject();
                room.addProperty("id", st.nextId("classrooms"));
                room.addProperty("banji", str(banji, "id"));
                st.table("classrooms").add(room);
            }
            room.add("base_info", base);
            room.add("seat_info", seats);
            r.msg = "发布成功";
            return null;
        });
    }

    /** The stored table in the shape getclassroominfo answers: seats column_N → row → [{id, student_id, student_name, sex}]. */
    static JsonObject readShape(Store st, JsonObject room) {
        JsonObject base = room.getAsJsonObject("base_info");
        JsonObject posted = room.getAsJsonObject("seat_info");
        int rows = num(base, "seat_rows");
        int columns = num(base, "seat_columns");
        int perDesk = num(base, "seat_type") == 2 ? 2 : 1;
        JsonObject seats = new JsonObject();
        for (int c = 1; c <= columns; c++) {
            JsonObject column = posted.has("columns_" + c) ? posted.getAsJsonObject("columns_" + c) : new JsonObject();
            JsonObject rowsOut = new JsonObject();
            for (int row = 1; row <= rows; row++) {
                JsonObject desk = column.has("" + row) ? column.getAsJsonObject("" + row) : new JsonObject();
                List<Integer> keys = new ArrayList<>();
                for (String k : desk.keySet()) keys.add(Integer.parseInt(k));
                keys.sort(null);
                JsonArray deskOut = new JsonArray();
                for (int k : keys) deskOut.add(seat(st, str(desk.getAsJsonObject("" + k), "student_id")));
                while (deskOut.size() < perDesk) deskOut.add(seat(st, "0"));
                rowsOut.add("" + row, deskOut);
            }
            seats.add("column_" + c, rowsOut);
        }
        JsonObject info = new JsonObject();
        info.addProperty("room_position", "left".equals(str(base, "room_position")) ? "left" : "right");
        info.addProperty("seat_type", String.valueOf(perDesk));
        info.addProperty("seat_rows", rows);
        info.addProperty("seat_columns", columns);
        info.add("seats", seats);
        info.addProperty("rotation_cycle", or(str(base, "rotation_cycle"), "1W"));
        info.addProperty("first_rotation_date", or(str(base, "first_rotation_date"), "0000-00-00"));
        info.addProperty("rotation_type", or(str(base, "rotation_type"), "0"));
        info.addProperty("rotation_type_two", or(str(base, "rotation_type_two"), "0"));
        return info;
    }

    /** One seat; its id is the student's, as the app matches seats to students by it. An empty seat has id "0". */
    private static JsonObject seat(Store st, String studentId) {
        JsonObject student = isEmptySeat(studentId) ? null : st.find("students", "id", studentId);
        JsonObject seat = new JsonObject();
        seat.addProperty("id", student == null ? "0" : studentId);
        seat.addProperty("student_id", student == null ? "0" : studentId);
        seat.addProperty("student_name", str(student, "name"));
        seat.addProperty("sex", str(student, "sex"));
        return seat;
    }

    // "0" is an empty seat, "" the blank half the app adds to a paired desk.
    private static boolean isEmptySeat(String studentId) {
        return studentId.isEmpty() || "0".equals(studentId);
    }

    /** The teacher record of a teacher role, else refused. */
    private static JsonObject teacherOf(Store st, JsonObject role) throws ApiException {
        if (!"teacher".equals(str(role, "target_type"))) throw new ApiException(403, "只有老师可以查看班级");
        return st.target(role);
    }

    /** The class of the request's banji_id when the caller (a teacher role) teaches or heads it, else refused. */
    private static JsonObject taughtClass(Store st, JsonObject role, Req r) throws ApiException {
        JsonObject teacher = teacherOf(st, role);
        JsonObject banji = st.find("banji", "id", r.need("banji_id", "请选择班级"));
        if (banji == null) throw new ApiException(404, "班级不存在");
        if (!teaches(teacher, banji)) throw new ApiException(403, "您不是该班级的老师");
        return banji;
    }

    static boolean teaches(JsonObject teacher, JsonObject banji) {
        if (str(teacher, "id").equals(str(banji, "banzhuren"))) return true;
        JsonElement taught = teacher.get("banji");
        if (taught == null || !taught.isJsonArray()) return false;
        for (JsonElement id : taught.getAsJsonArray()) {
            if (id.getAsString().equals(str(banji, "id"))) return true;
        }
        return false;
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }
}
