package unnamed;

import org.json.JSONObject;

/**
 * Builds a TextItem for the text entry in SkinItem's factory registry.
 */
class TextItemFactory implements ItemFactory {
	@Override
	public SkinItem create(JSONObject json){
		return new TextItem(json);
	}
}
