/*
 * Shared values for the search screens: search type codes, a result cap, Intent extra and Bundle
 * keys, and the server paths for companion-app and merchant searches. The fields are static but
 * not final, so any code can reassign them at run time.
 */
package unnamed;

public class SearchConstants {
	public static int SEARCH_TYPE_ALL = 0;
	public static int SEARCH_TYPE_MEMBERSHIP = 2;
	
	public static int MAX_RESULT_COUNT = 100;
	
	public static String EXTRA_SEARCH_CATEGORY = "intent_key_search_category";
	public static String EXTRA_ITEM_TYPE = "intent_key_item_type";
	public static String EXTRA_IS_FROM_MANAGE = "intent_key_is_from_manage";
	public static String EXTRA_IS_FROM_MANUFACTURE = "intent_key_is_from_manufacture";
	public static String EXTRA_MEMBERSHIP_ITEM_LIST = "intent_key_membership_item_list";
	public static String EXTRA_MEMBERSHIP_STORE_ID = "intent_key_memberhip_store_id";
	/**
	 * SearchWorker writes its match list under this key and SearchResultHandler reads it back.
	 */
	public static String BUNDLE_KEY_SEARCH_RESULT_LIST = "bundle_key_membership_search_result_list";
	
	public static String PATH_COMPANION_APPS_SEARCH = "/search/companion-apps";
	public static String PATH_MERCHANTS_SEARCH = "/search/merchants";
}
