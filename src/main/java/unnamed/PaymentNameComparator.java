/*
 * Sorts payment rows in ascending natural order of getPaymentMethodName(), casting both arguments
 * to ManagePaymentListItem.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

import java.util.Comparator;

final class PaymentNameComparator implements Comparator {

    /**
     * Compares two ManagePaymentListItem objects' name information
     */
    @Override
    public int compare(Object lhsObj, Object rhsObj) {
        ManagePaymentListItem lhs = (ManagePaymentListItem) lhsObj;
        ManagePaymentListItem rhs = (ManagePaymentListItem) rhsObj;

        return compareByName(lhs, rhs);
    }

    public int compareByName(ManagePaymentListItem lhs, ManagePaymentListItem rhs){
        // Not reversed: if lhs's name orders before rhs's, the result is negative and lhs comes
        // first.
        return lhs.getPaymentMethodName().compareTo(rhs.getPaymentMethodName());
    }
}
