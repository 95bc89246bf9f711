/*
 * Builds a BarcodeItem for the barcode entry in SkinItem's factory registry.
 */
package unnamed;

import org.json.JSONObject;

class BarcodeItemFactory implements ItemFactory {
	@Override
	public SkinItem create(JSONObject json) {
		return new BarcodeItem(json);
	}

}
