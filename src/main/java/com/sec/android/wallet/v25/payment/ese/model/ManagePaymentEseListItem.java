package com.sec.android.wallet.v25.payment.ese.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ManagePaymentEseListItemCreator;

/**
 * A row of the eSE payment list as a Parcelable. Only its creator (ManagePaymentEseListItemCreator)
 * names it; the list itself shows CardDetails.
 */
public class ManagePaymentEseListItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ManagePaymentEseListItemCreator();

    public ManagePaymentEseListItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
