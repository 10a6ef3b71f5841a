/*
 * Holds the API base address and relative endpoint paths for login, user status and IM token.
 */
package bag.small.constant;

public interface UrlSet {
    String BASE_URL = "https://api.app.example/v1/";
    //登录接口
    String userLogin = "commons/login";
    //获取用户状态
    String userStatus = "users/status";
    //获取IM登录TOKEN
    String loginIm = "ims/getlogin";



}
