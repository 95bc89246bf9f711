/*
 * Decides where an offer tap leads. With no login record stored, it opens StartActivity with
 * enterClo set. When the login state is -1, it goes straight to the main home. Otherwise it starts
 * the default login and waits for onRetryResult, which opens the main home only when needWaiting
 * is true.
 */
package com.sec.android.wallet.v25.common.push.nonpayment.view;

import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.WalletProperties;
import unnamed.WalletQuickMenu;

public class CloStartActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LogUtil2.debug("CLO", "onCreate()");
    routeToNextScreen();
  }
 
  private void routeToNextScreen()
	{
		if (!WalletProperties.getInstance().isHasBeenLoginKey(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(), StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("enterClo", true);
			startActivity(intent);
			
			this.finish();

		}
		else{
			LoginState.getInstance(this);
			if (LoginState.getState() != -1) {
				LoginState.getInstance(this).startDefaultLogin();
				// The progress dialog is dismissed right after login starts, and the next screen
				// comes only from onRetryResult.
				dismissProgress();
			}
			else{
				goToMainHome();
			}
		}
	}
  
  private void goToMainHome()
	{
		// Clears both new-offer markers before opening the main home with enterClo, so the offer
		// counts as seen.
		WalletProperties.getInstance().setCloNewStatus(getApplicationContext(), false);
		WalletQuickMenu.newCardLinkedOffer = false;
		Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
		intent.putExtra("enterClo", true);
		startActivity(intent);
		
		this.finish();  
	}
  
  @Override
  protected void onRetryResult(boolean needWaiting, Intent intent)
  {
		hideLoadingDialog();
		// When needWaiting is false, this activity stays open and nothing is routed.
		if (needWaiting) {
			goToMainHome();
		}
    super.onRetryResult(needWaiting, intent);    
  }
}
