/*
 * Builds a ButtonItem for the button entry in SkinItem's factory registry.
 */
package unnamed;

import org.json.JSONObject;

class ButtonItemFactory implements ItemFactory {
	@Override
	public SkinItem create(JSONObject json){
		return new ButtonItem(json);
	}
}
