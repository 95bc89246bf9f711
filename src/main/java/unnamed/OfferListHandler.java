package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Fills OfferListFragment with the offers of a successful (17) reply; any other reply shows the
 * network error.
 */
class OfferListHandler extends Handler {
    final OfferListFragment fragment;

    OfferListHandler(OfferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissProgressDialog();
        if (msg.what == 17 && msg.obj instanceof ApiResult) {
            ArrayList<CloOffer> offers = CloManager.getInstance().parseOffers((ApiResult) msg.obj);
            fragment.offers.clear();
            if (offers != null) {
                fragment.offers.addAll(offers);
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.showNetworkErrorDialog(false);
        }
    }
}
