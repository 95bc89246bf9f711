package unnamed;

import android.os.Handler;
import android.os.Message;

/** Reply of the campaign event that adds an offer: 17 is success, anything else a failure. */
class OfferAddHandler extends Handler {
    final OfferDetailFragment fragment;

    OfferAddHandler(OfferDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.onAdded(msg.what == 17);
    }
}
