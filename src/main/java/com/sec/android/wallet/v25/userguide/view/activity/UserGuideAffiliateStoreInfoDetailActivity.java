/*
 * Shows the details of one merchant. onCreate reads merchantName and merchantId from the launching
 * intent and uses the name as the action bar title. Only when an id is present does it send a GET
 * to /merchant/<id> through NetworkManager with an AffiliateStoreDetailHandler. The static setters
 * fill the private image URL and the HTML text fields. displayDetail then copies those fields into
 * the views, so it has to run after the setters. onDestroy recycles the five views and clears
 * their references.
 */
package com.sec.android.wallet.v25.userguide.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AffiliateStoreDetailHandler;
import unnamed.ApiRequest;
import unnamed.HttpMethod;
import unnamed.NetworkManager;
import unnamed.ViewRecycler;

public class UserGuideAffiliateStoreInfoDetailActivity extends BaseActivity {
    private String merchantId;
    private String headerHtml;
    private String subHeaderHtml;
    private String imageUrl;
    private String bodyHtml;
    private String footerHtml;
    private CachedImageView imageView;
    private TextView headerView;
    private TextView subHeaderView;
    private TextView bodyView;
    private TextView footerView;
    private Handler handler;

    public UserGuideAffiliateStoreInfoDetailActivity() {
        super();
        // The handler is made in the constructor so it is ready before onCreate calls
        // requestDetail.
        this.handler = new AffiliateStoreDetailHandler(this);
    }

    /**
     * Each static setter stores one field and returns it unchanged. Nothing on screen changes
     * until displayDetail is called.
     */
    public static String setHeaderHtml(UserGuideAffiliateStoreInfoDetailActivity activity, String html) {
        activity.headerHtml = html;
        return html;
    }

    /**
     * Pushes whatever the setters stored into the views. The views are bound in onCreate, so
     * onCreate must have run first.
     */
    public static void displayDetail(UserGuideAffiliateStoreInfoDetailActivity activity) {
        activity.updateViews();
    }

    public static String setSubHeaderHtml(UserGuideAffiliateStoreInfoDetailActivity activity, String html) {
        activity.subHeaderHtml = html;
        return html;
    }

    public static String setImageUrl(UserGuideAffiliateStoreInfoDetailActivity activity, String url) {
        activity.imageUrl = url;
        return url;
    }

    public static String setBodyHtml(UserGuideAffiliateStoreInfoDetailActivity activity, String html) {
        activity.bodyHtml = html;
        return html;
    }

    public static String setFooterHtml(UserGuideAffiliateStoreInfoDetailActivity activity, String html) {
        activity.footerHtml = html;
        return html;
    }

    public static String setMerchantId(UserGuideAffiliateStoreInfoDetailActivity activity, String merchantId) {
        activity.merchantId = merchantId;
        return merchantId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String merchantName = this.getIntent().getStringExtra("merchantName");
        // A null or empty name becomes an empty title, so Html.fromHtml below always gets a
        // string.
        String title = merchantName == null || merchantName.length() < 1 ? "" : merchantName;
        this.setContentView(2130903245);
        this.getActionBar().setTitle(Html.fromHtml(title));
        // If the intent carries no merchantId, no request is sent and the views keep what the
        // layout gives them.
        this.merchantId = this.getIntent().getStringExtra("merchantId");
        this.imageView = (CachedImageView)this.findViewById(2131494040);
        this.headerView = (TextView)this.findViewById(2131494041);
        this.subHeaderView = (TextView)this.findViewById(2131494042);
        this.bodyView = (TextView)this.findViewById(2131494043);
        this.footerView = (TextView)this.findViewById(2131494044);
        if(this.merchantId != null) {
            this.requestDetail();
        }

        this.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void requestDetail() {
        // The id is appended to the path as given; for example, an id of 123 gives the path
        // /merchant/123.
        ApiRequest request = new ApiRequest("/merchant/" + this.merchantId, HttpMethod.GET);
        this.dismissProgress();
        NetworkManager.startRequest(this.handler, this, request);
    }

    private void updateViews() {
        if(this.imageUrl != null) {
            // With a URL, the image is loaded through loadImageSized with the size 87 by 89 and a
            // drawable id. Without one, a fixed drawable resource is shown instead.
            this.imageView.loadImageSized(this.imageUrl, 87, 89, 2130838124, false);
        }
        else {
            this.imageView.setImageResource(2130837884);
        }

        // Html.fromHtml parses each stored HTML string into styled text for its view.
        this.headerView.setText(Html.fromHtml(this.headerHtml));
        this.subHeaderView.setText(Html.fromHtml(this.subHeaderHtml));
        this.bodyView.setText(Html.fromHtml(this.bodyHtml));
        this.footerView.setText(Html.fromHtml(this.footerHtml));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewRecycler.recycle(this.imageView);
        ViewRecycler.recycle(this.headerView);
        ViewRecycler.recycle(this.subHeaderView);
        ViewRecycler.recycle(this.bodyView);
        ViewRecycler.recycle(this.footerView);
        this.imageView = null;
        this.headerView = null;
        this.subHeaderView = null;
        this.bodyView = null;
        this.footerView = null;
        // System.gc only asks the runtime for a collection; it does not force one to run.
        System.gc();
    }
}
