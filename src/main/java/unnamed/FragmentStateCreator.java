/*
 * Parcelable.Creator that rebuilds Fragment.SavedState from a Parcel, passing a null class loader;
 * the untyped interface methods delegate to the typed createState and newStateArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * Fragment.SavedState 생성용 Creator
 */
public final class FragmentStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}

	public Fragment.SavedState createState(Parcel in) {
		return new Fragment.SavedState(in, null);
	}

	public Fragment.SavedState[] newStateArray(int size) {
		return new Fragment.SavedState[size];
	}
}
