/*
 * Merges JSON updates into stored skin JSON and writes ticket changes through the application's
 * content provider. mergeArrays, mergeObjects and mergeValue call one another recursively. Arrays
 * are matched element by element on their "id" string, objects are matched key by key, and leaf
 * values are overwritten. The merge changes the default side in place and returns it. updateTicket
 * writes the ticket row and then its detail row, and puts back the old ticket row when the two
 * update counts differ.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDataUtil {

	/**
	 * {@link JSONArray} 의 객체를 merge한다.<br/>
	 * {@link JSONArray} 의 객체에 "id" 로 된 식별자가 있고 이것이 기준값이 되어 merge된다. id가 없는 객체는 merge되지 않는다.
	 *   
	 * @param defaultArray merge될 값 집합.
	 * @param constantArray 합칠 값 집합.
	 * @return constant가 null이거나 길이가 0이면 default, default에 id를 가진 객체가 없으면 constant, 그 외에는 merge된 default를 반환한다.
	 */
	public static JSONArray mergeArrays(JSONArray defaultArray, JSONArray constantArray){
		if (constantArray != null && constantArray.length() > 0) {
			JSONObject object;
			Map<String, Integer> defaultObjectIds = new HashMap<String, Integer>((int) (defaultArray.length() * 1.5));
			// Records the index of each default element with a non-empty id. A later element with
			// the same id overwrites the earlier index, so only the last duplicate receives
			// merges.
			for(int i=0; i<defaultArray.length(); i++){
				object = defaultArray.optJSONObject(i);
				if(object != null){
					String id = object.optString("id");
					// optString gives an empty string for a missing "id", so the isEmpty test is
					// what excludes elements without an id.
					if(id != null && !id.isEmpty())
						defaultObjectIds.put(id, i);
				}
			}
			// When no default element has an id, the constant array is returned in place of the
			// default. For example, default [{"a":1}] with constant [{"id":"x"}] returns the
			// constant array itself.
			if (defaultObjectIds.isEmpty() && constantArray.length() > 0) {
				defaultArray = constantArray;
			} else {
				for (int i = 0; i < constantArray.length(); i++) {
					object = constantArray.optJSONObject(i);
					if (object != null) {
						String id = object.optString("id");
						// Constant elements without an id are neither merged nor appended.
						if (id != null && !id.isEmpty()) {
							if (defaultObjectIds.containsKey(id)) {
								try {
									// The recorded index points at the default element with this
									// id, and the merged object is stored back at that index.
									int index = defaultObjectIds.get(id);
									defaultArray.put(index, mergeObjects(defaultArray.optJSONObject(index), object));
								} catch (JSONException ignored) {}
							} else {
								// For a new id, the element is appended and its index recorded. A
								// later constant element with the same id then merges into it:
								// default [{"id":"x"}] with constant
								// [{"id":"y","a":1},{"id":"y","b":2}] gives
								// [{"id":"x"},{"id":"y","a":1,"b":2}].
								defaultArray.put(object);
								defaultObjectIds.put(id, defaultArray.length() - 1);
							}
						}
					}
				}
			}
		}
		return defaultArray;
	}

	/**
	 * Folds the value of each constant key into the default through mergeValue. Keys present only
	 * in the default are left untouched, and the default object is returned after being changed in
	 * place.
	 */
	public static JSONObject mergeObjects(JSONObject defaultObject, JSONObject constantObject){
		String key;
		Iterator<String> keys = constantObject.keys();
		while(keys.hasNext()){
			key = keys.next();
			if(key != null){
				defaultObject = mergeValue(defaultObject, key, constantObject.opt(key));
			}
		}
		return defaultObject;
	}
	
	/**
	 * Matching nested arrays or objects are merged into default. Any other pair, including mismatched
	 * types, is overwritten, and putOpt skips a Java null value.
	 */
	public static JSONObject mergeValue(JSONObject defaultObject, String key, Object constantValue){
		// Any JSONException thrown while writing is swallowed, and the object is returned as it
		// stands at that point.
		try {
			if(defaultObject.has(key)){
				Object defaultValue = defaultObject.opt(key);
				if(defaultValue instanceof JSONArray && constantValue instanceof JSONArray){
					defaultObject.put(key, mergeArrays((JSONArray)defaultValue, (JSONArray)constantValue));
				} else if(defaultValue instanceof JSONObject && constantValue instanceof JSONObject){
					// The nested default object is changed in place, so it does not need to be put
					// back under the key.
					mergeObjects((JSONObject)defaultValue, (JSONObject)constantValue);
				} else {
					defaultObject.putOpt(key, constantValue);
				}
			} else {
				defaultObject.putOpt(key, constantValue);
			}
		} catch (JSONException e) {
		}
		return defaultObject;
	}
	
	/**
	 * Returns the number of ticket rows updated. It returns 0 when no stored ticket matches the id
	 * or when the detail update count does not match the ticket update count.
	 */
	public static int updateTicket(Ticket update){
		ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
		Ticket org = null;
		// Reads the current ticket from the detail view first, so its values are available to
		// restore if the detail update count differs.
		Cursor cursor = resolver.query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, update.getTicketId()), null, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst())
				org = Ticket.fromCursor(cursor);
			cursor.close();
		}
		if(org == null)
			return 0;
		int ret = 0;
		ret = resolver.update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, update.getTicketId()), update.toContentValues(), null, null);
		if(ret > 0) {
			// 상세 정보의 갱신 건수가 다르면 티켓 정보를 원래 값으로 되돌린다.
			if (ret != resolver.update(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_URI, update.getTicketId()), update.toUpdateContentValues(), null, null)) {
                resolver.update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, org.getTicketId()), org.toContentValues(), null, null);
                ret = 0;
            }
            // The change notice goes out whenever the first update touched rows, including after
            // the ticket row has been restored.
            ProviderInterfaceService.sendTicketChanged(update.getTicketId());
		}
		
		return ret;
	}
	
	/**
	 * Sets the JSON_UPDT column of the ticket's detail row to SQL NULL; the number of rows updated
	 * is discarded.
	 */
	public static void clearJsonUpdate(String ticketId){
		ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.putNull("JSON_UPDT");
		resolver.update(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_URI, ticketId), values, null, null);
	}
}
