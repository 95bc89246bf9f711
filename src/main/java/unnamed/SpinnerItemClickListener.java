/*
 * Handles taps in the selection action bar spinner. It first closes the spinner. It then compares
 * the tapped view's String tag with the fragment's select-all and deselect-all labels and selects
 * or clears every row.
 */
package unnamed;

import android.view.View;

class SpinnerItemClickListener implements OnItemViewClickListener {
    final CouponListFragment fragment;

    SpinnerItemClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemViewClick(View view) {
        fragment.cabSpinner.detachFromWindowSafely();
        // A view with no tag, or a tag that is not a String, only closes the spinner.
        if (view != null && view.getTag() != null && view.getTag() instanceof String) {
            if (((String) view.getTag()).equals(fragment.onTag[0])) {
                // couponAdapter must already exist, which holds once the first cursor has arrived.
                fragment.couponAdapter.selectAll(true);
            } else if (((String) view.getTag()).equals(fragment.offTag[0])) {
                fragment.couponAdapter.selectAll(false);
            }
        }
    }
}
