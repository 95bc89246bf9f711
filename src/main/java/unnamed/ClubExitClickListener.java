/*
 * Dialog button action that dismisses the dialog and finishes the members club activity that owns
 * the given handler.
 */
package unnamed;

import android.content.DialogInterface;

class ClubExitClickListener implements DialogInterface.OnClickListener {
    final MembersClubHandler handler;

    ClubExitClickListener(MembersClubHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.activity.finish();
    }
}
