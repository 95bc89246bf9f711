package com.sec.android.wallet.v25.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ManagePaymentListItemCreator;

/**
 * One payment method of the user as the payment list shows it: the values of one entry of the
 * server's paymentMethodList. The type code ("01" card, "02" mobile phone, "03" PayPal, "05" app
 * card, "09" partner card, "12" YeloPay, ...) decides how a row is drawn and what a tap opens.
 */
public class ManagePaymentListItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ManagePaymentListItemCreator();

    private String paymentMethodId;
    private String paymentMethodAlias;
    private String paymentMethodType;
    private boolean mainMethod;
    private String paymentMethodSeq;
    private String companyCode;
    private String companyName;
    private String paymentMethodName;
    private String imgUrl;
    private String walletKey;
    private String removeUrl;
    private String removeMessage;
    private String shopId;
    private String serviceProviderId;
    private String regDate;
    private String walletId;
    private String offLinePaymentFlag;
    private String onlineOfflineType;

    public ManagePaymentListItem() {
    }

    public ManagePaymentListItem(Parcel in) {
        paymentMethodId = in.readString();
        paymentMethodAlias = in.readString();
        paymentMethodType = in.readString();
        mainMethod = in.readInt() == 1;
        paymentMethodSeq = in.readString();
        companyCode = in.readString();
        companyName = in.readString();
        paymentMethodName = in.readString();
        imgUrl = in.readString();
        walletKey = in.readString();
        removeUrl = in.readString();
        removeMessage = in.readString();
        shopId = in.readString();
        serviceProviderId = in.readString();
        regDate = in.readString();
        walletId = in.readString();
        offLinePaymentFlag = in.readString();
        onlineOfflineType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodId);
        dest.writeString(paymentMethodAlias);
        dest.writeString(paymentMethodType);
        dest.writeInt(mainMethod ? 1 : 0);
        dest.writeString(paymentMethodSeq);
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeString(paymentMethodName);
        dest.writeString(imgUrl);
        dest.writeString(walletKey);
        dest.writeString(removeUrl);
        dest.writeString(removeMessage);
        dest.writeString(shopId);
        dest.writeString(serviceProviderId);
        dest.writeString(regDate);
        dest.writeString(walletId);
        dest.writeString(offLinePaymentFlag);
        dest.writeString(onlineOfflineType);
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodAlias() {
        return paymentMethodAlias;
    }

    public void setPaymentMethodAlias(String paymentMethodAlias) {
        this.paymentMethodAlias = paymentMethodAlias;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public boolean isMainMethod() {
        return mainMethod;
    }

    public void setMainMethod(boolean mainMethod) {
        this.mainMethod = mainMethod;
    }

    public void setPaymentMethodSeq(String paymentMethodSeq) {
        this.paymentMethodSeq = paymentMethodSeq;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWalletKey() {
        return walletKey;
    }

    public void setWalletKey(String walletKey) {
        this.walletKey = walletKey;
    }

    public String getRemoveUrl() {
        return removeUrl;
    }

    public void setRemoveUrl(String removeUrl) {
        this.removeUrl = removeUrl;
    }

    public String getRemoveMessage() {
        return removeMessage;
    }

    public void setRemoveMessage(String removeMessage) {
        this.removeMessage = removeMessage;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setOffLinePaymentFlag(String offLinePaymentFlag) {
        this.offLinePaymentFlag = offLinePaymentFlag;
    }

    public String getOnlineOfflineType() {
        return onlineOfflineType;
    }

    public void setOnlineOfflineType(String onlineOfflineType) {
        this.onlineOfflineType = onlineOfflineType;
    }
}
