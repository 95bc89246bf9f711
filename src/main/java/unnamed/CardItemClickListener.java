/*
 * Handles taps on a card row of the EsePaymentFragment list. It looks up the card by position in
 * the fragment's cards list, records a last-click date keyed by the card's package name, and opens
 * EseBankCardDetailActivity with the card's fields packed as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

class CardItemClickListener implements OnEseItemClickListener {
    final EsePaymentFragment fragment;

    CardItemClickListener(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes fragment.cards directly, so the list's row order must match that list;
        // a null entry skips both the date update and the launch.
        CardDetails card = fragment.cards.get(position);
        if(card != null) {
            PaymentMethodDao.getInstance(fragment.getActivity()).updateLastClickDate(card.getPackageName());
            Intent intent = new Intent(fragment.getActivity(), EseBankCardDetailActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a detail activity already in the task, clearing
            // anything above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("aid", card.getPackageName());
            intent.putExtra("imgUrl", card.getCategory());
            intent.putExtra("cardName", card.getDataDir());
            intent.putExtra("cardNetwork", card.getCardNetwork());
            intent.putExtra("description", card.getTitle());
            intent.putExtra("packageName", card.getAppVersion());
            intent.putExtra("mainCard", card.isInstalled());
            intent.putExtra("iconImgUrl", card.getUrl());
            intent.putExtra("thumbUrl", card.getDescription());
            fragment.startActivity(intent);
        }

    }
}
