/*
 * Persists a per-guide "shown" flag through WalletProperties under the key "guide_popup_" plus the
 * code; for example, code 3 uses "guide_popup_3". The application context is captured when the
 * single instance is created.
 */
package unnamed;

import android.content.Context;

import com.sec.android.wallet.WalletApplication;

// Guide Popup Manager
public class GuidePopupManager {

	private static GuidePopupManager instance = null;
	private Context context = WalletApplication.getInstance().getApplicationContext();

	public static GuidePopupManager getInstance() {
		if (instance == null) {
			instance = new GuidePopupManager();
		}
		return instance;
	}

	public void setGuideShown(int code, boolean bShown) {
		WalletProperties.getInstance().setBoolean(context, "guide_popup_" + code, bShown);
	}

	public boolean isGuideShown(int code) {
		return WalletProperties.getInstance().getBoolean(context, "guide_popup_" + code);
	}
}
