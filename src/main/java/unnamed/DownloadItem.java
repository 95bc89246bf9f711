/*
 * Serializable record for one downloadable coupon: identifying and display data, a DownloadStatus
 * with status and detail text, an error message, and visibility, selection and downloaded flags.
 * Getters and setters are plain field accessors with no checks, so any value, including null, is
 * stored as given.
 */
package unnamed;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java from deriving one from the class shape, so adding
     * methods leaves stored instances readable.
     */
    private static final long serialVersionUID = 1L;
    private String couponId;
    private String imageUrl;
    /**
     * Stays null until setErrorMessage is called.
     */
    private String errorMessage = null;
    private String description;
    private boolean downloaded;
    /**
     * Items start visible and unselected; only the setters change that.
     */
    private boolean visible = true;
    private String barcode;
    private String brandName;
    private String expiryDate;
    private DownloadStatus status;
    private String statusText;
    private String detailText;
    private boolean selected = false;
    private String filePath;
    private String thumbnailPath;
    private String displayBeforeDate;
    private String aggregatorId;
    private boolean recommended;
    private String retailerId;

    /**
     * Deserialization runs neither this constructor nor the field initializers. An item read from
     * a stream therefore takes its status and texts from the stream, and a field missing there is
     * null or false rather than NORMAL, "" or true.
     */
    public DownloadItem() {
        status = DownloadStatus.NORMAL;
        statusText = "";
        detailText = "";
    }

    /**
     * A newly constructed item has NORMAL here, but setStatus(null) can still make this null.
     */
    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus newStatus) {
        status = newStatus;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statustext) {
        statusText = statustext;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailtext) {
        detailText = detailtext;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    public void setCouponId(String p_couponId) {
        couponId = p_couponId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String p_filePath) {
        filePath = p_filePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String p_imageUrl) {
        imageUrl = p_imageUrl;
    }

    public void setThumbnailPath(String p_thumbnailPath) {
        thumbnailPath = p_thumbnailPath;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String p_expiryDate) {
        expiryDate = p_expiryDate;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String p_barcode) {
        barcode = p_barcode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandname) {
        brandName = brandname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Setter for the value that isDownloaded returns, under a different name.
     */
    public void setDownloadedFlag(boolean flag) {
        downloaded = flag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public void setErrorMessage(String error_message) {
        errorMessage = error_message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setDisplayBeforeDate(String displayBeforeDate) {
        this.displayBeforeDate = displayBeforeDate;
    }

    public void setAggregatorId(String aggregatorId) {
        this.aggregatorId = aggregatorId;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }
}
