/*
 * Wraps one barcode view item from a skin's JSON, reading its settings from the nested "barcode"
 * object. The format is parsed once at construction, while the type, charset and caption strings
 * are read again on every call.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

import org.json.JSONObject;

public class BarcodeItem extends SkinItem {
	private BarcodeFormat format;

	public BarcodeItem(JSONObject json) {
		super(ItemType.barcode, json);
		
		JSONObject barcode = json.optJSONObject("barcode");
		format = (barcode != null)? BarcodeFormatParser.parseFormat(barcode.optString("type")) : null;
	}

	public BarcodeFormat getBarcodeFormat(){
		return format;
	}
	
	/**
	 * Returns null only when the "barcode" object is absent; a missing key inside it gives an
	 * empty string from optString.
	 */
	public String getType(){
		JSONObject barcode = json.optJSONObject("barcode");
		return (barcode != null)? barcode.optString("type") : null;
	}

	public String getCharSet(){
		JSONObject barcode = json.optJSONObject("barcode");
		return (barcode != null)? barcode.optString("charSet") : null;
	}
	
	public String getCaption(){
		JSONObject barcode = json.optJSONObject("barcode");
		return (barcode != null)? barcode.optString("caption") : null;
	}
}
