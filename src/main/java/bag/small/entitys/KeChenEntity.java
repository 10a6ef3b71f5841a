/*
 * One timetable row across the week, with a WeekBean per day. A day with no entry leaves its field
 * null, and isnow and ischange default to false.
 */
package bag.small.entitys;

import java.io.Serializable;

// 课程表的一节课，week_1 到 week_7 对应周一到周日
public class KeChenEntity implements Serializable {
    public WeekBean week_1;
    public WeekBean week_2;
    public WeekBean week_3;
    public WeekBean week_4;
    public WeekBean week_5;
    public WeekBean week_6;
    public WeekBean week_7;

    public static class WeekBean implements Serializable {
        public String name;
        // 当前这节课
        public boolean isnow;
        // 已调课
        public boolean ischange;
    }
}
