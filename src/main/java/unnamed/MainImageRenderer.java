package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Draws the MAIN_IMAGE item from a locally fetched file; every other item goes to the superclass.
 */
public class MainImageRenderer extends TicketContentFragment implements FileCallback {
    WeakReference<CachedImageView> imageRef;

    public MainImageRenderer() {
    }

    @Override
    protected View createView(SkinItem p_skinItem, boolean p_isSection) {
        // Adds a white spacer 164dp tall across the full width (-1 is MATCH_PARENT) before the
        // superclass builds the item.
        if ("MAIN_IMAGE".equals(p_skinItem.getId())) {
            View view = new View(contentLayout.getContext());
            view.setBackgroundColor(0xffffffff);
            int i = (int) dpToPx(164D);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, i);
            layoutparams.setMargins(0, 0, 0, 0);
            view.setPadding(0, 0, 0, 0);
            contentLayout.addView(view, layoutparams);
        }
        return super.createView(p_skinItem, p_isSection);
    }

    @Override
    protected void bindView(View p_component, SkinItem p_component2, Component2 p_skinItem, boolean p_isSection) {
        if ("MAIN_IMAGE".equals(p_component2.getId()) && (p_component2.getItemType()
            .equals(ItemType.image))) {
            CachedImageView cachedimageview = (CachedImageView) p_component;
            if (ComponentType.image.equals(p_skinItem.getType())) {
                ImageComponent imagecomponent = (ImageComponent) p_skinItem;
                loadImage(cachedimageview, p_component2.getId(), imagecomponent.getImageType(), imagecomponent.getValue());
            }
        } else {
            super.bindView(p_component, p_component2, p_skinItem, p_isSection);
        }
    }

    @Override
    protected void loadImage(CachedImageView p_imageview, String p_imageName, String p_imageUrl, String type) {
        if ("MAIN_IMAGE".equals(p_imageName)) {
            p_imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            // Held weakly because the file arrives later, and by then the view may be gone.
            imageRef = new WeakReference<CachedImageView>(p_imageview);
            ImageUtils.fetchResourceFile(type, this);
        } else {
            super.loadImage(p_imageview, p_imageName, p_imageUrl, type);
        }
    }

    @Override
    public void onFileReady(String s, File file) {
        // A null file leaves the view showing whatever it already had.
        if (file == null) return;

        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bmp == null) return;
        // Scaled to a fixed 139dp square whatever the source's aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, ImageUtils.dpToPx(getActivity(), 139F),
            ImageUtils.dpToPx(getActivity(), 139F), false);

        CachedImageView imageview = imageRef.get();
        if (imageview != null) {
            imageview.setImageBitmap(scaled);
        }

        if (bmp != scaled) bmp.recycle();
    }
}
