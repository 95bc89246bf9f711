/*
 * Card data object that adds network, issuer and other card strings plus a badge flag to the
 * fields it inherits from AppInfo. toString reports inherited values under labels fixed in its
 * string. For example, the m_strAid label shows getPackageName() and the m_strPan label shows
 * getVersionName().
 */
package unnamed;

public class CardDetails extends AppInfo {
    /** Values of a card that have no slot in AppInfo. */
    private String cardNetwork = null;
    private String binCode = null;
    private String issuer = null;
    private String eseType = null;
    private String detailUrl = null;
    /**
     * Read through hasBadge(); it stays false until setBadgeShown(true) is called.
     */
    private boolean badgeShown = false;

    public String getCardNetwork() {
        return cardNetwork;
    }

    public void setCardNetwork(String cardNetwork) {
        this.cardNetwork = cardNetwork;
    }

    public void setBinCode(String binCode) {
        this.binCode = binCode;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setEseType(String eseType) {
        this.eseType = eseType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public boolean hasBadge() {
        return badgeShown;
    }

    public void setBadgeShown(boolean badgeShown) {
        this.badgeShown = badgeShown;
    }

    /**
     * Only inherited getters are printed; none of the card fields declared in this class appear in
     * the output.
     */
    public String toString() {
        String header = "{\n";
        return header + "    m_strAid : " + getPackageName() + ",\n" + "    m_strWalletPkgName : " + getAppVersion() + ",\n" + "    m_strExpireDate : " + getIconUrl() + ",\n" + "    m_strPan : " + getVersionName() + ",\n" + "    m_strCardHolder : " + getDataDir() + ",\n" + "    m_bMainCard : " + isInstalled() + ",\n" + "    m_strImgUrl : " + getCategory() + "\n" + "    m_strThumbUrl : " + getDescription() + "\n" + "    m_strIconUrl : " + getUrl() + "\n" + '}';
    }
}
