/*
 * Wraps a date/time view item whose style settings live in a nested "date" object. The string
 * getters give null when that object is missing and an empty string when a key is missing.
 */
package unnamed;

import org.json.JSONObject;

public class DateTimeItem extends SkinItem {

	public DateTimeItem(JSONObject json) {
		super(ItemType.datetime, json);
	}
	
	public String getColor(){
		JSONObject json = this.json.optJSONObject("date");
		return (json != null)? json.optString("color") : null;
	}
	
	public String getWeight(){
		JSONObject json = this.json.optJSONObject("date");
		return (json != null)? json.optString("weight") : null;
	}

	public String getSize(){
		JSONObject json = this.json.optJSONObject("date");
		return (json != null)? json.optString("size") : null;
	}

	public String getAlign(){
		JSONObject json = this.json.optJSONObject("date");
		return (json != null)? json.optString("align") : null;
	}

	/**
	 * "line" defaults to 1 when absent, and any zero or negative value is raised to 1; for
	 * example, line -2 gives 1.
	 */
	public int getLineCount() {
		JSONObject json = this.json.optJSONObject("date");
		int line = (json != null)? json.optInt("line", 1) : 1;
		return (line > 0)? line : 1;
	}
}
