/*
 * Applies the downloaded ticket icon to the barcode popup once the file is ready.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;

import java.io.File;

class ImageLoadCallback implements FileCallback {
    final BarcodeCursorHandler owner;

    ImageLoadCallback(BarcodeCursorHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFileReady(String url, File file)
    {
        Bitmap image;

        // A null file and an undecodable file both fall through to the placeholder image.
        if (file != null) {
            String path = file.getAbsolutePath();
            image = BitmapFactory.decodeFile(path);
        } else {
            image = null;
        }

        if (image != null) {
            // The icon is masked to 80 by 51 dp with the nine-patch gradient drawable as the alpha
            // mask. The decoded source is then recycled, since only the masked copy is shown.
            int width = ImageUtils.dpToPx(this.owner.activity, 80);
            int height = ImageUtils.dpToPx(owner.activity, 51);
            Bitmap mask = ImageUtils.getNinePatchBitmap(R.drawable.stamp_gradient_bg_m, width, height, this.owner.activity.getBaseContext());

            Bitmap logo = ImageUtils.applyAlphaMask(image, mask, width, height, this.owner.activity.getBaseContext());
            image.recycle();
            WidgetBarcodePopupActivity.getImageView(this.owner.activity).setImageBitmap(logo);
        } else {
            WidgetBarcodePopupActivity.getImageView(owner.activity).setImageResource(R.drawable.placeholder_neutral_80x51);
        }

        // The load time is recorded whether the real icon or the placeholder was set.
        WidgetBarcodePopupActivity.setLastLoadTime(this.owner.activity, System.currentTimeMillis());
    }
}
