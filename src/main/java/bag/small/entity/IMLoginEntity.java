/*
 * Read-only holder of the chat login's username and pwd; there are no setters.
 */
package bag.small.entity;

// ims/getlogin 返回的环信账号
public class IMLoginEntity {
    private String username;
    private String pwd;

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }
}
