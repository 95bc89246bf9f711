package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable DroidX action flags, version 1 of DroidXActionInfoV2.
 */
public class DroidXActionInfo implements Parcelable {

    private boolean visible = true;
    private boolean checked = false;

    private int actionId = 0;
    private int actionType = 0x0000;

    public static final Parcelable.Creator<DroidXActionInfo> CREATOR = new ActionInfoCreator();

    DroidXActionInfo(Parcel in, byte marker) {
        final boolean[] booleans = new boolean[2];
        in.readBooleanArray(booleans);
        this.visible = booleans[0];
        this.checked = booleans[1];
        this.actionId = in.readInt();
        this.actionType = in.readInt();
    }

    public DroidXActionInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeBooleanArray(new boolean[]{this.visible, this.checked});
        out.writeInt(this.actionId);
        out.writeInt(this.actionType);
    }
}
