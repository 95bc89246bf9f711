package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

/** A card category image of the widget's card list gets its overlay once it has loaded. */
public class ImageLoadCompleteListener2 implements ImageCallback2 {
    final CardSelectAdapter adapter;
    final ImageView overlay;

    public ImageLoadCompleteListener2(CardSelectAdapter adapter, ImageView overlay) {
        this.adapter = adapter;
        this.overlay = overlay;
    }

    public void onImageResult(CachedImageView imageView, boolean success) {
        if (overlay != null) {
            overlay.setVisibility(success ? View.VISIBLE : View.GONE);
        }
    }
}
