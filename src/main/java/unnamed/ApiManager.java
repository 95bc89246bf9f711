/*
 * Starts payment flows in a separate partner app and calls the wallet's server endpoints for
 * payment methods, orders and user data. Each launch method first checks whether the partner
 * package is installed. If it is not, the method stores its arguments in the singleton's fields
 * under a three-digit transaction code and returns false, so restartTransaction can replay the
 * same call once the package is present. If the package is installed, the method joins the fields
 * into an ampersand-separated string, appends an MD5 signature over the raw values plus a
 * decrypted salt, and encrypts the whole string to hex. It then opens the partner app through a
 * custom-scheme data URI carrying only ts and td. The network methods only build ApiRequest
 * objects and hand them to NetworkManager, which sends replies to a Handler.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.sec.android.wallet.v25.payment.pnc.view.activity.InstallPncActivity;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * There is one shared instance that holds the pending-transaction state. Callers must go through
 * getInstance, otherwise restartTransaction will not see what an earlier launch saved.
 */
public class ApiManager {

    /**
     * Created lazily by getInstance; every later call returns this same object, so saved state
     * lives as long as the process keeps it.
     */
    private static ApiManager instance = null;
    /**
     * Receives the replies for reportOrderStatus and refreshUserData, which take no Handler from
     * the caller, so those replies never reach the caller.
     */
    private SimpleMessageHandler messageHandler = new SimpleMessageHandler();

    // for return back when error occur
    private String transType = "000"; // default do nothing
    /**
     * These fields mirror the launch methods' parameters. Each is written only by backupParameters
     * and read only by restartTransaction. After a save, the fields that transaction does not use
     * are null.
     */
    private String sa = null;
    private String ip = null;
    private String gps = null;
    private String sn = null;
    private String transflow = null;
    private String regId = null;
    private String phoneNo = null;
    private String firstName = null;
    private String lastName = null;
    private String email = null;
    private String connectToken = null;
    private String address = null;
    private String orderId = null;
    private String wk = null;
    private String beaconId = null;
    private String typeCode = null;


    /**
     * Creates the instance on the first call and returns the same one after that, so the saved
     * transaction fields are shared by all callers.
     */
    public static ApiManager getInstance(){

        if (instance ==  null)
            instance = new ApiManager();

        return instance;

    }

    /**
     * Overwrites all seventeen fields in one call, so a new save fully replaces the previous one
     * and never merges with it. Launch methods pass null for values their transaction does not
     * use. restartTransaction passes "000" with all nulls to clear the state.
     */
    private void backupParameters(String p_transType,
                           String p_sa,
                           String p_ip,
                           String p_gps,
                           String p_sn,
                           String p_transflow,
                           String p_regId,
                           String p_phoneNo,
                           String p_firstName,
                           String p_lastName,
                           String p_email,
                           String p_connectToken,
                           String p_address,
                           String p_orderId,
                           String p_wk,
                           String p_beaconId,
                           String p_typeCode){

        // transType picks the branch in restartTransaction, so it has to be written together with
        // the fields that branch reads back.
        this.transType = p_transType;
        this.sa = p_sa;
        this.ip = p_ip;
        this.gps = p_gps;
        this.sn = p_sn;
        this.transflow = p_transflow;
        this.regId = p_regId;
        this.phoneNo = p_phoneNo;
        this.firstName = p_firstName;
        this.lastName = p_lastName;
        this.email = p_email;
        this.connectToken = p_connectToken;
        this.address = p_address;
        this.orderId = p_orderId;
        this.wk = p_wk;
        this.beaconId = p_beaconId;
        this.typeCode = p_typeCode;

    }


    /**
     * Replays the launch saved by the last failed install check, passing back the stored fields in
     * the order that launch method expects. If the package is still missing, the replayed method
     * saves the same values again. The early return below then keeps them for a later retry, and
     * once the package is installed the state is reset to "000".
     */
    public void restartTransaction(Activity p_activity){

        // try to re-start transaction to PNC App
        try {

            // Each branch compares the saved code with one literal. With the default "000" no
            // branch matches, so nothing is launched and the code below only clears or keeps the
            // state.
            if ("001".endsWith(transType)) {
                this.launchRegistration(p_activity, // activity
                        sa,
                        ip,
                        gps,
                        sn,
                        transflow,
                        regId,
                        phoneNo,
                        firstName,
                        lastName,
                        email
                );

            }else if ("002".endsWith(transType)) {
                // Code 002 has no sa, so the stored address and connectToken are passed in the
                // positions launchAddPayment declares.
                this.launchAddPayment(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow,
                        regId,
                        phoneNo,
                        firstName,
                        lastName,
                        address,
                        email
                );

            }else if ("003".endsWith(transType)) {
                // For order payments, sa, connectToken and orderId come back from the fields that
                // launchOrderPayment saved.
                this.launchOrderPayment(p_activity, // activity
                        sa,
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow,
                        orderId,
                        regId
                );

            }else if ("004".endsWith(transType)) {
                // History and offline payment both restore wk as their last argument; their codes
                // differ only in which launch method runs.
                this.launchPaymentHistory(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow,
                        wk
                );

            }else if ("005".endsWith(transType)){
                this.launchOfflinePayment(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow,
                        wk
                );

            }else if ("006".endsWith(transType)){
                // Code 006 still routes to the deprecated startTransaction006, so a save made by
                // that method can be replayed.
                this.startTransaction006(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow
                );

            }else if ("010".endsWith(transType)){
                // The beacon id restored here is the only field specific to code 010.
                this.launchBeaconCouponQuery(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow,
                        beaconId
                );

            }else if ("011".endsWith(transType)){
                // Code 011 needs only the fields common to every launch.
                this.launchCouponHomePage(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow
                );
            }
            else if ("021".endsWith(transType)){
                // typeCode and regId restored here were saved from launchDeletePayment's type and
                // regid arguments.
                this.launchDeletePayment(p_activity, // activity
                        connectToken,
                        ip,
                        gps,
                        sn,
                        transflow,
                        wk,
                        typeCode,
                        regId
                );
            }


            // This check runs after the dispatch above. A replay that failed the install check
            // again has just re-saved its values, and returning here keeps them instead of wiping
            // them.
            if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) return;

            // initialize parameter
            this.backupParameters("000",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

        } catch (Exception e) {
            e.printStackTrace();
            // The activity passed in is finished whenever a replay throws, so callers should not
            // expect it to stay open after a failed restart.
            p_activity.finish();
        }

    }

    /**
     * Opens the install screen with the URL in the "downloadURL" extra. CLEAR_TOP removes any
     * activities above an existing instance of that screen, and the result comes back under
     * request code 11000.
     */
    public static void openDownloadUrl(Activity p_Activity, String p_downloadURL) {

        // The intent names the install activity class directly, so it never depends on
        // intent-filter resolution.
        Intent downloadApp = new Intent(p_Activity, InstallPncActivity.class);
        downloadApp.putExtra("downloadURL", p_downloadURL);
        downloadApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        p_Activity.startActivityForResult(downloadApp, 11000);

    }

    // p_regId => null or ""
    public boolean launchRegistration(Activity p_activity,
                    String p_sa,
                    String p_ip,
                    String p_gps,
                    String p_sn,
                    String p_transflow,
                    String p_regId,
                    String p_phoneNo,
                    String p_firstName,
                    String p_lastName,
                    String p_email){

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")){

            // backup parameter
            this.backupParameters("001", // define transaction flow
                    p_sa,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    p_regId,
                    p_phoneNo,
                    p_firstName,
                    p_lastName,
                    p_email,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        if (p_ip == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "001";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + (p_sa == null ? "" : p_sa) + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + (p_regId == null ? "" : p_regId) + "false" + (p_phoneNo == null ? "" : p_phoneNo) + (p_firstName == null ? "" : p_firstName) + (p_lastName == null ? "" : p_lastName) + (p_email == null ? "" : p_email));

        // const param
        String deactivate = "&proxyCardDeactivate=false"; // card deactivate yn

        // make param
        StringBuilder params = new StringBuilder();
        // The query uses the same field order as the signature input above, with each null
        // optional value written as an empty string. Only ip was required, so every other field
        // here may be empty.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("sa=" + (p_sa == null ? "" : p_sa)).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        // The key is spelled "datatime", and the value is the same dateTime string used in the
        // signature, so both come from one clock reading.
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        params.append("regID=" + (p_regId == null ? "" : p_regId)).append('&');
        // Removing the ampersand from the constant gives "proxyCardDeactivate=false". This matches
        // the literal "false" placed at the same position in the signature input.
        params.append(deactivate.replace("&", "")).append('&');
        params.append("phoneNo=" + (p_phoneNo == null ? "" : p_phoneNo)).append('&');
        params.append("firstName=" + (p_firstName == null ? "" : p_firstName)).append('&');
        params.append("lastName=" + (p_lastName == null ? "" : p_lastName)).append('&');
        params.append("email=" + (p_email == null ? "" : p_email)).append('&');
        // The signature is the last field and has no trailing ampersand. It is computed over the
        // values before it, not over the field names.
        params.append("signature=" + signature);

        // Only encryption and the activity start are inside the try; building the query and
        // signature above happens outside it.
        try {

            Intent intent;
            // The ts marker is the fixed value "01" in every launch method.
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            // Only ts and the encrypted text travel in clear; every field, including the
            // signature, is inside td.
            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            // The intent has no action or package, only this data URI, so Android resolves it
            // through whichever app registered the scheme.
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // Request code 10001 is shared with launchAddPayment, so onActivityResult cannot tell
            // these two flows apart by code alone.
            p_activity.startActivityForResult(intent, 10001);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while encrypting or starting the activity finishes the caller, yet the
            // method still returns true below.
            p_activity.finish();
        }

        // True means the install check and the required-field check passed, not that the partner
        // app was reached.
        return true;
    }


    // p_regId => null or ""
    public boolean launchAddPayment(Activity p_activity,
                    String p_connectToken,
                    String p_ip,
                    String p_gps,
                    String p_sn,
                    String p_transflow,
                    String p_regId,
                    String p_phoneNo,
                    String p_firstName,
                    String p_lastName,
                    String p_address,
                    String p_email) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("002", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    p_regId,
                    p_phoneNo,
                    p_firstName,
                    p_lastName,
                    p_email,
                    p_connectToken,
                    p_address,
                    null,
                    null,
                    null,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        if (p_connectToken == null || p_ip == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "002";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + (p_regId == null ? "" : p_regId) + "false" + (p_phoneNo == null ? "" : p_phoneNo) + (p_firstName == null ? "" : p_firstName) + (p_lastName == null ? "" : p_lastName) + (p_address == null ? "" : p_address) + (p_email == null ? "" : p_email));

        // make param
        StringBuilder params = new StringBuilder();
        // Same layout as registration, with these differences: connectToken replaces sa, an
        // "Address" field comes before email, and proxyCardDeactivate is written directly. The
        // signature input follows this field order, with "false" in the deactivate slot.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        // connectToken was checked for null above, so it is written without the empty-string
        // fallback.
        params.append("connectToken=" + p_connectToken).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        params.append("regID=" + (p_regId == null ? "" : p_regId)).append('&');
        params.append("proxyCardDeactivate=" + "false").append('&');
        params.append("phoneNo=" + (p_phoneNo == null ? "" : p_phoneNo)).append('&');
        params.append("firstName=" + (p_firstName == null ? "" : p_firstName)).append('&');
        params.append("lastName=" + (p_lastName == null ? "" : p_lastName)).append('&');
        // The key starts with a capital letter. Renaming it changes what the partner app receives
        // but not the signature, which covers values only.
        params.append("Address=" + (p_address == null ? "" : p_address)).append('&');
        params.append("email=" + (p_email == null ? "" : p_email)).append('&');
        params.append("signature=" + signature);

        // As in registration, only encryption and the start of the activity are guarded.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            // The outer query always has exactly two fields, ts first and td second.
            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // The result returns under 10001, the same code as registration.
            p_activity.startActivityForResult(intent, 10001);

        } catch (Exception e) {
            e.printStackTrace();
            // The caller is finished on failure, and true is still returned below.
            p_activity.finish();
        }

        return true;
    }


    // p_regId => null or ""
    public boolean launchOrderPayment(Activity p_activity,
                    String p_sa,
                    String p_connectToken,
                    String p_ip,
                    String p_gps,
                    String p_sn,
                    String p_transflow,
                    String p_orderId,
                    String p_regId) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("003", // define transaction flow
                    p_sa,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    p_regId,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    p_orderId,
                    null,
                    null,
                    null
            );
            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        // connectToken and ip are required
        if (p_connectToken == null || p_ip == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "003";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + (p_sa == null ? "" : p_sa) + (p_connectToken == null ? "" : p_connectToken) + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + p_orderId + (p_regId == null ? "" : p_regId));


        // make param
        StringBuilder params = new StringBuilder();
        // Order payment sends sa, connectToken and orderid but no personal fields. The signature
        // input lists the same values in this order, with orderId and regId after transflow.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("sa=" + (p_sa == null ? "" : p_sa)).append('&');
        // connectToken cannot be null here because of the check above, so the fallback to an empty
        // string never applies.
        params.append("connectToken=" + (p_connectToken == null ? "" : p_connectToken)).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        params.append("orderid=" + p_orderId).append('&');
        params.append("regID=" + (p_regId == null ? "" : p_regId)).append('&');
        // The signature closes the plain query; everything up to here is then encrypted as one
        // string.
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // Unlike every other launch, this uses startActivity, so no result for order payments
            // reaches the caller's onActivityResult.
            p_activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // The caller is finished on failure, and the method still reports true.
            p_activity.finish();
        }

        return true;
    }

    /**
     * Opens payment history in the partner app. When the package is missing, it saves
     * connectToken, ip, gps, sn, transflow and wk under code 004. It returns false when
     * connectToken or ip is null, and otherwise launches with request code 10004.
     */
    public boolean launchPaymentHistory(Activity p_activity,
                     String p_connectToken,
                     String p_ip,
                     String p_gps,
                     String p_sn,
                     String p_transflow,
                     String p_wk) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("004", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    null,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    null,
                    p_wk,
                    null,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        // connectToken and ip are required
        if (p_connectToken == null || p_ip == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "004";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + p_wk);

        // make param
        StringBuilder params = new StringBuilder();
        // The signature input is transType, charset, connectToken, ip, gps, dateTime, sn,
        // transflow and wk, in the same order as these fields.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("connectToken=" + p_connectToken).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        // wk is the only field this flow adds to the common set.
        params.append("wk=" + p_wk).append('&');
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // The result arrives under 10004.
            p_activity.startActivityForResult(intent, 10004);

        } catch (Exception e) {
            e.printStackTrace();
            // The caller is finished on failure; the return value stays true.
            p_activity.finish();
        }

        return true;
    }

    /**
     * Builds exactly the same fields and signature input as launchPaymentHistory. The two differ
     * only in the code 005, the transtype value and request code 10003.
     */
    public boolean launchOfflinePayment(Activity p_activity,
                    String p_connectToken,
                    String p_ip,
                    String p_gps,
                    String p_sn,
                    String p_transflow,
                    String p_wk) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("005", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    null,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    null,
                    p_wk,
                    null,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        // connectToken and ip are required
        if (p_connectToken == null || p_ip == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "005";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + p_wk);

        // make param
        StringBuilder params = new StringBuilder();
        // Apart from transtype, this field list matches payment history line for line.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("connectToken=" + p_connectToken).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        // wk is signed just before the signature, as in payment history.
        params.append("wk=" + p_wk).append('&');
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // 10003 separates this flow's result from payment history's 10004.
            p_activity.startActivityForResult(intent, 10003);

        } catch (Exception e) {
            e.printStackTrace();
            // The caller is finished on failure; true is returned regardless.
            p_activity.finish();
        }

        return true;
    }

    /**
     * This method is still reachable through restartTransaction when code 006 was saved. Only
     * connectToken is required here; ip is not checked.
     */
    @Deprecated
    public boolean startTransaction006(Activity p_activity,
                     String p_connectToken,
                     String p_ip,
                     String p_gps,
                     String p_sn,
                     String p_transflow){

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")){

            // backup parameter
            this.backupParameters("006", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    null,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        if (p_connectToken == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "006";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + p_ip +  (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow));

        // make param
        StringBuilder params = new StringBuilder();
        // Carries only the fields common to every launch, with no transaction-specific value after
        // transflow.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("connectToken=" + p_connectToken).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        // The signature input ends with transflow, matching the last field before this one.
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" +sb.toString()));
            // The result comes back under 10005.
            p_activity.startActivityForResult(intent, 10005);

        } catch (Exception e) {
            e.printStackTrace();
            p_activity.finish(); // finish activity
        }

        return true;
    }

    /**
     * Asks the partner app for coupons tied to a beacon id. Only connectToken is required, a null
     * beaconId becomes an empty string, and the result returns under 10007.
     */
    public boolean launchBeaconCouponQuery(Activity p_activity,
                     String p_connectToken,
                     String p_ip,
                     String p_gps,
                     String p_sn,
                     String p_transflow,
                     String p_beaconId) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("010", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    null,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    null,
                    null,
                    p_beaconId,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        // connectToken is required
        if (p_connectToken == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "010";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + (p_beaconId == null ? "" : p_beaconId));

        // make param
        StringBuilder params = new StringBuilder();
        // Common fields first, then the beacon id, in the same order as the signature input.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("connectToken=" + p_connectToken).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        // beaconid is the last signed value and sits just before the signature.
        params.append("beaconid=" + (p_beaconId == null ? "" : p_beaconId)).append('&');
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // 10007 identifies the beacon coupon result.
            p_activity.startActivityForResult(intent, 10007);

        } catch (Exception e) {
            e.printStackTrace();
            p_activity.finish();
        }

        return true;
    }

    /**
     * Opens the coupon home page using the common field set only. The state is saved under 011
     * when the package is missing; otherwise the app is launched with request code 10008.
     */
    public boolean launchCouponHomePage(Activity p_activity,
                     String p_connectToken,
                     String p_ip,
                     String p_gps,
                     String p_sn,
                     String p_transflow) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("011", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    null,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        // connectToken is required
        if (p_connectToken == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "011";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + p_ip + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow));

        // make param
        StringBuilder params = new StringBuilder();
        // The same field list as startTransaction006, differing only in transtype.
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("connectToken=" + p_connectToken).append('&');
        params.append("ip=" + p_ip).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // 10008 identifies the coupon home page result.
            p_activity.startActivityForResult(intent, 10008);

        } catch (Exception e) {
            e.printStackTrace();
            p_activity.finish();
        }

        return true;
    }


    /**
     * Deletes a payment method in the partner app. When the package is missing, it saves
     * connectToken, ip, gps, sn, transflow, regid, wk and type under code 021. It returns false
     * only for a null connectToken, and otherwise launches with request code 10009.
     */
    public boolean launchDeletePayment(Activity p_activity,
                           String p_connectToken,
                           String p_ip,
                           String p_gps,
                           String p_sn,
                           String p_transflow,
                           String p_wk,
                           String p_Type,
                           String p_regid) {

        // [1] check Zihexin is installed
        if (!PackageUtils.isPackageInstalled(p_activity, "com.zihexin.payservice")) {

            // backup parameter
            this.backupParameters("021", // define transaction flow
                    null,
                    p_ip,
                    p_gps,
                    p_sn,
                    p_transflow,
                    p_regid,
                    null,
                    null,
                    null,
                    null,
                    p_connectToken,
                    null,
                    null,
                    p_wk,
                    null,
                    p_Type
            );

            // don't re-start transaction
            return false;
        }

        // [2] set parameter
        // connectToken is required
        if (p_connectToken == null) return false;

        // default data
        String td = "";

        // make current date-time
        String dateTime = getCurrentDateTime();

        // trans type
        String transType = "021";

        // charset utf-8
        String charset = "UTF-8";

        // make signature
        String signature = makeSignature(transType + charset + p_connectToken + (p_ip == null ? "" : p_ip) + (p_gps == null ? "" : p_gps) + dateTime + (p_sn == null ? "" : p_sn) + (p_transflow == null ? "" : p_transflow) + p_wk+p_Type+(p_regid == null ? "" : p_regid));

        // make param
        StringBuilder params = new StringBuilder();
        params.append("transtype=").append(transType).append('&');
        params.append("charset=").append(charset).append('&');
        params.append("connectToken=" + p_connectToken).append('&');
        // Unlike most launches, ip is optional here: a null becomes an empty string both in the
        // signature input and in this field.
        params.append("ip=" + (p_ip == null ? "" : p_ip)).append('&');
        params.append("gps=" + (p_gps == null ? "" : p_gps)).append('&');
        params.append("datatime=" + dateTime).append('&');
        params.append("sn=" + (p_sn == null ? "" : p_sn)).append('&');
        params.append("transflow=" + (p_transflow == null ? "" : p_transflow)).append('&');
        params.append("wk=" + p_wk).append('&');
        // The type argument is sent as "typeCode" and regID follows it. The signature input ends
        // with wk, type and regid in the same order.
        params.append("typeCode=" + p_Type).append('&');
        params.append("regID=" + (p_regid == null ? "" : p_regid)).append('&');
        params.append("signature=" + signature);

        // The same guarded encrypt-and-launch sequence as the other flows.
        try {

            Intent intent;
            String ts = "01";

            // param to td (encrypted)
            td = encryptParams(params.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("ts=" + ts).append('&');
            sb.append("td=" + td);

            // call intent
            intent = new Intent();
            intent.setData(Uri.parse("pncsecureapp://MobileWallet/api.htm?" + sb.toString()));
            // 10009 identifies the delete result.
            p_activity.startActivityForResult(intent, 10009);

        } catch (Exception e) {
            e.printStackTrace();
            p_activity.finish();
        }

        return true;
    }

    /**
     * Asks the server to remove a payment method binding. It sends a DELETE on the user's
     * bindAccount path with the card id as the paymentMethodId query parameter, allows no retries,
     * and turns SSL and keep-alive on. The reply goes to the given handler.
     */
    public void unbindPaymentMethod(final Context context, final Handler handler, final String userId, final String cardId) {

        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("paymentMethodId", cardId));

        int retryCount = 0;

        // String.format inserts userId as given, so a null userId appears as the text "null" in
        // the path.
        final String path = String.format("/user/%s/pnc/bindAccount", userId);

        // The card id travels as a query parameter, not in the path, unlike the two delete calls
        // below.
        ApiRequest request = new ApiRequest(path, HttpMethod.DELETE);
        request.setRetryCount(retryCount);
        request.setQueryParams(params);
        request.setSslEnabled(true);
        request.setKeepAlive(true);

        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * Removes a payment method with a DELETE whose path holds both the user id and the card id.
     * The fixed shopId and serviceProviderId go as query parameters, and one retry is allowed.
     */
    public void deletePaymentMethod(Context context, final Handler handler, final String userId, final String cardId) {
        // These two ids appear verbatim in each server call below that sends them, so changing one
        // means changing every copy.
        final String shopId = "10100000000000140";
        final String providerId = "10100000000000040";

        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", shopId));
        params.add(new BasicNameValuePair("serviceProviderId", providerId));

        int retryCount = 1;

        final String path = String.format("/user/%s/payment-method/%s", userId, cardId);

        ApiRequest request = new ApiRequest(path, HttpMethod.DELETE);
        request.setRetryCount(retryCount);
        request.setQueryParams(params);
        request.setSslEnabled(true);
        request.setKeepAlive(true);

        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * The same request as deletePaymentMethod, but on the value sub-path and with two retries.
     */
    public void deleteOtherPaymentMethod(Context context, final Handler handler, final String userId, final String cardId) {
        final String shopId = "10100000000000140";
        final String providerId = "10100000000000040";

        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", shopId));
        params.add(new BasicNameValuePair("serviceProviderId", providerId));

        int retryCount = 2;

        final String path = String.format("/user/%s/payment-method/value/%s", userId, cardId);
        ApiRequest request = new ApiRequest(path, HttpMethod.DELETE);
        request.setRetryCount(retryCount);
        request.setQueryParams(params);
        request.setSslEnabled(true);
        request.setKeepAlive(true);

        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * Fetches the user's payment methods with a GET, the fixed shop and provider ids and five
     * retries. The list arrives through the given handler.
     */
    public void requestCardList(Context context, Handler handler, String userId) {
        final String shopId = "10100000000000140";
        final String providerId = "10100000000000040";

        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", shopId));
        params.add(new BasicNameValuePair("serviceProviderId", providerId));

        int retryCount = 5;

        final String path = String.format("/user/%s/payment-methods", userId);

        ApiRequest request = new ApiRequest(path, HttpMethod.GET);
        request.setRetryCount(retryCount);
        request.setQueryParams(params);
        request.setSslEnabled(true);
        request.setKeepAlive(true);

        NetworkManager.startRequest(handler, context, request);
    }

    // walletKey is only sent when given
    public void reportOrderStatus(final Context p_context,
            final String p_userId,
            final String p_orderId,
            final String p_payType,
            final String p_wk){

        // Reports the end of an order payment with a POST. The reply goes to the internal
        // messageHandler, so the caller gets no callback.
        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderKey", p_orderId));
        params.add(new BasicNameValuePair("type", p_payType));
        // An empty string is treated the same as null, so the parameter is left out in both cases.
        if(p_wk!=null &&    !p_wk.isEmpty())
            params.add(new BasicNameValuePair("walletKey", p_wk));

        final String shopId = "10100000000000140";
        final String providerId = "10100000000000040";
        params.add(new BasicNameValuePair("shopId", shopId));
        params.add(new BasicNameValuePair("serviceProviderId", providerId));

        final String path = String.format("/user/%s/payment/completion", p_userId);

        ApiRequest request = new ApiRequest(path, HttpMethod.POST);
        // The retry count here is 4096, far above the single-digit counts of the other calls;
        // ApiRequest and NetworkManager decide how it is applied.
        request.setRetryCount(4096);
        request.setQueryParams(params);
        request.setSslEnabled(true);
        request.setKeepAlive(true);
        NetworkManager.startRequest(messageHandler, p_context, request);
    }

    /**
     * Requests the user's information with a GET. userId is put both in the path and in a query
     * parameter, and five retries are allowed.
     */
    public void requestUserInfo(Context context, final Handler handler, final String userId) {

        final String path = String.format("/user/%s/information", userId);
        final ApiRequest request = new ApiRequest(path, HttpMethod.GET);
        request.setRetryCount(5);

        request.addQueryParam("userId", userId);
        request.setSslEnabled(true);
        request.setKeepAlive(true);
        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * Lists payment-method companies. This request sets neither SSL nor keep-alive, so it runs
     * with ApiRequest's defaults, and it allows six retries.
     */
    public void requestCompanyList(Context context, final Handler handler, final String userId) {
        final ApiRequest request = new ApiRequest("/payment-method/company", HttpMethod.GET);
        request.addQueryParam("userId", userId);
        request.setRetryCount(6);
        NetworkManager.startRequest(handler, context, request);
    }

    /**
     * POSTs a sync of the user's payment methods with no query parameters. Like reportOrderStatus,
     * it uses 4096 retries and the internal messageHandler, so nothing is reported back to the
     * caller.
     */
    public void refreshUserData(Context p_context, String p_userId) {
        String path = String.format("/user/%s/payment-methods/sync", p_userId);
        ApiRequest request = new ApiRequest(path, HttpMethod.POST);
        request.setRetryCount(4096);
        NetworkManager.startRequest(messageHandler, p_context, request);
    }

    /**
     * Returns true when the local store holds at least one payment method with type code "03". The
     * count is read from the store on every call and is never cached.
     */
    public boolean isAvailable(Context context){
        final PaymentMethodDao cardDao = PaymentMethodDao.getInstance(context);
        final int count = cardDao.countPaymentMethodsByType(new String[]{"03"});
        return count > 0;
    }

    /**
     * Converts the hex text from getPncKey into the raw key bytes used by encryptParams. The key
     * is decrypted again on every call.
     */
    public static byte[] getEncryptKey(){
        return CryptoUtil.hexToBytes(getPncKey());
    }

    /**
     * Decrypts the embedded hex constant with AppConfig2.MASTER_KEY on each call. A null result
     * becomes an empty string, so makeSignature never appends the text "null".
     */
    public static String getSignatureSalt() {
        String _temp = "";
        _temp = "4e63b358bf361e8c2c49b6ed50b8004a";
        _temp = CryptoUtil.decryptString(_temp, AppConfig2.MASTER_KEY);
        _temp = (_temp == null)?"":_temp;
        return _temp;
    }

    // the shared key (hex) the partner app's td is sealed with
    public static String getPncKey(){
        // Decrypted afresh on every call, like the salt; a null from decryptString is replaced by
        // an empty string.
        String _temp = "";
        _temp = "49672385f4e236fe0eb16d351f8fb6552902dcbda95ddae1f125ea4dba482e0e";
        _temp = CryptoUtil.decryptString(_temp, AppConfig2.MASTER_KEY);
        _temp = (_temp == null)?"":_temp;
        return _temp;
    }

    /**
     * Encrypts the whole query string with the key from getEncryptKey and returns text used as td.
     * getBytes without a charset uses the platform default, whereas makeSignature hashes explicit
     * UTF-8.
     */
    public static String encryptParams(String p_data) {
        return CryptoUtil.encryptToHex(getEncryptKey(), p_data.getBytes());
    }

    /**
     * Produces the 14-digit datatime value: four-digit year, then two-digit month, day, hour (0 to
     * 23), minute and second, in local time. Each launch calls this once and uses the result in
     * both the signature and the query.
     */
    public static String getCurrentDateTime(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());

    }

    // MD5 hex of the data followed by the salt
    public static String makeSignature(String p_data){

        // Stays null only when hashing throws, in which case the catch below returns null.
        String hexDigest = null;

        p_data = p_data + getSignatureSalt();

        // Lowercase hex digits, so a signature is 32 lowercase characters for MD5's 16-byte
        // digest.
        final byte[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes, hexBytes;

            // Explicit UTF-8 means a name or address with non-ASCII characters hashes to the same
            // bytes whatever the device default charset is.
            digest.update(p_data.getBytes("UTF-8"));
            digestBytes = digest.digest();
            hexBytes = new byte[digestBytes.length * 2];

            for (int i = 0, length = digestBytes.length; i < length; ++i) {
                // The byte is widened to int with sign extension, so the mask after the shift is
                // needed. For byte 0xA3 (-93), -93 >>> 4 is a large positive int whose low four
                // bits are 0xA, giving 'a'. Then 0xA3 & 0xF gives '3', so the pair is "a3".
                hexBytes[i * 2] = DIGITS[(digestBytes[i] >>> 4) & 0xF];
                hexBytes[i * 2 + 1] = DIGITS[digestBytes[i] & 0xF];
            }

            // The array holds only ASCII digits and letters, so decoding it with the default
            // charset gives the same text on any device.
            hexDigest = new String(hexBytes);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as MD5 being unavailable, prints the trace and returns null
            // instead of a digest.
            return null;
        }

        return hexDigest;

    }

}
