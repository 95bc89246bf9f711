/*
 * Handles a pick in the order screen's payment method list. A valid position copies that row of
 * the activity's payment method table into the selection fields, where each method is a String[].
 * It may then show a card notice dialog, sets up the installment field by method type and closes
 * the list dialog. A negative position is only logged and closes the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;

public class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentOnlineOrderActivity activity;
    
        public PaymentMethodItemClickListener(final PaymentOnlineOrderActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            // A negative position leaves every selection field unchanged.
            if (position < 0) {
                LogUtil2.verbose("PaymentOnlineOrderActivity", "-- Invalid Position : " + position);
                if (PaymentOnlineOrderActivity.getMethodListDialog(this.activity) != null) {
                    PaymentOnlineOrderActivity.getMethodListDialog(this.activity).dismiss();
                }
            }
            else {
                // Each row is read by fixed column: 1 is the shown name, 0 the id, 2 the code, 8
                // the card company, 9 the bill key, 7 the method type, 4 the card number, 5 the
                // card name, 6 the image URL and 3 the installment string. The position must be
                // inside the table or indexing throws.
                PaymentOnlineOrderActivity.setSelectedMethodIndex(this.activity, position);
                PaymentOnlineOrderActivity.getMethodNameView(this.activity).setText(PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][1]);
                PaymentOnlineOrderActivity.setMethodId(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][0]);
                PaymentOnlineOrderActivity.setMethodCode(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][2]);
                PaymentOnlineOrderActivity.setCardCompany(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][8]);
                PaymentOnlineOrderActivity.setBillKey(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][9]);
                PaymentOnlineOrderActivity.setMethodType(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][7]);
                PaymentOnlineOrderActivity.setCardNumber(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][4]);
                PaymentOnlineOrderActivity.setCardName(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][5]);
                PaymentOnlineOrderActivity.setCardImageUrl(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][6]);
                // The method key is the activity's prefix followed by the type from
                // getSelectedMethodType, read after the setters above. For example, prefix "P" and
                // type "01" give "P01".
                PaymentOnlineOrderActivity.setMethodKey(this.activity, PaymentOnlineOrderActivity.getMethodKeyPrefix(this.activity) + PaymentOnlineOrderActivity.getSelectedMethodType(this.activity));
                // This uses the same notice test as OnlineOrderHandler: type "01", company "12"
                // and function "12" enabled. With region 203 enabled, the one-button notice is
                // always shown. Otherwise, the option notice appears only while the stored flag is
                // false.
                if (CarrierInfo.getInstance().isFunctionEnabled(this.activity, "12") && "01".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity)) && "12".equals(PaymentOnlineOrderActivity.getSelectedCardCompany(this.activity))) {
                    final String appCardId = this.activity.getPreferences().getUserMappingKey(this.activity);
                    if (CarrierInfo.getInstance().isRegion203Enabled(this.activity)) {
                        final CustomDialogFragment noticeDialog = CustomDialogFragment.newInstance(1);
                        noticeDialog.setTitleResource(2131296944);
                        noticeDialog.setMessageResource(2131297110);
                        noticeDialog.setPositiveButton(2131296368, new ItemConfirmClickListener(this, appCardId));
                        // Neither notice can be cancelled, so the user must press a button.
                        noticeDialog.setCancelable(false);
                        noticeDialog.setCanceledOnTouchOutside(false);
                        noticeDialog.show(this.activity.getFragmentManager(), null);
                    }
                    else if (!CarrierInfo.getInstance().isRegion203Enabled(this.activity) && !this.activity.getPreferences().isExchangeSamsungcardPopup(this.activity)) {
                        final CustomDialogFragment noticeDialog = CustomDialogFragment.newInstanceWithOption(1, 1);
                        noticeDialog.setTitleResource(2131296944);
                        noticeDialog.setMessageResource(2131297110);
                        noticeDialog.setPositiveButton(2131296368, new ItemSaveAndConfirmClickListener(this, appCardId));
                        noticeDialog.setNegativeButton(this.activity.getString(2131296469), new ItemSaveOptionClickListener(this));
                        noticeDialog.setCancelable(false);
                        noticeDialog.setCanceledOnTouchOutside(false);
                        noticeDialog.show(this.activity.getFragmentManager(), null);
                    }
                }
                // Type "02" has no installments: the options are emptied, the field is cleared and
                // both installment views are hidden.
                if ("02".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity))) {
                    PaymentOnlineOrderActivity.setInstallmentOptions(this.activity, new String[0]);
                    PaymentOnlineOrderActivity.getInstallmentView(this.activity).setText("");
                    PaymentOnlineOrderActivity.getInstallmentLabelView(this.activity).setVisibility(View.INVISIBLE);
                    PaymentOnlineOrderActivity.getInstallmentView(this.activity).setVisibility(View.INVISIBLE);
                }
                else if (("01".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity)) || "05".equals(PaymentOnlineOrderActivity.getSelectedMethodType(this.activity))) && PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][3] != null) {
                    PaymentOnlineOrderActivity.getInstallmentLabelView(this.activity).setVisibility(View.VISIBLE);
                    PaymentOnlineOrderActivity.getInstallmentView(this.activity).setVisibility(View.VISIBLE);
                    PaymentOnlineOrderActivity.setInstallmentInfo(this.activity, PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][3]);
                    PaymentOnlineOrderActivity.setInstallmentOptions(this.activity, PaymentOnlineOrderActivity.getInstallmentInfo(this.activity).split("_"));
                    // The field is enabled only when the trimmed string is non-empty and at least
                    // one option exists. An empty string still splits into one empty element, so
                    // the trim check is what disables the field in that case.
                    if (PaymentOnlineOrderActivity.getPaymentMethods(this.activity)[position][3].trim().length() > 0 && PaymentOnlineOrderActivity.getInstallmentOptions(this.activity).length > 0) {
                        PaymentOnlineOrderActivity.getInstallmentView(this.activity).setEnabled(true);
                        final String placeholder = this.activity.getString(2131296431);
                        // An enabled field starts with a fixed resource placeholder rather than one of
                        // the option labels.
                        PaymentOnlineOrderActivity.getInstallmentView(this.activity).setText(placeholder);
                        PaymentOnlineOrderActivity.getInstallmentLabelView(this.activity).setEnabled(true);
                    }
                    else {
                        // On this path the field is cleared and disabled, while both views stay
                        // visible.
                        PaymentOnlineOrderActivity.getInstallmentView(this.activity).setText("");
                        PaymentOnlineOrderActivity.getInstallmentView(this.activity).setEnabled(false);
                    }
                }
                else {
                    // Any other type, or "01"/"05" without an installment string, empties the
                    // options and disables the field. Visibility is not changed, so it keeps
                    // whatever an earlier pick left.
                    PaymentOnlineOrderActivity.setInstallmentOptions(this.activity, new String[0]);
                    PaymentOnlineOrderActivity.getInstallmentView(this.activity).setText("");
                    PaymentOnlineOrderActivity.getInstallmentView(this.activity).setEnabled(false);
                }
                // The list dialog, if one is held, is closed last.
                if (PaymentOnlineOrderActivity.getMethodListDialog(this.activity) != null) {
                    PaymentOnlineOrderActivity.getMethodListDialog(this.activity).dismiss();
                }
            }
        }
    }
