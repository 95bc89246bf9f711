/*
 * Wraps a ticket's group JSON, which is read through fallback getters and merged with updates, and
 * builds that JSON from a joined cursor row.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo {
	private JSONObject data;
	
	public GroupInfo(JSONObject json) {
		data = json;
	}
	
	public String getGroupId() {
		return data.optString("groupId");
	}
	
	public String getGroupName() {
		return data.optString("groupName");
	}
	
	public String getLogoUrl() {
		return data.optString("groupLogoImageUrl");
	}
	
	public String getBgColor() {
		// fromCursor stores bgColor as an int; optString returns its decimal text.
		return data.optString("bgColor");
	}
	
	@Override
	public String toString() {
		return data.toString();
	}
	
	public void mergeFrom(JSONObject json) {
		data = CardDataUtil.mergeObjects(data, json);
	}
	
	public static JSONObject fromCursor(Cursor cursor)
	{
		JSONObject result = null;

		if (cursor == null || cursor.isClosed())
			return null;

		try {
			// The JSON_HEAD text is the base object, and the brand columns overwrite its group
			// keys. A closed cursor or bad JSON gives null.
			result = new JSONObject(cursor.getString(cursor.getColumnIndex("JSON_HEAD")));
			result.put("groupId", cursor.getString(cursor.getColumnIndex("BRND_ID")));
			result.put("groupName", cursor.getString(cursor.getColumnIndex("BRND_TITLE")));
			result.put("itemType", cursor.getString(cursor.getColumnIndex("BRND_TYPE")));
			result.put("groupLogoImageUrl", cursor.getString(cursor.getColumnIndex("BRND_ICON")));
			result.put("bgColor", cursor.getInt(cursor.getColumnIndex("BRND_COLOR")));
		} catch (JSONException e) {
			result = null;
		}

		return result;
	}
}
