/*
 * Lazily created singleton that opens members club web pages and sends user-info and certification
 * requests. openMembersClub builds a signed, Base64-encoded access URL and starts the web view
 * activity with it. The two request methods build ApiRequest objects and hand them to
 * NetworkManager, which delivers results to the caller's Handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubWebViewActivity;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


import org.json.JSONException;
import org.json.JSONObject;

public class MembersClubEngine {

    private static MembersClubEngine instance = null;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MembersClubEngine getInstance() {
        if (instance == null) {
            instance = new MembersClubEngine();
        }
        return instance;
    }

    public void openMembersClub(Activity activity, String api ,String key, String value){

        String url = "";
        url = buildAccessUrl(api, value);

        Intent intent = new Intent(activity, SamsungMembersClubWebViewActivity.class);
        intent.putExtra("membersClubWebViewURL" , url);
        intent.putExtra("membersClubWebViewTitle" ,key );

        // Only the check-your-point-benefit title starts the page for a result, with request code
        // 100001, so a result comes back to the calling activity. Every other title starts the
        // page plainly.
        if(key.equals(activity.getString(R.string.membersclub_id_manage_check_yourpoint_benefit))){
            activity.startActivityForResult(intent, 100001);
        }
        else{
            activity.startActivity(intent);
        }
    }

    private String buildAccessUrl(String api, String value){
        String secretKey;
        String url;
        int portNo;

        // The server environment picks the base URL, secret key and port number. A non-empty
        // serverUrl then replaces only the base URL; the key and port still come from the
        // environment.
        if(AppConfig2.serverEnvironment == ServerEnvironment.OPER){
            url = "http://clubchannel.example";
            secretKey = "YOUR_SECRET_KEY";
            portNo = 7392;

        }

        else{
            url = "http://203.0.113.10:8085";
            secretKey = "YOUR_DEV_SECRET_KEY";
            portNo = 1234;
        }
        // The server setting (AppConfig2) points the club's pages at its server too.
        if (AppConfig2.serverUrl.length() > 0) {
            url = AppConfig2.serverUrl;
        }

        final SecureRandom generator = new SecureRandom();
        // nextInt(100000000) already returns 0 to 99,999,999, so abs never changes the value. The
        // number travels in the clear, while the digest covers portNo plus the number.
        int number = Math.abs(generator.nextInt(100000000));

        // Example: with port 1234 and number 5, the digest input is key,1239,api,value. The
        // encoded message carries md5,5,api,value, so a holder of the key and port can rebuild the
        // digest input from it.
        String digestInput = secretKey + ","+ (portNo+number) + "," + api + "," + value;
        String md5 = md5Hex(digestInput);

        String encodeMessage = md5+","+number+","+api+","+value;
        // encode
        String encodedBytes = Base64.encodeToString(encodeMessage.getBytes(), Base64.NO_WRAP);
        String friendlyUrl = url+"/mem/accessWeb/accessUserInfo?url="+encodedBytes;
        LogUtil2.debug("SamsungMembersClubEngine", "##################### encoded URL : " + friendlyUrl);

        return friendlyUrl;

    }

    /**
     * Returns the lowercase hex MD5 of the message's UTF-8 bytes, which is 32 characters. If
     * hashing throws, the initial "-" is returned.
     */
    private String md5Hex(String message) {
        String digest = "-";
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes("UTF-8"));

            for (int i = 0; i < hash.length; i++) {
                StringBuffer temp = new StringBuffer(Integer
                        .toHexString(0xff & hash[i]));

                // toHexString of a masked byte gives one or two digits, so a single digit is
                // left-padded: 0x0a becomes "0a".
                int len = temp.length();
                if (len == 0)
                    temp.append("00");
                else if (len == 1)
                    temp.insert(0, "0");
                else if (len > 2) {
                    temp.substring(0, 2);
                }

                sb.append(temp);
            }

            digest = sb.toString();

        } catch (Exception e) {
            // do nothing
        }
        return digest;
    }

    /**
     * Sends a GET to /user/information with the wallet id and serviceName "CRM". NetworkManager
     * reports the outcome to the given handler.
     */
    public void requestUserInfo(Context context, String swalletId, Handler handler) {
        String path = "/user/information";
        ApiRequest req = new ApiRequest(path, HttpMethod.GET);
        req.setRetryCount(0);
        req.addQueryParam("userId", swalletId);
        req.addQueryParam("serviceName", "CRM");
        req.setKeepAlive(true);

        NetworkManager.startRequest(handler, context, req);
    }

    /**
     * Any missing key makes get throw JSONException; the exception is printed and no request is
     * sent. A value that is not a String throws ClassCastException, which is not caught here.
     */
    public void requestCertification(Context context, String swalletId, JSONObject response, Handler handler) {
        try {
            String fn = (String) response.get("familyName");
            String gn = (String) response.get("givenName");
            String bd = (String) response.get("birthDate");
            String nmm = (String) response.get("nameCheckMethod");
            // Method names map to numeric codes: CN_IDCard to 7, CN_MilitaryIDCard to 8 and
            // CN_PASSPORT to 9. The web view client stores the same 8 and 9. Any other value is
            // sent unchanged.
            if (nmm.equals("CN_IDCard")) {
                nmm = "7";
            } else if (nmm.equals("CN_MilitaryIDCard")) {
                nmm = "8";
            } else if (nmm.equals("CN_PASSPORT")) {
                nmm = "9";
            }
            String nmci = (String)response.get("CI");
            String gtc = (String)response.get("genderTypeCode");
            String path = String.format("/user/%s/certification", swalletId);
            Date now = new Date();
            // Fourteen digits, from year to second, in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String crmDatetime = dateFormat.format(now);

            ApiRequest req = new ApiRequest(path, HttpMethod.POST);
            req.setKeepAlive(true);

            // Every field is sent as a query parameter, although the method is POST.
            req.addQueryParam("userId", swalletId);
            req.addQueryParam("nameCheckCI", nmci);
            req.addQueryParam("nameCheckDateTime", crmDatetime);
            req.addQueryParam("nameCheckMethod", nmm);
            req.addQueryParam("familyName", fn);
            req.addQueryParam("givenName", gn);
            req.addQueryParam("birthDate", bd);
            req.addQueryParam("genderTypeCode", gtc);
            NetworkManager.startRequest(handler, context, req);

        }   catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
