/*
 * StampView subclass for the branch list. After the parent sets up its web view, both this view
 * and the web view get a transparent background, with software layering from API 11. When idle, it
 * passes "BranchListView" to StampManager's string predicate if one is registered.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.nortadex.echossSdkViewLib.StampView;

public class BranchListStampView extends StampView {

	public View x = null;

	public BranchListStampView(Context ctx) {
		super(ctx);
	}

	@Override
	public void initWebView() {
		super.initWebView();
		// 배경을 투명하게
		this.setBackgroundColor(0x00000000);
		this.webView.setBackgroundColor(0x00000000);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// API Level 11 이상에서 하드웨어 가속을 끄도록 한다.
			this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	@Override
	public void onIdle() {
		if (StampManager.getInstance().getStringPredicate() != null) {
			StampManager.getInstance().getStringPredicate().test("BranchListView");
		}
	}
}
