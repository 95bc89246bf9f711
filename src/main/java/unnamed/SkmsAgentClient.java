/*
 * Drives a bound agent service to write an access rule. writeAraRule binds the service. On
 * connect, SkmsServiceConnection starts SkmsBindTask, which calls setGetCplcCommand and
 * callSkmsAgent to read an identifier. It then calls setAraRuleCommand and callSkmsAgent again,
 * and finally unbindSkmsService. These steps share the bound flag, the connection object and the
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.quavotix.android.agent.SKMSData;

public class SkmsAgentClient {
    private final String agentPrefix = "475000";
    private final String agentSuffix = "1218458";
    private Intent bindIntent;
    private boolean bound = false;
    private Context context;
    private final int seIdEnd = 36;
    private final int seIdStart = 22;
    private ServiceConnection serviceConnection;
    private final String walletName = "SamsungWallet";

    public SkmsAgentClient(Context context) {
        this.context = context;
    }

    public void writeAraRule() {
        LogUtil2.debug("SKMSAgentInterface", "writeARARule()");
        // While bound, further calls do nothing, so the sequence runs at most once per binding.
        // The flag holds bindService's result and is cleared only by unbindSkmsService.
        if (!this.bound) {
            this.bound = bindSkmsService();
        }
    }

    void setGetCplcCommand(SKMSData data) {
        LogUtil2.debug("SKMSAgentInterface", "setGetCPLCCommand()");
        data.status = 103;
        data.message = "";
        data.label = "";
    }

    void setAraRuleCommand(SKMSData data, String seid) {
        LogUtil2.debug("SKMSAgentInterface", "setARARuleCommand()");
        data.status = 101;
        data.message = "10001";
        // Refills the same SKMSData object used for the first call; the label is the fixed prefix
        // followed by seid.
        data.label = "SamsungWallet" + seid;
    }

    private boolean bindSkmsService() {
        LogUtil2.debug("SKMSAgentInterface", "bindSKMSAgentService()");
        this.bindIntent = new Intent("com.quavotix.android.agent.SKMSAgentService");
        // Android 5.0 and later refuse to bind an implicit service intent.
        this.bindIntent.setPackage("com.quavotix.android.agent");
        // An existing connection is reused; unbindSkmsService clears it, so the next bind creates
        // a fresh one.
        if (this.serviceConnection == null) {
            this.serviceConnection = new SkmsServiceConnection(this);
        }
        return this.context.bindService(this.bindIntent, this.serviceConnection, 1);
    }

    /**
     * Call only after a successful bind, since it passes the stored connection to unbindService.
     */
    final void unbindSkmsService() {
        LogUtil2.debug("SKMSAgentInterface", "unbindSKMSAgentService()");
        this.context.unbindService(this.serviceConnection);
        this.serviceConnection = null;
        this.bound = false;
    }

    /**
     * Failures come back as fixed strings rather than exceptions. SkmsBindTask reads any of them
     * as a reply without the expected prefix and simply unbinds.
     */
    String callSkmsAgent(SkmsAgent skmsAgent, SKMSData data) {
        LogUtil2.debug("SKMSAgentInterface", "callSKMSAgent()");
        if (!isPackageInstalled("com.quavotix.android.agent")) {
            return "SKMS is not installed";
        }
        String ret = "";
        if (data == null) {
            LogUtil2.debug("SKMSAgentInterface", "RESULT_CODE_ERROR_SKMSDATA_NULL");
            return "RESULT_CODE_ERROR_SKMSDATA_NULL";
        }
        try {
            ret = skmsAgent.jobExecutorManager(data);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
            return "RESULT_CODE_ERROR_REMOTE_EXCEPTION";
        } catch (Exception e2) {
            e2.printStackTrace();
            return "ERROR_OCCURED";
        }
    }

    private boolean isPackageInstalled(String pkgName) {
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, and that
            // exception becomes false here.
            this.context.getPackageManager().getApplicationInfo(pkgName, 128);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
