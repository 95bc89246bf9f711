/*
 * Parcelable creator for SKMSData. It rebuilds an object through SKMSData's parcel-reading
 * constructor and allocates typed arrays, both reached through the raw Creator methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavotix.android.agent.SKMSData;

public class SkmsDataCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return this.parseData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newDataArray(size);
	}
	
	public SKMSData parseData(Parcel source) {
		SKMSData ret = new SKMSData(source);
		return ret;
	}
	
	public SKMSData[] newDataArray(int size) {
		return new SKMSData[size];
	}
}
