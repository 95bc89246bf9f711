/*
 * Builds a DateTimeItem for the datetime entry in SkinItem's factory registry.
 */
package unnamed;

import org.json.JSONObject;

class DateTimeItemFactory implements ItemFactory {
	@Override
	public SkinItem create(JSONObject json){
		return new DateTimeItem(json);
	}
}
