/*
 * Receives push-service broadcasts for a PushRegistration and turns them into results. A success
 * status stores the registration id and reports it. A failure status, a service-stopped action or
 * any other action reports "fail". A missing appId triggers a new registration request instead of
 * a result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegistrationReceiver extends BroadcastReceiver  {

    final PushRegistration owner;

    RegistrationReceiver(PushRegistration push) {
        owner = push;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.sec.spp.RegistrationChangedAction")) {
            String appId = intent.getStringExtra("appId");

            // A null appId leads to a resend rather than a result, so the handler hears nothing
            // until a later broadcast arrives.
            if (appId == null) {
                LogUtil2.error("PushMsgService", "appId : null / install push");
                owner.sendRegistrationRequest();
            }  else if (appId.equals("com.sec.spp.RegistrationFail")) {
                LogUtil2.info("PushMsgService", "SERVICE uninstalled");
                owner.notifyResult("fail");
            } else if (appId.equals(WalletConstants.SPP_APP_ID)) {
                // The status defaults to 1 when the extra is absent, so a missing status is
                // reported as "fail"; only 0 counts as success.
                switch (intent.getIntExtra("com.sec.spp.Status", 1)) {
                    case 0: {
                        // This is null if the extra is missing, and that null is then passed on as
                        // the message object.
                        owner.registrationId = intent.getStringExtra("RegistrationID");
                        LogUtil2.info("PushMsgService", "PUSH_REGISTRATION_SUCCESS");
                        owner.notifyResult(owner.registrationId);
                        break;
                    }

                    case 1: {
                        LogUtil2.info("PushMsgService", "PUSH_DEREGISTRATION_FAIL ");
                        owner.notifyResult("fail");
                        break;
                    }
                    default: {
                        LogUtil2.info("PushMsgService", "PUSH_Default_error");
                        owner.notifyResult("fail");
                        break;
                    }
                }
            }
        } else if(action.equals("com.sec.spp.ServiceAbnormallyStoppedAction")) {
            LogUtil2.info("PushMsgService", "SERVICE_ABNORMALLY_STOPPED_ACTION");
            owner.notifyResult("fail");
        } else {
            LogUtil2.info("PushMsgService", "PUSH UNCAUGHT ERROR");
            owner.notifyResult("fail");
        }
    }
}
