/*
 * Handles the retailer-list response for WholesaleRecommendFragment. On message code 17 each entry
 * of the payload's retailerList becomes a TicketData appended to the fragment's items, and the
 * shared adapter is notified; any other code shows the empty state and the API error. Parsing
 * success and failure both end in the same finally step, which shows the list, sets the empty
 * state and closes the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class RetailerListHandler extends Handler {
    final WholesaleRecommendFragment fragment;
    
    RetailerListHandler(final WholesaleRecommendFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        final ApiResult response = (ApiResult) msg.obj;
        switch (msg.what) {
            // Any code other than 17 lands here, even though this label comes first: the list is
            // shown, the empty message set, the dialog closed and the error reported.
            default: {
                this.fragment.listView.setVisibility(View.VISIBLE);
                WholesaleRecommendFragment.showEmptyState(this.fragment, R.string.membership_merchant_empty_data);
                this.fragment.dismissProgressDialog();
                this.fragment.showApiError(response, false);
                return;
            }
            case 17: {
                // A payload that is not a JSONObject returns without touching the views or the
                // progress dialog.
                if (response.getPayload() instanceof JSONObject) {
                    final JSONObject item = (JSONObject) response.getPayload();
                    try {
                        // A response without retailerList adds nothing but still refreshes the
                        // menu and runs the finally step.
                        if (item != null && item.has("retailerList")) {
                            final JSONArray partnerList = item.getJSONArray("retailerList");
                            final int totalCount = partnerList.length();
                            if (totalCount > 0) {
                                for (int i = 0; i < totalCount; ++i) {
                                    // Each entry must be a JSONObject; any other type throws and
                                    // sends control to the catch below.
                                    final JSONObject cardObject = (JSONObject) partnerList.get(i);
                                    String companionAppId = null;
                                    String retailerId = null;
                                    String retailerNm = null;
                                    String retailerImgUrl = null;
                                    String cardNm = null;
                                    // isAdded defaults to "N", and only the exact text "Y" marks
                                    // the card as added.
                                    String registYn = "N";
                                    if (cardObject.has("retailerId")) {
                                        retailerId = cardObject.get("retailerId").toString();
                                    }
                                    if (cardObject.has("retailerName")) {
                                        retailerNm = cardObject.get("retailerName").toString();
                                    }
                                    if (cardObject.has("retailerImgUrl")) {
                                        retailerImgUrl = cardObject.get("retailerImgUrl").toString();
                                    }
                                    if (cardObject.has("cardName")) {
                                        cardNm = cardObject.get("cardName").toString();
                                    }
                                    if (cardObject.has("isAdded")) {
                                        registYn = cardObject.get("isAdded").toString();
                                    }
                                    if (cardObject.has("companionAppId")) {
                                        companionAppId = cardObject.get("companionAppId").toString();
                                    }
                                    // Uses the same constructor slots as the companion-apps
                                    // handler: card name as name, retailer name as description,
                                    // image URL as logo, and the tenth argument as the added flag;
                                    // the first argument is true here.
                                    final TicketData addItem = new TicketData(true, companionAppId, cardNm, null, retailerNm, null, null, retailerImgUrl, false, registYn.equals("Y"), null, null, null);
                                    // TicketData has no retailer slot, so the retailer id is
                                    // carried in the ticket token.
                                    addItem.setTicketToken(retailerId);
                                    // Entries are only appended here; initProgressDialog empties
                                    // items before each request, so one response fills a fresh
                                    // list.
                                    if (this.fragment.items != null) {
                                        this.fragment.items.add(addItem);
                                    }
                                }
                                if (this.fragment.adapter != null) {
                                    this.fragment.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (this.fragment.getActivity() != null) {
                            this.fragment.getActivity().invalidateOptionsMenu();
                        }
                    }
                    catch (Exception ex2) {
                        // On a parsing error, entries added before it stay in items and are shown,
                        // and the error is reported.
                        if (this.fragment.adapter != null) {
                            this.fragment.adapter.notifyDataSetChanged();
                        }
                        this.fragment.showApiError(response, false);
                    }
                    finally {
                        // Runs after success and failure alike; any exception from these view
                        // calls is swallowed.
                        try {
                            this.fragment.listView.setVisibility(View.VISIBLE);
                            WholesaleRecommendFragment.showEmptyState(this.fragment, R.string.membership_merchant_empty_data);
                            this.fragment.dismissProgressDialog();
                        }
                        catch (Exception ex) {}
                    }
                    return;
                }
                return;
            }
        }
    }
}
