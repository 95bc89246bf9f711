/*
 * Runs the agent exchange in the background once the service is connected. It sends the first
 * command. Only when the reply starts with "475000" and ends with "1218458" does it take
 * characters 22 to 35 as the SE id, send the rule command with that id and log the reply. On both
 * paths it unbinds the service afterwards.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.IBinder;

import com.quavotix.android.agent.SKMSData;

class SkmsBindTask extends AsyncTask<Object, Object, Object> {
    final IBinder binder;
    final SkmsServiceConnection owner;

    SkmsBindTask(SkmsServiceConnection owner, IBinder ibinder) {
        this.owner = owner;
        this.binder = ibinder;
    }

    protected Object doInBackground(Object... params) {
        SKMSData data = new SKMSData();
        SkmsAgent service = SkmsAgentStub.asInterface(this.binder);
        LogUtil2.info("SKMSAgentInterface", "***** SEService is connected");
        this.owner.client.setGetCplcCommand(data);
        String cipher = this.owner.client.callSkmsAgent(service, data);
        if (cipher.startsWith("475000") && cipher.endsWith("1218458")) {
            // substring(22, 36) yields 14 characters, so the reply must be at least 36 characters
            // long.
            String seId = cipher.substring(22, 36);
            LogUtil2.debug("SKMSAgentInterface", "SE ID : " + seId);
            this.owner.client.setAraRuleCommand(data, seId);
            cipher = this.owner.client.callSkmsAgent(service, data);
            LogUtil2.debug("SKMSAgentInterface", "++ setARARuleCommand() result : " + cipher);
            if (cipher.toString().startsWith("00000001")) {
            }
            this.owner.client.unbindSkmsService();
        } else {
            this.owner.client.unbindSkmsService();
        }
        return null;
    }
}
