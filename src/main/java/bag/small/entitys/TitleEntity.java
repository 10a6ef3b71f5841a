package bag.small.entitys;

// leaves/getleavelist 中 date 的元素，key 指向同一对象里的请假记录
public class TitleEntity {
    private String key;

    public String getKey() {
        return key;
    }
}
