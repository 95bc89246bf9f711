/*
 * Fallback item for entries with unregistered codes; its itemType is none.
 */
package unnamed;

import org.json.JSONObject;

public class UnknownItem extends SkinItem {

	public UnknownItem(String type, JSONObject json) {
		super(type, json);
	}

}
