package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import static bag.small.stub.Store.str;

/**
 * Memos (MemoService), timetables (TimetableService) and school notices (EducationService). Memos are sent by a
 * teacher to classes he teaches; read marks are kept per student, notice read marks per role.
 */
class MemoApi {

    // Dates of memos per page of beiwanglus/banjilist.
    private static final int DATES_PER_PAGE = 5;
    private static final String[] WEEK_LABELS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("memo");

        s.route("beiwanglus/add", r -> {
            JsonObject teacher = teacher(st, r);
            String content = r.need("content", "请输入备忘录内容").trim();
            JsonArray banji = new JsonArray();
            for (String id : r.need("banji_ids", "请选择班级").split(",")) {
                teaches(st, teacher, id.trim());
                banji.add(id.trim());
            }
            JsonArray kemu = teacher.has("kemu") ? teacher.getAsJsonArray("kemu") : new JsonArray();
            String title = content.split("\n")[0];
            JsonObject memo = new JsonObject();
            memo.addProperty("id", st.nextId("memos"));
            memo.addProperty("teacher", str(teacher, "id"));
            memo.addProperty("kemu", kemu.size() > 0 ? kemu.get(0).getAsString() : "");
            memo.add("banji", banji);
            memo.addProperty("title", title.length() > 20 ? title.substring(0, 20) : title);
            memo.addProperty("content", content);
            memo.addProperty("publish_date", LocalDate.now().toString());
            memo.add("reads", new JsonArray());
            st.table("memos").add(memo);
            r.msg = "发布成功";
            return null;
        });

        // Memos of a class the teacher teaches, grouped by date (newest first), DATES_PER_PAGE dates a page.
        s.route("beiwanglus/banjilist", r -> {
            String banjiId = r.need("banji_id", "请选择班级");
            teaches(st, teacher(st, r), banjiId);
            int page = Math.max(1, r.num("page"));
            return byDate(st, memos(st, banjiId, ""), "", (page - 1) * DATES_PER_PAGE, DATES_PER_PAGE);
        });

        // Students of the class who have not read the memo.
        s.route("beiwanglus/unreadlist", r -> {
            String banjiId = r.need("banji_id", "请选择班级");
            teaches(st, teacher(st, r), banjiId);
            JsonObject memo = memo(st, r.str("bwid"), banjiId);
            JsonArray list = new JsonArray();
            for (JsonObject student : st.where("students", "banji", banjiId)) {
                if (memo.getAsJsonArray("reads").contains(new JsonPrimitive(str(student, "id")))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("name", str(student, "name"));
                list.add(item);
            }
            return list;
        });

        // Subjects of the memos sent to the student's class, with the date of the newest one (MemorandumItemBean).
        s.route("beiwanglus/classlist", r -> {
            JsonObject student = student(st, r);
            TreeMap<String, JsonObject> subjects = new TreeMap<>(Comparator.comparing(String::length).thenComparing(k -> k));
            for (JsonObject memo : memos(st, str(student, "banji"), "")) {
                String kemuId = str(memo, "kemu");
                JsonObject item = subjects.get(kemuId);
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("kemu_id", kemuId);
                    item.addProperty("name", str(st.find("kemu", "id", kemuId), "name"));
                    item.addProperty("publishdate", "");
                    subjects.put(kemuId, item);
                }
                if (str(memo, "publish_date").compareTo(str(item, "publishdate")) > 0) {
                    item.addProperty("publishdate", str(memo, "publish_date"));
                }
            }
            JsonArray list = new JsonArray();
            subjects.values().forEach(list::add);
            return list;
        });

        // The student's memos of one subject (all when kemu_id is empty), grouped by date.
        s.route("beiwanglus/studentclassinfo", r -> {
            JsonObject student = student(st, r);
            return byDate(st, memos(st, str(student, "banji"), r.str("kemu_id")), str(student, "id"), 0, Integer.MAX_VALUE);
        });

        // Marks the memo read for the role's student.
        s.route("beiwanglus/readbeiwanglu", r -> {
            JsonObject student = student(st, r);
            JsonArray reads = memo(st, r.str("bwid"), str(student, "banji")).getAsJsonArray("reads");
            JsonPrimitive id = new JsonPrimitive(str(student, "id"));
            if (!reads.contains(id)) reads.add(id);
            r.msg = "已读";
            return null;
        });

        s.route("beiwanglus/kechens", r -> weeks(st, str(student(st, r), "banji")));

        s.route("beiwanglus/teacherkechens", r -> {
            String banjiId = r.need("banji_id", "请选择班级");
            teaches(st, teacher(st, r), banjiId);
            return weeks(st, banjiId);
        });

        // Notices of a type ("teach" by default) for the role, newest first, with the role's read mark.
        s.route("commons/getnotifylist", r -> {
            JsonObject role = st.caller(r);
            String type = r.str("type").isEmpty() ? "teach" : r.str("type");
            List<JsonObject> notices = new ArrayList<>();
            for (JsonElement e : st.table("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (type.equals(str(n, "type")) && visible(n, role)) notices.add(n);
            }
            notices.sort((a, b) -> str(b, "create_at").compareTo(str(a, "create_at")));
            JsonArray list = new JsonArray();
            for (JsonObject n : notices) {
                JsonObject item = new JsonObject();
                item.addProperty("notify_id", str(n, "id"));
                item.addProperty("title", str(n, "title"));
                item.addProperty("create_at", str(n, "create_at"));
                item.addProperty("isread", read(n, role));
                list.add(item);
            }
            return list;
        });

        // A notice of the role; reading it marks it read (commons/getnotifycount counts it no more).
        s.route("commons/getnotifybyid", r -> {
            JsonObject role = st.caller(r);
            JsonObject n = st.find("notices", "id", r.str("notify_id"));
            if (n == null || !visible(n, role)) throw new ApiException(404, "通知不存在");
            if (!read(n, role)) {
                if (!n.has("reads")) n.add("reads", new JsonArray());
                n.getAsJsonArray("reads").add(str(role, "id"));
            }
            JsonObject notice = new JsonObject();
            for (String key : new String[]{"title", "create_at", "image", "content"}) notice.addProperty(key, str(n, key));
            JsonObject data = new JsonObject();
            data.add("notice", notice);
            return data;
        });
    }

    private static JsonObject teacher(Store st, Req r) throws ApiException {
        JsonObject role = st.caller(r);
        if (!"teacher".equals(str(role, "target_type"))) throw new ApiException(403, "只有老师可以查看");
        return st.target(role);
    }

    private static JsonObject student(Store st, Req r) throws ApiException {
        JsonObject role = st.caller(r);
        if (!"student".equals(str(role, "target_type"))) throw new ApiException(403, "只有学生可以查看");
        return st.target(role);
    }

    // As beiwanglus/teacherbanji lists them: the classes the teacher teaches or heads.
    private static void teaches(Store st, JsonObject teacher, String banjiId) throws ApiException {
        boolean heads = str(teacher, "id").equals(str(st.find("banji", "id", banjiId), "banzhuren"));
        if (!heads && (!teacher.has("banji") || !teacher.getAsJsonArray("banji").contains(new JsonPrimitive(banjiId)))) {
            throw new ApiException(403, "不是您任教的班级");
        }
    }

    // Memos sent to the class, of the subject when kemuId is not empty.
    private static List<JsonObject> memos(Store st, String banjiId, String kemuId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.table("memos")) {
            JsonObject memo = e.getAsJsonObject();
            if (!memo.getAsJsonArray("banji").contains(new JsonPrimitive(banjiId))) continue;
            if (!kemuId.isEmpty() && !kemuId.equals(str(memo, "kemu"))) continue;
            list.add(memo);
        }
        return list;
    }

    // The memo of the id when it was sent to the class, else refused.
    private static JsonObject memo(Store st, String bwid, String banjiId) throws ApiException {
        JsonObject memo = st.find("memos", "id", bwid);
        if (memo == null || !memo.getAsJsonArray("banji").contains(new JsonPrimitive(banjiId))) {
            throw new ApiException(404, "备忘录不存在");
        }
        return memo;
    }

    // {date_list: [dates newest first, from..from+count], list: {date: [MemoListEntity]}}; isread for the student.
    private static JsonObject byDate(Store st, List<JsonObject> memos, String studentId, int from, int count) {
        TreeMap<String, JsonArray> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject memo : memos) {
            JsonObject item = new JsonObject();
            item.addProperty("bwid", str(memo, "id"));
            item.addProperty("title", str(memo, "title"));
            item.addProperty("content", str(memo, "content"));
            item.addProperty("publish_date", str(memo, "publish_date"));
            item.addProperty("kemu", str(st.find("kemu", "id", str(memo, "kemu")), "name"));
            item.addProperty("isread", memo.getAsJsonArray("reads").contains(new JsonPrimitive(studentId)));
            days.computeIfAbsent(str(memo, "publish_date"), k -> new JsonArray()).add(item);
        }
        JsonArray dateList = new JsonArray();
        JsonObject list = new JsonObject();
        List<String> dates = new ArrayList<>(days.keySet());
        for (int i = from; i < dates.size() && i - from < count; i++) {
            dateList.add(dates.get(i));
            list.add(dates.get(i), days.get(dates.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("date_list", dateList);
        data.add("list", list);
        return data;
    }

    // This week and the next of the class (ClassScheduleEntity); today's lessons are marked, this week's changes applied.
    private static JsonArray weeks(Store st, String banjiId) throws ApiException {
        JsonObject kechen = st.find("kechens", "banji", banjiId);
        if (kechen == null) throw new ApiException(404, "暂无课程表");
        JsonArray days = kechen.getAsJsonArray("days");
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        JsonArray weeks = new JsonArray();
        for (int w = 0; w < 2; w++) {
            LocalDate start = monday.plusWeeks(w);
            JsonObject week = new JsonObject();
            week.addProperty("month", String.valueOf(start.getMonthValue()));
            JsonArray weekly = new JsonArray();
            for (int d = 0; d < 7; d++) {
                JsonObject label = new JsonObject();
                label.addProperty("label", WEEK_LABELS[d]);
                label.addProperty("date_label", String.format("%02d-%02d", start.plusDays(d).getMonthValue(), start.plusDays(d).getDayOfMonth()));
                weekly.add(label);
            }
            week.add("weekly", weekly);
            JsonArray exchanges = new JsonArray();
            JsonArray kechens = new JsonArray();
            int periods = days.get(0).getAsJsonArray().size();
            for (int p = 0; p < periods; p++) {
                JsonObject row = new JsonObject();
                for (int d = 0; d < 7; d++) {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("name", d < days.size() ? days.get(d).getAsJsonArray().get(p).getAsString() : "");
                    cell.addProperty("isnow", start.plusDays(d).equals(today));
                    cell.addProperty("ischange", false);
                    row.add("week_" + (d + 1), cell);
                }
                kechens.add(row);
            }
            if (w == 0) {
                for (JsonObject change : st.where("kechen_changes", "banji", banjiId)) {
                    JsonObject cell = kechens.get(change.get("period").getAsInt() - 1).getAsJsonObject()
                            .getAsJsonObject("week_" + change.get("day").getAsInt());
                    cell.addProperty("name", str(change, "name"));
                    cell.addProperty("ischange", true);
                    exchanges.add(str(change, "note"));
                }
            }
            week.add("kechens", kechens);
            week.add("exchanges", exchanges);
            weeks.add(week);
        }
        return weeks;
    }

    private static boolean visible(JsonObject notice, JsonObject role) {
        String to = str(notice, "to");
        return "all".equals(to) || to.equals(str(role, "target_type"));
    }

    private static boolean read(JsonObject notice, JsonObject role) {
        return notice.has("reads") && notice.getAsJsonArray("reads").contains(new JsonPrimitive(str(role, "id")));
    }
}
