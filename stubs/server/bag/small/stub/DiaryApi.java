/*
 * Registers the diary routes on the stub server and answers them from three Store tables it edits
 * in place: posts, replies and the huifu notices. Handlers resolve the caller's role first, then
 * the post through find, which refuses an unknown id with 404. The private helpers build the
 * shared views: post for the feed and the details, repays for the reply list every reply route
 * returns, and names and title for turning role ids into display names through each role's target
 * record. Delete rights come from canDelete both for the can_delete flag and for the deletemsg
 * route, so the flag shown and the route agree.
 */
package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static bag.small.stub.Store.str;

/**
 * The growth diary (DynamicService): the school's feed, posting with photos, details, likes, replies and deleting.
 * Posts are "diaries" rows {id, role_id (author), school_id, content, images, likes [role ids], create_at}, replies
 * "diary_repays" rows {id, parent_id, role_id, to_role_id ("" for a comment), content, create_at}. A reply to a post
 * of another role adds an unread "huifu" row for the author (served by AuthApi's users/newhuifu).
 */
class DiaryApi {

    /**
     * Posts per feed page: page 2 covers sorted positions 10 to 19.
     */
    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Store st = s.store();
        st.seed("diary");

        // The posts of the caller's school, newest first, PAGE_SIZE to a page (page 1 first).
        s.route("users/getlist", r -> {
            JsonObject role = st.caller(r);
            List<JsonObject> posts = st.where("diaries", "school_id", str(role, "school_id"));
            // Ids are compared as integers, so "10" sorts before "9"; an id that is not a number
            // makes parseInt throw.
            posts.sort((a, b) -> Integer.parseInt(str(b, "id")) - Integer.parseInt(str(a, "id")));
            // A page below 1 is read as page 1.
            int page = Math.max(r.num("page"), 1);
            JsonArray list = new JsonArray();
            // With 23 posts, page 3 returns positions 20 to 22, three items; page 4 starts at 30,
            // past the end, and returns an empty list.
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
                JsonObject p = posts.get(i);
                JsonObject item = post(st, p, role);
                JsonObject author = author(st, p);
                JsonObject target = st.target(author);
                JsonObject info = new JsonObject();
                // Teachers show their position and the names of their subjects, their kemu ids
                // looked up in the kemu table and joined with "、" (e.g. "A、B"); everyone else
                // shows sex, mingzu and the name of their banji.
                if ("teacher".equals(str(author, "target_type"))) {
                    List<String> kemu = new ArrayList<>();
                    for (JsonElement k : array(target, "kemu")) kemu.add(str(st.find("kemu", "id", k.getAsString()), "name"));
                    info.addProperty("gangwei", str(target, "position"));
                    info.addProperty("kemu", String.join("、", kemu));
                } else {
                    info.addProperty("sex", str(target, "sex"));
                    info.addProperty("mingzu", str(target, "mingzu"));
                    info.addProperty("banji", str(st.find("banji", "id", str(target, "banji")), "name"));
                }
                item.addProperty("id", str(p, "id"));
                item.addProperty("role_type", str(author, "target_type"));
                item.add("create_info", info);
                // Counts every reply row of the post, comments and replies to comments alike.
                item.addProperty("repay_count", st.where("diary_repays", "parent_id", str(p, "id")).size());
                list.add(item);
            }
            return list;
        });

        s.route("users/submitinfo", r -> {
            JsonObject role = st.caller(r);
            String content = r.need("content", "请输入日记内容");
            JsonArray images = new JsonArray();
            // Each upload is saved and what saveFile returns is kept, in upload order; a post
            // without files gets an empty images list.
            for (Upload u : r.files()) images.add(st.saveFile(u));
            JsonObject p = new JsonObject();
            p.addProperty("id", st.nextId("diaries"));
            p.addProperty("role_id", str(role, "id"));
            p.addProperty("school_id", str(role, "school_id"));
            p.addProperty("content", content);
            p.add("images", images);
            p.add("likes", new JsonArray());
            p.addProperty("create_at", now());
            st.table("diaries").add(p);
            r.msg = "发布成功";
            return null;
        });

        s.route("users/getdetails", r -> {
            JsonObject role = st.caller(r);
            JsonObject p = find(st, r.str("msg_id"));
            JsonObject data = post(st, p, role);
            // True until the caller's role id is in the likes list.
            data.addProperty("can_dianzan", !array(p, "likes").contains(new JsonPrimitive(str(role, "id"))));
            data.add("repay", repays(st, p));
            return data;
        });

        // Like / unlike: the names of all likers after the change.
        for (String method : new String[]{"upmsg", "downmsg"}) {
            // One handler serves both paths; the captured method decides between like and unlike.
            s.route("users/" + method, r -> {
                JsonObject role = st.caller(r);
                JsonObject p = find(st, r.str("parent_id"));
                JsonArray likes = array(p, "likes");
                JsonPrimitive me = new JsonPrimitive(str(role, "id"));
                if ("upmsg".equals(method)) {
                    // Liking twice is refused, and unliking without a like is refused because
                    // remove reports false.
                    if (likes.contains(me)) throw new ApiException(400, "已经点过赞了");
                    likes.add(me);
                } else if (!likes.remove(me)) {
                    throw new ApiException(400, "还没有点赞");
                }
                // Needed when the post had no likes array: array then returned a new, unattached
                // list, and only this line stores it.
                p.add("likes", likes);
                // Names in like order, one per role id.
                return names(st, likes);
            });
        }

        // A comment (repay_id "0") or a reply to the comment repay_id: all replies of the post.
        s.route("users/friendrepay", r -> {
            JsonObject role = st.caller(r);
            JsonObject p = find(st, r.str("parent_id"));
            String content = r.need("content", "请输入评论内容");
            String to = "";
            String repayId = r.str("repay_id");
            // An empty or "0" repay_id makes a comment on the post; any other id must be a reply
            // of this same post, and its writer becomes to_role_id.
            if (!repayId.isEmpty() && !"0".equals(repayId)) {
                JsonObject answered = st.find("diary_repays", "id", repayId);
                if (answered == null || !str(answered, "parent_id").equals(str(p, "id"))) throw new ApiException(404, "评论不存在");
                to = str(answered, "role_id");
            }
            JsonObject repay = new JsonObject();
            repay.addProperty("id", st.nextId("diary_repays"));
            repay.addProperty("parent_id", str(p, "id"));
            repay.addProperty("role_id", str(role, "id"));
            repay.addProperty("to_role_id", to);
            repay.addProperty("content", content);
            repay.addProperty("create_at", now());
            st.table("diary_repays").add(repay);
            // Replying on one's own post makes no huifu; otherwise the post's author gets one,
            // even when the reply answers someone else's comment.
            if (!str(p, "role_id").equals(str(role, "id"))) {
                JsonObject h = new JsonObject();
                h.addProperty("id", st.nextId("huifu"));
                h.addProperty("role_id", str(p, "role_id"));
                h.addProperty("parent_id", str(p, "id"));
                // review_id links the notice to the reply, so deleting the reply can remove it.
                h.addProperty("review_id", str(repay, "id"));
                h.addProperty("title", title(st, repay));
                h.addProperty("content", content);
                h.addProperty("create_at", str(repay, "create_at"));
                h.addProperty("icon", str(st.target(role), "logo"));
                // The post's first image, or "" for a post without images.
                h.addProperty("msg_icon", array(p, "images").size() > 0 ? array(p, "images").get(0).getAsString() : "");
                h.addProperty("read", false);
                st.table("huifu").add(h);
            }
            return repays(st, p);
        });

        // Only the writer deletes a reply: all replies of the post after it.
        s.route("users/deleterepaymsg", r -> {
            JsonObject role = st.caller(r);
            JsonObject p = find(st, r.str("parent_id"));
            JsonObject repay = st.find("diary_repays", "id", r.str("review_id"));
            if (repay == null || !str(repay, "parent_id").equals(str(p, "id"))) throw new ApiException(404, "评论不存在");
            // The reply must belong to this post, and only its writer may delete it.
            if (!str(repay, "role_id").equals(str(role, "id"))) throw new ApiException(403, "只能删除自己的评论");
            st.table("diary_repays").remove(repay);
            // Removes the huifu notices made from this reply, read or not.
            for (JsonObject h : st.where("huifu", "review_id", str(repay, "id"))) st.table("huifu").remove(h);
            return repays(st, p);
        });

        // The author, or a teacher of the author's class (with a reason), deletes a post; it is kept aside with
        // the reason, and its unread replies go.
        s.route("users/deletemsg", r -> {
            JsonObject role = st.caller(r);
            JsonObject p = find(st, r.str("id"));
            if (!canDelete(st, p, role)) throw new ApiException(403, "无权删除");
            // The post leaves diaries and is kept in diaries_deleted with the reason and the
            // deleter's role id.
            st.table("diaries").remove(p);
            p.addProperty("delete_remarks", r.str("deleteRemarks"));
            p.addProperty("deleted_by", str(role, "id"));
            st.table("diaries_deleted").add(p);
            // Every huifu row of the post is removed, read or not.
            for (JsonObject h : st.where("huifu", "parent_id", str(p, "id"))) st.table("huifu").remove(h);
            r.msg = "删除成功";
            return null;
        });

        s.route("users/updatereadstatus", r -> {
            JsonObject role = st.caller(r);
            // Marks all of the caller's huifu rows read, across every post.
            for (JsonObject h : st.where("huifu", "role_id", str(role, "id"))) h.addProperty("read", true);
            return null;
        });
    }

    // What the feed and the details share, as the caller sees the post.
    private static JsonObject post(Store st, JsonObject p, JsonObject caller) {
        JsonObject author = author(st, p);
        JsonObject data = new JsonObject();
        data.addProperty("icon", str(st.target(author), "logo"));
        data.addProperty("title", str(st.target(author), "name"));
        data.addProperty("content", str(p, "content"));
        data.addProperty("create_at", str(p, "create_at"));
        // creater_id is the author's target record id, not the role id.
        data.addProperty("creater_id", str(author, "target_id"));
        data.add("images", array(p, "images"));
        data.addProperty("can_delete", canDelete(st, p, caller));
        data.add("dianzan_list_names", names(st, array(p, "likes")));
        return data;
    }

    private static boolean canDelete(Store st, JsonObject p, JsonObject caller) {
        JsonObject author = author(st, p);
        // The author may always delete; otherwise the caller must be a teacher and the author not
        // a teacher.
        if (str(author, "id").equals(str(caller, "id"))) return true;
        if (!"teacher".equals(str(caller, "target_type")) || "teacher".equals(str(author, "target_type"))) return false;
        // The teacher's banji list must hold the student's banji, e.g. a teacher with ["2","5"]
        // may delete posts of a student in "5".
        return array(st.target(caller), "banji").contains(new JsonPrimitive(str(st.target(author), "banji")));
    }

    private static JsonObject find(Store st, String id) throws ApiException {
        JsonObject p = st.find("diaries", "id", id);
        if (p == null) throw new ApiException(404, "日记不存在");
        return p;
    }

    private static JsonObject author(Store st, JsonObject p) {
        return role(st, str(p, "role_id"));
    }

    /**
     * An unknown role id gives an empty object instead of null, so the callers read fields from it
     * without a null check.
     */
    private static JsonObject role(Store st, String roleId) {
        JsonObject role = st.find("roles", "id", roleId);
        return role == null ? new JsonObject() : role;
    }

    private static String name(Store st, String roleId) {
        return str(st.target(role(st, roleId)), "name");
    }

    private static JsonArray names(Store st, JsonArray roleIds) {
        JsonArray list = new JsonArray();
        for (JsonElement id : roleIds) list.add(name(st, id.getAsString()));
        return list;
    }

    // The replier's name, and "回复" with the answered one's name for a reply.
    private static String title(Store st, JsonObject repay) {
        String to = str(repay, "to_role_id");
        // E.g. a reply gives the replier's name + "回复" + the answered one's name; a comment gives
        // only the replier's name.
        return name(st, str(repay, "role_id")) + (to.isEmpty() ? "" : "回复" + name(st, to));
    }

    private static JsonArray repays(Store st, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonObject repay : st.where("diary_repays", "parent_id", str(p, "id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("review_id", str(repay, "id"));
            item.addProperty("title", title(st, repay));
            item.addProperty("content", str(repay, "content"));
            item.addProperty("create_at", str(repay, "create_at"));
            list.add(item);
        }
        return list;
    }

    private static JsonArray array(JsonObject o, String key) {
        // A missing key or a value that is not an array gives a new empty array that is not part
        // of o, so additions to it are lost unless stored back.
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String now() {
        // Local time to the minute; this is the create_at text of posts, replies and huifu rows.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
