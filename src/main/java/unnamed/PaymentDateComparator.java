/*
 * Sorts payment rows by registration date in descending order, casting both arguments to
 * ManagePaymentListItem.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

import java.util.Comparator;

final class PaymentDateComparator implements Comparator {

    /**
     * Compares two ManagePaymentListItem objects' date information
     */
    @Override
    public int compare(Object lhsObj, Object rhsObj) {
        ManagePaymentListItem lhs = (ManagePaymentListItem) lhsObj;
        ManagePaymentListItem rhs = (ManagePaymentListItem) rhsObj;

        return compareByDate(lhs, rhs);
    }

    public int compareByDate(ManagePaymentListItem lhs, ManagePaymentListItem rhs){
        // The operands are reversed, so the later date sorts first: if lhs's date is greater, the
        // result is negative and lhs comes first.
        return rhs.getRegDate().compareTo(lhs.getRegDate());
    }
}
