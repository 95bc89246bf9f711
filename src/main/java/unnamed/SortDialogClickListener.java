/*
 * Handles a pick in the coupon sort dialog. Picking the current index just closes the dialog.
 * Picking another stores the index in the fragment, saves the matching sort string to
 * WalletProperties, and reloads the coupons, which read that saved sort.
 */
package unnamed;

import android.content.DialogInterface;

class SortDialogClickListener implements DialogInterface.OnClickListener {
    final CouponListFragment fragment;

    SortDialogClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A detached or finishing fragment only closes the dialog, with no save or reload.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            dialog.dismiss();

            return;
        }

        if (which == fragment.sortIndex) {
            dialog.dismiss();
        } else {
            fragment.sortIndex = which;

            // Indexes must match currentSortIndex; for example, picking 2 saves "TKT_TITLE ASC",
            // which currentSortIndex later maps back to 2.
            switch (which) {
                case 0:
                    WalletProperties.getInstance().setManageCouponSort(
                            fragment.getActivity().getApplicationContext(),
                            "TKT_SVR_STRE_DT DESC");
                    fragment.loadCoupons();
                    break;
                case 1:
                    WalletProperties.getInstance().setManageCouponSort(
                            fragment.getActivity().getApplicationContext(),
                            "TKT_VAL_VT DESC");
                    fragment.loadCoupons();
                    break;
                case 2:
                    WalletProperties.getInstance().setManageCouponSort(
                            fragment.getActivity().getApplicationContext(),
                            "TKT_TITLE ASC");
                    fragment.loadCoupons();
                    break;
                // Any other index updates sortIndex but saves nothing and does not reload.
                default:
                    break;
            }

            dialog.dismiss();
        }
    }
}
