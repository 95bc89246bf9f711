/*
 * CardPagerAdapter attaches this callback to a page's image view. When the load ends, it marks
 * that page's progress bar as done and hides it. If the load failed, it also shows the fallback
 * membership image.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class CardImageLoadListener implements ImageCallback2 {

	final CardPagerAdapter adapter;
	final CardPageView page;

	CardImageLoadListener(final CardPagerAdapter adapter,
			final CardPageView page) {
		this.adapter = adapter;
		this.page = page;
	}

	@Override
	public void onImageResult(final CachedImageView view,
			final boolean result) {
		this.page.getProgressBar().setTag("LoadComplete");
		this.page.getProgressBar().setVisibility(View.GONE);
		if (!result) {
			view.setImageResource(R.drawable.img_no_membership);
		}
	}

}
