/*
 * Button view component whose setters write straight into the inherited JSON object, so later
 * getters see the new values.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonItem2 extends Component2 {

	public ButtonItem2(JSONObject json) 
	{
		super(ComponentType.button, json);
	}

	public String getType2() {
		return json.optString("type");
	}

	/**
	 * A null type is ignored without logging, unlike the other two setters. A JSONException from
	 * put is caught and dropped, leaving the old value.
	 */
	public void setType(String type) {
		if (type != null) {
			try {
				json.put("type", type);
			} catch (JSONException e) {
			}
		}
	}

	public String getActionValue() {
		return json.optString("actionValue");
	}

	public void setActionValue(String value) {
		if (value == null) {
			LogUtil2.verbose("Ticket", "Unable to set actionValue:null");
			return;
		}

		try {
			json.put("actionValue", value);
		} catch (JSONException e) {
		}
	}

	public String getActionType() {
		return json.optString("actionType");
	}

	public void setActionType(String type) {
		if (type == null) {
			LogUtil2.verbose("Ticket", "Unable to set actionType:null");
			return;
		}

		try {
			json.put("actionType", type);
		} catch (JSONException e) {
		}
	}
}
