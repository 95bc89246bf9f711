/*
 * Handles taps on the panel's primary action area by opening home drawer item 0, but only while
 * the host activity has no action mode.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

class CardMoreClickListener implements View.OnClickListener {
	
	final CardPanel panel;
	
	CardMoreClickListener(CardPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if (((MainHomeActivity) panel.activity).getActionMode() == null)
			((MainHomeActivity) panel.activity).openHomeDrawerItem(0);
	}			
}
