/*
 * Confirm handler for MembershipFragment's used-coupon prompt. It reads every TKT_ID from the
 * prompt's cursor, queues the non-empty ones for server deletion and counts them in pendingCount,
 * then closes the cursor. It reports all IDs to ProviderInterfaceService and, when anything was
 * queued, starts the engine with DeleteTicketsHandler to track completions.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;

import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class DeleteTicketsClickListener implements DialogInterface.OnClickListener {

    final MembershipFragment fragment;
    final Cursor cursor;

    DeleteTicketsClickListener(final MembershipFragment fragment, final Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (this.fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.fragment.getActivity()).dismissProgress();
        }
        TicketManageEngine manager = TicketManageEngine.getInstance();
        // Both counters restart at zero so DeleteTicketsHandler compares completions against this
        // batch only.
        fragment.pendingCount = 0;
        fragment.completedCount = 0;
        String[] ticketIds = new String[this.cursor.getCount()];
        for (int j = 0; j < this.cursor.getCount(); j++) {
            this.cursor.moveToPosition(j);
            String value = this.cursor.getString(this.cursor.getColumnIndex("TKT_ID"));
            ticketIds[j] = value;
            // Empty IDs stay in the reported array but are neither queued nor counted: three rows
            // with one empty ID give an array of 3 and a pendingCount of 2.
            if (!TextUtils.isEmpty(value)) {
                manager.enqueueServerDelete(value);
                this.fragment.pendingCount++;
            }
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
        ProviderInterfaceService.sendTicketsDeleted(ticketIds);
        if (this.fragment.pendingCount <= 0 && this.fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.fragment.getActivity()).hideLoadingDialog();
        } else {
            manager.start(this.fragment.getActivity(), new DeleteTicketsHandler(this));
        }
    }
}
