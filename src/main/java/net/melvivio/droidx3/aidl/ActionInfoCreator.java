/*
 * Parcelable creator that rebuilds DroidXActionInfo objects from a Parcel through its marker-byte
 * constructor and allocates typed arrays of them.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionInfoCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel in) {
            return new DroidXActionInfo(in, (byte) 0);
        }

        public final Object[] newArray(int size) {
            return new DroidXActionInfo[size];
        }
    }
