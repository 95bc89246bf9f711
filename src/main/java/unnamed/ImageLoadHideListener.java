/*
 * Hides the row's category icon once the logo image reports a successful load; a failed load or a
 * missing view leaves the icon visible.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class ImageLoadHideListener implements ImageCallback2 {

    final CompanionAppItemView itemView;


    ImageLoadHideListener(CompanionAppItemView itemView) {
        this.itemView = itemView;
    }


    @Override
    public void onImageResult(CachedImageView view, boolean status) {
        if (view != null && itemView.categoryIcon != null && status) {
            itemView.categoryIcon.setVisibility(View.GONE);
        }
    }
}
