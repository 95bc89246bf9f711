/*
 * Parses a skin definition shaped as a single-key object: the key is the skin name, and its value
 * holds an optional "header" object and a "view" array of items. parse builds a SkinHeader and a
 * SkinViewList, then caches the first barcode item met while iterating the view map. Lookups by
 * item id, including the FOREGROUND and BACKGROUND color entries, go through that map. update
 * merges later JSON of the same shape into the header and the view in place.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Color;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinTemplate {
	private final String skinName;
	
	/**
	 * Header.
	 */
	private SkinHeader header;
	/**
	 * Body View.
	 */
	private SkinViewList view;
	/**
	 * Set only in parse; update leaves it as it is.
	 */
	private BarcodeItem barcodeItem;

	private SkinTemplate(final String _skinName){
		skinName = _skinName;
	}

	/**
	 * Returns null for null input, for an empty root, or when the first value is not an object.
	 * Only the first key returned by keys() is used.
	 */
	public static SkinTemplate parse(JSONObject root){
		if(root == null)
			return null;
		String name;
		JSONObject json;
		try {
			Iterator<String> keys = root.keys();
			if(!keys.hasNext())
				return null;
			name = keys.next();
			json = root.getJSONObject(name);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		SkinTemplate skin = new SkinTemplate(name);
        if(json.has("header"))
            skin.header = new SkinHeader(json.optJSONObject("header"));
		
		JSONArray view = json.optJSONArray("view");
		if(view != null){
			skin.view = new SkinViewList(view);
            if (skin.view != null && skin.view.itemMap != null && skin.view.itemMap.entrySet() != null) {
                Iterator<Entry<String, SkinItem>> vievEntry = skin.view.itemMap.entrySet().iterator();
                if (vievEntry != null) {
                    while (vievEntry.hasNext()) {
                        Entry<String, SkinItem> entry = vievEntry.next();
                        // Matching is done on item type, so only an item built by the barcode
                        // factory can be cached here.
                        if (ItemType.barcode.equals(entry.getValue().getItemType())) {
                            skin.barcodeItem = (BarcodeItem) entry.getValue();
                            break;
                        }
                    }
                }
            }
        }
		return skin;
	}
	
	/**
	 * Reads the SKIN_JSON column at the cursor's current row, so the caller must position the
	 * cursor first. A null, empty or malformed string yields null.
	 */
	public static SkinTemplate fromCursor(Cursor cursor){
		if(cursor != null){
			String skinStr;
			skinStr = cursor.getString(cursor.getColumnIndex("SKIN_JSON"));
            if (skinStr != null && !skinStr.isEmpty()) {
                try {
                    return parse(new JSONObject(skinStr));
                } catch (JSONException ignored) {
                }
            }
		}
		return null;
	}
	
	public final String getName() {
		return skinName;
	}
	public boolean hasItem(String key){
		return (view != null)? view.itemMap.containsKey(key) : false;
	}
	public SkinItem getItem(String key){
		return (view != null)? view.itemMap.get(key) : null;
	}
	public Iterator<Entry<String, SkinItem>> getItemEntries(){
		Set<Entry<String, SkinItem>> set = (view != null)? view.itemMap.entrySet() : null;
		return (set != null)? set.iterator() : null;
	}
	public boolean hasForeground(){
		return hasItem("FOREGROUND");
	}
	/**
	 * Only an image item whose type is "color" supplies a color; otherwise the result is white.
	 * The value is trimmed and given a leading "#" when missing, so " ff0000 " becomes "#ff0000".
	 * Color.parseColor throws IllegalArgumentException for a string it does not recognise.
	 */
	public int getForegroundColor(){
		SkinItem item = getItem("FOREGROUND");
		if(item != null && ItemType.image.equals(item.getItemType())){
			ImageItem image = (ImageItem)item;
			if("color".equals(image.getType())){
				String color = image.getValue();
				if(color != null && !color.isEmpty()){
					color = color.trim();
					if(!color.startsWith("#"))
						color = "#".concat(color);
					return Color.parseColor(color);
				}
			}
		}
		return Color.WHITE;
	}
    /**
     * Follows the same rules as the foreground color but reads the BACKGROUND item, and falls back
     * to the fixed color constant below.
     */
    public int getBackgroundColor(){
        SkinItem item = getItem("BACKGROUND");
        if(item != null && ItemType.image.equals(item.getItemType())){
            ImageItem image = (ImageItem)item;
            if("color".equals(image.getType())){
                String color = image.getValue();
                if(color != null && !color.isEmpty()){
                    color = color.trim();
                    if(!color.startsWith("#"))
                        color = "#".concat(color);
                    return Color.parseColor(color);
                }
            }
        }
        return 0xFF660022;
    }
	public boolean hasBarcode (){
		return barcodeItem != null;
	}
	
	public BarcodeItem getBarcode(){
		return barcodeItem;
	}
	
	/**
	 * Rebuilds the single-key form that parse accepts. For example, a skin named card with only a
	 * header gives {"card":{"header":{...}}}, and with neither part the output is {"card":null}.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("{\"");
		sb.append(skinName);
		sb.append("\":{");
		if(header != null){
			sb.append("\"header\":");
			sb.append(header.toString());
			sb.append(',');
		}
		if(view != null){
			sb.append("\"view\":");
			sb.append(view.toString());
			sb.append(',');
		}

		// A trailing '{' means neither part was written. Otherwise the trailing comma is removed
		// before the object is closed.
		if(sb.charAt(sb.length() - 1) == '{'){
			sb.deleteCharAt(sb.length() - 1);
			sb.append("null}");
		} else {
			sb.deleteCharAt(sb.length() - 1);
			sb.append("}}");
		}
		return sb.toString();
	}
	
	/**
	 * Only the entry under this skin's own name is applied. A header or view that is missing on
	 * either side is left unchanged.
	 */
	public void update(JSONObject root){
		JSONObject json;
		if(root != null){
			json = root.optJSONObject(getName());
		} else {
			json = null;
		}
		if(json != null){
			if(header != null && json.has("header")){
				header.merge(json.optJSONObject("header"));
			}
			
			if(view != null && json.has("view")){
				view.update(json.optJSONArray("view"));
			}
			
		}
	}
	
	
}
