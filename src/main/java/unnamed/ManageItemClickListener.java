/*
 * Handles a tap in ManagePaymentFragment's selectable-items list. It stores the tapped item's
 * payment method ID as selectedPaymentId, closes the fragment's dialog and passes the item's
 * company code to onSelectedCompany.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class ManageItemClickListener implements AdapterView.OnItemClickListener {
    final ManagePaymentFragment fragment;

    ManageItemClickListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are logged and ignored rather than used to index selectableItems.
        if(position < 0) {
            LogUtil2.error("ManagePaymentFragment", "-- Invalid Position : " + position);
        } else {
            ManagePaymentListItem item = (ManagePaymentListItem)this.fragment.selectableItems.get(position);
            if(item == null) {
                LogUtil2.error("ManagePaymentFragment", "-- ManagePaymentListItem is null...");
            } else {
                // PaymentResultHandler later reads selectedPaymentId to delete the local record
                // after a successful reply.
                this.fragment.selectedPaymentId = item.getPaymentMethodId();
                this.fragment.dialog.dismiss();
                this.fragment.onSelectedCompany(item.getCompanyCode());
            }

        }
    }
}
