/*
 * Runs on the main looper and passes each WorkMessage to its owning WorkCallable: result messages
 * go to deliverResult, error messages to deliverError, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkHandler extends Handler {
    public WorkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message data) {
        final WorkMessage workMessage = (WorkMessage) data.obj;
        switch (data.what) {
            case WorkCallable.WHAT_DELIVER_RESULT:
                //noinspection unchecked
                workMessage.owner.deliverResult(workMessage.data);
                break;

            case WorkCallable.WHAT_DELIVER_ERROR:
                // Goes through the static helper because deliverError is private to WorkCallable.
                WorkCallable.deliverErrorStatic(workMessage.owner, workMessage.error);
                break;

            default:
                break;
        }
    }
}
