/*
 * Opens SettingPinCodeActivity for a payment item when its dialog button is pressed. The user's ID
 * from preferences and the item's payment method ID, name, shop ID and service provider ID go
 * along as extras.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

class ManageItemPinListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;
    final ManagePaymentListItem item;

    ManageItemPinListener(ManagePaymentFragment fragment, ManagePaymentListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so whichever button holds this listener opens the PIN screen.
        Intent intent = new Intent(this.fragment.getActivity(), SettingPinCodeActivity.class);
        // The user ID is read with the application context, which needs the fragment to be
        // attached at this moment.
        intent.putExtra("UserId", this.fragment.getUserPreference().getSwalletId(this.fragment.getActivity().getApplicationContext()));
        intent.putExtra("UserPayMethodId", this.item.getPaymentMethodId());
        intent.putExtra("CARD_NAME", this.item.getPaymentMethodName());
        intent.putExtra("shopId", this.item.getShopId());
        intent.putExtra("serviceProviderId", this.item.getServiceProviderId());
        this.fragment.startActivity(intent);
    }
}
