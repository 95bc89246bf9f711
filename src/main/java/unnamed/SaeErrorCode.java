/*
 * Builds the title, message, error code and popup type for an account-error popup, from either an
 * activity result or an error message. The state lives in a lazily created singleton. The setters
 * fill errorCode and sometimes title, message and popupType. The getters fill any value that is
 * still empty from login-state defaults when it is read, so they should be called after a setter.
 * reset drops the instance, so the next getInstance starts with empty values.
 */
package unnamed;

import android.content.Intent;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;

public class SaeErrorCode {
    private static SaeErrorCode instance = null;

    private String title = "";
    private String message = "";
    private String errorCode = "";
    /**
     * 0 means not chosen yet; getType then resolves it to 1 or 2, and the upgrade cases set 3
     * directly.
     */
    private int popupType = 0;

    public static SaeErrorCode getInstance() {
        if (null == instance) {
            instance = new SaeErrorCode();
        }
        return instance;
    }

    /**
     * The fields are nulled before the instance is dropped, so a caller still holding the old
     * reference sees nulls, which getTitle and getMessage treat like empty.
     */
    public static void reset() {
        if (null != instance) {
            instance.title = null;
            instance.message = null;
            instance.errorCode = null;
            instance = null;
        }
    }

    public void setErrorCodeFromResult(int resultCode, Intent data) {
        // The default code is used only when no message-derived code was set first; otherwise that
        // code is kept and altered below.
        if (null == errorCode || 0 == errorCode.length()) {
            errorCode = "SAE9N0999";
        }
        String errorMessage = null;
        if (null != data) {
            errorMessage = data.getStringExtra("error_message");
        }
        // encode the result code into every '0' digit of the error code
        if (0 != resultCode) {
            // Example: the default SAE9N0999 with resultCode 3 becomes SAE9N3999, and a
            // message-derived SAE1N0112 with resultCode 1 becomes SAE1N1112.
            if (1 == resultCode) {
                errorCode = errorCode.replace('0', '1');
            } else if (3 == resultCode) {
                errorCode = errorCode.replace('0', '3');
            } else if (10 == resultCode) {
                errorCode = errorCode.replace('0', '5');
            } else if (12 == resultCode) {
                errorCode = errorCode.replace('0', '7');
            } else if (13 == resultCode) {
                errorCode = errorCode.replace('0', '9');
            } else {
                errorCode = errorCode.replace('0', '6');
            }
        }
        // This step changes the code only while zeros remain, which happens when resultCode was 0;
        // for example, the default code with a message containing "Param" gives SAE9N2999. "Param"
        // is checked first, so a message that matches both checks gets 2.
        if (null != errorMessage && true == errorMessage.contains("Param")) {
            errorCode = errorCode.replace('0', '2');
        } else if (null != errorMessage && true == errorMessage.contains("Samsung account already exists")) {
            errorCode = errorCode.replace('0', '4');
        }
    }

    /**
     * Maps a message to an error code in three branches. Two fixed keywords get complete codes and
     * their own message text. Any other 8-character message is matched exactly to a four-digit
     * suffix after SAE1N. Everything else is matched by substring to a suffix after SAE0N.
     * Unmatched messages fall back to suffix 0111, and message must not be null.
     */
    public void setErrorCodeFromMessage(String message) {
        if (message.equals("not_installed")) {
            this.message = WalletApplication.getInstance().getString(R.string.invalid_msg_smapp_expired);
            errorCode = "SAE7N0113";
        } else if (message.equals("not_activation")) {
            this.message = WalletApplication.getInstance().getString(R.string.invalid_msg_not_activated_smapp);
            errorCode = "SAE7N0117";
        } else if (message.length() == 8){ //if  Samsung account error message
            errorCode = "SAE1N";
            //error code (SAC_XXXX, AUT_XXXX, USR_XXXX)
            if (message.equals("SAC_0101")) {
                errorCode += "0112";
            } else if (message.equals("SAC_0102")) {
                errorCode += "0122";
            } else if (message.equals("SAC_0106")) {
                errorCode += "0116";
            } else if (message.equals("SAC_0203")) {
                // popupType 3 and the upgrade title and message are set only when the login key
                // has been seen; otherwise only the code is set, and the getters supply the
                // defaults.
                if (WalletProperties.getInstance().isHasBeenLoginKey(WalletApplication.getInstance())) {
                	popupType = 3;
                    title = WalletApplication.getInstance().getString(R.string.sa_need_upgrade_title);
                    this.message = WalletApplication.getInstance().getString(R.string.sa_need_upgrade_desc);
                }
                errorCode += "0233";
            } else if (message.equals("SAC_0204")) {
                errorCode += "0224";
            } else if (message.equals("SAC_0205")) {
                errorCode += "0225";
            } else if (message.equals("SAC_0301")) {
                errorCode += "0312";
            } else if (message.equals("SAC_0302")) {
                errorCode += "0322";
            } else if (message.equals("SAC_0401")) {
                errorCode += "0411";
            } else if (message.equals("SAC_0402")) {
                errorCode += "0422";
            } else if (message.equals("SAC_0501")) {
                errorCode += "0511";
            } else if (message.equals("AUT_1094")) {
                errorCode += "0194";
            } else if (message.equals("AUT_1302")) {
                errorCode += "0132";
            } else if (message.equals("USR_3113")) {
                errorCode += "0132";
            } else {
                errorCode += "0111";
            }
        } else { //exception error message
            errorCode = "SAE0N";
            // The substring checks run in order, so the first match wins; a message containing
            // both "Invalid" and "Param" gets 0112.
            if (message.contains("Network is not available")) {
                errorCode += "0311";
            } else if (message.contains("Samsung account does not exist")) {
                errorCode += "0122";
            } else if (message.contains("Param")) {
                errorCode += "0112";
            } else if (message.contains("Invalid")) {
                errorCode += "0422";
            } else if (message.contains("The certification process must be")) {
                errorCode += "0224";
            } else if (message.contains("There is no user associated")) {
                errorCode += "0132";
            } else if (message.contains("The upgrade process must be completed if you use Samsung account")) {
                if (WalletProperties.getInstance().isHasBeenLoginKey(WalletApplication.getInstance())) {
                	popupType = 3;
                    title = WalletApplication.getInstance().getString(R.string.sa_need_upgrade_title);
                    this.message = WalletApplication.getInstance().getString(R.string.sa_need_upgrade_desc);
                }
                errorCode += "0233";
            } else if (message.contains("TIMEOUT_EXCEPTION")) {
                errorCode += "0312";
            } else {
                errorCode += "0111";
            }
        }
    }

    /**
     * Fills an empty title from the login state and caches it, so later calls return the same text
     * even if the login state changes.
     */
    public String getTitle() {
        if (null == title || 0 == title.length()) {
            if (WalletProperties.getInstance().isHasBeenLoginKey(WalletApplication.getInstance())) {
                title = WalletApplication.getInstance().getString(R.string.invalid_title_smapp_login);
            } else {
                title = WalletApplication.getInstance().getString(R.string.invalid_title_smapp);
            }
        }
        return title;
    }

    /**
     * Uses the same lazy default as getTitle, then appends the code in parentheses, for example
     * the text followed by " (SAE0N0311)".
     */
    public String getMessage() {
        if (null == message || 0 == message.length()) {
            if (WalletProperties.getInstance().isHasBeenLoginKey(WalletApplication.getInstance())) {
                message = WalletApplication.getInstance().getString(R.string.invalid_msg_smapp_login);
            } else {
                message = WalletApplication.getInstance().getString(R.string.needed_to_login_smapp);
            }
        }
        return message + " (" + errorCode + ")";
    }
    
    /**
     * A 0 is resolved once into 1 when the login key has been seen, or 2 otherwise, and cached; a
     * 3 set by the upgrade cases is returned unchanged.
     */
    public int getType() {
    	if (popupType == 0) {
            if (WalletProperties.getInstance().isHasBeenLoginKey(WalletApplication.getInstance())) {
            	popupType = 1;
            } else {
            	popupType = 2;
            }
        }
    	return popupType;
    }

}
