/*
 * Carries six action flags and two int fields across a Parcel; writeToParcel and the private
 * parcel constructor must keep the same field order.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable DroidX action flags
 */
public class DroidXActionInfoV2 implements Parcelable {

    private boolean hasIcon = false;
    private boolean hasTitle = false;
    private boolean hasDescription = false;
    private boolean hasLink = false;

    private int actionId = 0;
    private int actionType = 0x0000;

    private boolean visible = true;
    private boolean checked = false;

    public static final Parcelable.Creator<DroidXActionInfoV2> CREATOR = new ActionInfoV2Creator();

    /**
     * Package-private entry point for ActionInfoV2Creator; the marker byte is ignored and only
     * lets the creator reach the private parcel reader.
     */
    DroidXActionInfoV2(Parcel in, byte marker) {
        this(in);
    }

    private DroidXActionInfoV2(Parcel in) {
        // Length must stay 6 to match the array writeToParcel sends, since readBooleanArray
        // rejects a length mismatch.
        final boolean[] booleans = new boolean[6];
        in.readBooleanArray(booleans);
        this.hasIcon = booleans[0];
        this.hasTitle = booleans[1];
        this.hasDescription = booleans[2];
        this.hasLink = booleans[3];
        this.visible = booleans[4];
        this.checked = booleans[5];
        // The two ints follow the flag array, actionId then actionType, exactly as written.
        this.actionId = in.readInt();
        this.actionType = in.readInt();
    }

    public DroidXActionInfoV2() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeBooleanArray(new boolean[]{this.hasIcon, this.hasTitle, this.hasDescription, this.hasLink, this.visible, this.checked});
        out.writeInt(this.actionId);
        out.writeInt(this.actionType);
    }
}
