/*
 * Holds the views of one card pager page. The constructor inflates the page layout and keeps its
 * root, image view, progress bar and status image, which CardPagerAdapter and
 * CardImageLoadListener then read through the getters.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

public class CardPageView {
	private CachedImageView cachedImage = null;

	private ProgressBar progressBar = null;

	private ImageView statusImage = null;

	private View rootView = null;

	CardPageView(final Context context, final View view,
			final LayoutInflater inflater) {

		// Inflated with no parent and attachToRoot false, so the root stays detached until the
		// pager adds it in instantiateItem.
		this.rootView = inflater.inflate(R.layout.pager_membership_card, null,
				false);

		// These casts are unchecked: if an id exists with a different view type, construction
		// throws ClassCastException. If an id is missing from the layout, the matching field is
		// left null.
		this.setCachedImage((CachedImageView) this.rootView
				.findViewById(R.id.cachedimg));
		this.setProgressBar((ProgressBar) this.rootView
				.findViewById(R.id.progressbar));
		this.setStatusImage((ImageView) this.rootView
				.findViewById(R.id.status_image));
	}

	public View getRootView() {
		return this.rootView;
	}

	public CachedImageView getCachedImage() {
		return this.cachedImage;
	}

	public void setCachedImage(final CachedImageView cachedImage) {
		this.cachedImage = cachedImage;
	}

	public ProgressBar getProgressBar() {
		return this.progressBar;
	}

	public void setProgressBar(final ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public ImageView getStatusImage() {
		return this.statusImage;
	}

	public void setStatusImage(final ImageView statusImage) {
		this.statusImage = statusImage;
	}
}
