/*
 * On a dialog click, shows the list fragment's progress dialog and posts a campaign action for the
 * stored offer's campaign id. The fragment's deleteResultHandler receives the result. The fragment
 * is reached through the long-click listener's fragment field.
 */
package unnamed;

import android.content.DialogInterface;

class OfferConfirmListener implements DialogInterface.OnClickListener
{

    final CloItemLongClickListener fragment;

    final CloOffer offer;


    OfferConfirmListener(CloItemLongClickListener fragment, CloOffer offer) {
        this.fragment = fragment;
        this.offer = offer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.fragment.showProgressDialog();

        CloManager.getInstance().postCampaignAction(fragment.fragment.getActivity(), fragment.fragment.deleteResultHandler,
                offer.getCampaignId());

    }
}
