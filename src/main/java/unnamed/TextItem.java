/*
 * Wraps a text view item whose style settings live in a nested "text" object. The string getters
 * give null when that object is missing and an empty string when a key is missing.
 */
package unnamed;

import org.json.JSONObject;

public class TextItem extends SkinItem {
	public TextItem(JSONObject json) {
		super(ItemType.text, json);
	}
	
	public String getColor(){
		JSONObject text = json.optJSONObject("text");
		return (text != null)? text.optString("color") : null;
	}
	
	public String getWeight(){
		JSONObject text = json.optJSONObject("text");
		return (text != null)? text.optString("weight") : null;
	}

	public String getSize(){
		JSONObject text = json.optJSONObject("text");
		return (text != null)? text.optString("size") : null;
	}

	public String getAlign(){
		JSONObject text = json.optJSONObject("text");
		return (text != null)? text.optString("align") : null;
	}

	public int getLineCount() {
		JSONObject text = json.optJSONObject("text");
		int line = (text != null)? text.optInt("line", 1) : 1;
		return (line > 0)? line : 1;
	}
}
