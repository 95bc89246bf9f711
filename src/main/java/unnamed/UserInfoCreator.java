/*
 * Parcelable.Creator that rebuilds McomUserInfo from a Parcel through its two-argument
 * constructor, with null as the second argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.wallet.v25.nonpayment.membership.model.McomUserInfo;

public final class UserInfoCreator implements
		Parcelable.Creator<McomUserInfo> {
	public McomUserInfo createFromParcel(
			Parcel in) {
		return new McomUserInfo(in, null);
	}

	public McomUserInfo[] newArray(
			int size) {
		return new McomUserInfo[size];
	}
}
