/*
 * Serializable timetable week: month, weekday headers, one KeChenEntity row per lesson and
 * exchange notes. The nested types are Serializable too, so the whole object serializes.
 */
package bag.small.entitys;

import java.io.Serializable;
import java.util.List;

// 课程表一周：beiwanglus/kechens 和 beiwanglus/teacherkechens 返回列表的元素
public class ClassScheduleEntity implements Serializable {
    public String month;
    public List<WeeklyBean> weekly;
    public List<KeChenEntity> kechens;
    // 调课说明
    public List<String> exchanges;

    // 表头：星期和日期
    public static class WeeklyBean implements Serializable {
        public String label;
        public String date_label;
    }
}
