/*
 * Public-field interest class record; students has no default, so readers must handle null.
 */
package bag.small.entitys;

import java.util.List;

// 兴趣课：users/getteacherinterest（含 students）、users/getstudentinterest、users/chooseinterest
public class InterestClassEntity {
    public String interest_id;
    public String name;
    public String teacher;
    public String time;
    public String classroom;
    public List<StudentInfoEntity> students;
}
