/*
 * Converts the date JSON used by tickets (value plus format) into Date objects, and formats stored
 * millisecond times for display.
 */
package unnamed;

import android.text.format.DateUtils;

import com.sec.android.wallet.WalletApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

class DateUtil 
{
	/**
	 * Parses date from JSONObject with value & format fields
	 */
	public static Date parseDate(JSONObject dateJson) 
	{
		Date result = null;

		if (dateJson != null) 
		{
			String dateValue = dateJson.optString("value");
			String dateFormat = dateJson.optString("format");
			if (dateValue != null && dateFormat != null) 
			{
				try {
					// Pattern and value are read in US locale and GMT, so the result does not
					// depend on device settings; a ParseException yields null.
					SimpleDateFormat dateParser = new SimpleDateFormat(dateFormat, Locale.US);
					dateParser.setTimeZone(TimeZone.getTimeZone("GMT"));
					result = dateParser.parse(dateValue);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static String formatDateTime(long time) 
	{
		String result = null;

		// Zero or negative times, such as an unset lastUpdateTime, give null.
		if (time > 0)
		{
			StringBuilder sb = new StringBuilder (DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(time)));
			sb.append(' ');
			// The result is the date in medium style for the default locale, a space, then the
			// time in 24 or 12 hour form following the device setting.
			if (android.text.format.DateFormat.is24HourFormat(WalletApplication.getInstance()) )
				sb.append(DateUtils.formatDateTime(WalletApplication.getInstance(), time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR));
			else
				sb.append(DateUtils.formatDateTime(WalletApplication.getInstance(), time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR));
			result = sb.toString();
		}

		return result;
	}
}
