/*
 * Helpers for a seconds timestamp string and plain concatenation.
 */
package small.bag.lib_common.utils;

public class StringUtil {

    /**
     * 当前时间（秒），用于请求签名
     */
    public static String getSystemTimes() {
        // Integer division drops the milliseconds, for example 12345 ms becomes "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String jointString(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
