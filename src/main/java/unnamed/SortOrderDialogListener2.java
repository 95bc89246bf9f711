/*
 * Sort-choice dialog handler: choosing the current option just closes the dialog. Choosing another
 * option stores it, saves the matching ticket sort clause and queries the tickets again.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class SortOrderDialogListener2 implements DialogInterface.OnClickListener {
    final ManageActivity activity;

    public SortOrderDialogListener2(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen row index: 0 sorts by TKT_SVR_STRE_DT descending, 1 by TKT_VAL_VT
        // descending and 2 by TKT_TITLE ascending.
        if (which == ManageActivity.getSortOption(activity)) {
            dialog.dismiss();
        }
        else {
            // The option is stored before the switch, so an index above 2 is remembered without a
            // sort being saved or a new query. If the current option is 0 and 2 is picked,
            // "TKT_TITLE ASC" is saved and the tickets are queried again.
            ManageActivity.setSortOption(activity, which);
            switch (which) {
                case 0:
                    WalletProperties.getInstance().setManageTicketSort(activity.getApplicationContext(), "TKT_SVR_STRE_DT DESC");
                    ManageActivity.queryTickets(activity);
                    break;

                case 1:
                    WalletProperties.getInstance().setManageTicketSort(activity.getApplicationContext(), "TKT_VAL_VT DESC");
                    ManageActivity.queryTickets(activity);
                    break;

                case 2:
                    WalletProperties.getInstance().setManageTicketSort(activity.getApplicationContext(), "TKT_TITLE ASC");
                    ManageActivity.queryTickets(activity);
                    break;

                default:
                    break;

            }
            dialog.dismiss();

        }
    }
}
