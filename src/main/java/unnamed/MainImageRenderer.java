/*
 * Ticket content fragment that gives the skin item with id "MAIN_IMAGE" its own view setup and
 * image loading, and passes every other item to the superclass. For that item, loadImage records
 * the target view weakly and asks ImageUtils for the file. onFileReady then decodes the file,
 * scales it and places the bitmap on the recorded view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class MainImageRenderer extends TicketContentFragment implements FileCallback {
    /**
     * Holds only the most recent MAIN_IMAGE view; each loadImage call replaces it, so a file that
     * arrives later goes to the last view registered.
     */
    WeakReference<CachedImageView> imageRef;

    public MainImageRenderer() {
    }

    @Override
    protected View createView(SkinItem p_skinItem, boolean p_isSection) {
        // Adds a white spacer 164dp tall across the full width before the
        // superclass builds the item.
        if ("MAIN_IMAGE".equals(p_skinItem.getId())) {
            View view = new View(contentLayout.getContext());
            view.setBackgroundColor(Color.WHITE);
            int height = (int) dpToPx(164D);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            layoutparams.setMargins(0, 0, 0, 0);
            view.setPadding(0, 0, 0, 0);
            contentLayout.addView(view, layoutparams);
        }
        return super.createView(p_skinItem, p_isSection);
    }

    @Override
    protected void bindView(View p_view, SkinItem p_skinItem, Component2 p_component, boolean p_isSection) {
        // A MAIN_IMAGE item that is not of image type goes to the superclass; one whose component
        // is not an image is left unbound.
        if ("MAIN_IMAGE".equals(p_skinItem.getId()) && (p_skinItem.getItemType()
            .equals(ItemType.image))) {
            CachedImageView cachedimageview = (CachedImageView) p_view;
            if (ComponentType.image.equals(p_component.getType())) {
                ImageComponent imagecomponent = (ImageComponent) p_component;
                loadImage(cachedimageview, p_skinItem.getId(), imagecomponent.getImageType(), imagecomponent.getValue());
            }
        } else {
            super.bindView(p_view, p_skinItem, p_component, p_isSection);
        }
    }

    @Override
    protected void loadImage(CachedImageView p_imageview, String p_imageName, String p_imageType, String p_value) {
        if ("MAIN_IMAGE".equals(p_imageName)) {
            // CENTER draws the bitmap at its own pixel size without scaling, so the size shown is
            // that of the scaled bitmap.
            p_imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            imageRef = new WeakReference<CachedImageView>(p_imageview);
            ImageUtils.fetchResourceFile(p_value, this);
        } else {
            super.loadImage(p_imageview, p_imageName, p_imageType, p_value);
        }
    }

    @Override
    public void onFileReady(String originalUri, File file) {
        // A missing file, or one BitmapFactory cannot decode, leaves the view unchanged.
        if (file == null) return;

        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bmp == null) return;
        // Scaled to a fixed 139dp square whatever the source'originalUri aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, ImageUtils.dpToPx(getActivity(), 139F),
            ImageUtils.dpToPx(getActivity(), 139F), false);

        CachedImageView imageview = imageRef.get();
        if (imageview != null) {
            imageview.setImageBitmap(scaled);
        }

        // createScaledBitmap can return the source itself when the size already matches; recycling
        // only a distinct source keeps the displayed bitmap valid.
        if (bmp != scaled) bmp.recycle();
    }
}
