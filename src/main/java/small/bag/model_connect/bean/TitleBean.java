package small.bag.model_connect.bean;

// 请假列表中 date 的元素，key 指向同一对象里的请假记录
public class TitleBean {
    private String key;

    public String getKey() {
        return key;
    }
}
