/*
 * Engine callback for delete-all: code 102 adds msg.arg1 to the fragment's deletedCount. Once that
 * total equals the expected count, it stops the engine, broadcasts a data-changed action to the
 * 4x1 widget, closes both dialogs and finishes the activity. Code 103 only stops the engine.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;

class DeleteAllHandler extends Handler {

    final int expectedCount;
    final DeleteAllClickListener owner;

    DeleteAllHandler(DeleteAllClickListener owner, final int expectedCount) {
        this.owner = owner;
        this.expectedCount = expectedCount;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 102:
                this.owner.fragment.deletedCount += msg.arg1;
                // Exact equality: with 4 expected and an arg1 of 1 per message, the close-down
                // runs on the fourth 102 message only.
                if (this.owner.fragment.deletedCount == this.expectedCount) {
                    TicketManageEngine.getInstance().stop();
                    Intent widget = new Intent(this.owner.fragment.getActivity().getApplicationContext(),
                            WidgetProviderInfo_4x1.class);
                    widget.setAction("intent.action.widget.data.changed");
                    this.owner.fragment.getActivity().getApplicationContext().sendBroadcast(widget);
                    this.owner.fragment.dialog2.dismiss();
                    this.owner.fragment.dismissProgressDialog();
                    this.owner.fragment.getActivity().finish();
                }
                break;
            case 103:
                TicketManageEngine.getInstance().stop();
                break;
        }
    }
}
