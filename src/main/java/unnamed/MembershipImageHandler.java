/*
 * Handles image results for MembershipAddActivity as messages whose arg1 is the request code and
 * whose obj is the result Intent. Picks with codes 1 to 4 go to ImageModifyActivity for cropping.
 * The crop results return as 11 to 14 and are decoded from the returned URI: 11 and 12 into the
 * logo view, 13 and 14 into the card view. A successful decode replaces the previous image, clears
 * the matching default flag and sets the activity's image-changed flag. A failed decode shows a
 * short toast.
 */
package unnamed;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity.ImageModifyActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

import java.io.FileNotFoundException;

public class MembershipImageHandler extends Handler {

    final MembershipAddActivity activity;

    public MembershipImageHandler(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap src = null;
        AssetFileDescriptor assetfd = null;
        Bitmap createImage = null;
        // Every handled code reads data.getData(), so obj must hold a non-null Intent.
        int requestCode = msg.arg1;
        Intent data = (Intent) msg.obj;
        if (requestCode == 1 || requestCode == 3 || requestCode == 2 || requestCode == 4) {
            // The picked image is cropped first; the crop result comes back with requestCode + 10
            LogUtil2.info("MembershipAddActivity", "Call ImageModifyActivity!!");
            Intent imageCropIntent = new Intent(activity.getApplicationContext(), ImageModifyActivity.class);
            imageCropIntent.setData(data.getData());
            // Example: a pick with code 2 returns from cropping as code 12, which the code 12
            // branch below decodes into the logo view.
            imageCropIntent.putExtra("MANAGE_EXTRA_IMAGE_TYPE", requestCode);
            imageCropIntent.putExtra("return-data", true);
            activity.startActivityForResult(imageCropIntent, requestCode + 10);
        } else if (requestCode == 11 ||
                requestCode == 13) {
            Uri imageUri = data.getData();
            try {
                // The descriptor is opened read-only and closed on each path: on the early
                // returns, and after the try whether or not an exception was caught.
                assetfd = activity.getContentResolver().openAssetFileDescriptor(imageUri, "r");
                if (requestCode == 11) {
                    MembershipAddActivity.getLogoImageLayout(activity).setVisibility(View.VISIBLE);
                    // The logo is decoded at a scale set by 85 dp converted to pixels; the card
                    // branch uses 148 dp.
                    src = ImageUtils.decodeScaledFromDescriptor(assetfd, ImageUtils.dpToPx(activity, 85.0f));
                    // A null bitmap means the image could not be decoded. The descriptor is closed
                    // here because returning skips the close after the try.
                    if (src == null) {
                        ToastHelper.showToast(activity, 2131296298, Toast.LENGTH_SHORT);
                        MembershipAddActivity.closeDescriptor(activity, assetfd);
                        return;
                    } else if (MembershipAddActivity.getLogoImageView(activity) != null) {
                        // The view's current image and the stored logo bitmap are recycled before
                        // being replaced, to free their pixel memory. The stored logo is scaled
                        // with 77 by 77, and the view then shows a 65 by 65 copy made from it.
                        ImageUtils.recycleImageView(MembershipAddActivity.getLogoImageView(activity));
                        if (MembershipAddActivity.getLogoBitmap(activity) != null) {
                            MembershipAddActivity.getLogoBitmap(activity).recycle();
                        }
                        MembershipAddActivity.setLogoBitmap(activity, MembershipAddActivity.callScaleBitmapToDp(activity, src, 2130838119, 77, 77, true));
                        Bitmap canvasBitmap = MembershipAddActivity.callScaleBitmapToDp(activity, MembershipAddActivity.getLogoBitmap(activity), 2130838119, 65, 65, false);
                        MembershipAddActivity.getLogoImageView(activity).setImageBitmap(canvasBitmap);
                        // Both flags change only after the new bitmap is set, so a failed decode
                        // or scale leaves them as they were.
                        MembershipAddActivity.setLogoIsDefault(activity, false);
                        MembershipAddActivity.setImageChanged(activity, true);
                    }
                } else if (requestCode == 13) {
                    MembershipAddActivity.getCardImageLayout(activity).setVisibility(View.VISIBLE);
                    src = ImageUtils.decodeScaledFromDescriptor(assetfd, ImageUtils.dpToPx(activity, 148.0f));
                    if (src == null) {
                        ToastHelper.showToast(activity, 2131296298, Toast.LENGTH_SHORT);
                        MembershipAddActivity.closeDescriptor(activity, assetfd);
                        return;
                    } else if (MembershipAddActivity.getCardImageView(activity) != null) {
                        ImageUtils.recycleImageView(MembershipAddActivity.getCardImageView(activity));
                        if (src.getHeight() > src.getWidth()) {
                        }
                        // The card image is scaled with 148 by 96, the same 148 used when
                        // decoding.
                        createImage = MembershipAddActivity.callScaleBitmapToDp(activity, src, 2130837580, 148, 96, true);
                        MembershipAddActivity.getCardImageView(activity).setImageBitmap(createImage);
                        MembershipAddActivity.setCardIsDefault(activity, false);
                        MembershipAddActivity.setImageChanged(activity, true);
                    }
                }
            } catch (FileNotFoundException ignored) {
            } catch (Exception e) {
            }
            MembershipAddActivity.closeDescriptor(activity, assetfd);
        } else if (requestCode == 12) {
            try {
                // Code 12 makes the same logo update as code 11, but any exception, including a
                // failed open, shows the toast and closes the descriptor.
                MembershipAddActivity.getLogoImageLayout(activity).setVisibility(View.VISIBLE);
                Uri selectedImagePath = data.getData();
                assetfd = activity.getContentResolver().openAssetFileDescriptor(selectedImagePath, "r");
                src = ImageUtils.decodeScaledFromDescriptor(assetfd, ImageUtils.dpToPx(activity, 85.0f));
                if (src != null) {
                    ImageUtils.recycleImageView(MembershipAddActivity.getLogoImageView(activity));
                    if (MembershipAddActivity.getLogoBitmap(activity) != null) {
                        MembershipAddActivity.getLogoBitmap(activity).recycle();
                    }
                    MembershipAddActivity.setLogoBitmap(activity, MembershipAddActivity.callScaleBitmapToDp(activity, src, 2130838119, 77, 77, true));
                    Bitmap bitmapWithShadow = MembershipAddActivity.callScaleBitmapToDp(activity, MembershipAddActivity.getLogoBitmap(activity), 2130838119, 65, 65, false);
                    MembershipAddActivity.getLogoImageView(activity).setImageBitmap(bitmapWithShadow);
                    MembershipAddActivity.setLogoIsDefault(activity, false);
                    MembershipAddActivity.setImageChanged(activity, true);
                } else {
                    ToastHelper.showToast(activity, 2131296298, Toast.LENGTH_SHORT);
                }
                MembershipAddActivity.closeDescriptor(activity, assetfd);
            } catch (Exception e) {
                ToastHelper.showToast(activity, 2131296298, Toast.LENGTH_SHORT);
                MembershipAddActivity.closeDescriptor(activity, assetfd);
            }
        } else if (requestCode == 14) {
            try {
                // Code 14 makes the same card update as code 13, with the toast-on-exception
                // handling of code 12.
                MembershipAddActivity.getCardImageLayout(activity).setVisibility(View.VISIBLE);
                Uri selectedImagePath = data.getData();
                assetfd = activity.getContentResolver().openAssetFileDescriptor(selectedImagePath, "r");
                src = ImageUtils.decodeScaledFromDescriptor(assetfd, ImageUtils.dpToPx(activity, 148.0f));
                if (src != null) {
                    ImageUtils.recycleImageView(MembershipAddActivity.getCardImageView(activity));
                    if (src.getHeight() > src.getWidth()) {
                    }
                    createImage = MembershipAddActivity.callScaleBitmapToDp(activity, src, 2130837580, 148, 96, true);
                    MembershipAddActivity.getCardImageView(activity).setImageBitmap(createImage);
                    MembershipAddActivity.setCardIsDefault(activity, false);
                    MembershipAddActivity.setImageChanged(activity, true);
                } else {
                    ToastHelper.showToast(activity, 2131296298, Toast.LENGTH_SHORT);
                }
                MembershipAddActivity.closeDescriptor(activity, assetfd);
            } catch (Exception e) {
                ToastHelper.showToast(activity, 2131296298, Toast.LENGTH_SHORT);
                MembershipAddActivity.closeDescriptor(activity, assetfd);
            }
        }
    }
}
