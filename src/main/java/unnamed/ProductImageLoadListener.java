/*
 * Reacts to the result of loading the product icon. On failure the frame and the image fall back
 * to fixed drawables; on success only the frame background changes.
 */
package unnamed;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class ProductImageLoadListener implements ImageCallback2 {
	final TicketExpandedFragment owner;

	ProductImageLoadListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onImageResult(CachedImageView image, boolean success) {
		if (!success) {
			// These views are null after onDestroyView, so a late result only touches views that
			// still exist.
			if (owner.imageFrame != null) {
				owner.imageFrame.setBackgroundResource(2130838123);
			}

			if (owner.productImage != null) {
				owner.productImage.setImageResource(2130837904);
			}
		} else if (owner.imageFrame != null) {
			owner.imageFrame.setBackgroundResource(2130838122);
		}
	}
}
