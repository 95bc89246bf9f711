/*
 * Content observer that MembershipFragment registers on its ticket, image and link URIs; each
 * change, including the app's own, recounts the linked coupons and refreshes the header count
 * text.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class CouponObserver extends ContentObserver {

    final MembershipFragment fragment;

    public CouponObserver(final MembershipFragment fragment) {
        super(new Handler());
        this.fragment = fragment;
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        int count = this.fragment.restartIntro2();
        this.fragment.updateCount(count);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }
}
