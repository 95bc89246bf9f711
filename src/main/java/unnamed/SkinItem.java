/*
 * Base for skin view items, each wrapping one JSON entry from a skin's view array. The static
 * create method picks a subclass by the entry's "fieldTypeCode" through a registry filled in the
 * static initializer, and falls back to UnknownItem. The shared getters read the id and the
 * "location" box, and toJson builds a small render description for image, icon and text items.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SkinItem {
	private final String typeName;
	protected ItemType itemType;
	protected JSONObject json;
	/**
	 * Keyed by the ItemType code string. none is never registered, because its code is null.
	 */
	private static HashMap<String, ItemFactory> FACTORIES = new HashMap<String, ItemFactory>(ItemType.values().length);
	static {
		FACTORIES.put(ItemType.barcode.getValue(),new BarcodeItemFactory());
		FACTORIES.put(ItemType.button.getValue(),new ButtonItemFactory());
		FACTORIES.put(ItemType.datetime.getValue(),new DateTimeItemFactory());
		FACTORIES.put(ItemType.geofence.getValue(),new GeofenceItemFactory());
		FACTORIES.put(ItemType.image.getValue(),new ImageItemFactory());
		FACTORIES.put(ItemType.icon.getValue(),new IconItemFactory());
		FACTORIES.put(ItemType.text.getValue(),new TextItemFactory());

	}
	/**
	 * Used by UnknownItem. It keeps the raw type name but sets itemType to none, so type switches
	 * such as toJson treat the item as unsupported.
	 */
	protected SkinItem(String typeName, JSONObject json) {
		this.typeName = typeName;
		this.itemType = ItemType.none;
		this.json = json;
	}
	
	protected SkinItem(ItemType type, JSONObject json) {
		this.typeName = type.name();
		this.itemType = type;
		this.json = json;
	}
	
	public ItemType getItemType(){
		return itemType;
	}
	
	public String getId(){
		return json.optString("id");
	}
	
	/**
	 * A missing "location" object gives 0, while a missing key inside it gives NaN from optDouble.
	 */
	public double getLeft(){
		JSONObject location = json.optJSONObject("location");
		return (location != null)? location.optDouble("left") : 0;
	}
	public double getTop(){
		JSONObject location = json.optJSONObject("location");
		return (location != null)? location.optDouble("top") : 0;
	}
	public double getWidth(){
		JSONObject location = json.optJSONObject("location");
		return (location != null)? location.optDouble("width") : 0;
	}
	public double getHeight(){
		JSONObject location = json.optJSONObject("location");
		return (location != null)? location.optDouble("height") : 0;
	}

	/**
	 * Returns null for any item type other than icon, image or text. Icons are reported with image
	 * as their _type.
	 */
	public JSONObject toJson(final Component2 component) {
		final JSONObject jsonObject = new JSONObject();
		try {
			switch (itemType) {
			case icon:
				jsonObject.put("_type", ItemType.image.name());
				jsonObject.put("value", ((IconItem) this).getValue());
				break;
			case image:
				jsonObject.put("_type", ItemType.image.name());
				jsonObject.put("value", ((ImageItem) this).getValue());
				break;
			case text:
				jsonObject.put("_type", ItemType.text.name());
				jsonObject.put("color", ((TextItem) this).getColor());
				jsonObject.put("align", ((TextItem) this).getAlign());
				break;
			default:
				return null;
			}
		} catch (final JSONException e) {
			// Just do nothing
		}
		// Text items put no value of their own, so they take the component's value; with a null
		// component the "value" key is left absent.
		if (TextUtils.isEmpty(jsonObject.optString("value")) && component != null) {
			try {
				jsonObject.put("value", component.getValue());
			} catch (final JSONException e) {
				// Just do nothing
			}
		}
		return jsonObject;
	}

	public String toString(){
		return json.toString();
	}

	/**
	 * An entry with a missing or unregistered fieldTypeCode becomes an UnknownItem named by its
	 * "fieldType" string, so this method does not return null.
	 */
	public static SkinItem create(JSONObject json) {
		ItemFactory factory = FACTORIES.get(json.optString("fieldTypeCode"));
		return  factory != null? factory.create(json) : new UnknownItem(json.optString("fieldType"), json);
	}
	
}
