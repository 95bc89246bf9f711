/*
 * Hides the waiting indicator next to a card image once that image reports a successful load. The
 * adapter attaches one instance to each image it loads from a URL. The callback finds the
 * indicator through the image's parent layout, so it depends on the card list item layout.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class CardImageLoadListener2 implements ImageCallback2 {
    final CardListAdapter2 adapter;

    CardImageLoadListener2(CardListAdapter2 in_adapter) {
        super();
        this.adapter = in_adapter;
    }

    @Override
    public void onImageResult(CachedImageView image, boolean loaded) {
        // A failed load (loaded false) leaves the indicator visible. A missing image, parent or
        // indicator is skipped quietly.
        if (image != null) {
            // The cast requires the image's direct parent to be a RelativeLayout; any other parent
            // type throws ClassCastException here.
            RelativeLayout layout = (RelativeLayout) image.getParent();
            if (layout != null) {
                View waitview = layout.findViewById(R.id.waiting);
                if (waitview != null && loaded == true) {
                    waitview.setVisibility(View.GONE);
                }
            }
        }
    }
}
