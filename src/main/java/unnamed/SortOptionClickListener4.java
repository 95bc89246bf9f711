/*
 * Handles a choice in the sort dialog: picking the checked option just closes it, while a new
 * option is saved as the stored sort key and the list is requeried through openCalendarEvent
 * before closing.
 */
package unnamed;

import android.content.DialogInterface;

class SortOptionClickListener4 implements DialogInterface.OnClickListener {

    final MembershipAlertFragment fragment;

    SortOptionClickListener4(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == this.fragment.sortMode) {
            dialog.dismiss();
        } else {
            this.fragment.sortMode = which;
            // Indices follow the dialog's item order, and the key strings written here must match
            // those currentSortMode reads; picking 1 stores "TKT_TITLE ASC", and the dialog later
            // reopens with item 1 checked.
            switch (which) {
                case 0:
                    WalletProperties props = WalletProperties.getInstance();
                    props.setCpgCouponSortKey(this.fragment.getActivity().getApplicationContext(),
                            "TKT_VAL_VT DESC");
                    this.fragment.openCalendarEvent();
                    break;
                case 1:
                    props = WalletProperties.getInstance();
                    props.setCpgCouponSortKey(this.fragment.getActivity().getApplicationContext(),
                            "TKT_TITLE ASC");
                    this.fragment.openCalendarEvent();
                    break;
            }
            dialog.dismiss();
        }
    }
}
