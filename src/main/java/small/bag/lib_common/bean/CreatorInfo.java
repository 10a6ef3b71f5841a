/*
 * Read-only profile of a diary author. It is Serializable so it can be put in an Intent or Bundle.
 * Teacher fields and student fields sit in one class, each with a getter only.
 */
package small.bag.lib_common.bean;

import java.io.Serializable;

// 日记发布者的个人信息，作为 "createInfo" 传给个人信息页
public class CreatorInfo implements Serializable {
    // 老师：岗位、科目
    private String gangwei;
    private String kemu;
    // 学生：性别、民族、班级
    private String sex;
    private String mingzu;
    private String banji;

    public String getGangwei() {
        return gangwei;
    }

    public String getKemu() {
        return kemu;
    }

    public String getSex() {
        return sex;
    }

    public String getMingzu() {
        return mingzu;
    }

    public String getBanji() {
        return banji;
    }
}
