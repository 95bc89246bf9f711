package com.sec.android.wallet.v25.common.receive.engine;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BroadcastHelper;
import unnamed.LogUtil2;
import unnamed.SaSignOutListener;
import unnamed.SyncExecutor;
import unnamed.WalletProperties;

/**
 * SamsungAccount 상태 변경 시 broadcast receiver
 */
public class SAReceiver extends BroadcastReceiver {

    /**
     * Static so it survives across receiver instances. It starts true, so the first qualifying
     * sign-out is handled, and later sign-outs are ignored until a sign-in sets it again.
     */
    private static boolean signedIn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        AccountManager manager = AccountManager.get(context);
        Account[] wallet_account = manager.getAccountsByType("com.osp.app.signin");

        // A sign-out is acted on only when no account of type "com.osp.app.signin" is left on the
        // device.
        if (signedIn && intent.getAction().equals("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED") &&
                wallet_account.length == 0) {
            // Cleared first so repeated sign-out broadcasts do not repeat the cleanup and the
            // finish broadcast.
            signedIn = false;
            WalletProperties.getInstance().setDeviceSyncStatus(context, false);
            WalletProperties.getInstance().clearLock(context);

            SyncExecutor.getInstance(context).startWalletSync(new SaSignOutListener(this, context));
            LogUtil2.info("SAReceiver", "sendBroadcast finish App");
            Intent finishAPP = new Intent("finish_application");
            BroadcastHelper.getInstance(context).sendBroadcast(finishAPP);

        } else if (intent.getAction().equals("android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED")) {
            // A sign-in broadcast with no account present leaves signedIn unchanged.
            if (wallet_account.length == 0) {
                return;
            }

            LogUtil2.debug("SAReceiver", "SA_SIGN_IN_COMPLETED");
            signedIn = true;

        }
    }

}
