/*
 * Handles API responses for the partnership fragment's companion-apps search and writes the
 * results straight into that fragment's fields. On message code 17 the payload's recommended and
 * companion app arrays are merged into one JSON array, each entry becomes a TicketData, and the
 * rebuilt allItems list is copied into items, which backs the list adapter. The handler then
 * creates or refreshes the adapter, updates hasMore from totalCount, and sets the list, loading
 * and empty views. Any other code shows the no-apps message and passes the response to
 * showApiError.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CompanionAppsHandler extends Handler {
    final PartnershipFragment fragment;
    
    CompanionAppsHandler(final PartnershipFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        // msg.obj is expected to be an ApiResult; its name is the API path used to route the
        // response.
        final ApiResult response = (ApiResult) msg.obj;
        final String action = response.getName();
        // The recommendations footer is hidden for every message, success or error, before
        // routing; the showRecommendation calls in the success path come after this hide.
        if (fragment.footerView != null) {
            final LinearLayout footer = (LinearLayout) fragment.footerView.findViewById(R.id.overview_recommendations);
            if (footer != null) {
                footer.setVisibility(View.GONE);
            }
        }
        // Without a path name there is nothing to route, so only the footer change takes effect.
        if (action == null) {
            return;
        }
        // Code 17 is the only one whose payload is read; every other code falls to the default
        // branch.
        switch (msg.what) {
            case 17: {
                if (action.equals("/search/companion-apps")) {
                    // A payload that is not a JSONObject ends handling here, leaving the list,
                    // loading view and progress dialog as they are.
                    if (!(response.getPayload() instanceof JSONObject)) {
                        return;
                    }
                    final JSONObject companionAppsList = (JSONObject) response.getPayload();
                    try {
                        try {
                            if (companionAppsList != null) {
                                // Entries from both arrays are copied into one array so a single
                                // index n covers them; a missing key just contributes no entries.
                                final JSONArray list = new JSONArray();
                                if (companionAppsList.has("recommendAppsList")) {
                                    final JSONArray recommendAppsList = companionAppsList.getJSONArray("recommendAppsList");
                                    final int recommendSize = recommendAppsList.length();
                                    for (int i = 0; i < recommendSize; ++i) {
                                        list.put(recommendAppsList.get(i));
                                    }
                                }
                                // Recommended apps come first; items below this index are marked as recommended
                                final int recommendCount = list.length();
                                if (companionAppsList.has("companionAppsList")) {
                                    final JSONArray companionAppsListArr = companionAppsList.getJSONArray("companionAppsList");
                                    final int companionCount = companionAppsListArr.length();
                                    for (int j = 0; j < companionCount; ++j) {
                                        list.put(companionAppsListArr.get(j));
                                    }
                                }
                                // When the merged array is empty, allItems, items, the adapter and
                                // hasMore are left untouched and only the view updates after this
                                // block run.
                                final int count = list.length();
                                if (count > 0) {
                                    // Installed-package statuses are reread on each non-empty
                                    // response, before the items are rebuilt.
                                    fragment.packageStatuses = PackageUtils.getPackageStatuses(fragment.getActivity().getApplicationContext());
                                    // allItems is reused when present and cleared, so it holds
                                    // only this response's entries.
                                    if (fragment.allItems != null) {
                                        fragment.allItems.clear();
                                    }
                                    else {
                                        fragment.allItems = new ArrayList<TicketData>();
                                    }
                                    for (int n = 0; n < count; ++n) {
                                        // An entry that is not a JSONObject throws
                                        // ClassCastException, which the outer catch logs, skipping
                                        // the remaining items and all view updates.
                                        final JSONObject now = (JSONObject) list.get(n);
                                        String companionAppNm = null;
                                        String companionPkgNm = null;
                                        String companionAppSmryCntt = null;
                                        String companionAppLogoImgUrl = null;
                                        String tokenDwnldUrl = null;
                                        String companionAppWebUrl = null;
                                        String companionAppId = null;
                                        String storeAppLastModYmd = null;
                                        String webDwnldUrl = null;
                                        String directInputUrl = null;
                                        String directInputUrlPackage = null;
                                        String directInputUrlName = null;
                                        // An absent key leaves its field null, and a JSON null
                                        // value arrives as the text "null" through toString; the
                                        // six URL and direct-input values are trimmed, while name,
                                        // package, description, logo, id and date are kept as
                                        // sent.
                                        if (now.has("name")) {
                                            companionAppNm = now.get("name").toString();
                                        }
                                        if (now.has("packageName")) {
                                            companionPkgNm = now.get("packageName").toString();
                                        }
                                        if (now.has("description")) {
                                            companionAppSmryCntt = now.get("description").toString();
                                        }
                                        if (now.has("logoUrl")) {
                                            companionAppLogoImgUrl = now.get("logoUrl").toString();
                                        }
                                        if (now.has("downloadUrl")) {
                                            tokenDwnldUrl = now.get("downloadUrl").toString().trim();
                                        }
                                        if (now.has("webUrl")) {
                                            companionAppWebUrl = now.get("webUrl").toString().trim();
                                        }
                                        if (now.has("companionAppId")) {
                                            companionAppId = now.get("companionAppId").toString();
                                        }
                                        if (now.has("updateDate")) {
                                            storeAppLastModYmd = now.get("updateDate").toString();
                                        }
                                        if (now.has("downloadUrl2")) {
                                            webDwnldUrl = now.get("downloadUrl2").toString().trim();
                                        }
                                        if (now.has("directInputUrl")) {
                                            directInputUrl = now.get("directInputUrl").toString().trim();
                                        }
                                        if (now.has("directInputUrlPackage")) {
                                            directInputUrlPackage = now.get("directInputUrlPackage").toString().trim();
                                        }
                                        if (now.has("directInputUrlName")) {
                                            directInputUrlName = now.get("directInputUrlName").toString().trim();
                                        }
                                        // The recommended flag is n < recommendCount: with 2
                                        // recommended and 3 companion entries, items 0 and 1 get
                                        // true and items 2 to 4 get false.
                                        final TicketData item = new TicketData(false, companionAppId, companionAppNm, companionPkgNm, companionAppSmryCntt, tokenDwnldUrl, webDwnldUrl, companionAppLogoImgUrl, n < recommendCount, false, companionAppWebUrl, storeAppLastModYmd, directInputUrl);
                                        // The direct-input name and package have no constructor
                                        // slot, so they travel in the ticket number and barcode
                                        // fields.
                                        item.setTicketNumber(directInputUrlName);
                                        item.setTicketBarcode(directInputUrlPackage);
                                        if (fragment.allItems != null) {
                                            fragment.allItems.add(item);
                                        }
                                        // Called inside the loop, so it runs once per item, each
                                        // time after the newest item has been added.
                                        fragment.applyPendingStatuses();
                                    }
                                    // With startIndex 0 items is replaced by this response;
                                    // otherwise the new entries are appended after the ones
                                    // already in items.
                                    if (fragment.startIndex == 0) {
                                        if (fragment.items == null) {
                                            fragment.items = new ArrayList<TicketData>();
                                        }
                                        else {
                                            fragment.items.clear();
                                        }
                                        fragment.items.addAll(fragment.allItems);
                                    }
                                    else {
                                        if (fragment.items == null) {
                                            fragment.items = new ArrayList<TicketData>();
                                        }
                                        fragment.items.addAll(fragment.allItems);
                                    }
                                    // The adapter is built once, with the fragment as its
                                    // callback, and bound to items; later responses reuse it, so
                                    // changes to items appear after notifyDataSetChanged.
                                    if (fragment.listAdapter == null) {
                                        (fragment.listAdapter = new MembershipListAdapter(fragment, fragment.items, true, fragment.listView)).setCallback(fragment);
                                        fragment.listView.setAdapter(fragment.listAdapter);
                                    }
                                    if (fragment.listAdapter != null) {
                                        fragment.listAdapter.setLoading(false);
                                    }
                                    if (companionAppsList != null) {
                                        // hasMore compares the server total with items: totalCount
                                        // "25" with 20 items gives true, "20" with 20 items gives
                                        // false, and a missing or "0" total leaves hasMore as it
                                        // was.
                                        final String totalCount = companionAppsList.optString("totalCount", "0");
                                        if (!totalCount.equals("0")) {
                                            final int total = NumberParser.parseIntOrZero(totalCount);
                                            if (total <= fragment.items.size()) {
                                                fragment.hasMore = false;
                                            }
                                            else if (companionAppsList.optString("totalCount", "0").equals(Integer.toString(fragment.items.size()))) {
                                                fragment.hasMore = false;
                                            }
                                            else {
                                                fragment.hasMore = true;
                                            }
                                        }
                                    }
                                    if (fragment.listAdapter != null) {
                                        fragment.listAdapter.notifyDataSetChanged();
                                        fragment.showRecommendation();
                                    }
                                }
                            }
                            else {
                                fragment.hasMore = false;
                            }
                            // The options menu is rebuilt after the list state changes.
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                            // These view updates also run when the merged array was empty.
                            fragment.listView.setVisibility(View.VISIBLE);
                            // Sets up the no-apps empty message through the fragment's static
                            // accessor.
                            PartnershipFragment.showEmptyMessage(fragment, R.string.overview_str_no_apps);
                            // With items the loading view is hidden; with none it stays visible,
                            // and when isFeatureEnabled is set and loaded is not, the list and
                            // empty layout are hidden and recommendations are shown instead.
                            if (fragment.items != null && fragment.items.size() != 0) {
                                fragment.loadingView.setVisibility(View.GONE);
                            }
                            else {
                                fragment.loadingView.setVisibility(View.VISIBLE);
                                if (fragment.isFeatureEnabled && !fragment.loaded) {
                                    fragment.listView.setVisibility(View.GONE);
                                    fragment.emptyLayout.setVisibility(View.GONE);
                                    fragment.showRecommendation();
                                }
                            }
                            fragment.dismissProgressDialog();
                        }
                        catch (JSONException e) {
                            // A JSONException ends handling here, before dismissProgressDialog is
                            // reached.
                            return;
                        }
                    }
                    catch (Exception e2) {
                        // Other exceptions, such as the cast failures above, are only logged with
                        // their message.
                        LogUtil2.debug("MembershipRecommendPartnershipFragment", e2.getMessage());
                    }
                    return;
                }
                if (action.equals("/log/download")) {}
                return;
            }
            default: {
                // A failed companion-apps search still shows the list with its no-apps message,
                // closes the progress dialog and reports the response through showApiError.
                if (action.equals("/search/companion-apps")) {
                    if (fragment.listView != null) {
                        fragment.listView.setVisibility(View.VISIBLE);
                    }
                    PartnershipFragment.showEmptyMessage(fragment, R.string.overview_str_no_apps);
                    fragment.dismissProgressDialog();
                    fragment.showApiError(response, false);
                    return;
                }
                if (action.equals("/log/download")) {}
            }
        }
    }
}
