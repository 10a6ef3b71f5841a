/*
 * Menu item holding an id, a resource id and a title, all set by the constructor.
 */
package bag.small.entitys;

// 侧滑菜单项
public class MainLeftEntity {
    public int id;
    public int resId;
    public String title;

    public MainLeftEntity(int id, int resId, String title) {
        this.id = id;
        this.resId = resId;
        this.title = title;
    }
}
