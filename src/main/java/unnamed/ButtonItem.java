/*
 * Wraps a button view item; each getter reads the nested "button" object again, giving null when
 * that object is absent and an empty string when only the key is missing.
 */
package unnamed;

import org.json.JSONObject;

public class ButtonItem extends SkinItem {
	public ButtonItem(JSONObject json) {
		super(ItemType.button, json);
	}

	public String getType(){
		JSONObject button = json.optJSONObject("button");
		return (button != null)? button.optString("type") : null;
	}
	public String getActionType(){
		JSONObject button = json.optJSONObject("button");
		return (button != null)? button.optString("actionType") : null;
	}
	public String getActionValue(){
		JSONObject button = json.optJSONObject("button");
		return (button != null)? button.optString("actionValue") : null;
	}
}
