/*
 * Read-only class group entry: banji_id, group_id and display name, with getters only.
 */
package bag.small.entity;

// 班级群：ims/getchartroom 中 list 按年级分组的元素
public class MassOrgBean {
    private String banji_id;
    private String group_id;
    private String name;

    public String getBanji_id() {
        return banji_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }
}
