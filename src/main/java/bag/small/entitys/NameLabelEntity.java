/*
 * Holds one name, readable only through getName.
 */
package bag.small.entitys;

// beiwanglus/unreadlist 的未读学生
public class NameLabelEntity {
    private String name;

    public String getName() {
        return name;
    }
}
