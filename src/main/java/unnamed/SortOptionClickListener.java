/*
 * Row click in the sort dialog, where position is the chosen index into the sort options.
 */
package unnamed;

import android.content.DialogInterface;

class SortOptionClickListener implements DialogInterface.OnClickListener {
    final CpgMembershipFragment fragment;

    SortOptionClickListener(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Only a change is stored and re-queried. With stored 0 and position 1, it saves 1 and
        // reloads ordered by TKT_SUBTITLE_01 ASC; tapping the current row just closes the dialog.
        if (fragment.getSelectedSortIndex() != position) {
            WalletProperties.getInstance().setMembershipCpgSortStatus(fragment.getActivity().getApplicationContext(),
                    position);
            fragment.initProgressDialog();
        }
        dialog.dismiss();
    }
}
