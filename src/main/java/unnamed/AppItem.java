package unnamed;

/** A companion app or retailer offered in the recommendation lists. */
public class AppItem {
    final boolean retailer;
    final String id;
    final String name;
    final String packageName;
    final String summary;
    final String tokenDownloadUrl;
    final String webDownloadUrl;
    final String logoUrl;
    final boolean recommended;
    final boolean registered;
    final String webUrl;
    final String lastModified;
    final String directInputUrl;
    String directInputUrlName;
    String directInputUrlPackage;
    String retailerId;

    public AppItem(boolean retailer, String id, String name, String packageName, String summary,
            String tokenDownloadUrl, String webDownloadUrl, String logoUrl, boolean recommended,
            boolean registered, String webUrl, String lastModified, String directInputUrl) {
        this.retailer = retailer;
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.summary = summary;
        this.tokenDownloadUrl = tokenDownloadUrl;
        this.webDownloadUrl = webDownloadUrl;
        this.logoUrl = logoUrl;
        this.recommended = recommended;
        this.registered = registered;
        this.webUrl = webUrl;
        this.lastModified = lastModified;
        this.directInputUrl = directInputUrl;
    }

    public void setDirectInputUrlName(String directInputUrlName) {
        this.directInputUrlName = directInputUrlName;
    }

    public void setDirectInputUrlPackage(String directInputUrlPackage) {
        this.directInputUrlPackage = directInputUrlPackage;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }
}
