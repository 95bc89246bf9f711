package unnamed;

import android.graphics.Bitmap;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

/** Shows a loaded offer image, unless the view has meanwhile been given another URL. */
public class OfferImageCallback implements ImageCallback {
    final CloImageView view;

    public OfferImageCallback(CloImageView view) {
        this.view = view;
    }

    public void onImageReady(CloImageView imageView, Bitmap bitmap, String key, boolean isLoader) {
        if (bitmap == null) {
            return;
        }
        String current = CloImageView.getCurrentUrl(imageView);
        if (key == null || current == null || key.equals(current)) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
