package unnamed;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.MonitoredActivity;

/**
 * Empty callbacks, so subclasses override only what they need, as ActivityAwareTask does with
 * onActivityDestroyed.
 */
public class MonitoredActivityAdapter implements LifecycleListener {

	protected MonitoredActivityAdapter() {
	}
	@Override
	public void onActivityStarted(MonitoredActivity activity) {
	}
	@Override
	public void onActivityStopped(MonitoredActivity activity) {
	}
	@Override
	public void onActivityCreated(MonitoredActivity activity) {
	}
	@Override
	public void onActivityDestroyed(MonitoredActivity activity) {
	}
}
