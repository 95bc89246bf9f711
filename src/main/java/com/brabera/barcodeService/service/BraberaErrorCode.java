/*
 * Error codes exchanged between client and service, each parceled as a single int that CREATOR
 * turns back into a constant through getErrorCode.
 */
package com.brabera.barcodeService.service;

import android.os.Parcel;
import android.os.Parcelable;

public enum BraberaErrorCode implements Parcelable {
	NO_ERROR(0),
	DEVICE_NOT_CAPABLE(1),
	SERVICE_NOT_INSTALLED(2),
	SERVICE_NOT_COMPATIBLE(3),
	SERVICE_NOT_INITIALIZED(4),
	NETWORK_NOT_AVAILABLE(5),
	APP_CREDENTIALS_REVOKED(6),
	APP_CREDENTIALS_UNAUTHORIZED(7),
	BEAM_NOT_STARTED(8),
	BEAM_IN_PROGRESS(9),
	BEAM_PLATFORM_ERROR(10),
	BEAM_SECURITY_ERROR(11),
	INVALID_SESSION_ID(12),
	OTHER_ERROR(13);
	/**
	 * The int sent over a Parcel; each constant's value equals its declaration position.
	 */
	private final int _value;
	
	BraberaErrorCode(int value) {
		this._value = value;
	}
	
	public static BraberaErrorCode getErrorCode(Parcel in) {
		return getErrorCode(in.readInt());
	}
	
	public static BraberaErrorCode getErrorCode(final int code) {
		// Indexes values() by position, which matches _value only because the two coincide; for
		// example, 3 yields SERVICE_NOT_COMPATIBLE, while a negative value or 14 and above throws
		// ArrayIndexOutOfBoundsException.
		return BraberaErrorCode.values()[code];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, int flags) {
		out.writeInt(this._value);		
	}
	
	public static final Parcelable.Creator<BraberaErrorCode> CREATOR = new Parcelable.Creator<BraberaErrorCode>(){

		public BraberaErrorCode[] newArray(int size) {
			return new BraberaErrorCode[size];
		}

		public BraberaErrorCode createFromParcel(final Parcel in) {
			return getErrorCode(in);
		}		
	};
}
