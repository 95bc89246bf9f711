/*
 * Returns the current time formatted by DateFormatUtil with the pattern yyyyMMddHHmmss.
 */
package unnamed;

public class TimeUtil {
	public static String currentTimestamp() {
		return DateFormatUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
	}
}
