package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost;

/**
 * Special Parcelable.Creator to create FragmentTabHost.SavedState object.
 */
public final class SavedStateCreator implements
        Parcelable.Creator
{

    /**
     * This is a raw Creator, so callers receive Object and must cast to
     * FragmentTabHost.SavedState.
     */
    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        // Every element starts as null. A negative size throws NegativeArraySizeException.
        return newStateArray(size);
    }

    /**
     * Create fragment tab host state instance from given parcelable.
     * 
     * @param parcel The parcelable from which the state will be created from.
     * @return The new parcelable state data object.
     */
    public FragmentTabHost.SavedState createState(Parcel parcel) {
        // All state is read from the parcel in the order the SavedState constructor expects.
        FragmentTabHost.SavedState state = new FragmentTabHost.SavedState(parcel, null);
        return state;
    }

    /**
     * Create new tab host state object array
     * 
     * @param size The size of the requested state object array.
     * @return The created fragment tab host state object array.
     */
    public FragmentTabHost.SavedState[] newStateArray(
            int size) {
        return new FragmentTabHost.SavedState[size];
    }

}
