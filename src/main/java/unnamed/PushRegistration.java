/*
 * Registers the app with the push service by broadcast and reports the outcome to a caller's
 * Handler. The constructor registers a RegistrationReceiver on the application context for two
 * service actions. register stores the handler and sends the request, and the receiver calls back
 * into notifyResult and may set registrationId. unregister has to be called when the instance is
 * no longer needed, or the receiver stays registered on the application context. sendUserAgreement
 * works on its own and broadcasts the user's consent choice.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.sec.android.wallet.WalletApplication;

public class PushRegistration {
   
    /**
     * Set by the receiver on a successful registration and null until then.
     */
    String registrationId = null;
    /**
     * Set by register; results that arrive while it is still null are dropped.
     */
    private Handler handler;
    private BroadcastReceiver receiver = new RegistrationReceiver(this);
    
    public PushRegistration() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.spp.RegistrationChangedAction");

        filter.addAction("com.sec.spp.ServiceAbnormallyStoppedAction");
        WalletApplication.getInstance().getApplicationContext().registerReceiver(receiver, filter);
    }
    
    public void unregister() {
        WalletApplication.getInstance().getApplicationContext().unregisterReceiver(receiver);
    }
    
    /**
     * Posts message code 145 with either the registration id or "fail" as its object; nothing is
     * posted before register has supplied a handler.
     */
    void notifyResult(String result) {
        if(handler != null)
            handler.sendMessage(handler.obtainMessage(145, result));
    }

    public void register(final Handler handler) {
        this.handler = handler;
        LogUtil2.info("PushMsgService", "Uses broadcast intent for registration");

        // If any parameter is null, just return
        if("com.sec.spp.action.SPP_REQUEST" == null || WalletConstants.SPP_APP_ID == null || WalletApplication.getInstance().getApplicationContext().getPackageName() == null) {
            LogUtil2.info("PushMsgService", "some parameter is null");
            return;
        }
        LogUtil2.info("PushMsgService", "All parameter exist");
        sendRegistrationRequest();
    }
        
    /**
     * Package-private so the receiver can resend the request when the service reports no appId.
     */
    final void sendRegistrationRequest() {
        Intent intent = new Intent("com.sec.spp.action.SPP_REQUEST");

        intent.putExtra("reqType", 1);
        intent.putExtra("appId", WalletConstants.SPP_APP_ID);
        intent.putExtra("userdata", WalletApplication.getInstance().getApplicationContext().getPackageName());
        // Lets the broadcast reach receivers in packages that are in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        WalletApplication.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    

    public static void sendUserAgreement(boolean agreed) {
        Intent intent = new Intent("com.sec.spp.action.USER_AGREEMENT");
        intent.putExtra("pkgName", WalletApplication.getInstance().getApplicationContext().getPackageName());
        // Consent is sent as 2 for agreed and -2 for declined, together with the app version.
        intent.putExtra("agreement", agreed ? 2 : -2);
        intent.putExtra("version", WalletProperties.getInstance().getAppVersion(WalletApplication.getInstance().getApplicationContext()));
        WalletApplication.getInstance().getApplicationContext().sendBroadcast(intent);
    }
}
