/*
 * Sets a layout and then either launches an installed app or sends the user to a market page for
 * it. This only happens when the "callActivity" extra is "banner". onCreate checks the extras, and
 * startAppOrDownload reads "packageName" and "marketUrl". launchAppOrDownload asks the
 * PackageManager whether the package is installed and falls back to startDownloadApp when it is
 * not. If the market URL names the Samsung store and that store's package is disabled, an enable
 * popup is shown and downloadingApp keeps the activity open. In every other case the finally block
 * finishes it. On destroy, cleanUp dismisses the popup by the tag it was shown under.
 */
package com.sec.android.wallet.v25.promotion.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.LogUtil2;
import unnamed.MarketEnableCancelListener;
import unnamed.MarketEnableDismissListener;
import unnamed.MarketEnableOkListener;

public class ExternalPromotionAppActivity extends BaseActivity {
	private final String logTag = "DownloadPromotionCouponActivity";
	/**
	 * Set to true only on the path that shows the market enable popup; the finally block in
	 * launchAppOrDownload reads it to decide whether to finish.
	 */
	private boolean downloadingApp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logMessage("onCreate");
		setContentView(R.layout.hide_activity);
		
		Bundle extra = getIntent().getExtras();
		
		// With no extras there is nothing to launch, so the screen closes at once.
		if(extra == null)
		{
			finish();
			return;
		}
		
		String callActivity = getIntent().getExtras().getString("callActivity");
		
		if(callActivity != null)
		{
			// Only the exact value "banner" starts the launch-or-download flow.
			if(callActivity.equals("banner"))
			{
				startAppOrDownload();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		logMessage("onDestroy");
		cleanUp();
		super.onDestroy();
	}
	
	private void startAppOrDownload()
	{
		String marketUrl = getIntent().getExtras().getString("marketUrl");
		String packageName = getIntent().getExtras().getString("packageName");
		
		// A null or empty package name finishes without trying the market URL, even when a URL was
		// supplied.
		if(packageName == null || packageName.isEmpty())
		{
			finish();
			return;
		}
		
		launchAppOrDownload(packageName, marketUrl);
	}
	
	private void launchAppOrDownload(String packageName, String marketUrl) {
		PackageManager pm = getPackageManager();
		try {
			// Throws NameNotFoundException when the package is not installed, which routes control
			// to the download branch.
			pm.getApplicationInfo(packageName, 0);
			logMessage("app found, start app");
			startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
		} catch( PackageManager.NameNotFoundException e ) {
			logMessage("app not found, start download");
			startDownloadApp(marketUrl, packageName);
		} catch (Exception e) {
			logMessage("Launch app exception");
		} finally{
			// Stay open while the market enable popup is shown
			if(!downloadingApp)
				finish();
		}
	}

	private void startDownloadApp(String marketUrl, String appName)
	{	
		// With no URL, downloadingApp stays false, so the caller's finally block finishes the
		// activity.
		if(marketUrl == null || marketUrl.isEmpty())
		{
			return;
		}

		try{
			// This is a plain substring test on the URL; any other URL, or an enabled store
			// package, goes straight to an ACTION_VIEW intent.
			if (marketUrl.contains("samsungapps")
					&& DeviceUtil.isPackageEnabled(this, "com.sec.android.app.samsungapps") == false)
			{
				downloadingApp = true;
				showMarketEnablePopup("com.sec.android.app.samsungapps", getString(R.string.samsung_apps));
			}
			else
			{
				Uri marketUri = Uri.parse(marketUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		catch(android.content.ActivityNotFoundException anfe){
    		// Raised when no installed app can handle the market URI; downloadingApp is still
    		// false, so the activity finishes.
    		LogUtil2.warn(logTag, "[ActivityNotFoundException] startDownloadApp");
    	}catch(Exception e){
    		LogUtil2.warn(logTag, "[Exception] startDownloadApp");
		}
	}
	
	private void showMarketEnablePopup(String pkgName, String appName) {
		CustomDialogFragment dialog = CustomDialogFragment
				.newInstance(1);
		
		// The format string receives appName twice, once for each placeholder.
		String msg = String.format(getString(R.string.enable_market_content), appName, appName);
		
		dialog.setTitleResource(R.string.enable_market_title);
		dialog.setMessage2(msg);
		// The dialog cannot be cancelled, so it closes through its two buttons, while key events
		// go to MarketEnableCancelListener.
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok, new MarketEnableOkListener(this, pkgName));
		dialog.setNegativeButton(R.string.cancel, new MarketEnableDismissListener(this));
		dialog.setOnKeyListener(new MarketEnableCancelListener(this));
		// cleanUp looks the popup up by this same tag, so the two strings must match.
		dialog.show(getFragmentManager(), "marketAppEnablePopup");
	}
	
	/**
	 * Drops the market enable popup, if it is still up, with the screen.
	 */
	private void cleanUp() {
		android.app.Fragment popup = getFragmentManager().findFragmentByTag("marketAppEnablePopup");
		if (popup instanceof CustomDialogFragment) {
			((CustomDialogFragment) popup).dismissAllowingStateLoss();
		}
	}

	/**
	 * The body is empty, so every logMessage call is discarded.
	 */
	private void logMessage(String msg)
	{
	}
}
