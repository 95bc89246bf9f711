/*
 * Posted by CouponHomeClickListener; when run, it re-enables the owning activity's payButton.
 */
package unnamed;

class EnableViewRunnable implements Runnable {

	final CouponHomeClickListener owner;

	EnableViewRunnable(final CouponHomeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.payButton.setEnabled(true);
	}

}
