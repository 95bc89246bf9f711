/*
 * Callback handing back a CachedImageView and whether its image request succeeded.
 */
package unnamed;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

public interface ImageCallback2 {

	public void onImageResult(CachedImageView imageView, boolean bSuccess);
}
