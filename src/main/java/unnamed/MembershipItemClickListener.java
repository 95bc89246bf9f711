/*
 * Handles taps on downloaded membership rows. It reports the local path of the item at the
 * captured position to the selection listener, and does nothing once that weak reference has been
 * cleared.
 */
package unnamed;

import android.view.View;

class MembershipItemClickListener implements View.OnClickListener {
    final MembershipAdapter adapter;
	final int position;

	MembershipItemClickListener(MembershipAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		if (this.adapter.listenerRef != null && this.adapter.listenerRef.get() != null) {
			((MembershipSelectListener) this.adapter.listenerRef.get()).onMembershipSelected(this.adapter.items.get(position).getLocalPath());
		}
	}
}
