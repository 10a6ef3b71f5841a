/*
 * Trims a string up to and including its first hyphen.
 */
package bag.small.utils;

/**
 * 描述:  字符串操作
 */

public class StringUtil {

    public static String dateHandel(String date){
        try {
            // "a-b-c" gives "b-c". With no hyphen, indexOf returns -1, so the whole string comes
            // back, and a null input is returned unchanged by the catch.
            return date.substring(date.indexOf("-") + 1, date.length());
        } catch (Exception e) {
            return date;
        }
    }
}
