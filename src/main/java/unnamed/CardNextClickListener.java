/*
 * Forwards next-button clicks to the panel, which advances the pager unless it is on the last
 * page.
 */
package unnamed;

import android.view.View;

class CardNextClickListener implements View.OnClickListener {
	
	final CardPanel panel;
	
	CardNextClickListener(CardPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.showNext();
	}			
}
