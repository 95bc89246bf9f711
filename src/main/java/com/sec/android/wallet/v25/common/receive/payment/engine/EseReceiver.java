package com.sec.android.wallet.v25.common.receive.payment.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil2;

/**
 * ESE 관련 상태 변경 시 broadcast receiver
 */
public class EseReceiver extends BroadcastReceiver {

    private final String EXCEPTION_CODE = "0";

    /**
     * Only logs the broadcast and changes no state.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.debug("EseReceiver", "EseReceiver onReceive ...");
    }
}
