/*
 * Result of a school entry scan: a role type, a status flag, the server time and one user block.
 * The user block carries the grade, name, parent, phone and a nested head-teacher record. All
 * three classes are Serializable, so the whole tree can be passed in an Intent.
 */
package small.bag.lib_common.bean;

import java.io.Serializable;

// enterschools/scan 返回的入校结果，时间均为秒
public class IntoSchoolBean implements Serializable {
    // teacher / student
    private String type;
    private boolean status;
    private long current_time;
    private UserInfoBean user_info;

    public String getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }

    public long getCurrent_time() {
        // current_time and UserInfoBean.last use the same unit. Their difference, for example 1000
        // - 400 = 600, is the number of seconds since the last entry.
        return current_time;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean implements Serializable {
        // 上次入校时间
        private long last;
        private String nianji;
        private String name;
        private BanzhurenBean banzhuren;
        // 家长
        private String control_name;
        private String phone;

        public long getLast() {
            return last;
        }

        public String getNianji() {
            return nianji;
        }

        public String getName() {
            return name;
        }

        public BanzhurenBean getBanzhuren() {
            return banzhuren;
        }

        public String getControl_name() {
            return control_name;
        }

        public String getPhone() {
            return phone;
        }
    }

    // 班主任
    public static class BanzhurenBean implements Serializable {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
