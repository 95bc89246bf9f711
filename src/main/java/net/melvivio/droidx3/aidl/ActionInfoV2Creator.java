/*
 * Parcelable creator behind DroidXActionInfoV2.CREATOR; it reads instances through the
 * package-private marker constructor and allocates typed arrays.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionInfoV2Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            return new DroidXActionInfoV2(in, (byte) 0);
        }

        public final Object[] newArray(int size) {
            return new DroidXActionInfoV2[size];
        }
    }
