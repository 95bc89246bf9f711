/*
 * Parcelable holder for three strings sent with a startBeaming request. The Parcel constructor and
 * writeToParcel must handle campaignId, productName and productType in the same order. CREATOR
 * builds instances through that constructor.
 */
package com.brabera.barcodeService.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides metadata about the barcode being beamed
 *
 */
public class MetaData implements Parcelable {
	
	/** 
	 * Campaign Id
	 */
	public String campaignId;
	
	/** 
	 * Product Name
	 */
	public String productName;
	
	/** 
	 * Product Type
	 */
	public String productType;
	
	/**
	 * Reads in the order writeToParcel writes; changing either side alone shifts values into the
	 * wrong field.
	 */
	public MetaData(Parcel in) {
		this.campaignId = in.readString();
		this.productName = in.readString();
		this.productType = in.readString();
	}
	
	public MetaData(final String campaignId, final String productName, final String productType) {
		this.campaignId = campaignId;
		this.productName = productName;
		this.productType = productType;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(final Parcel out, int flags) {
		// Null fields are allowed: writeString records null and readString restores it.
		out.writeString(this.campaignId);
		out.writeString(this.productName);
		out.writeString(this.productType);		
	}
	
	public static final Parcelable.Creator<MetaData> CREATOR = new Parcelable.Creator<MetaData>() {
		public MetaData[] newArray(int size) {
			return new MetaData[size];
		}

		public MetaData createFromParcel(final Parcel source) {
			return new MetaData(source);
		}
	};
	
	@Override
	public String toString() {
		return "Campaign Id = " + campaignId + ", Product Name = " + productName + ", Product Type = " + productType;
	}
}
