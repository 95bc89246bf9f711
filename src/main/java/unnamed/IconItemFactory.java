/*
 * Builds an IconItem for the icon entry in SkinItem's factory registry.
 */
package unnamed;

import org.json.JSONObject;

class IconItemFactory implements ItemFactory {
	@Override
	public SkinItem create(JSONObject json){
		return new IconItem(json);
	}
}
