/*
 * Shows a payment guide fetched from /support/help. onCreate binds the summary, context, support
 * and merchant views. Depending on LoginState, it then sends the request, only dismisses progress,
 * or shows a network error popup. The intent's onOffLine extra chooses both the action bar title
 * and the query value. When guide JSON arrives through showPaymentGuide, bindPaymentGuide reveals
 * each section that has data, inflates one item per customer support entry, and lays out up to 12
 * merchant logos in rows of four. A successful retry repeats the request through onRetryResult.
 */
package com.sec.android.wallet.v25.userguide.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.HttpMethod;
import unnamed.ImageUtils;
import unnamed.LoginState;
import org.apache.http.message.BasicNameValuePair;
import unnamed.NetworkManager;
import unnamed.PaymentGuideHandler;
import org.apache.http.NameValuePair;
import unnamed.SupportCallListener;
import unnamed.ViewRecycler;

public class UserGuidePaymentGuideActivity extends BaseActivity {
    private LinearLayout merchantContainer;
    private LinearLayout supportContainer;
    private TextView summaryView;
    private TextView contextView;
    /**
     * Passed to NetworkManager along with each request this activity sends.
     */
    private Handler handler;

    public UserGuidePaymentGuideActivity() {
        super();
        this.merchantContainer = null;
        this.supportContainer = null;
        this.summaryView = null;
        this.contextView = null;
        this.handler = new PaymentGuideHandler(this);
    }

    /**
     * Static entry point that binds the given guide JSON into the views. It relies on onCreate
     * having already looked those views up.
     */
    public static void showPaymentGuide(UserGuidePaymentGuideActivity activity, JSONObject guide) {
        activity.bindPaymentGuide(guide);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2130903247);
        this.summaryView = (TextView)this.findViewById(2131494049);
        this.contextView = (TextView)this.findViewById(2131494051);
        this.merchantContainer = (LinearLayout)this.findViewById(2131494053);
        this.supportContainer = (LinearLayout)this.findViewById(2131494055);
        // The state decides among three outcomes: -1 sends the request, 2 only dismisses progress
        // and sends nothing, and any other value hides the loading dialog and shows the network
        // error popup.
        if(LoginState.getState() == -1) {
            this.requestPaymentGuide();
        }
        else if(LoginState.getState() == 2) {
            this.dismissProgress();
        }
        else {
            this.hideLoadingDialog();
            this.showNetworkErrorPopup(true);
        }

        this.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void requestPaymentGuide() {
        // If the extras are missing, or the onOffLine key is absent, the value falls back to 0,
        // which takes the default branch below.
        int onOffLine = this.getIntent().getExtras() != null ? this.getIntent().getExtras().getInt("onOffLine", 0) : 0;

        ApiRequest request = new ApiRequest("/support/help", HttpMethod.GET);
        ArrayList<NameValuePair> params = new ArrayList<>();
        // Each of the values 1, 2 and 5 maps to its own title and a two-digit query string; for
        // example, an extra of 2 sends onOffLine=02. Any other value, including 0, uses the
        // default title and query value.
        switch(onOffLine) {
            case 1: {
                this.getActionBar().setTitle(2131297122);
                params.add(new BasicNameValuePair("onOffLine", "01"));
                break;
            }
            case 2: {
                this.getActionBar().setTitle(2131297121);
                params.add(new BasicNameValuePair("onOffLine", "02"));
                break;
            }
            case 5: {
                this.getActionBar().setTitle(2131297231);
                params.add(new BasicNameValuePair("onOffLine", "05"));
                break;
            }
            default: {
                this.getActionBar().setTitle(2131296752);
                params.add(new BasicNameValuePair("onOffLine", "PTL025"));
                break;
            }
        }

        request.setQueryParams(params);
        this.dismissProgress();
        NetworkManager.startRequest(this.handler, this, request);
    }

    private void bindPaymentGuide(JSONObject guide) {
        try {
            // Both keys are read before anything is shown. org.json's getString throws
            // JSONException when a key is missing, so the catch below then skips every section.
            String summary = guide.getString("paymentGuideSummary");
            String context = guide.getString("paymentGuideContext");
            if(summary != null) {
                this.showSummarySection();
                this.summaryView.setText(Html.fromHtml(summary));
            }

            if(context != null) {
                this.showContextSection();
                this.contextView.setText(Html.fromHtml(context));
            }

            // Checking has() first means a guide without this key just leaves the support section
            // untouched. A missing field inside any entry throws and stops binding, but items
            // added before it stay in place.
            if(guide.has("customerSupportList")) {
                JSONArray supportList = guide.getJSONArray("customerSupportList");
                if(supportList != null) {
                    if(supportList.length() > 0) {
                        // The section is made visible only when the list has at least one entry.
                        this.showSupportSection();
                        int index;
                        for(index = 0; index < supportList.length(); ++index) {
                            JSONObject support = supportList.getJSONObject(index);
                            if(support != null) {
                                String content = support.getString("content");
                                String csName = support.getString("csName");
                                String description = support.getString("description");
                                String phoneNo = support.getString("customerSupportPhoneNo");
                                this.addSupportItem(content, csName, description, phoneNo);
                            }
                        }
                    }
                }
            }

            // Same pattern as the support list: the section appears only for a non-empty merchant
            // array.
            if(guide.has("merchantList")) {
                JSONArray merchantList = guide.getJSONArray("merchantList");
                if(merchantList != null) {
                    if(merchantList.length() > 0) {
                        this.showMerchantSection();
                        this.addMerchants(merchantList);
                    }
                }
            }
        }
        catch(JSONException e) {
        }
    }

    /**
     * These four helpers look up their section by id on every call and only ever make it visible;
     * none of them hides a section.
     */
    private void showSummarySection() {
        LinearLayout section = (LinearLayout)this.findViewById(2131494048);
        section.setVisibility(View.VISIBLE);
    }

    private void showContextSection() {
        LinearLayout section = (LinearLayout)this.findViewById(2131494050);
        section.setVisibility(View.VISIBLE);
    }

    private void showSupportSection() {
        LinearLayout section = (LinearLayout)this.findViewById(2131494054);
        section.setVisibility(View.VISIBLE);
    }

    private void showMerchantSection() {
        LinearLayout section = (LinearLayout)this.findViewById(2131494052);
        section.setVisibility(View.VISIBLE);
    }

    private void addSupportItem(String content, String csName, String description, String phoneNo) {
        // Inflated with no parent, then attached to supportContainer at the end of this method.
        LinearLayout item = (LinearLayout)View.inflate(this, 2130903248, null);
        RelativeLayout callButton = (RelativeLayout)item.findViewById(2131494057);
        // Tagging the button with the phone number ties that number to the clicked view. Each
        // button gets its own new SupportCallListener.
        callButton.setTag(phoneNo);
        ((TextView)item.findViewById(2131494056)).setText(this.getString(2131297113, csName, phoneNo) + "\n" + this.getString(2131297135, content));
        ((TextView)item.findViewById(2131494058)).setText(this.getString(2131297136, phoneNo));
        callButton.setOnClickListener(new SupportCallListener(this));
        this.supportContainer.addView(item);
    }

    private void addMerchants(JSONArray merchants) {
        try {
            LinearLayout row = null;
            // At most 12 merchants are laid out; for example, 14 entries give a count of 12, which
            // fills three rows of four.
            int count = Math.min(merchants.length(), 12);
            int index;
            for(index = 0; index < count; ++index) {
                JSONObject merchant = merchants.getJSONObject(index);
                String imageUrl = merchant.getString("merchantImgURL");
                RelativeLayout item = (RelativeLayout)LayoutInflater.from(this).inflate(2130903205, null);
                this.bindMerchantImage(merchant.getString("shopId"), imageUrl, index, item);
                // The same dimension is used for width and height. A new params object is made for
                // each item because addMerchantItem sets its left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)this.getResources().getDimension(2131230754), (int)this.getResources().getDimension(2131230754));
                // four merchant logos per row
                int column = index % 4;
                // Column 0 starts a new row. Columns 1 to 3 reuse the row made at the previous
                // multiple of four, which is why the loop must start at index 0.
                if(column == 0) {
                    row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Puts an 8 dp gap below each row.
                    rowParams.bottomMargin = ImageUtils.dpToPx(this.getApplicationContext(), 8f);
                    row.setLayoutParams(rowParams);
                }

                this.addMerchantItem(column, index, count, row, this.merchantContainer, item, params);
            }
        }
        catch(Exception e) {
        }
    }

    private void bindMerchantImage(String shopId, String imageUrl, int index, RelativeLayout item) {
        CachedImageView imageView = (CachedImageView)item.findViewById(2131493876);
        imageView.setFocusable(true);
        // The view's id is replaced with the merchant's position. Its content description numbers
        // it from 1, so index 0 is read as the label followed by 1.
        imageView.setId(index);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(this.getString(2131296315) + " " + (index + 1));
        // A hover popup type is set only when WalletApplication reports a hovering UI.
        if(WalletApplication.isHoveringUi()) {
            imageView.setHoverPopupType(1);
        }

        // Without a URL, a bundled drawable is shown centred instead of fitted.
        if(imageUrl != null) {
            imageView.setImageUrl(imageUrl);
        }
        else {
            imageView.setImageResource(2130837584);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    private void addMerchantItem(int column, int index, int count, LinearLayout row, LinearLayout container, RelativeLayout item, LinearLayout.LayoutParams params) {
        // Margins by column: column 0 gets none, columns 1 and 2 get 15 dp, and column 3 gets 14
        // dp.
        if(column == 3) {
            params.leftMargin = ImageUtils.dpToPx(this.getApplicationContext(), 14f);
        }
        else if(column != 0) {
            params.leftMargin = ImageUtils.dpToPx(this.getApplicationContext(), 15f);
        }

        row.addView(item, params);
        // a row is attached once full or when the last merchant was added
        if(column != 3) {
            // For example, with 6 merchants the first row is attached at index 3. The second row,
            // holding indexes 4 and 5, is attached at index 5, because 5 + 1 equals the count.
            if(index + 1 == count) {
                container.addView(row);
            }
        }
        else {
            container.addView(row);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show, although nothing is inflated into it.
        return true;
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
        ViewRecycler.recycle(this.merchantContainer);
        ViewRecycler.recycle(this.supportContainer);
        ViewRecycler.recycle(this.summaryView);
        ViewRecycler.recycle(this.contextView);
        this.merchantContainer = null;
        this.supportContainer = null;
        this.summaryView = null;
        this.contextView = null;
        System.gc();
    }

    @Override
    protected void onRetryResult(boolean success, Intent intent) {
        super.onRetryResult(success, intent);
        if(success) {
            this.requestPaymentGuide();
        }
        else {
            this.hideLoadingDialog();
        }
    }
}
