package unnamed;

/**
 * A companion app of the coupon download list, as the server describes it (filled from its JSON
 * by DownloadCouponTabListActivity, copied into CompanionAppInfo by CompanionAppAdapter).
 */
public class CompanionAppData {
    public String companionAppId;
    public String name;
    public String packageName;
    public String description;
    public String logoUrl;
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
    public boolean isRecommended;
}
