/*
 * Forwards prev-button clicks to the panel, which steps the pager back unless it is on the first
 * page.
 */
package unnamed;

import android.view.View;

class CardPrevClickListener implements View.OnClickListener {
	
	final CardPanel panel;

	CardPrevClickListener(CardPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.showPrevious();
	}

}
