/*
 * Serializable value object for one coupon: its id, display text, image URL, and whether it is
 * used or downloaded. Only localPath and downloaded can change after construction.
 */
package unnamed;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    /**
     * An explicit value stops Java from computing one from the class shape, so adding methods does
     * not break reading stored instances.
     */
    private static final long serialVersionUID = 1L;
    private String couponId;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String localPath;
    private boolean used = false;
    private boolean downloaded = false;
    private boolean selected = false;

    /**
     * Leaves every String field null and both flags false.
     */
    public CouponInfo() {
    }

    /** A coupon known only by its id and image, as the partner card screen lists its coupons. */
    public CouponInfo(String couponId, String imageUrl) {
        this.couponId = couponId;
        this.imageUrl = imageUrl;
    }

    /**
     * localPath is not set here and stays null until setLocalPath.
     */
    public CouponInfo(String couponId, String title, String subtitle, String imageUrl, boolean used, boolean downloaded) {
        this.couponId = couponId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.used = used;
        this.downloaded = downloaded;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
