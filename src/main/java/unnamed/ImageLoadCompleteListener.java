package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

/**
 * Hides the image's overlay view after a successful load; on failure the overlay stays visible.
 */
class ImageLoadCompleteListener implements ImageCallback2
{
	final CompanyListAdapter adapter;

	ImageLoadCompleteListener(CompanyListAdapter paramCompanyListAdapter)
	{
		this.adapter = paramCompanyListAdapter;
	}

	@Override
	public void onImageResult(CachedImageView paramCachedImageView, boolean paramBoolean)
	{
		// A detached image has no parent and is skipped. The parent must be a RelativeLayout, or
		// the cast throws.
		RelativeLayout localRelativeLayout = (RelativeLayout)paramCachedImageView.getParent();
		View localView;

		if (localRelativeLayout != null)
		{
			localView = localRelativeLayout.findViewById(2131493220);

			if ((localView != null) && (paramBoolean))
				localView.setVisibility(8);
		}
	}
}
