/*
 * Barcode view component whose format is parsed once from the type field at construction, while
 * the other getters read the inherited JSON on each call.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

import org.json.JSONObject;

public class BarcodeItem2 extends Component2 
{
	private BarcodeFormat format;
	
	public BarcodeItem2(JSONObject json) 
	{
		super(ComponentType.barcode, json);
		
		String type = json.optString("type");
		format = BarcodeFormatParser.parseFormat(type);
	}
	
	public BarcodeFormat getFormat() 
	{
		return format;
	}
	
	public String getBarcodeType()
	{
		return json.optString("type");
	}

	public String getCharSet()
	{
		return json.optString("charSet");
	}
	
	public String getCaption()
	{
		return json.optString("caption");
	}
}
