/*
 * Handles the check-ticket broadcast by passing its intent to a new ExternalTicketChecker and
 * starting the check.
 */
package com.sec.android.wallet.v25.nonpayment.externalticket.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ExternalTicketChecker;
import unnamed.LogUtil2;

public class ExternalTicketReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) {
            LogUtil2.error("ExternalTicketReceiver", "ExternalTicketReceiver onReceive intent null error !!");
            return ;
        }

        // A broadcast with any other action, or with no action, is ignored without logging, while
        // a null intent is only logged.
        if(intent.getAction() != null && !intent.getAction().equals("") && intent.getAction().equals("com.sec.android.wallet.action.CHECK_TICKET")) {
            LogUtil2.error("ExternalTicketReceiver", "ExternalTicketReceiver onReceive call !!!");
            ExternalTicketChecker mExternalTicketChecker = new ExternalTicketChecker(intent);
            mExternalTicketChecker.startCheck();
        }
    }

}
