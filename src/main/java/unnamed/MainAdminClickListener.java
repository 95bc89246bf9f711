/*
 * Handles the settings title and the admin menu entry. Taps on the title are counted in the
 * activity, and once the count has reached 14, each further tap shows the admin menu and its
 * badge. Tapping the admin menu opens the admin popup with SINGLE_TOP.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;
import com.sec.android.wallet.v25.wadmin.view.activity.AdminMainPopupActivity;

public class MainAdminClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    public MainAdminClickListener(SettingMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_tab_title:
                // Repeated taps on the title reveal the admin menu
                if (SettingMainActivity.getCount(activity) < 14) {
                    SettingMainActivity.setCount(activity, SettingMainActivity.getCount(activity) + 1);
                } else {
                    // Worked count: starting from 0, taps 1 to 14 only raise the count to 14. The
                    // 15th tap reaches this branch, keeps the count at 14 and shows both views,
                    // and every later tap repeats this.
                    SettingMainActivity.setCount(activity, 14);
                    SettingMainActivity.getMenuView(activity).setVisibility(View.VISIBLE);
                    SettingMainActivity.getBadgeView(activity).setVisibility(View.VISIBLE);
                    // invalidate asks both newly shown views to redraw.
                    SettingMainActivity.getMenuView(activity).invalidate();
                    SettingMainActivity.getBadgeView(activity).invalidate();
                }
                break;
            case R.id.setting_admin_menu:
                Intent i = new Intent(activity, AdminMainPopupActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
                break;
        }
    }
}
