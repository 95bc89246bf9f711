/*
 * Inflates the promo card layout and keeps its container and vendor image so later code can reach
 * them through the getters.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sec.android.wallet.R;

public class ImageCardHolder extends CardViewBase {

	private RelativeLayout container = null;
	private ImageView image = null;
	private View rootView = null;
	
	public RelativeLayout getContainer() {
		return container;
	}

	public void setContainer(RelativeLayout container) {
		this.container = container;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	@Override
	public void bindData(Object item, int position) {
		
	}

	@Override
	public View createView(Activity activity, View convert, LayoutInflater inflater) {
		// Inflated with no parent and no attachment. The caller adds the returned view, and layout
		// params come from the layout's own root. Each call replaces rootView and both references.
		rootView = inflater.inflate(R.layout.wallet_promo_card, null, false);
		
		this.setContainer((RelativeLayout)rootView.findViewById(R.id.web_page_container));
		this.setImage((ImageView)rootView.findViewById(R.id.web_page_vendor_image));
		
		return rootView;
	}
}
