/*
 * Handles the three row gestures of the payment list kept by ManagePaymentFragment: it reads rows
 * from fragment.paymentItems and writes fragment.selectedPos and fragment.selectedPaymentId. A tap
 * opens a history, detail or usage screen, a long press leads to deletion, and a row button starts
 * an offline payment flow. For some rows with company code "12", a tap or long press can first
 * show a registration dialog. The listener classes given to that dialog reach back through this
 * object's fragment field. Which dialog appears depends on a carrier region check and a stored
 * exchange-popup flag that those listeners update.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncSscDetailActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

/**
 * Routes taps, long presses and button presses on payment list rows, mostly by the type code in
 * item.getPaymentMethodType(). Each handler first stores the position in fragment.selectedPos, so dialogs and result
 * callbacks opened afterwards can read back which row was used.
 */
class ManagePaymentClickListener implements OnItemActionListener {

    /**
     * Dialog listeners built here read the fragment back through this field.
     */
    final ManagePaymentFragment fragment;

    ManagePaymentClickListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(View view, int i) {
        fragment.selectedPos = i;
        final ManagePaymentListItem item = fragment.paymentItems.get(fragment.selectedPos);
        if (item != null) {
            // Set for every non-null row, whatever its type. Types that match no branch below
            // change only selectedPos and this id.
            fragment.selectedPaymentId = item.getPaymentMethodId();
            // Types "01", "10" and "02" share one path: record the click, then in offline mode
            // open the fragment's history, otherwise pass through the registration check.
            if ("01".equals(item.getPaymentMethodType())
                || "10".equals(item.getPaymentMethodType())
                || "02".equals(item.getPaymentMethodType())) {
                fragment.recordLastClick(item.getPaymentMethodId());
                if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
                    fragment.openPaymentHistory(item);
                } else {
                    // The registration prompt appears only when carrier function "12" is on and
                    // item.getCompanyCode() is "12". Otherwise history opens directly. item.getCompanyCode() must be
                    // non-null here.
                    if (CarrierInfo.getInstance().isFunctionEnabled(
                        fragment.getActivity(), "12")
                        && item.getCompanyCode().equals("12")) {
                        // Fetched once and captured by the registration listeners, so a later
                        // button press uses the key read at tap time.
                        final String walletKey = fragment.getWalletManager().getUserMappingKey(
                            fragment.getActivity());
                        // Three outcomes: region check true gives a one-button registration
                        // dialog; region check false with the exchange-popup flag unset gives a
                        // two-button dialog; region check false with the flag set opens history
                        // with no dialog.
                        if (CarrierInfo.getInstance().isRegion203Enabled(
                            fragment.getActivity())) {
                            // Only a positive button is set, and the next lines turn off both
                            // cancel and outside-touch dismissal.
                            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstanceWithOption(
                                1, 112);
                            dialogFragment.setTitleResource(R.string.payment_card_add);
                            dialogFragment.setMessageResource(R.string.payment_samsung_card_desc_1);
                            dialogFragment.setPositiveButton(2131296368,
                                new PaymentRegisterConfirmListener2(this, walletKey));
                            dialogFragment.setCancelable(false);
                            dialogFragment.setCanceledOnTouchOutside(false);
                            dialogFragment.show(fragment.getFragmentManager(), null);

                        } else if (!CarrierInfo.getInstance().isRegion203Enabled(
                            fragment.getActivity())
                            && !(fragment.getWalletManager().isExchangeSamsungcardPopup(
                            fragment.getActivity()))) {

                            // Positive registers the card and negative opens history instead.
                            // Before acting, both listeners store the exchange-popup flag from the
                            // button index.
                            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstanceWithOption(
                                1, 1);
                            dialogFragment.setTitleResource(R.string.payment_card_add);
                            dialogFragment.setMessageResource(R.string.payment_samsung_card_desc_1);

                            dialogFragment.setPositiveButton(2131296368,
                                new PaymentRegisterSettingListener2(this, walletKey));
                            dialogFragment.setNegativeButton(
                                fragment.getActivity().getString(2131296469),
                                new PaymentHistoryOpenListener(this, item));

                            dialogFragment.setCancelable(false);
                            dialogFragment.setCanceledOnTouchOutside(false);
                            dialogFragment.show(fragment.getFragmentManager(), null);
                        } else {
                            // Reached when the region check is false and the popup flag is already
                            // set, so the user sees no dialog.
                            final Intent intent = new Intent(fragment.getActivity(),
                                PaymentHistoryActivity.class);
                            intent.setFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("PAYMENT_ID", item.getPaymentMethodId());
                            intent.putExtra("PAYMENT_TYPE", item.getPaymentMethodType());
                            // Started from the fragment rather than the activity, so the result
                            // returns to the fragment under 1002.
                            fragment.startActivityForResult(intent, 1002);
                        }

                    } else {
                        // Carrier function "12" off, or company code not "12": history opens
                        // directly.
                        Intent intent = new Intent(fragment.getActivity(),
                            PaymentHistoryActivity.class);
                        // SINGLE_TOP with CLEAR_TOP reuses a history screen already in the task
                        // and clears the screens above it, instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("PAYMENT_ID", item.getPaymentMethodId());
                        intent.putExtra("PAYMENT_TYPE", item.getPaymentMethodType());
                        fragment.startActivityForResult(intent, 1002);
                    }

                }
            } else if ("07".equals(item.getPaymentMethodType())) {
                // Types "07" and "08" open history only in offline mode. Online, a tap records the
                // click and ends.
                fragment.recordLastClick(item.getPaymentMethodId());

                if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
                    fragment.openPaymentHistory(item);
                }
            } else if ("08".equals(item.getPaymentMethodType())) {
                fragment.recordLastClick(item.getPaymentMethodId());

                if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
                    fragment.openPaymentHistory(item);
                }
            } else if ("09".equals(item.getPaymentMethodType())) {
                fragment.recordLastClick(item.getPaymentMethodId());

                if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
                    // Offline only. The detail screen is started through the activity, so no
                    // result comes back to the fragment.
                    Intent intent = new Intent(fragment.getActivity(),
                        PncSscDetailActivity.class);
                    intent.putExtra("paymentMethodId", item.getPaymentMethodId());
                    intent.putExtra("imgURL", item.getImgUrl());
                    intent.putExtra("paymentMethodAlias", item.getPaymentMethodAlias());
                    intent.putExtra("walletKey", item.getWalletKey());
                    fragment.getActivity().startActivity(intent);
                }
            } else if ("05".equals(item.getPaymentMethodType())) {
                // Type "05" records no click and skips the offline check. It passes the user
                // mapping key and the row's company code, wallet key, name and main flag to the
                // usage-list call.
                NiceAppCardUtils.getUseList(fragment.getActivity(),
                    fragment.getWalletManager().getUserMappingKey(fragment.getActivity()),
                    item.getCompanyCode(), item.getWalletKey(), item.getPaymentMethodName(), item.isMainMethod());
            } else if ("12".equals(item.getPaymentMethodType())) {
                // Type "12" skips both recordLastClick and the offline check. Title and alias both
                // come from item.getPaymentMethodAlias().
                Intent intent = new Intent(fragment.getActivity(),
                    PaymentYeloPayHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("payMethodId", item.getPaymentMethodId());
                intent.putExtra("payMethodTitle", item.getPaymentMethodAlias());
                intent.putExtra("payMethodAlias", item.getPaymentMethodAlias());
                intent.putExtra("company_name", item.getCompanyName());
                intent.putExtra("company_code", item.getCompanyCode());
                intent.putExtra("serviceProviderId", item.getServiceProviderId());
                intent.putExtra("walletkey", item.getWalletKey());
                intent.putExtra("imgURL", item.getImgUrl());
                // Uses request code 1002, the same as the history launches above.
                fragment.startActivityForResult(intent, 1002);
            } else if ("03".equals(item.getPaymentMethodType())) {
                // Type "03": offline mode opens history. Online, it opens the detail screen under
                // request code 1001, the only launch here with that code, with PAYMENT_ID as its
                // single extra.
                fragment.recordLastClick(item.getPaymentMethodId());
                if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
                    fragment.openPaymentHistory(item);
                } else {
                    Intent intent = new Intent(fragment.getActivity(),
                        PaymentPaypalDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PAYMENT_ID", item.getPaymentMethodId());
                    fragment.startActivityForResult(intent, 1001);
                }
            }

        }

    }

    /**
     * Offline mode goes to the delete page by position. Online, carrier function "06" selects the
     * dialog-driven flow; without it, only type "03" rows react, with a remove confirmation.
     */
    @Override
    public void onItemLongClicked(View view, int position) {
        fragment.selectedPos = position;

        final ManagePaymentListItem item = fragment.paymentItems.get(fragment.selectedPos);
        if (item != null) {
            if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
                fragment.openDeletePage(position);
            } else if (CarrierInfo.getInstance().isFunctionEnabled(fragment.getActivity(),
                "06")) {
                // With function "12" or "17" on, rows reach the delete options dialog, possibly
                // after the registration dialog. With both off, the row is deleted at once with no
                // prompt.
                if (CarrierInfo.getInstance().isFunctionEnabled(
                    fragment.getActivity(), "12")
                    || CarrierInfo.getInstance().isFunctionEnabled(
                    fragment.getActivity(), "17")) {
                    // item.getPaymentMethodType() and item.getCompanyCode() must be non-null, since equals is called on them.
                    if (item.getPaymentMethodType().equals("01") && item.getCompanyCode().equals("12")) {
                        // Same three-way split as a tap, but the two-button dialog's negative
                        // button leads to delete options instead of history.
                        final String walletKey = fragment.getWalletManager().getUserMappingKey(
                            fragment.getActivity());
                        if (CarrierInfo.getInstance().isRegion203Enabled(
                            fragment.getActivity())) {
                            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstanceWithOption(
                                1, 112);
                            dialogFragment.setTitleResource(R.string.payment_card_add);
                            dialogFragment.setMessageResource(R.string.payment_samsung_card_desc_1);
                            dialogFragment.setPositiveButton(2131296368,
                                new PaymentRegisterConfirmListener(this, walletKey));
                            dialogFragment.setCancelable(false);
                            dialogFragment.setCanceledOnTouchOutside(false);
                            dialogFragment.show(fragment.getFragmentManager(), null);

                        } else if (!CarrierInfo.getInstance().isRegion203Enabled(
                            fragment.getActivity())
                            && !(fragment.getWalletManager().isExchangeSamsungcardPopup(
                            fragment.getActivity()))) {
                            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstanceWithOption(
                                1, 1);
                            dialogFragment.setTitleResource(R.string.payment_card_add);
                            dialogFragment.setMessageResource(R.string.payment_samsung_card_desc_1);

                            // PaymentSelectConfirmListener sets selectedPaymentId itself before it
                            // opens delete options, so it ends in the same state as the branch
                            // below.
                            dialogFragment.setPositiveButton(2131296368,
                                new PaymentRegisterSettingListener(this, walletKey));
                            dialogFragment.setNegativeButton(
                                fragment.getActivity().getString(2131296469),
                                new PaymentSelectConfirmListener(this, item));
                            dialogFragment.setCancelable(false);
                            dialogFragment.setCanceledOnTouchOutside(false);
                            dialogFragment.show(fragment.getFragmentManager(), null);
                        } else {
                            // A long press sets selectedPaymentId only on these paths. The
                            // offline, direct-delete and type "03" paths keep the value left by an
                            // earlier tap.
                            fragment.selectedPaymentId = item.getPaymentMethodId();
                            fragment.showDeleteOptionsDialog(item);
                        }
                    } else {
                        fragment.selectedPaymentId = item.getPaymentMethodId();
                        fragment.showDeleteOptionsDialog(item);
                    }

                } else {
                    fragment.deletePaymentMethod(item);
                }
            } else if (item.getPaymentMethodType().equals("03")) {
                // Cancelable, though not by touching outside. Positive deletes the row through
                // PaymentRemoveConfirmListener; negative only dismisses.
                final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
                dialogFragment.setCancelable(true);
                dialogFragment.setCanceledOnTouchOutside(false);
                dialogFragment.setTitle(fragment.getString(R.string.payment_card_remove));
                dialogFragment.setMessage2(fragment.getString(R.string.payment_card_remove_info));
                dialogFragment.setNegativeButton(fragment.getString(2131296469),
                    new DismissDialogListener(this));
                dialogFragment.setPositiveButton(2131296368,
                    new PaymentRemoveConfirmListener(this, item));
                dialogFragment.show(fragment.getFragmentManager(), null);
            }
        }
    }

    /**
     * There is no null check on the item here, so a null entry throws at item.getWalletKey().
     */
    @Override
    public void onItemButtonClicked(View view, int position) {
        // The position is stored, but the row is read from paymentItems by the parameter directly.
        fragment.selectedPos = position;

        final ManagePaymentListItem item = fragment.paymentItems.get(position);
        // Offline mode opens the card screen in OFFLINE_PAYMENT mode with the row's wallet key.
        if (DeviceUtil.isOfflineMode(fragment.getActivity())) {
            final Intent intent = new Intent(fragment.getActivity(), PncCardActivity.class);
            intent.putExtra("Mode", "OFFLINE_PAYMENT");
            intent.putExtra("walletKey", item.getWalletKey());
            fragment.getActivity().startActivity(intent);
        } else {
            // Outside offline mode, the offline payment call runs only when DeviceUtil.isOnline is
            // false. When it is true, the button does nothing.
            if (!DeviceUtil.isOnline(fragment.getActivity())) {
                NiceAppCardUtils.payOffline(fragment.getActivity(),
                    fragment.getWalletManager().getUserMappingKey(fragment.getActivity()),
                    item.getWalletKey());
            }
        }
    }
}
