/*
 * Copies the fields of a login response map into this object and returns the result code. Each key
 * that is present and non-null overwrites its field, and absent keys leave earlier values in
 * place. The register URL, register message and confirm URL go into AppConfig2's static fields, so
 * parsing has process-wide effects. The list fields hold the very list objects taken from the map.
 */
package unnamed;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginResult {
    private static String tag = "DefineServiceData";
    /**
     * accountId starts null, unlike the other strings, which start empty.
     */
    public String accountId;
    public String connectToken = "";
    public String errorMessage = "";
    public String latestTermsId = "";
    public String masterId = "";
    public String nickname = "";
    public String resultMessage = "";
    public String shopId = "";
    public ArrayList<LinkedHashTreeMap<String, Object>> shopList;
    public ArrayList<LinkedHashTreeMap<String, Object>> telecomList;

    /**
     * resultCode is turned into a string with toString, so its form depends on the value type in
     * the map; a missing key or any exception gives "1".
     */
    public String parseLoginResponse(HashMap<String, Object> response) {
        // This is "1" when resultCode is absent or an exception stops parsing.
        String retCode = "1";
        try {
            if (response.get("resultCode") != null) {
                retCode = response.get("resultCode").toString();
                LogUtil2.debug(tag, "Login result code : " + retCode);
            }
            if (response.get("shopId") != null) {
                this.shopId = response.get("shopId").toString();
            }
            if (response.get("latestTermsId") != null) {
                this.latestTermsId = response.get("latestTermsId").toString();
            }
            if (response.get("nickname") != null) {
                this.nickname = response.get("nickname").toString();
            }
            if (response.get("connectToken") != null) {
                this.connectToken = response.get("connectToken").toString();
            }
            if (response.get("registerUrl") != null) {
                AppConfig2.registerUrl = response.get("registerUrl").toString();
            }
            if (response.get("registerMessage") != null) {
                AppConfig2.registerMessage = response.get("registerMessage").toString();
            }
            if (response.get("confirmUrl") != null) {
                AppConfig2.confirmUrl = response.get("confirmUrl").toString();
            }
            // When both accountId and userMappingKey are present, userMappingKey wins because it
            // is read second.
            if (response.get("accountId") != null) {
                // These direct casts throw ClassCastException for a non-String value, which the
                // catch turns into result "1"; fields copied before the failure stay set.
                this.accountId = (String) response.get("accountId");
            }
            if (response.get("userMappingKey") != null) {
                this.accountId = (String) response.get("userMappingKey");
            }
            if (response.get("masterId") != null) {
                this.masterId = (String) response.get("masterId");
            }
            if (response.get("shopList") != null) {
                // A value that is not an ArrayList throws here and also ends in result "1".
                this.shopList = (ArrayList) response.get("shopList");
            }
            if (response.get("telecomList") != null) {
                this.telecomList = (ArrayList) response.get("telecomList");
            }
        } catch (Exception e) {
            LogUtil2.debug(tag, "Login response parse failed : " + e);
            retCode = "1";
        }
        return retCode;
    }
}
