/*
 * Read-only class record: its id, name and banci, each filled from the reply and read through
 * getters.
 */
package small.bag.model_connect.bean;

// 老师的班级
public class TeacherClassBean {
    private String banji_id;
    private String name;
    private String banci;

    public String getBanji_id() {
        return banji_id;
    }

    public String getName() {
        return name;
    }

    public String getBanci() {
        return banci;
    }
}
