/*
 * Builds an ImageItem for the image entry in SkinItem's factory registry.
 */
package unnamed;

import org.json.JSONObject;

class ImageItemFactory implements ItemFactory {
	@Override
	public SkinItem create(JSONObject json){
		return new ImageItem(json);
	}
}
