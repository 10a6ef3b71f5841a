/*
 * Carries only login_id, which is null until set.
 */
package bag.small.entitys;

// commons/register 返回的数据
public class RegisterEntity {
    public String login_id;
}
