/*
 * Handles a tap on a view whose tag holds a URL. The tap is refused with an error dialog while
 * payment is ready, opens the URL when the network is available, and otherwise shows the network
 * error dialog.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;

class BarcodeClickListener implements View.OnClickListener {
    final TicketExpandedFragment fragment;

    BarcodeClickListener(final TicketExpandedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (WalletApplication.isPaymentReady()) {
            this.fragment.showErrorDialog(this.fragment.getString(R.string.ID_FG20_POP_CANNOT_USE_FUNCTION_WHILE_PAYMENT));
        } else if (NetworkManager.isNetworkAvailable(this.fragment.getActivity().getApplicationContext())) {
            // The tag must be a String, or this cast throws.
            final String url = (String) view.getTag();
            this.fragment.openUrl(url);
        } else {
            this.fragment.showNetworkErrorDialog(false);
        }
    }
}
