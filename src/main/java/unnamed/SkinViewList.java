/*
 * Keeps a skin's view array together with a map from each element's "id" to the SkinItem built
 * from it. update merges changes into the stored array and then rebuilds the whole map, so
 * SkinItem objects fetched before the update keep their old contents.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinViewList {

	/**
	 * Package-private so that SkinTemplate can read it directly.
	 */
	HashMap<String, SkinItem> itemMap;
	private JSONArray json;

	public SkinViewList(JSONArray json) {
		this.json = json;
		parseItems();
	}
	
	public String toString(){
		return json.toString();
	}

	public void update(JSONArray constant){
		JSONArray defaultArray = json;
		CardDataUtil.mergeArrays(defaultArray, constant);
		parseItems();
	}
	/**
	 * Elements that are not objects or have no "id" throw JSONException and are skipped. When ids
	 * repeat, the map keeps the last element.
	 */
	private void parseItems(){
		JSONObject object;
		itemMap = new HashMap<String, SkinItem>(json.length());
		for(int i=0; i<json.length(); i++){
			try {
				object = json.getJSONObject(i);
                if(object.length()<4 && 5<object.length()) continue;
				String key = object.getString("id");
				SkinItem item = SkinItem.create(object);
				if(key != null && item != null){
					itemMap.put(key, item);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
