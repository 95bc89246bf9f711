/*
 * Stand-in for the push app (package com.sec.spp.push), which can't be had: in a Robolectric run
 * it answers the registration request (SPP_REQUEST) with RegistrationChangedAction carrying a
 * registration id for the asking app id, and delivers push messages as the app receives them.
 */
package com.sec.spp.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.UUID;

public class PushAppStandIn extends BroadcastReceiver {
    /** The broadcast action push messages arrive under. */
    public static final String MESSAGE_ACTION = "85a6ba044d27cfad";

    private final Application app;
    private String registrationId;

    public PushAppStandIn(Application app) {
        this.app = app;
        app.registerReceiver(this, new IntentFilter("com.sec.spp.action.SPP_REQUEST"));
    }

    public String registrationId() {
        return registrationId;
    }

    @Override
    public void onReceive(Context context, Intent request) {
        if (request.getIntExtra("reqType", 0) != 1) {
            return;
        }
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent changed = new Intent("com.sec.spp.RegistrationChangedAction");
        changed.putExtra("appId", request.getStringExtra("appId"));
        changed.putExtra("com.sec.spp.Status", 0);
        changed.putExtra("RegistrationID", registrationId);
        context.sendBroadcast(changed);
    }

    /** Delivers a push message (appData "Action=...&Msg=...&Title=...") to the app. */
    public void deliver(String appData) {
        Intent message = new Intent(MESSAGE_ACTION);
        message.putExtra("appData", appData);
        app.sendBroadcast(message);
    }
}
