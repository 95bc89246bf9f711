/*
 * Handles taps on a card page header: it reads the tapped item from the adapter's list at the
 * stored position, saves it as the adapter's selection, and then routes by icon path. The routes
 * lead to ESE dialogs or details, offline payment or payment history screens, registration dialogs
 * whose buttons are handled by CardRegisterConfirmListener, CardRegisterRetryListener and
 * PaymentHistoryDialogListener, and the NiceAppCardUtils and YeloPayUtils helpers. Nothing happens
 * while the main activity has an action mode, and an icon path not matched below also does
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

class PaymentItemClickListener implements View.OnClickListener {
    final HomePaymentPagerAdapter adapter;
    /**
     * Captured at bind time, so the adapter's list must still have an entry at this index when the
     * tap arrives.
     */
    final int position;

    PaymentItemClickListener(HomePaymentPagerAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while an action mode is active; bindCardItem also disables the header
        // then.
        if ((((MainHomeActivity) this.adapter.activity).getActionMode() == null)) {
            AppInfo item = this.adapter.items.get(this.position).getModel();
            if ((item == null)) {
                LogUtil2.verbose("HomePaymentPagerAdapter", "Item is null!!! ");
                return;
            } else {
                // The selection is saved first because the dialog button listeners read
                // selectedCard and selectedPaymentId after this method has returned.
                this.adapter.selectedCard = item;

                if (item.isInstalled()) {
                    LogUtil2.verbose("maincardY", "Y");
                } else {
                    LogUtil2.verbose("maincardN", "N");
                }

                // The package name serves as the payment id passed to the history screens.
                this.adapter.selectedPaymentId = item.getPackageName();

                // For "99", showPlaceholder false opens the ESE dialog and true opens the ESE card
                // detail, matching how bindCardItem drew that card.
                if ("99".equals(item.getIconPath())) {
                    if (!HomePaymentPagerAdapter.showPlaceholder) {
                        ((MainHomeActivity) this.adapter.activity).showEseDialog(item, false, false);
                    } else {
                        ((MainHomeActivity) this.adapter.activity).openEseCardDetail(item);
                    }
                } else if ("01".equals(item.getIconPath()) ||
                        "10".equals(item.getIconPath()) ||
                        "02".equals(item.getIconPath())) {
                    // For "01", "10" and "02" on isPncDevice devices, a registered single-swipe
                    // card leads to offline payment and otherwise to payment history.
                    if (DeviceUtil.isPncDevice(this.adapter.activity)) {
                        if (WalletProperties.getInstance().isSingleSwipeCardRegist(this.adapter.activity)) {
                            this.adapter.openOfflinePayment(item);
                        } else {

                            this.adapter.openPaymentHistory(item);
                        }
                    } else if (CarrierInfo.getInstance().isFunctionEnabled(this.adapter.activity, "12") && "12".equals(item.getVersionName())) {
                        // Reached only off isPncDevice devices when carrier function "12" is on
                        // and the item's version name is "12"; the user mapping key becomes the
                        // wallet key for card registration.
                        String addCardAnalysisCode = ((BaseActivity) this.adapter.activity).getWalletManager().getUserMappingKey(this.adapter.activity);
                        // With region 203 enabled, a one-button dialog that offers registration is
                        // shown on every tap.
                        if (CarrierInfo.getInstance().isRegion203Enabled(this.adapter.activity)) {
                            CustomDialogFragment dialog = CustomDialogFragment.newInstanceWithOption(1, 112);
                            dialog.setTitleResource(2131296944);
                            dialog.setMessageResource(2131297110);
                            dialog.setPositiveButton(2131296368, new CardRegisterConfirmListener(this, addCardAnalysisCode));
                            // With cancel and outside touch both disabled, the dialog can only
                            // close through its buttons.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show(this.adapter.activity.getFragmentManager(), null);
                        } else if (!CarrierInfo.getInstance().isRegion203Enabled(this.adapter.activity)
                                && !((BaseActivity) this.adapter.activity).getWalletManager().isExchangeSamsungcardPopup(this.adapter.activity)) {
                            // Without region 203, the two-button dialog appears only while the
                            // exchange-card popup flag is false; both of its buttons write that
                            // flag as which == 111.
                            CustomDialogFragment dialog = CustomDialogFragment.newInstanceWithOption(1, 1);
                            dialog.setTitleResource(2131296944);
                            dialog.setMessageResource(2131297110);
                            dialog.setPositiveButton(2131296368, new CardRegisterRetryListener(this, addCardAnalysisCode));
                            dialog.setNegativeButton(this.adapter.activity.getString(2131296469), new PaymentHistoryDialogListener(this));
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show(this.adapter.activity.getFragmentManager(), null);
                        } else {
                            // When the flag is already set, the history screen opens directly with
                            // the payment id and icon path.
                            Intent historyIntent = new Intent(this.adapter.activity, PaymentHistoryActivity.class);
                            String paymentType = item.getIconPath();
                            historyIntent.putExtra("PAYMENT_ID", this.adapter.selectedPaymentId);
                            historyIntent.putExtra("PAYMENT_TYPE", paymentType);
                            historyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            this.adapter.activity.startActivity(historyIntent);
                        }
                    } else {
                        // For any other device or carrier setting, payment history opens directly.
                        Intent historyIntent = new Intent(this.adapter.activity, PaymentHistoryActivity.class);
                        String paymentType = item.getIconPath();
                        historyIntent.putExtra("PAYMENT_ID", this.adapter.selectedPaymentId);
                        historyIntent.putExtra("PAYMENT_TYPE", paymentType);
                        historyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        this.adapter.activity.startActivity(historyIntent);
                    }
                } else if ("03".equals(item.getIconPath())) {
                    // "03" follows the same isPncDevice split; on other devices it opens a detail
                    // activity with the payment id and icon path.
                    if (DeviceUtil.isPncDevice(this.adapter.activity)) {
                        if (WalletProperties.getInstance().isSingleSwipeCardRegist(this.adapter.activity)) {
                            this.adapter.openOfflinePayment(item);
                        } else {
                            this.adapter.openPaymentHistory(item);
                        }
                    } else {
                        Intent detailIntent = new Intent(this.adapter.activity, PaymentPaypalDetailActivity.class);
                        String paymentType = item.getIconPath();
                        detailIntent.putExtra("PAYMENT_ID", this.adapter.selectedPaymentId);
                        detailIntent.putExtra("PAYMENT_TYPE", paymentType);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        this.adapter.activity.startActivity(detailIntent);
                    }
                } else if ("07".equals(item.getIconPath()) || "08".equals(item.getIconPath())) {
                    // "07" and "08" act only on isPncDevice devices, and a tap does nothing
                    // elsewhere.
                    if (DeviceUtil.isPncDevice(this.adapter.activity)) {
                        if (WalletProperties.getInstance().isSingleSwipeCardRegist(this.adapter.activity)) {
                            this.adapter.openOfflinePayment(item);
                        } else {


                            this.adapter.openPaymentHistory(item);
                        }
                    }
                } else if ("05".equals(item.getIconPath())) {
                    // "05" starts an offline payment through NiceAppCardUtils with the user
                    // mapping key and the item's mirror URL.
                    NiceAppCardUtils.payOffline(this.adapter.activity, this.adapter.getServiceManager().getUserMappingKey(this.adapter.activity), item.getMirrorUrl());
                } else if ("11".equals(item.getIconPath())) {
                    // "11" hands off to YeloPayUtils.remit with the user mapping key and both
                    // boolean options false.
                    YeloPayUtils.remit(this.adapter.activity, this.adapter.getServiceManager().getUserMappingKey(this.adapter.activity), false, false);
                } else if ("12".equals(item.getIconPath())) {
                    // "12" opens the history screen with the label as both title and alias, the
                    // source dir as company name and the category as image URL.
                    Intent historyIntent = new Intent(this.adapter.activity, PaymentYeloPayHistoryActivity.class);
                    String label = item.getLabel();
                    String cardbrand = item.getSourceDir();
                    String image = item.getCategory();
                    historyIntent.putExtra("payMethodId", this.adapter.selectedPaymentId);
                    historyIntent.putExtra("payMethodTitle", label);
                    historyIntent.putExtra("payMethodAlias", label);
                    historyIntent.putExtra("company_name", cardbrand);
                    historyIntent.putExtra("imgURL", image);
                    historyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    this.adapter.activity.startActivity(historyIntent);
                }
            }
        }
    }
}
