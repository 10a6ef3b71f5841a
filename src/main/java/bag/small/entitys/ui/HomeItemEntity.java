/*
 * Mutable cell model for the home grid. The constructor sets id, open state, title and code, while
 * count and resImage stay 0 until assigned.
 */
package bag.small.entitys.ui;

// 首页功能格子；code 用于向服务器查询该功能是否开放
public class HomeItemEntity {
    public int id;
    public boolean isOpen;
    public String title;
    public String code;
    // 角标数字
    public int count;
    public int resImage;

    public HomeItemEntity(int id, boolean isOpen, String title, String code) {
        this.id = id;
        this.isOpen = isOpen;
        this.title = title;
        this.code = code;
    }
}
