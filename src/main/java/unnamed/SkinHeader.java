/*
 * Holds a skin's header JSON. merge folds an update into that same object in place through
 * CardDataUtil, and toString serializes it.
 */
package unnamed;

import org.json.JSONObject;

public class SkinHeader {

	private JSONObject json;

	@SuppressWarnings("unused")
	private SkinHeader(){}

	public SkinHeader(JSONObject _json){
		json = _json;
	}
	
	@Override
	public String toString(){
		return json.toString();
	}
	
	public void merge(JSONObject constant){
		JSONObject defaultObject = this.json;
		CardDataUtil.mergeObjects(defaultObject, constant);
	}
}
