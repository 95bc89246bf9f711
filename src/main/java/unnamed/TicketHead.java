/*
 * Wraps a ticket's head JSON: string fields through optString, dates through DateUtil from nested
 * value/format objects, and storable with a default of true. mergeFrom replaces the data with the
 * merged object, and fromCursor rebuilds the JSON from a row.
 */
package unnamed;

import android.database.Cursor;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketHead {
	/**
	 * Package-private so Ticket can test whether storable is present, since isStorable cannot tell
	 * a missing key from true.
	 */
	JSONObject data;
	
	public TicketHead(JSONObject json) {
		data = json;
	}
	
	public String getVersion() {
		return data.optString("version");
	}
	
	public String getProductId() {
		return data.optString("productId");
	}
	
	public String getSerial() {
		return data.optString("serial");
	}
	
	public String getStatus() {
		return data.optString("status");
	}
	
	public Date getValidUntil() {
		return DateUtil.parseDate(data.optJSONObject("validUntil"));
	}
	
	public Date getLastUpdateDate() {
		return DateUtil.parseDate(data.optJSONObject("lastUpdateDate"));
	}
	
	public boolean isStorable() {
		return data.optBoolean("storable", true);
	}
	
	@Override
	public String toString() {
		return data.toString();
	}
	
	public void mergeFrom(JSONObject json) {
		data = CardDataUtil.mergeObjects(data, json);
	}
	
	/**
	 * Overlays the head columns on the JSON_HEAD text, with storable put as a boolean derived
	 * from the integer column value. A closed cursor or a JSONException yields null.
	 */
	public static JSONObject fromCursor(Cursor cursor)
	{
		JSONObject result = null;

		if (cursor == null || cursor.isClosed())
			return null;

		try {
			result = new JSONObject(cursor.getString(cursor.getColumnIndex("JSON_HEAD")));
			// Column values overwrite the same keys in the stored head text, so the columns win
			// when the two disagree.
			result.put("version", cursor.getString(cursor.getColumnIndex("TKT_VER")));
			result.put("productId", cursor.getString(cursor.getColumnIndex("PRDCT_ID")));
			result.put("skinId", cursor.getString(cursor.getColumnIndex("SKIN_ID")));
			result.put("storable", cursor.getInt(cursor.getColumnIndex("TKT_IS_STORBL")) != 0);

		} catch (JSONException e) {
			result = null;
		}

		return result;
	}
}
