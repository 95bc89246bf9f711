/*
 * Parcelable creator that rebuilds ManagePaymentEseListItem objects from a Parcel through the
 * item's Parcel constructor and makes typed arrays of them. The untyped interface methods forward
 * to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.wallet.v25.payment.ese.model.ManagePaymentEseListItem;

public final class ManagePaymentEseListItemCreator implements Parcelable.Creator {
    public Object[] newArray(int size) {
        return createItemArray(size);
    }

    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    public ManagePaymentEseListItem[] createItemArray(int size) {
        return new ManagePaymentEseListItem[size];
    }

    public ManagePaymentEseListItem createItem(Parcel in) {
        return new ManagePaymentEseListItem(in);
    }
}
