/*
 * Callback contract for the lifecycle events of a MonitoredActivity, each passed the activity that
 * raised it; MonitoredActivityAdapter supplies empty defaults.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.MonitoredActivity;

public interface LifecycleListener {

	public abstract void onActivityStopped(MonitoredActivity activity);

	public abstract void onActivityStarted(MonitoredActivity activity);

	public abstract void onActivityCreated(MonitoredActivity activity);

	public abstract void onActivityDestroyed(MonitoredActivity activity);

}
