/*
 * Parcelable creator for ManagePaymentListItem whose raw-typed interface methods delegate to typed
 * helpers. createFromParcel builds an item through its Parcel constructor, and newArray returns an
 * array of i null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

public final class ManagePaymentListItemCreator implements Parcelable.Creator
    {

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return createItem(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return newItemArray(i);
        }

        public ManagePaymentListItem createItem(Parcel parcel)
        {
            return new ManagePaymentListItem(parcel);
        }

        public ManagePaymentListItem[] newItemArray(int i)
        {
            return new ManagePaymentListItem[i];
        }

    }
