/*
 * Icon view item read from a nested "icon" object. SkinItem.toJson reports it with image as its
 * _type and uses its value.
 */
package unnamed;

import org.json.JSONObject;

public class IconItem extends SkinItem {
	public IconItem(JSONObject json) {
		super(ItemType.icon, json);
	}
	public String getType(){
		JSONObject image = json.optJSONObject("icon");
		return (image != null)? image.optString("type") : null;
	}
	public String getValue(){
		JSONObject image = json.optJSONObject("icon");
		return (image != null)? image.optString("value") : null;
	}
}
