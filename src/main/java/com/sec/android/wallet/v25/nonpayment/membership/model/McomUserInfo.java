package com.sec.android.wallet.v25.nonpayment.membership.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.UserInfoCreator;

/**
 * The member's personal details for a mobile membership sign-up: filled from the membership
 * server's user info (McomMembershipAddListFragment) or from the real-name certification page
 * (SaCertificationWebClient), and handed between screens under "user_info".
 */
public class McomUserInfo implements Parcelable {
    public static final Parcelable.Creator<McomUserInfo> CREATOR = new UserInfoCreator();

    /** The user info saved last (McomMembershipAddListFragment.saveUserInfo). */
    private static McomUserInfo saved;

    private String name;
    private String userCi;
    private String userDi;
    private String phoneNumber;
    private String mobileNetworkType;
    private String zipCode;
    private String address1;
    private String address2;
    private String addressType;
    private String foreignerType;
    private String gender;
    private String birthday;
    private String email;

    public McomUserInfo() {
    }

    /** Reads the fields in the order writeToParcel writes them; the second argument is unused. */
    public McomUserInfo(Parcel in, Object unused) {
        name = in.readString();
        userCi = in.readString();
        userDi = in.readString();
        phoneNumber = in.readString();
        mobileNetworkType = in.readString();
        zipCode = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        addressType = in.readString();
        foreignerType = in.readString();
        gender = in.readString();
        birthday = in.readString();
        email = in.readString();
    }

    public void save() {
        saved = this;
    }

    /** A user is certified once the real-name check gave a CI. */
    public boolean isCertified() {
        return !TextUtils.isEmpty(userCi) && !"null".equals(userCi);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCi() {
        return userCi;
    }

    public void setUserCi(String userCi) {
        this.userCi = userCi;
    }

    public String getUserDi() {
        return userDi;
    }

    public void setUserDi(String userDi) {
        this.userDi = userDi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getForeignerType() {
        return foreignerType;
    }

    public void setForeignerType(String foreignerType) {
        this.foreignerType = foreignerType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userCi);
        dest.writeString(userDi);
        dest.writeString(phoneNumber);
        dest.writeString(mobileNetworkType);
        dest.writeString(zipCode);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(addressType);
        dest.writeString(foreignerType);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(email);
    }
}
