/*
 * Holds the promotion banner list in a lazily created shared instance and saves the raw promotion
 * JSON array as a string in wallet properties. It also turns a JSON array into PromotionItem
 * objects sorted by PromotionKeyComparator. loadPromotions returns null for missing, empty or
 * unparsable stored text, so callers must handle null. The refreshed flag is static and is only
 * stored here.
 */
package unnamed;

import com.sec.android.wallet.WalletApplication;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionManager {
	// Singleton
	private static PromotionManager instance = null;

	public static PromotionManager getInstance() {
		if (instance == null) {
			instance = new PromotionManager();
		}
		return instance;
	}

	// Getter, Setter
	private ArrayList<PromotionItem> promotions = null;
	private static boolean refreshed = false;

	/**
	 * Never returns null: an empty list is created on first access. After setPromotions(null), the
	 * next call creates a fresh empty list.
	 */
	public ArrayList<PromotionItem> getPromotions() {
		if (promotions == null) {
			promotions = new ArrayList<PromotionItem>();
		}
		return promotions;
	}

	public void setPromotions(ArrayList<PromotionItem> items) {
		promotions = items;
	}

	static boolean isRefreshed() {
		return refreshed;
	}

	public static void setRefreshed(boolean set) {
		refreshed = set;
	}

	public void savePromotions(JSONArray promotionArray) {
		if (promotionArray != null) {
			WalletProperties.getInstance().setBannerListData(
					WalletApplication.getInstance().getApplicationContext(),
					promotionArray.toString());
		}
	}

	public JSONArray loadPromotions() {
		String source = WalletProperties.getInstance().getBannerListData(
				WalletApplication.getInstance().getApplicationContext());
		if (source == null || source.length() == 0) {
			return null;
		}

		JSONArray promotionArray = null;
		try {
			promotionArray = new JSONArray(source);
		} catch (JSONException e) {
		}
		return promotionArray;
	}

	/**
	 * Reads the first length entries, so length must not exceed the array size. An out-of-range
	 * index or a non-object entry makes getJSONObject throw JSONException.
	 */
	public static ArrayList<PromotionItem> parsePromotions(
			JSONArray promotionArray, int length) throws JSONException {
		ArrayList<PromotionItem> promotions = new ArrayList<PromotionItem>();
		for (int i = 0; i < length; i++) {
			JSONObject promotionObj = promotionArray.getJSONObject(i);

			PromotionItem item = new PromotionItem();

			item.setText7(getStringOrEmpty(promotionObj, "promotionTitle"));
			item.setText8(getStringOrEmpty(promotionObj, "promotionImageURL"));
			item.setText9(getStringOrEmpty(promotionObj, "promotionLinkURL"));
			item.setText10(getStringOrEmpty(promotionObj, "promotionStartDate"));
			item.setText11(getStringOrEmpty(promotionObj, "promotionEndDate"));
			item.setText1(getStringOrEmpty(promotionObj, "promotionSequence"));
			item.setText2(getStringOrEmpty(promotionObj, "webUrl"));
			item.setText3(getStringOrEmpty(promotionObj, "inAppUrl"));
			item.setText4(getStringOrEmpty(promotionObj, "extApiUrl"));
			item.setText5(getStringOrEmpty(promotionObj, "packageName"));
			item.setText6(getStringOrEmpty(promotionObj, "marketUrl"));

			// Unlike the other fields, promotionOrder is read with getString directly, so a
			// missing key throws and aborts the whole parse.
			String numStr = promotionObj.getString("promotionOrder");
			int num = 0;
			if (numStr != null) {
				num = NumberParser.parseIntOrZero(numStr);
			}
			// Left-pads the order to width 4, e.g. 7 becomes "   7", so comparing these strings as
			// text follows numeric order for values of zero to four digits.
			numStr = String.format("%4d", num);
			item.setText12(numStr);

			promotions.add(item);
		}

		Collections.sort(promotions, new PromotionKeyComparator());

		return promotions;
	}
	
	/**
	 * Any failure, including a missing key, yields an empty string. The key parameter is reused to
	 * hold the result.
	 */
	private static String getStringOrEmpty(JSONObject obj, String key) {
		try {
			key = obj.getString(key);
		} catch (Exception e) {
			key = "";
		}
		return key;
	}
}
