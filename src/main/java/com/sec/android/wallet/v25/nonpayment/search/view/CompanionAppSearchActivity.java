/*
 * Shows companion apps fetched from a server for a category chosen by an intent extra.
 * readIntentExtras turns the category into pendingKeyword, and setupActionBar wires the search
 * input. requestCompanionApps sends a category search, with the sort code taken from
 * resolveSearchMode and responseHandler set as the receiver. parseResponse rebuilds companionApps
 * from the reply, and updateListView swaps in a new adapter and shows either the list or the empty
 * state. Without a network connection the search input is disabled from the start.
 */
package com.sec.android.wallet.v25.nonpayment.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sec.android.wallet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CompanionAppRequestManager;
import unnamed.CompanionAppInfo;
import unnamed.CompanionAppAdapter;
import unnamed.SearchConstants;
import unnamed.CompanionAppSearchHandler;
import unnamed.CompanionAppSearchEditorListener;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiResult;
import unnamed.ViewRecycler;
import unnamed.WalletProperties;

public class CompanionAppSearchActivity extends SearchBaseActivity {
    /**
     * Static, so it is shared across instances; onDestroy dismisses it when showing and clears it.
     */
    public static CustomDialogFragment dialogFragment;
    private CompanionAppRequestManager apiClient;
    /**
     * Passed as the key for the action bar and for each header count update.
     */
    private String searchType = "search_type_companion_apps";
    private ArrayList<CompanionAppInfo> companionApps = new ArrayList<CompanionAppInfo>();
    private TextView.OnEditorActionListener editorActionListener = null;

    private Handler responseHandler = new CompanionAppSearchHandler(this);

    public static int fetchSearchMode(CompanionAppSearchActivity activity) {
        return activity.resolveSearchMode();
    }

    public static void fetchCompanionApps(CompanionAppSearchActivity activity, int sortType) {
        activity.requestCompanionApps(sortType);
    }

    public static void handleResponse(CompanionAppSearchActivity activity, ApiResult result) {
        activity.parseResponse(result);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears FLAG_LAYOUT_IN_SCREEN for this window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        setContentView(R.layout.localshop_search_activity);

        readIntentExtras(getIntent());

        setupActionBar(searchType);

        initViews();

        // The list stays hidden until results arrive. Offline, the empty layout shows the
        // no-internet text and search input is turned off.
        listView.setVisibility(View.INVISIBLE);

        if (!NetworkManager.isNetworkAvailable(this)) {
            searchInput.setEnabled(false);
            setListVisible(false);
            emptyText.setText(R.string.alert_no_internet_connection);
        }
    }

    private void readIntentExtras(final Intent intent) {
        int mode = intent.getIntExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, 0);

        // Category values other than 0, 1 or 2 leave pendingKeyword as the base class set it.
        if (mode == 0) {
            pendingKeyword = "C";
        } else if (mode == 1) {
            pendingKeyword = "M";
        } else if (mode == 2) {
            pendingKeyword = "T,E,G";
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        showEmptyState();
    }

    @Override
    public void setupActionBar(final String searchType) {
        super.setupActionBar(searchType);

        editorActionListener = new CompanionAppSearchEditorListener(this);

        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(textWatcher);
        actionBar.setCustomView(searchBarView);
    }

    /**
     * Only hides the keyboard; the list itself is not reloaded here.
     */
    public void reloadList() {
        hideKeyboard();
    }

    public void updateListView() {
        // A non-empty list gets a fresh adapter and its size as the header count, so 3 apps give a
        // count of 3. An empty list shows the empty state with count 0, and a null list is
        // replaced by an empty one but left visible. The adapter is always built with "T,E,G",
        // whichever category opened the screen.
        if (companionApps != null && companionApps.size() == 0) {
            setListVisible(false);
            updateHeader(searchType, 0);
        } else {
            setListVisible(true);
            if (companionApps == null) {
                companionApps = new ArrayList<CompanionAppInfo>();
            }
            adapter = new CompanionAppAdapter(this, companionApps, "T,E,G");
            updateHeader(searchType, companionApps.size());
            adapter.notifyDataSetChanged();
        }
        // Makes the options menu rebuild to match the new list state.
        invalidateOptionsMenu();
    }

    /**
     * The shared client is re-initialized with this activity and handler on each request. Sort 2
     * sends "01", 4 sends "02" and 5 sends "03", each with the arguments 0 and 100. Any other
     * value shows progress but sends nothing.
     */
    private void requestCompanionApps(int sortType) {
        apiClient = CompanionAppRequestManager.getInstance();
        apiClient.initialize(this, responseHandler);
        showProgress();

        if (sortType == 2) {
            apiClient.searchCompanionAppsByCategory(selectedType, pendingKeyword, 0, 100, "01");
        } else if (sortType == 4) {
            apiClient.searchCompanionAppsByCategory(selectedType, pendingKeyword, 0, 100, "02");
        } else if (sortType == 5) {
            apiClient.searchCompanionAppsByCategory(selectedType, pendingKeyword, 0, 100, "03");
        }
    }

    /**
     * A saved value of 1 maps to 4, 2 maps to 2, and anything else to the default 5. For example,
     * a saved 0 gives 5, which requestCompanionApps sends as "03".
     */
    private int resolveSearchMode() {
        int sortBy = 5;

        int btnSavedValue = WalletProperties.getInstance().getAddTicketSort(getApplicationContext());

        if (btnSavedValue == 1) {
            sortBy = 4;
        } else if (btnSavedValue == 2) {
            sortBy = 2;
        }

        return sortBy;
    }

    private void setListVisible(boolean isVisible) {
        if (isVisible) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a JSONObject payload is read. The list is cleared, then recommended apps are added
     * before companion apps. A JSONException stops parsing and keeps what was already added.
     * Nothing is redrawn here; updateListView does that.
     */
    private void parseResponse(ApiResult resultTemp) {
        if (resultTemp.getPayload() instanceof JSONObject) {
            JSONObject jObj = (JSONObject) resultTemp.getPayload();
            if (companionApps == null) {
                companionApps = new ArrayList<CompanionAppInfo>();
            }
            companionApps.clear();
            try {
                if (jObj.has("recommendAppsList")) {
                    JSONArray companionAppArray = jObj.getJSONArray("recommendAppsList");
                    parseAppArray(companionAppArray, true);
                }
                if (jObj.has("companionAppsList")) {
                    JSONArray companionAppArray = jObj.getJSONArray("companionAppsList");
                    parseAppArray(companionAppArray, false);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Each entry copies only the keys it has, so missing fields keep CompanionAppInfo's defaults.
     * Any exception, such as an entry that is not an object, ends the loop and keeps the entries
     * added before it.
     */
    private void parseAppArray(JSONArray companionAppArray, boolean recommend) {
        try {
            if (companionAppArray != null) {
                int appCount = companionAppArray.length();

                for (int index = 0; index < appCount; index++) {
                    JSONObject companionApp = (JSONObject) companionAppArray.get(index);
                    CompanionAppInfo info = new CompanionAppInfo();
                    if (companionApp.has("name")) {
                        info.name = companionApp.getString("name");
                    }
                    if (companionApp.has("packageName")) {
                        info.packageName = companionApp.getString("packageName");
                    }
                    if (companionApp.has("downloadUrl")) {
                        info.downloadUrl = companionApp.getString("downloadUrl");
                    }
                    if (companionApp.has("logoUrl")) {
                        info.logoUrl = companionApp.getString("logoUrl");
                    }
                    if (companionApp.has("description")) {
                        info.description = companionApp.getString("description");
                    }
                    if (companionApp.has("ticketCategory")) {
                        info.ticketCategory = companionApp.getString("ticketCategory");
                    }
                    if (companionApp.has("companionAppId")) {
                        info.companionAppId = companionApp.getString("companionAppId");
                    }
                    if (companionApp.has("updateDate")) {
                        info.updateDate = companionApp.getString("updateDate");
                    }
                    if (companionApp.has("webUrl")) {
                        info.webUrl = companionApp.getString("webUrl");
                    }
                    if (companionApp.has("downloadUrl2")) {
                        info.downloadUrl2 = companionApp.getString("downloadUrl2");
                    }
                    if (companionApp.has("directInputUrl")) {
                        info.directInputUrl = companionApp.getString("directInputUrl");
                    }
                    if (companionApp.has("directInputUrlPackage")) {
                        info.directInputUrlPackage = companionApp.getString("directInputUrlPackage");
                    }
                    if (companionApp.has("directInputUrlName")) {
                        info.directInputUrlName = companionApp.getString("directInputUrlName");
                    }
                    info.recommended = recommend;
                    companionApps.add(info);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the current adapter's rows before the base resume runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Views are recycled and the adapter, client and shared dialog are released. The dialog is
        // dismissed only if it is showing. All fields are nulled before super.onDestroy.
        hideProgress();
        ViewRecycler.unbindView(listView);
        ViewRecycler.recycleView(listView);
        ViewRecycler.recycleView(emptyText);
        ViewRecycler.recycleView(emptyIcon);
        ViewRecycler.recycleView(emptyLayout);
        if (adapter != null) {
            ((CompanionAppAdapter) adapter).release();
        }
        adapter = null;
        if (apiClient != null) {
            apiClient.release();
        }
        if (dialogFragment != null) {
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
            }
            dialogFragment = null;
        }
        apiClient = null;

        listView = null;
        emptyText = null;
        emptyIcon = null;
        emptyLayout = null;

        super.onDestroy();
    }
}
