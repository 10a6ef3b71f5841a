package bag.small.entitys;

// 侧滑菜单项
public class MainLeftEntity {
    public int id;
    public int resId;
    public String titleRes;

    public MainLeftEntity(int id, int resId, String titleRes) {
        this.id = id;
        this.resId = resId;
        this.titleRes = titleRes;
    }
}
