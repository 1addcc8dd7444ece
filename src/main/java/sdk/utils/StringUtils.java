/*
 * Formats integers with a dot between each group of three digits, parses a comma-separated list of
 * exactly four integers, and builds random lowercase strings of a given length.
 */
package sdk.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.List;

public class StringUtils {
    /**
     * Peels three-digit groups off the right end of the digits and prepends each one with a dot,
     * except a leading group that uses up the whole number. For 1234567 this gives "567", then
     * "234" with "1" left over, so the result is "1.234.567". For 123456 the second group leaves
     * nothing over, so no dot is written and the result is "123.456".
     */
    public static String numToStr(int num) {
        StringBuilder sb = new StringBuilder();
        String str = String.valueOf(num);
        boolean negative = false;

        if (num < 0) {
            str = str.substring(1);
            negative = true;
        }

        int periods = str.length() / 3;

        for (int a = periods; a > 0; a--) {
            String sub = str.substring(str.length() - 3);
            int distance = str.length() - sub.length();
            if (a == 1 && distance % 3 == 0) sb.insert(0, sub);
            else sb.insert(0, "." + sub);
            str = str.substring(0, distance);
        }

        sb.insert(0, str);
        if (negative) sb.insert(0, "-");

        return sb.toString();
    }

    public static List<Integer> parseListInt(String nums) {
        String[] sNums = nums.split(",");
        // Any count other than four, and any part that is not a plain integer (including one with
        // spaces), gives four zeros.
        if (sNums.length != 4) return Arrays.asList(0, 0, 0, 0);
        try {
            return Arrays.asList(Integer.parseInt(sNums[0]), Integer.parseInt(sNums[1]), Integer.parseInt(sNums[2]), Integer.parseInt(sNums[3]));
        } catch (Exception e) {
            return Arrays.asList(0, 0, 0, 0);
        }
    }

    public static String rand(int len) {
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            builder.append((char) MathUtils.random(97, 122));// char codes 97..122 inclusive, a to z
        }
        return builder.toString();
    }
}
