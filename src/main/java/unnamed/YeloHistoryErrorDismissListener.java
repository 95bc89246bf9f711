package unnamed;

import android.content.DialogInterface;

/** OK of the pay history's error dialog. */
public class YeloHistoryErrorDismissListener implements DialogInterface.OnClickListener {
    final YeloHistoryResultHandler handler;

    public YeloHistoryErrorDismissListener(YeloHistoryResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
