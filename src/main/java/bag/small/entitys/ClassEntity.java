package bag.small.entitys;

// 老师的班级：beiwanglus/teacherbanji 中 list 按年级分组的元素
public class ClassEntity {
    public String banji_id;
    public String name;
    public String banci;
    // 不带 # 的颜色值，可为空
    public String color;
}
