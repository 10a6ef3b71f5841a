/*
 * Holds shared constants and keys; the private constructor keeps it from being instantiated.
 */
package bag.small.utils;

/**
 * 描述:  全局常量和 keys
 */

public class GlobalValues {

    public static final long EXAMINATION = 3600;
    public static final int COUNT_DOWN_TIME = 60;

    public static final int LIFETOFUNCTIONNORMAL = 0x8800;
    public static final int LIFETOFUNCTIONDELETE = 0x8801;
    public static final int LIFETOFUNCTIONADD = 0x8802;
    /**
     * Not final, and prepended to each input before hashing in MD5Util.md5, so changing it at
     * runtime changes every digest produced afterwards.
     */
    public static String SECRET_KEY = "YOUR_SECRET_KEY";
    public static String UMAPPKEY = "YOUR_UMENG_APP_KEY";


    private GlobalValues() {
    }

}
