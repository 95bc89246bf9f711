/*
 * Shows a coupon ticket's detail content in one of two panels. If WalletProperties reports a
 * registered card, it shows a use panel. Otherwise it shows an error panel with an add-card
 * button. onCreateView inflates both panels hidden and wires their buttons to listeners that open
 * other screens. setTheme and onResume then call refreshViews, which picks the panel and tints the
 * buttons from the theme's text colour. Both panels stay hidden unless the theme's ticket type is
 * COUPON_PNC.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

public class CouponPncFragment extends TicketContentFragment {
   private View couponContainer;
   private View errorContainer;
   private CustomFontTextView messageText;
   private CustomFontButton useButton;
   private CustomFontButton retryButton;

   /**
    * These listeners are built by the field initialisers, before onCreateView runs, so every view
    * built by this fragment gets the same two listener instances.
    */
   private View.OnClickListener useClickListener = new OnlinePaymentManageClickListener(CouponPncFragment.this);
   private View.OnClickListener retryClickListener = new PncCardAddClickListener(CouponPncFragment.this);

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      ViewGroup contentView = (ViewGroup) inflater.inflate(
            R.layout.ticket_detail_coupon_pnc_fragment, container, false);

      contentLayout = (RelativeLayout) contentView.findViewById(R.id.ticket_detail_coupon_pnc);
      couponContainer = contentView.findViewById(R.id.card_added_container);
      // Both containers start GONE, so nothing shows until refreshViews has a theme to decide
      // from. onCreateView does not call refreshViews itself.
      couponContainer.setVisibility(View.GONE);
      useButton = (CustomFontButton) contentView.findViewById(R.id.use_button);
      useButton.setOnClickListener(useClickListener);
      errorContainer = contentView.findViewById(R.id.card_not_added_container);
      errorContainer.setVisibility(View.GONE);
      messageText = (CustomFontTextView) contentView.findViewById(R.id.card_not_added_message);
      retryButton = (CustomFontButton) contentView.findViewById(R.id.card_add_button);
      retryButton.setOnClickListener(retryClickListener);

      return contentView;
   }

   @Override
   public void setTheme(Ticket ticketInfo) {
      super.setTheme(ticketInfo);
      refreshViews();
   }

   @Override
   public void onResume() {
      super.onResume();
      refreshViews();
   }

   private void refreshViews() {
      if (ticketTheme != null && (ProductType.COUPON_PNC.equals(ticketTheme.getTicketTypeInfo()))) {
         // The light button drawable is used when the text colour's luminance is above 0.5. A
         // luminance of exactly 0.5 picks the dark drawable.
         boolean light = ImageUtils.colorLuminance(textColor) > .5;
         WalletProperties walletProperties = WalletProperties.getInstance();
         if(walletProperties.isSingleSwipeCardRegist(WalletApplication.getInstance())) {
            // refreshViews is reachable from setTheme, which is not tied to onCreateView, so each
            // view may still be unassigned and is null-checked.
            if (couponContainer != null) {
               couponContainer.setVisibility(View.VISIBLE);
            }
            if (useButton != null) {
               useButton.setBackgroundResource(light ? R.drawable.ticket_button_light :  R.drawable.ticket_button_dark);
               useButton.setTextColor(textColor);
            }

            if (errorContainer != null) {
               errorContainer.setVisibility(View.GONE);
            }
         } else {
            if (couponContainer != null) {
               couponContainer.setVisibility(View.GONE);
            }

            if (errorContainer != null) {
               errorContainer.setVisibility(View.VISIBLE);
            }

            if (retryButton != null) {
               retryButton.setBackgroundResource(light ?  R.drawable.ticket_button_light : R.drawable.ticket_button_dark);
               retryButton.setTextColor(textColor);
            }

            if (messageText != null) {
               // The not-added message is built from a format string whose single argument is a
               // brand label from the app's own string resources.
               messageText.setText(WalletApplication.getInstance().getString(R.string.pnc_card_not_added_label,
                     WalletApplication.getInstance().getString(R.string.pnc_visa_long_cardbrand_label1)));
            }
         }
      } else {
         if (couponContainer != null) {
            couponContainer.setVisibility(View.GONE);
         }

         if (errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
         }
      }

   }
}
