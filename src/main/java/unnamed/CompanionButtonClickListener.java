/*
 * Click handler for the action buttons of a companion app row. When WalletApplication reports
 * payment as ready, any click shows the row's confirm dialog. Otherwise only clicks on the primary
 * or secondary button run the row's action.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.WalletApplication;

class CompanionButtonClickListener implements View.OnClickListener {
    final CompanionAppItemView view;

    CompanionButtonClickListener(CompanionAppItemView itemView) {
        this.view = itemView;
    }

    @Override
    public void onClick(View view) {
        // This check comes before the id check, so it can show the confirm dialog whichever button
        // was clicked.
        if (WalletApplication.isPaymentReady()) {
            LogUtil2.verbose("ManageCompanionApp", "onClick  not Synchronized");
            this.view.showConfirmDialog();
        } else {
            LogUtil2.verbose("ManageCompanionApp", "onClick button");
            int clickedId = view.getId();
            // Ids are compared at click time, so clicks from any other view are only logged.
            if (clickedId == this.view.primaryButton.getId() || clickedId == this.view.secondaryButton.getId()) {
                this.view.performAction();
            } else {
                LogUtil2.verbose("ManageCompanionApp", "onClick id error");
            }
        }
    }
}
