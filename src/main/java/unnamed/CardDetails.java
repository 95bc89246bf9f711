package unnamed;

public class CardDetails extends AppInfo {
    /**
     * The labels are fixed text. Each value comes from the AppInfo getter beside it, for example
     * m_strAid shows getPackageName().
     */
    public String toString() {
        String header = "{\n";
        return header + "    m_strAid : " + getPackageName() + ",\n" + "    m_strWalletPkgName : " + getAppVersion() + ",\n" + "    m_strExpireDate : " + getIconUrl() + ",\n" + "    m_strPan : " + getVersionName() + ",\n" + "    m_strCardHolder : " + getDataDir() + ",\n" + "    m_bMainCard : " + isInstalled() + ",\n" + "    m_strImgUrl : " + getCategory() + "\n" + "    m_strThumbUrl : " + getDescription() + "\n" + "    m_strIconUrl : " + getUrl() + "\n" + '}';
    }
}
