package unnamed;

/**
 * A companion app as the list screens hold it: filled from the server's JSON by
 * ManageCompanionAppListActivity and CompanionAppSearchActivity, copied from CompanionAppData by
 * CompanionAppAdapter, and shown by CompanionAppItemView.
 */
public class CompanionAppInfo {
    public String companionAppId;
    public String appId;
    public String name;
    public String appName;
    public String packageName;
    public String description;
    public String logoUrl;
    public String iconUrl;
    public String downloadUrl;
    public String downloadUrl2;
    public String storeUrl;
    public String webUrl;
    public String directInputUrl;
    public String directInputUrlName;
    public String directInputUrlPackage;
    public String ticketCategory;
    public String category;
    public String provider;
    public String version;
    public String fileSize;
    public String rating;
    public String installStatus;
    public String updateDate;
    public String registeredDate;
    public boolean recommended;

    // read by CompanionAppItemView
    public String title;
    public String subtitle;
    public String imageUrl;
    public String playStoreLink;
    public String samsungAppsLink;
    public String chinaMarketLink;
    public String chinaMarketPackage;
    public String chinaMarketName;
    public boolean showInstalledLabel;
}
