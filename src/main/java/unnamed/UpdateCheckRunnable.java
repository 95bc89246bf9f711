/*
 * Handles the server's version and service response during login and decides whether to show an
 * update dialog. It saves the service settings, policy value, payment flags and five update URLs,
 * and may start an EseManager connection whose listener updates function "05". If the server
 * version is newer and a usable URL exists, it posts UpdateDialogRunnable to the UI thread and
 * returns, leaving the dialog's handlers to continue or end the flow. Otherwise it requests
 * account info and calls handleStep11 itself. Either way, a waiting nextHandler is signalled when
 * startPoint is 11.
 */
package unnamed;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

import java.util.ArrayList;
import java.util.HashMap;

class UpdateCheckRunnable implements Runnable {
    final LoginState host;
    final HashMap response;

    @Override
    public void run() {
        String currentVersion = DeviceChecks.getAppVersion(LoginState.context);
        // The values are cast straight to String, so a non-String value throws ClassCastException
        // out of run.
        String updateVersion = (String) this.response.get("appVersion");
        WalletProperties.getInstance().setUpdateVersion(LoginState.context, updateVersion);
        String mandatoryAppVersion = (String) this.response.get("mandatory_AppVersion");
        LogUtil2.info(LoginState.logTag, "currentVersion : " + currentVersion);
        LogUtil2.info(LoginState.logTag, "updateVersion : " + updateVersion);
        LogUtil2.info(LoginState.logTag, "mandatoryAppVersion : " + mandatoryAppVersion);
        LinkedHashTreeMap<String, Object> serializedNames = null;
        try {
            // The key read is "seviceList". A missing key gives null, and a value that is not a
            // LinkedHashTreeMap is caught; both take the error log branch.
            serializedNames = (LinkedHashTreeMap) this.response.get("seviceList");
        } catch (Exception e) {
        }
        if (serializedNames != null) {
            CarrierInfo.getInstance().saveServerSettings(LoginState.context, serializedNames);
            try {
                // The pending flag is cleared only after both events are sent, so an exception
                // leaves it set for the next run.
                if (WalletProperties.getInstance().isUsimChangedNeedNotiToGear(LoginState.context)) {
                    LogUtil2.info(LoginState.logTag, "send usim change event to gear provider");
                    ProviderInterfaceService.sendRefreshEvent();
                    ProviderInterfaceService.sendUsimChangeEvent();
                    WalletProperties.getInstance().setUsimChangedNeedNotiToGear(LoginState.context, false);
                }
            } catch (Exception e2) {
            }
        } else {
            LogUtil2.error(LoginState.logTag, "serviceList is null.");
        }
        String braberaPolicyDate = (String) this.response.get("braberaPolicyDate");
        // A null or empty value leaves the stored policy unchanged.
        if (!(braberaPolicyDate == null || braberaPolicyDate.isEmpty())) {
            WalletProperties.getInstance().setBraberaPolicyNew(LoginState.context, braberaPolicyDate);
        }
        // On STG3_PNC useSaAccount is forced false. Otherwise it becomes true when "06" or "07" is
        // on, with usePhonePayment following "07"; when neither is on, both keep their old values.
        if (AppConfig2.serverEnvironment == ServerEnvironment.STG3_PNC) {
            this.host.useSaAccount = false;
        } else if (CarrierInfo.getInstance().isFunctionEnabled(LoginState.context, "06") || CarrierInfo.getInstance().isFunctionEnabled(LoginState.context, "07")) {
            this.host.useSaAccount = true;
            AppConfig2.usePhonePayment = CarrierInfo.getInstance().isFunctionEnabled(LoginState.context, "07");
            LogUtil2.debug(LoginState.logTag, "-- CommonVariable.USE_PHONE_PAYMENT : " + AppConfig2.usePhonePayment);
        }
        // "05" is set to "N" before connecting, and EseCheckListener restores "Y" only on a
        // supported result, so an unsupported or unanswered check leaves "N".
        if (CarrierInfo.getInstance().isFunctionEnabled(LoginState.context, "05")) {
            CarrierInfo.getInstance().setNationalFunction(LoginState.context, "05", "N");
            EseManager.getInstance(LoginState.context).connectService(new EseCheckListener(this));
        }
        // A case-insensitive "Y" makes the update mandatory; a missing key means optional.
        boolean updateApplyYN = this.response.get("updateApplyYN") != null && this.response.get("updateApplyYN").toString().equalsIgnoreCase("Y");
        String updateUrl = (String) this.response.get("samsungAppsUpdateURL");
        String altUpdateUrl = (String) this.response.get("googlePlayUpdateURL");
        String directInputUrl1 = (String) this.response.get("directInputUrl01");
        String directInputUrl2 = (String) this.response.get("directInputUrl02");
        String directInputUrl3 = (String) this.response.get("directInputUrl03");
        // All five URLs are stored, nulls included, even when no update is needed.
        WalletProperties.getInstance().setUpdateUrl1(LoginState.context, updateUrl);
        WalletProperties.getInstance().setUpdateUrl2(LoginState.context, altUpdateUrl);
        WalletProperties.getInstance().setUpdateUrl3(LoginState.context, directInputUrl1);
        WalletProperties.getInstance().setUpdateUrl4(LoginState.context, directInputUrl2);
        WalletProperties.getInstance().setUpdateUrl5(LoginState.context, directInputUrl3);
        // The update path needs a non-empty installed version and isNewerVersion(server version,
        // installed version) to be true.
        if (currentVersion != null && !currentVersion.equals("") && DeviceChecks.isNewerVersion(updateVersion, currentVersion)) {
            // Raised before the dialog is queued and lowered just below if no URL qualifies;
            // UpdateDialogDismissListener lowers it when the dialog closes.
            LoginState.noticeShowing = true;
            // This order reaches MarketUpdater unchanged through UpdateDialogClickListener, and
            // entries may be null.
            ArrayList<String> updateUrls = new ArrayList();
            updateUrls.add(updateUrl);
            updateUrls.add(altUpdateUrl);
            updateUrls.add(directInputUrl1);
            updateUrls.add(directInputUrl2);
            updateUrls.add(directInputUrl3);
            // A dialog needs at least one of the first two URLs, or on a tablet one of the direct
            // input URLs; a phone with only directInputUrl01 gets no dialog and continues login.
            if (altUpdateUrl != null || updateUrl != null || (DeviceChecks.isTablet() && (directInputUrl1 != null || directInputUrl2 != null || directInputUrl3 != null))) {
                BaseActivity.getCurrentActivity().runOnUiThread(new UpdateDialogRunnable(this, updateUrls, updateApplyYN, mandatoryAppVersion, currentVersion));
                // nextHandler is signalled right after posting, without waiting for the dialog.
                if (this.host.startPoint == 11 && this.host.nextHandler != null) {
                    this.host.nextHandler.sendEmptyMessage(0);
                }
                // Returning skips requestAccountInfoCall and handleStep11, which the dialog's
                // handlers call later unless they end the app.
                return;
            }
            LoginState.noticeShowing = false;
        }
        if (this.host.startPoint == 11 && this.host.nextHandler != null) {
            this.host.nextHandler.sendEmptyMessage(0);
        }
        // Reached when no update is needed or no URL qualifies.
        this.host.requestAccountInfoCall();
        this.host.handleStep11();
    }

    UpdateCheckRunnable(LoginState activityState, HashMap hashMap) {
        this.host = activityState;
        this.response = hashMap;
    }
}
