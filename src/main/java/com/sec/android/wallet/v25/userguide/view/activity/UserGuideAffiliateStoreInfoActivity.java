/*
 * Shows a list of affiliate stores. onCreate binds the ListView and its item-click listener, then
 * sends a GET to /merchants through NetworkManager, passing the activity's AffiliateStoreHandler.
 * The store JSON array and its adapter are private fields. Code outside the class reaches them
 * only through the static get and set methods, which take the activity as their first argument.
 * The options menu shows one item that opens MerchantSearchActivity, and onDestroy recycles the
 * list view and adapter and drops the stores.
 */
package com.sec.android.wallet.v25.userguide.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.MerchantSearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.AffiliateStoreAdapter;
import unnamed.AffiliateStoreHandler;
import unnamed.AffiliateStoreItemClickListener;
import unnamed.ApiRequest;
import unnamed.HttpMethod;
import org.apache.http.message.BasicNameValuePair;
import unnamed.NetworkManager;
import org.apache.http.NameValuePair;
import unnamed.ViewRecycler;

public class UserGuideAffiliateStoreInfoActivity extends BaseActivity {
    private ListView listView = null;
    private AffiliateStoreAdapter adapter = null;
    private JSONArray stores;
    /**
     * Created with the activity, so it already exists when requestStores passes it to
     * NetworkManager during onCreate.
     */
    private Handler handler = new AffiliateStoreHandler(this);

    /**
     * Each static setter returns the value it stores, so a caller can assign the field and use the
     * value in one expression.
     */
    public static AffiliateStoreAdapter setStoreAdapter(UserGuideAffiliateStoreInfoActivity activity, AffiliateStoreAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static JSONArray getStores(UserGuideAffiliateStoreInfoActivity activity) {
        return activity.stores;
    }

    public static JSONArray setStores(UserGuideAffiliateStoreInfoActivity activity, JSONArray stores) {
        activity.stores = stores;
        return stores;
    }

    public static AffiliateStoreAdapter getStoreAdapter(UserGuideAffiliateStoreInfoActivity activity) {
        return activity.adapter;
    }

    public static ListView getStoreListView(UserGuideAffiliateStoreInfoActivity activity) {
        return activity.listView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViewById, or the list view lookup would find nothing
        // and the listener call below would throw.
        this.setContentView(2130903244);
        this.getActionBar().setTitle(2131297009);
        this.listView = (ListView)this.findViewById(2131494039);
        this.listView.setOnItemClickListener(new AffiliateStoreItemClickListener(this));
        this.requestStores();
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void requestStores() {
        ApiRequest request = new ApiRequest("/merchants", HttpMethod.GET);
        ArrayList<NameValuePair> params = new ArrayList<>();
        // The query names and values are sent exactly as written here. They are attached to the
        // request before it is started.
        params.add(new BasicNameValuePair("merchantType", "01"));
        params.add(new BasicNameValuePair("startNo", ""));

        request.setQueryParams(params);
        this.dismissProgress();
        NetworkManager.startRequest(this.handler, this, request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131427333, menu);
        // Of the inflated menu's items, only this one is shown; its id is the case that opens the
        // search screen in onOptionsItemSelected.
        menu.findItem(2131494129).setVisible(true);
        menu.findItem(2131494124).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
            case 2131494129: {
                Intent intent = new Intent(this, MerchantSearchActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a MerchantSearchActivity is already in the
                // task, the activities above it are finished, so it ends up on top instead of a
                // second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                break;
            }
        }

        // Both handled cases still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewRecycler.recycle(this.listView);
        this.listView = null;
        // The adapter stays null until setStoreAdapter assigns it, so it is recycled only when one
        // was set.
        if(this.adapter != null) {
            this.adapter.recycle();
            this.adapter = null;
        }

        // stores is null until setStores assigns it.
        if(this.stores != null) {
            int length = this.stores.length();
            int index;
            for(index = 0; index < length; ++index) {
                this.stores.put(null);
            }

            this.stores = null;
        }
    }
}
