/*
 * Date view component exposing its text style fields as strings, which are empty when absent.
 */
package unnamed;

import org.json.JSONObject;

public class DateItem extends Component2 
{
	public DateItem(JSONObject json) 
	{
		super(ComponentType.date, json);
	}
	
	public String getColor() 
	{
		return json.optString("color");
	}

	public String getWeight() 
	{
		return json.optString("weight");
	}

	public String getSize() 
	{
		return json.optString("size");
	}

	public String getAlign() 
	{
		return json.optString("align");
	}

	public int getLine() 
	{
		// A missing or non-numeric line gives 0, and a negative one is clamped, e.g. -2 gives 0.
		int line = json.optInt("line", 0);
		return line >= 0 ? line : 0;
	}
}
