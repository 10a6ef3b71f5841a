/*
 * Holds app-wide constants: a key that MD5Util puts before its input, a 60-second countdown, three
 * consecutive status codes and a session span of 60*60 = 3600 seconds.
 */
package small.bag.lib_common.utils;

/**
 * @describe 全局静态变量
 */
public class GlobalValues {
    //构造器私有
    private GlobalValues() {
    }

    //MD5加盐密钥
    public static String SECRET_KEY ="YOUR_SECRET_KEY";
    //友盟appkey
    public static String UMAPPKEY ="YOUR_UMENG_APP_KEY";
    //倒计时时间60秒
    public static final int COUNT_DOWN_TIME = 60;

    //三个状态
    public static final int LIFETOFUNCTIONNORMAL = 0x8800;//正常
    /**
     * The status codes are consecutive, so NORMAL + 1 is DELETE and NORMAL + 2 is ADD.
     */
    public static final int LIFETOFUNCTIONDELETE = 0x8801;//删除
    public static final int LIFETOFUNCTIONADD = 0x8802;//添加
    //会话过期时间（60*60）
    public static final long EXAMINATION =60*60L;

}
