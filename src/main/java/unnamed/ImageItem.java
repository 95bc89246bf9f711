/*
 * Image view item read from a nested "image" object. SkinTemplate treats a type of "color" as
 * meaning the value holds a color string.
 */
package unnamed;

import org.json.JSONObject;

public class ImageItem extends SkinItem {
	public ImageItem(JSONObject json) {
		super(ItemType.image, json);
	}
	public String getType(){
		JSONObject image = json.optJSONObject("image");
		return (image != null)? image.optString("type") : null;
	}
	public String getValue(){
		JSONObject image = json.optJSONObject("image");
		return (image != null)? image.optString("value") : null;
	}
}
