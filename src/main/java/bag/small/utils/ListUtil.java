/*
 * Null-safe check that is true only for a non-null list with at least one element.
 */
package bag.small.utils;

import java.util.List;

public class ListUtil {

    public static boolean unEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
