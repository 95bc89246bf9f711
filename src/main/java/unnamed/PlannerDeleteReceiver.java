/*
 * Deletes calendar events through the planner sync, one for each id in a delete-planner broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class PlannerDeleteReceiver extends BroadcastReceiver {
    final PlannerSync owner;

    PlannerDeleteReceiver(PlannerSync owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.sec.android.wallet.action.DELETE_PLANNER")) {
            ArrayList<Integer> plannerIds = intent.getExtras().getIntegerArrayList("INTENT_KEY_PLANNER_ID");
            // A broadcast without the id list deletes nothing, and each id, duplicates included,
            // gets its own delete call.
            if(plannerIds != null) {
                for(int planner_id : plannerIds)
                    owner.deleteEvent(planner_id);
            }
        }
    }
}
