/*
 * Gathers the device's phone number and identity data into WalletProperties. It reads the line
 * number from TelephonyManager, builds a number from the MAC address when none is available, keeps
 * only its digits and parses it with libphonenumber in the SIM's country, or KR. It then saves the
 * national and E.164 forms along with the serial, model, carrier name and local IP. A number that
 * cannot be parsed shows an error dialog and returns before the number fields are stored.
 */
package unnamed;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.Locale;

class PhoneDataInitTask implements Runnable {
    final LoginState host;

    @Override
    public void run() {
        String phoneNumber = null;
        TelephonyManager tm = null;
        // A null TelephonyManager throws NullPointerException here, leaving tm and phoneNumber
        // null; the country lookup below checks tm for null.
        try {
            tm = DeviceChecks.getTelephonyManager(LoginState.context);
            phoneNumber = tm.getLine1Number();
            tm.getNetworkOperatorName();
        } catch (NullPointerException e) {
        }
        // The carrier name comes from CarrierInfo.mnc, not from the TelephonyManager read above.
        String tmpSimOperator = CarrierInfo.mnc;
        String name = this.host.getCompanyName(tmpSimOperator);
        String terminalInfo = Build.SERIAL;
        if (phoneNumber == null || phoneNumber.length() == 0) {
            LogUtil2.debug(LoginState.logTag, "Temperary phone number");
            // This value stays when there is no MAC address or its conversion throws.
            phoneNumber = "821011112222";
            // No line number available: derive a placeholder number from the MAC address
            if (DeviceChecks.getMacAddress(LoginState.context) != null) {
                try {
                    // Takes the colon-free MAC from its sixth hex digit, modulo 10000000,
                    // zero-padded to 8 digits. Example: "AA:BB:CC:DD:EE:FF" becomes
                    // "AABBCCDDEEFF", then "CDDEEFF" = 215871231, then 5871231, giving
                    // "+821005871231". A MAC too short for substring(5) throws, and the fixed
                    // value above is kept.
                    phoneNumber = String.format(Locale.getDefault(), "+8210%08d", new Object[]{Integer.valueOf(Integer.parseInt(DeviceChecks.getMacAddress(LoginState.context).toUpperCase(Locale.US).replace(":", "").substring(5), 16) % 10000000)});
                } catch (Exception e) {
                }
            }
            // The flag is true whenever the line number was missing, even when a MAC-based number
            // was built.
            WalletProperties.getInstance().setNotExistPhoneNumber(LoginState.context, true);
        } else {
            WalletProperties.getInstance().setNotExistPhoneNumber(LoginState.context, false);
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // Drops '+' and every other non-digit, so "+821005871231" is parsed as "821005871231" in
        // the region chosen below.
        phoneNumber = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);
        Phonenumber.PhoneNumber numberProto;
        try {
            String countryCode = "KR";
            // getSimCountryIso gives a lower-case ISO code such as "kr", which is upper-cased for
            // the parser; a null or empty value keeps KR.
            if (!(tm == null || tm.getSimCountryIso() == null || tm.getSimCountryIso().length() == 0)) {
                countryCode = tm.getSimCountryIso().toUpperCase(Locale.getDefault());
            }
            numberProto = phoneUtil.parse(phoneNumber, countryCode);
        } catch (NumberParseException e) {
            // Shows the error and returns, so the phone number, serial, model, carrier and IP
            // properties are not written on this run.
            BaseActivity.getCurrentActivity().showErrorDialog(LoginState.context.getString(R.string.ERR_MSG_SClOUD_COMMON_12), LoginState.context.getString(R.string.ERR_MSG_CAN_NOT_USE_APP_INVALID_PHONE_NUM), true);
            return;
        }
        String koraPhoneNum = DeviceChecks.formatPhoneNumber(phoneUtil.format(numberProto, PhoneNumberFormat.NATIONAL));
        String phoneNumAPI138 = DeviceChecks.formatPhoneNumber(phoneUtil.format(numberProto, PhoneNumberFormat.E164));
        WalletProperties.getInstance().setKoreaPhoneNum(koraPhoneNum);
        WalletProperties.getInstance().setNationalPhoneNum(phoneNumAPI138);
        WalletProperties.getInstance().setSerialNum(terminalInfo);
        WalletProperties.getInstance().setModelName(CarrierInfo.model);
        WalletProperties.getInstance().setTelecomName(name);
        WalletProperties.getInstance().setDeviceIp(this.host.getLocalIpAddress());
        LogUtil2.debug(LoginState.logTag, "initData() complete");
    }

    PhoneDataInitTask(LoginState activityState) {
        this.host = activityState;
    }
}
