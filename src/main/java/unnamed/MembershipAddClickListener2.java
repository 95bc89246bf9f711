/*
 * Click listener for a membership-add pager page. It reports "membership_add" and the page
 * position captured at creation to the adapter's listener.
 */
package unnamed;

import android.view.View;

class MembershipAddClickListener2 implements View.OnClickListener {
	
	final CardPagerAdapter adapter;
	final int position;

	MembershipAddClickListener2(final CardPagerAdapter adapter, final int position) {
    	this.adapter = adapter;
    	this.position = position;
    }

	@Override
	public void onClick(final View view) {
		this.adapter.listener.onItemAction("membership_add", this.position);
	}
}
