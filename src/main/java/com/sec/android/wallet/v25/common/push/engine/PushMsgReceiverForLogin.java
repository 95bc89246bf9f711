package com.sec.android.wallet.v25.common.push.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

import unnamed.LogUtil2;

/**
 * Registered by WalletApplication for the "PushMsgReceiverForLogin" broadcast that LogInActivity
 * and AddDeviceActivity send when the login screen closes. When that login was opened for a
 * ticket (extra ticketId), the ticket's detail opens now.
 */
public class PushMsgReceiverForLogin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String ticketId = intent.getStringExtra("ticketId");
        LogUtil2.debug("PushMsgReceiverForLogin", "login closed, ticket: " + ticketId);
        if (!TextUtils.isEmpty(ticketId)) {
            Intent detail = new Intent(context, ExternalTicketDetailViewActivity.class);
            detail.putExtra("TICKET_ID", ticketId);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        }
    }
}
