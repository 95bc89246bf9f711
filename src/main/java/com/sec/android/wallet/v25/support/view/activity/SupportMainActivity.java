/*
 * Shows the support menu as a list whose adapter depends on carrier feature flags. If function
 * "06" or "07" is enabled, UserGuideMenuAdapter is used; otherwise WalletMenuAdapter is used.
 * initViews also sets the title and up navigation through initInputFields. When login state is 2,
 * onCreate calls dismissProgress.
 */
package com.sec.android.wallet.v25.support.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.LoginState;
import unnamed.UserGuideMenuAdapter;
import unnamed.WalletMenuAdapter;
import unnamed.ViewRecycler;
import unnamed.CarrierInfo;

public class SupportMainActivity extends BaseActivity {
	private ListView listView = null;
	private BaseAdapter adapter = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			initViews();
			bindListeners();
			
			if(LoginState.getState() == 2) dismissProgress();
		} catch (Exception e) {
		}
	}
	
	@Override
    protected void onDestroy() {
		ViewRecycler.recycle(getWindow().getDecorView());
		ViewRecycler.recycle(listView);
		
		// System.gc only asks the runtime to collect; it does not force a collection.
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onRetryResult(boolean retryFlag, Intent intent) {
		// Hides the loading dialog before the base class handles the retry; no request is sent
		// again here.
		hideLoadingDialog();
		super.onRetryResult(retryFlag, intent);
	}
	
	private void initViews() {
		setContentView(2130903237);
		initInputFields();

		listView = (ListView) this.findViewById(2131494020);
		// Zero divider height removes row separators, and setItemsCanFocus lets focusable views
		// inside rows take focus.
		listView.setDividerHeight(0);
		listView.setItemsCanFocus(true);
		
		boolean isUserGuideEnabled = false;
		if(CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "06") || CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "07")) isUserGuideEnabled = true;
		if(isUserGuideEnabled) adapter = UserGuideMenuAdapter.create(this); else adapter = WalletMenuAdapter.create(this);
		listView.setAdapter(adapter);
	}
	
	private void initInputFields() {
		setTitle(2131296291);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	  
	private void bindListeners() {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
