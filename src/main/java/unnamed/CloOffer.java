/*
 * Holds one offer as filled in by CloManager.parseOffers. Every value is kept as a string,
 * including numbers, coordinates and the expiration date, and a disabled flag drives
 * OfferAdapter's row styling. Fields start as null and stay null for keys the reply lacked, while
 * disabled starts as false; the class is Serializable, so an offer can be written out with Java
 * serialization.
 */
package unnamed;

import java.io.Serializable;

public class CloOffer implements Serializable {

    private String status = null;
    private String campaignId = null;
    private String brandName = null;
    private String headline = null;
    private String instructions = null;
    private String instructionsFinePrint = null;
    private String reward = null;
    private String baseUrl = null;
    private String logoUrl = null;
    private String backgroundUrl = null;
    private String brandUrl = null;
    /**
     * Stored in the server's text form. OfferAdapter reformats it for display and shows empty text
     * when it does not match the expected pattern.
     */
    private String expirationDate = null;
    /**
     * These three come from the nested commission object and are copied as text.
     */
    private String commissionUsd = null;
    private String percentSaleAmount = null;
    private String percentNetSaleAmount = null;
    /**
     * The location fields come from the nested locations object. Latitude and longitude are text,
     * so any numeric use must parse them first.
     */
    private String latitude = null;
    private String longitude = null;
    private String streetAddress = null;
    private String city = null;
    private String state = null;
    private String iso2 = null;
    private String zip = null;
    private String reserved1 = null;
    private String reserved2 = null;
    /**
     * A boxed Boolean that OfferAdapter unboxes directly in if tests, so setDisabled must be given
     * a non-null value.
     */
    private Boolean disabled = false;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public void setCampaignId(String campaignID) {
        this.campaignId = campaignID;
    }


    public String getBrandName() {
        return this.brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getHeadline() {
        return this.headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getInstructionsFinePrint() {
        return this.instructionsFinePrint;
    }

    public void setInstructionsFinePrint(String ins) {
        this.instructionsFinePrint = ins;
    }


    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    public String getBrandUrl() {
        return this.brandUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }


    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setCommissionUsd(String commissionUsd) {
        this.commissionUsd = commissionUsd;
    }

    public void setPercentSaleAmount(String percentSaleAmount) {
        this.percentSaleAmount = percentSaleAmount;
    }

    public void setPercentNetSaleAmount(String percentNetSaleAmount) {
        this.percentNetSaleAmount = percentNetSaleAmount;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Boolean isDisabled() {
        return this.disabled;
    }
}
