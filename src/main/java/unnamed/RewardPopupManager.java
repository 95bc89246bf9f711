package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sec.android.wallet.WalletApplication;

/** Remembers which one-time popups (by id) are still to be shown; each is enabled until turned off. */
public class RewardPopupManager {
    private static final String PREFS = "reward_popups";
    private static RewardPopupManager instance;

    public static synchronized RewardPopupManager getInstance() {
        if (instance == null) {
            instance = new RewardPopupManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return WalletApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isPopupEnabled(int id) {
        return prefs().getBoolean(String.valueOf(id), true);
    }

    public void setPopupEnabled(int id, boolean enabled) {
        prefs().edit().putBoolean(String.valueOf(id), enabled).commit();
    }
}
