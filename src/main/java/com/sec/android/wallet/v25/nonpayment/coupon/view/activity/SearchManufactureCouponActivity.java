/*
 * Reads a manufacturer id from the banner parameter extra, forwards it to
 * DownloadCPGmembershipActivity with a from-banner flag, and finishes immediately.
 */
package com.sec.android.wallet.v25.nonpayment.coupon.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;

public class SearchManufactureCouponActivity extends BaseActivity
{
	private String manufactureId;

	/**
	 * Takes the text after the first "manufactureId=" up to any later occurrence; for example,
	 * "x?manufactureId=42&y=1" gives "42&y=1". With no marker, or nothing after it, the id stays
	 * null.
	 */
	private void extractManufactureId()
	{
		String manufactureUrl = getIntent().getStringExtra(
				"pg_promotion_banner_parameter_key");
		String[] token = null;
		String searchStrings = "manufactureId=";

		if (null != manufactureUrl && manufactureUrl.contains(searchStrings))
		{
			token = manufactureUrl.split(searchStrings);
		}

		if (null != token && token.length > 1)
		{
			this.manufactureId = token[1];
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.empty_layout);
		extractManufactureId();
        Intent shiftIntent = new Intent(SearchManufactureCouponActivity.this,
                DownloadCPGmembershipActivity.class);
        shiftIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shiftIntent.putExtra("intent_key_is_from_banner", true);
        // The id passed on may be null when extraction found nothing.
        shiftIntent.putExtra("intent_key_manufactrure_id", manufactureId);

        startActivity(shiftIntent);
		// Finishing right away keeps this empty screen off the back stack.
		finish();
	}
}
