package unnamed;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The drawer toggle that HomeDrawerToggle and ManageDrawerToggle extend: the support library's
 * ActionBarDrawerToggle under the name their callers use.
 */
public class DrawerToggleBase extends ActionBarDrawerToggle {
    public DrawerToggleBase(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
