package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Tells the user in a toast that a ticket's barcode is beamed, stopped or failed to beam. */
public class TicketBeamCallback implements BeamCallback {
    final Context context;

    public TicketBeamCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onBeamEvent(BeamEvent event) {
        switch (ActivitySwitchMap.beamEventCases[event.ordinal()]) {
            case 1:
                ToastHelper.showToast(context, R.string.barcode_beam_started, Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastHelper.showToast(context, R.string.barcode_beam_stopped, Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastHelper.showToast(context, R.string.barcode_beam_error, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
