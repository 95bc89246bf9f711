/*
 * StampView subclass whose showAgreementPage loads STAMP/page7_agreement.html into the inherited
 * web view, using a downloaded copy when present and the bundled asset otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.nortadex.echossSdkViewLib.StampView;

public class AgreementStampView extends StampView {

	public View x = null;

	public AgreementStampView(Context ctx) {
		super(ctx);
	}

	@Override
	public void initWebView() {
		super.initWebView();
	}

	public void showAgreementPage() {
		//로컬에서 파일을 로드
		AppPreferences dp = AppPreferences.getInstance();
		dp.loadWebPage(this.context, this.webView, "STAMP/page7_agreement.html");
	}
	
}
