/*
 * Holds display and download data for one bank app: a name, a package, store links, a direct-input
 * link with its package and name, a logo link and a boolean flag. Instances come from create, or
 * from fromMap, which reads a map keyed by the field names and passes the values to create. After
 * construction, setFlag is the only mutator.
 */
package unnamed;

import com.google.gson.internal.LinkedHashTreeMap;

public class PaymentBankInfo {
    private String bankName = null;
    private String directInputUrl = null;
    private String directInputUrlName = null;
    private String directInputUrlPackage = null;
    private String googlePlayUrl = null;
    /**
     * Neither create nor fromMap sets this; only setFlag changes it from false.
     */
    private boolean flag = false;
    private String logoImgUrl = null;
    private String packageName = null;
    private String samsungAppsUrl = null;

    /**
     * The parameter order differs from the field order, so callers must follow this signature.
     * Each null argument is stored as an empty string, so the eight string getters return non-null
     * values for objects built here.
     */
    public static PaymentBankInfo create(String bankName, String packageName, String googlePlayUrl, String samsungAppsUrl, String directInputUrl, String logoImgUrl, String directInputUrlPackage, String directInputUrlName) {
        PaymentBankInfo info = null;
        try {
            // If reflective construction fails, info stays null, the block below is skipped and
            // null is returned.
            info = (PaymentBankInfo) PaymentBankInfo.class.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        if (info != null) {
            try {
                if (bankName == null) {
                    bankName = "";
                }
                info.bankName = bankName;
                if (packageName == null) {
                    packageName = "";
                }
                info.packageName = packageName;
                if (googlePlayUrl == null) {
                    googlePlayUrl = "";
                }
                info.googlePlayUrl = googlePlayUrl;
                if (samsungAppsUrl == null) {
                    samsungAppsUrl = "";
                }
                info.samsungAppsUrl = samsungAppsUrl;
                if (directInputUrl == null) {
                    directInputUrl = "";
                }
                info.directInputUrl = directInputUrl;
                if (logoImgUrl == null) {
                    logoImgUrl = "";
                }
                info.logoImgUrl = logoImgUrl;
                if (directInputUrlPackage == null) {
                    directInputUrlPackage = "";
                }
                info.directInputUrlPackage = directInputUrlPackage;
                if (directInputUrlName == null) {
                    directInputUrlName = "";
                }
                info.directInputUrlName = directInputUrlName;
            } catch (Exception e) {
            }
        }
        return info;
    }

    /**
     * A missing key yields null and so an empty field. A value that is not a String, or a null
     * map, throws inside the try, and the method then returns null.
     */
    public static PaymentBankInfo fromMap(LinkedHashTreeMap<String, Object> map) {
        PaymentBankInfo paymentbankinfo = null;
        try {
            paymentbankinfo = create((String) map.get("bankName"), (String) map.get("packageName"), (String) map.get("googlePlayUrl"), (String) map.get("samsungAppsUrl"), (String) map.get("directInputUrl"), (String) map.get("logoImgUrl"), (String) map.get("directInputUrlPackage"), (String) map.get("directInputUrlName"));
        } catch (Exception e) {
        }
        return paymentbankinfo;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getGooglePlayUrl() {
        return this.googlePlayUrl;
    }

    public String getSamsungAppsUrl() {
        return this.samsungAppsUrl;
    }

    public String getDirectInputUrl() {
        return this.directInputUrl;
    }

    public String getDirectInputUrlPackage() {
        return this.directInputUrlPackage;
    }

    public String getDirectInputUrlName() {
        return this.directInputUrlName;
    }

    public String getLogoImgUrl() {
        return this.logoImgUrl;
    }

    public void reset() {
    }

    public void setFlag(boolean bFlag) {
        this.flag = bFlag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
