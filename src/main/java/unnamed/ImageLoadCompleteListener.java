/*
 * Runs when a cached logo image finishes loading. On success it hides the overlay inside the
 * image's parent layout, and a failed load leaves the overlay visible.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class ImageLoadCompleteListener implements ImageCallback2
{
	final CompanyListAdapter adapter;

	ImageLoadCompleteListener(CompanyListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onImageResult(CachedImageView imageView, boolean success)
	{
		RelativeLayout parent = (RelativeLayout)imageView.getParent();
		View overlay;

		if (parent != null)
		{
			overlay = parent.findViewById(R.id.company_list_adapter_local_view4_0164);

			if ((overlay != null) && (success))
				overlay.setVisibility(View.GONE);
		}
	}
}
