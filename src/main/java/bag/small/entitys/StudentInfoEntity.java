/*
 * Flat data holder for one student's profile: identity and school ids, class fields, birth,
 * student and registration numbers, the head teacher's name and phone, and two guardian name and
 * control-phone pairs.
 */
package bag.small.entitys;

// 学生信息：commons/getstudentinfo 列表项、commons/getroleinfo
public class StudentInfoEntity {
    public String id;
    public String role_id;
    public String school_id;
    public String target_id;
    public String logo;
    public String school_name;
    public String banji;
    public String banci;
    public String name;
    public String sex;
    public String birth;
    public String student_no;
    public String xueji_no;
    public String banzhuren_name;
    public String banzhuren_phone;
    public String first_relate_name;
    public String first_control_phone;
    public String secend_relate_name;
    public String secend_control_phone;
}
