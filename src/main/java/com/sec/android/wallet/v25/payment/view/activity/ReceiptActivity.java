/*
 * Shows one payment's receipt: onCreate sets the layout, binds the detail, merchant and provider
 * value views, and then, depending on network and login state, sends a GET for the receipt.
 * fillReceipt writes a response map into those views and is reachable from outside the class
 * through accessFillReceipt. The three sections start hidden, and their header layouts share one
 * click listener.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.HashMap;

import unnamed.ReceiptResponseHandler;
import unnamed.ReceiptSectionClickListener;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.HttpMethod;
import unnamed.ViewRecycler;
import unnamed.DeviceUtil;

public class ReceiptActivity extends BaseActivity
{
	/**
	 * Header layouts of the three sections; bindViews gives each the shared clickListener.
	 */
	LinearLayout firstLayout;
	LinearLayout secondLayout;
	LinearLayout thirdLayout;
	
	/**
	 * The icons and groups are public, so code outside the class can reach them; bindViews hides
	 * all three groups.
	 */
	public ImageView firstIcon;
	public ImageView secondIcon;
	public ImageView thirdIcon;
	
	/**
	 * Sized 13, 8 and 5 in bindViews, one view per key that fillReceipt writes.
	 */
	TextView[] detailValues;
	TextView[] merchantValues;
	TextView[] providerValues;
	
	public LinearLayout firstGroup;
	public LinearLayout secondGroup;
	public LinearLayout thirdGroup;
	
	TextView footerText;
	
	/**
	 * Read from the intent in onCreate and placed in the request path by loadReceipt.
	 */
	String payHistoryId;
	
	String userId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(2130903092);
		
		setTitle(2131296424);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		// payHistoryId and userId must be set before checkNetworkAndLoad, since loadReceipt
		// validates both and builds the URL from them.
		payHistoryId = getIntent().getStringExtra("payHistoryId");
		
		userId = getWalletManager().getSwalletId(getApplicationContext());
		
		// bindViews must run before a request is sent, because fillReceipt writes into the arrays
		// it fills.
		bindViews();
		
		checkNetworkAndLoad();
	}
	
	@Override
	protected void onDestroy()
	{
		ViewRecycler.recycleViews(getWindow().getDecorView());
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps any options menu from showing.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void loadReceipt()
	{
		// Either value failing DeviceUtil.isAllValid shows error PMT1N1101 and sends nothing.
		if (!DeviceUtil.isAllValid(userId, payHistoryId))
		{
			showNetworkError("PMT1N1101", false);
			return;
		}
		
		dismissProgress();
		
		final String serviceUrl = "/user/" + userId + "/payment/" + payHistoryId;
		
		ApiRequest request = new ApiRequest(serviceUrl, HttpMethod.GET);
		request.addQueryParam("shopId", AppConfig2.paymentShopId);
		request.addQueryParam("serviceProviderId", AppConfig2.serviceProviderId);
		
		// The response is delivered to responseHandler, not returned to this method.
		NetworkManager.startRequest(responseHandler, getApplicationContext(), request);

	}
	
	private void bindViews()
	{
		TextView firstText = (TextView) findViewById(2131493184);
		// The same formatted string serves as text and as content description.
		firstText.setText(String.format(getString(2131297298), 2, 57));
		firstText.setContentDescription(String.format(getString(2131297298), 2, 57));
		
		detailValues = new TextView[13];
		merchantValues = new TextView[8];
		providerValues = new TextView[5];
		
		detailValues[0] = (TextView) findViewById(2131493151);
		detailValues[1] = (TextView) findViewById(2131493152);
		detailValues[2] = (TextView) findViewById(2131493153);
		detailValues[3] = (TextView) findViewById(2131493154);
		detailValues[4] = (TextView) findViewById(2131493155);
		detailValues[5] = (TextView) findViewById(2131493156);
		detailValues[6] = (TextView) findViewById(2131493157);
		detailValues[7] = (TextView) findViewById(2131493158);
		detailValues[8] = (TextView) findViewById(2131493159);
		detailValues[9] = (TextView) findViewById(2131493160);
		detailValues[10] = (TextView) findViewById(2131493161);
		detailValues[11] = (TextView) findViewById(2131493162);
		detailValues[12] = (TextView) findViewById(2131493163);
		
		merchantValues[0] = (TextView) findViewById(2131493167);
		merchantValues[1] = (TextView) findViewById(2131493168);
		merchantValues[2] = (TextView) findViewById(2131493169);
		merchantValues[3] = (TextView) findViewById(2131493170);
		merchantValues[4] = (TextView) findViewById(2131493171);
		merchantValues[5] = (TextView) findViewById(2131493172);
		merchantValues[6] = (TextView) findViewById(2131493173);
		merchantValues[7] = (TextView) findViewById(2131493174);
		
		providerValues[0] = (TextView) findViewById(2131493178);
		providerValues[1] = (TextView) findViewById(2131493179);
		providerValues[2] = (TextView) findViewById(2131493180);
		providerValues[3] = (TextView) findViewById(2131493181);
		providerValues[4] = (TextView) findViewById(2131493182);
		
		firstGroup = (LinearLayout) findViewById(2131493150);
		secondGroup = (LinearLayout) findViewById(2131493166);
		thirdGroup = (LinearLayout) findViewById(2131493177);
		
		firstLayout = (LinearLayout) findViewById(2131493148);
		firstIcon = (ImageView) findViewById(2131493149);
		secondLayout = (LinearLayout) findViewById(2131493164);
		secondIcon = (ImageView) findViewById(2131493165);
		thirdLayout = (LinearLayout) findViewById(2131493175);
		thirdIcon = (ImageView) findViewById(2131493176);
		
		footerText = (TextView) findViewById(2131493183);
		
		// All three sections start collapsed; only their header layouts receive the click
		// listener.
		firstGroup.setVisibility(View.GONE);
		secondGroup.setVisibility(View.GONE);
		thirdGroup.setVisibility(View.GONE);
		
		firstLayout.setOnClickListener(clickListener);
		secondLayout.setOnClickListener(clickListener);
		thirdLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Each value goes through String.valueOf, so a missing key shows the text null; the four
	 * amounts go through formatAmount and the trade time through formatDateTime. The footer text
	 * is hidden once the receipt is filled.
	 */
	private void fillReceipt(HashMap<String, Object> bundle)
	{
		detailValues[0].setText(DeviceUtil.formatAmount(String.valueOf(bundle.get("paymentAmount"))));
		detailValues[1].setText(DeviceUtil.formatAmount(String.valueOf(bundle.get("tax"))));
		detailValues[2].setText(DeviceUtil.formatAmount(String.valueOf(bundle.get("taxReduction"))));
		detailValues[3].setText(DeviceUtil.formatAmount(String.valueOf(bundle.get("totalPayAmount"))));
		detailValues[4].setText(String.valueOf(bundle.get("cardType")));
		detailValues[5].setText(String.valueOf(bundle.get("cardNo")));
		detailValues[6].setText(String.valueOf(bundle.get("expiryDate")));
		detailValues[7].setText(String.valueOf(bundle.get("buyer")));
		detailValues[8].setText(DeviceUtil.formatDateTime(String.valueOf(bundle.get("tradeDatetime"))));
		detailValues[9].setText(String.valueOf(bundle.get("productName")));
		detailValues[10].setText(String.valueOf(bundle.get("tradeType")));
		detailValues[11].setText(String.valueOf(bundle.get("installmentMonth")));
		detailValues[12].setText(String.valueOf(bundle.get("approvalNo")));
		
		merchantValues[0].setText(String.valueOf(bundle.get("merchantName")));
		merchantValues[1].setText(String.valueOf(bundle.get("merchantNo")));
		merchantValues[2].setText(String.valueOf(bundle.get("merchantRegistrationNo")));
		merchantValues[3].setText(String.valueOf(bundle.get("merchantCeoName")));
		merchantValues[4].setText(String.valueOf(bundle.get("merchantBusinessType")));
		merchantValues[5].setText(String.valueOf(bundle.get("merchantBusinessCategory")));
		merchantValues[6].setText(String.valueOf(bundle.get("merchantAddress")));
		merchantValues[7].setText(String.valueOf(bundle.get("merchantApproveInquiry")));
		
		providerValues[0].setText(String.valueOf(bundle.get("provCompanyName")));
		providerValues[1].setText(String.valueOf(bundle.get("provCeoName")));
		providerValues[2].setText(String.valueOf(bundle.get("provRegistrationNo")));
		providerValues[3].setText(String.valueOf(bundle.get("provCompanyAddress")));
		providerValues[4].setText(String.valueOf(bundle.get("provUseInquiry")));
		
		footerText.setVisibility(View.GONE);
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so both are set by the time
	 * bindViews attaches clickListener and loadReceipt sends a request.
	 */
	private Handler responseHandler = new ReceiptResponseHandler(this);
	
	View.OnClickListener clickListener = new ReceiptSectionClickListener(this);
	
	private void checkNetworkAndLoad()
	{
		// Without network the loading dialog is hidden and, as in the last branch, the error
		// popup is shown.
		if (!NetworkManager.isNetworkAvailable(getApplicationContext()))
		{
			hideLoadingDialog();
			showNetworkErrorPopup(false);
		}
		else if (LoginState.getState() == -1)
		{
			// State -1 loads the receipt; state 2 only dismisses progress.
			loadReceipt();
		}
		else if (LoginState.getState() == 2)
		{
			dismissProgress();
		}
		else
		{
			hideLoadingDialog();
			showNetworkErrorPopup(false);
		}
	}
	
	@Override
	protected void onRetryResult(boolean success, Intent data)
	{
		super.onRetryResult(success, data);
		
		if (success)
		{
			// After a successful retry the receipt is requested again.
			loadReceipt();
		}
		else
		{
			hideLoadingDialog();
		}
	}
	
	/**
	 * Takes a raw map, so the unchecked conversion to HashMap<String, Object> happens here before
	 * fillReceipt reads it.
	 */
	@SuppressWarnings("unchecked")
	public static void accessFillReceipt(ReceiptActivity target, HashMap bundle)
	{
		target.fillReceipt(bundle);
	}
}
