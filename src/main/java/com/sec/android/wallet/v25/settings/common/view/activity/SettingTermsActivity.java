package com.sec.android.wallet.v25.settings.common.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.HashMap;

import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.CarrierInfo;
import unnamed.HttpMethod;
import unnamed.NetworkManager;
import unnamed.TermsHandler;
import unnamed.TermsLoadTask2;
import unnamed.WalletProperties;

/**
 * Lists the terms the user agreed to. The terms come from the server (TermsHandler), are turned
 * into groups by TermsLoadTask2 and shown through TermsListAdapter2.
 */
public class SettingTermsActivity extends BaseActivity {
    private ListView termsListView;
    private TermsHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_terms);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        termsListView = (ListView) findViewById(R.id.list);
        handler = new TermsHandler(this);
        requestTerms();
    }

    private void requestTerms() {
        showCancelableWaitDialog(true);
        ApiRequest request = new ApiRequest("/terms/country/" + CarrierInfo.mcc + "/user", HttpMethod.GET);
        request.addQueryParam("userId", WalletProperties.getInstance().getSwalletId(getApplicationContext()));
        request.setKeepAlive(false);
        request.setSslEnabled(false);
        NetworkManager.startRequest(handler, this, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    public void handleApiError(ApiResult result, boolean finishOnOk) {
        showApiError(result, finishOnOk);
    }

    @SuppressWarnings("unchecked")
    public static void onTermsReceived(SettingTermsActivity activity, HashMap<String, Object> terms) {
        activity.showCancelableWaitDialog(false);
        new TermsLoadTask2(activity, activity.handler).execute(terms);
    }

    public static ListView getTermsListView(SettingTermsActivity activity) {
        return activity.termsListView;
    }
}
