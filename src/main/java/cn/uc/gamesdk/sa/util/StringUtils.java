/*
 * String helpers: emptiness test, trimming an array, formatting the current time.
 */
package cn.uc.gamesdk.sa.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Trims each value and drops the empty ones.
     */
    public static String[] normalize(String[] values) {
        List<String> result = new ArrayList<String>();
        for (String value : values) {
            // A null element throws NullPointerException; an all-blank array gives an empty array.
            if (value.trim().length() > 0) {
                result.add(value.trim());
            }
        }
        return result.toArray(new String[result.size()]);
    }

    public static String getCurrentTime(String format) {
        // Locale.US keeps digits and month names in one form whatever the device locale.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
