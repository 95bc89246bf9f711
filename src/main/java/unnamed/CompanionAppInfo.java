package unnamed;

/**
 * A companion app as the list screens hold it: filled from the server's JSON (its keys name the
 * fields) by ManageCompanionAppListActivity and CompanionAppSearchActivity, copied from
 * CompanionAppData by CompanionAppAdapter, and shown by CompanionAppItemView. downloadUrl is the
 * Play store link, downloadUrl2 the Samsung Apps link, the directInput* fields the direct market
 * link with its package and name; updateDate ("yyyy-MM-dd HH:mm:ss") marks a new app.
 */
public class CompanionAppInfo {
    public String companionAppId;
    public String name;
    public String packageName;
    public String description;
    public String logoUrl;
    public String downloadUrl;
    public String downloadUrl2;
    public String webUrl;
    public String directInputUrl;
    public String directInputUrlName;
    public String directInputUrlPackage;
    public String ticketCategory;
    public String updateDate;
    public boolean recommended;
    // copied from CompanionAppData by CompanionAppAdapter
    public String storeUrl;
    public String category;
    public String provider;
    public String version;
    public String fileSize;
    public String rating;
    public String installStatus;
    // read by CompanionAppItemView; nothing sets it, so the installed label stays hidden
    public boolean showInstalledLabel;
}
