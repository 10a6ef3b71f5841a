/*
 * Keeps the logged-in user's id, chat id, current role fields and role list in SPUtil under fixed
 * string keys, and reads each back on its own. The getters return whatever saveCurrentRole last
 * wrote, so they reflect the most recently chosen role. isLogin and isTeacher are derived from the
 * stored login id and target type, and loginOut calls SPUtil.clear.
 */
package bag.small.utils;

import android.text.TextUtils;

import bag.small.entitys.RoleEntity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import small.bag.lib_core.SPUtil;

public class UserUtil {

    public static void saveLoginId(String id) {
        SPUtil.save("login_id", id);
    }

    public static String getLoginId() {
        return SPUtil.read("login_id");
    }

    public static void saveCurrentRole(RoleEntity roleEntity) {
        // Each field is written under its own key, and the getters below read these same key
        // strings, so a key renamed here without its getter loses the value.
        SPUtil.save("role_id", roleEntity.role_id);
        SPUtil.save("name", roleEntity.name);
        SPUtil.save("sex", roleEntity.sex);
        SPUtil.save("logo", roleEntity.logo);
        SPUtil.save("school_id", roleEntity.school_id);
        SPUtil.save("school_name", roleEntity.school_name);
        SPUtil.save("target_id", roleEntity.target_id);
        SPUtil.save("target_type", roleEntity.target_type);
    }

    public static void saveChatId(String id) {
        SPUtil.save("chat_id", id);
    }

    public static String getChatId() {
        return SPUtil.read("chat_id");
    }

    public static String getRoleId() {
        return SPUtil.read("role_id");
    }

    public static String getName() {
        return SPUtil.read("name");
    }

    public static String getSex() {
        return SPUtil.read("sex");
    }

    public static String getLogo() {
        return SPUtil.read("logo");
    }

    public static String getSchoolId() {
        return SPUtil.read("school_id");
    }

    public static String getSchoolName() {
        return SPUtil.read("school_name");
    }

    public static String getTargetId() {
        return SPUtil.read("target_id");
    }

    public static String getTargetType() {
        return SPUtil.read("target_type");
    }

    public static void saveRoles(List<RoleEntity> list) {
        SPUtil.save("role_list", list);
    }

    public static List<RoleEntity> getRoles() {
        // The anonymous TypeToken subclass keeps the generic List<RoleEntity> type, which erasure
        // would otherwise drop. The empty list is passed alongside as the default.
        Type listType = new TypeToken<List<RoleEntity>>() {}.getType();
        return SPUtil.read("role_list", new ArrayList<RoleEntity>(), listType);
    }

    public static boolean isLogin() {
        // Being logged in only means a non-empty stored login id; null and "" both count as logged
        // out.
        return !TextUtils.isEmpty(getLoginId());
    }

    public static boolean isTeacher() {
        // The literal is on the left, so a missing target type yields false instead of throwing
        // NullPointerException.
        return "teacher".equals(getTargetType());
    }

    public static void loginOut() {
        SPUtil.clear();
    }
}
