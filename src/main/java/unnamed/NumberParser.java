/*
 * Parses decimal int or long text and returns a default instead of throwing. Null, spaces, stray
 * characters or out-of-range numbers all give the default; for example, "42" gives 42, while " 42"
 * and "2147483648" give the int default.
 */
package unnamed;

public class NumberParser {
    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    public static long parseLongOrZero(String value) {
        return parseLongOrDefault(value, 0);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
        }
        return result;
    }
}
