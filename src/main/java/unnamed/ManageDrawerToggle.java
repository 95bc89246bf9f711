/*
 * Drawer toggle that keeps the navigation helper's open flag in step with the drawer and rebuilds
 * the options menu on every open and close. When the drawer closes while the card-linked-offer
 * type is current, it also sets up that fragment's progress dialog.
 */
package unnamed;

import android.support.v4.app.ActionBarDrawerToggle;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageDrawerToggle extends ActionBarDrawerToggle {
    final ManageActivity activity;

    /**
     * activityRef is used for the helper and fragment lookups, while activity is the one handed to
     * the base toggle.
     */
    public ManageDrawerToggle(ManageActivity activityRef, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openResId, int closeResId) {
        super(activity, drawerLayout, drawerImageRes, openResId, closeResId);
        this.activity = activityRef;

    }

    @Override
    public void onDrawerClosed(View view) {
        ManageActivity.getNavigationHelper(activity).setMenuOpen(false);
        activity.invalidateOptionsMenu();
        // The null check keeps the switch from throwing when no card type is set.
        if (ManageActivity.getCardType(activity) != null) {
            switch (ManageActivity.getCardType(activity)) {
                case CARD_LINKED_OFFER:
                    if (ManageActivity.getCardLinkedOfferFragment(activity) != null) {
                        ManageActivity.getCardLinkedOfferFragment(activity).initProgressDialog();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        ManageActivity.getNavigationHelper(activity).setMenuOpen(true);
        activity.invalidateOptionsMenu();
    }
}
