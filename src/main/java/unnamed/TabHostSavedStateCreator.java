/*
 * Parcelable creator for FragmentTabHost.SavedState. The untyped interface methods delegate to
 * typed ones, which rebuild a state from a parcel with a null class loader and allocate arrays of
 * the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v13.app.FragmentTabHost;

public final class TabHostSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcelState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }

    public FragmentTabHost.SavedState createFromParcelState(Parcel paramParcel) {
        return new FragmentTabHost.SavedState(paramParcel, null);
    }

    public FragmentTabHost.SavedState[] newStateArray(int paramInt) {
        return new FragmentTabHost.SavedState[paramInt];
    }
}
