/*
 * Keeps a CompanionAppAdapter in step with app installs and removals by reloading its launcher
 * activities and redrawing its rows on each broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    final CompanionAppAdapter owner;

    PackageChangeReceiver(CompanionAppAdapter companionAppAdapter) {
        this.owner = companionAppAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads first so that the redraw sees the new launcher list.
        this.owner.loadLaunchers();
        this.owner.notifyDataSetChanged();
    }
}
