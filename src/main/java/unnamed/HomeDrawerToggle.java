package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class HomeDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
   final MainHomeActivity activity;


   public HomeDrawerToggle(final MainHomeActivity activity, final Activity host, final DrawerLayout drawerLayout, final int drawerIcon, final int openString, final int closeString) {

      super(host, drawerLayout, drawerIcon, openString, closeString);
      this.activity = activity;
   }

   /**
    * Called when a drawer has settled in a completely closed state.
    */
   public void onDrawerClosed(final View view) {
      // The overlay goes only when popup 101 is flagged; the tutorial popup is requested on every
      // close.
      if (MainHomeActivity.isShowPopup101(this.activity)) {
         this.activity.dismissOverlay();
      }

      MainHomeActivity.getDrawerMenu(this.activity).setMenuOpen(false);
      this.activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
      this.activity.showTutorialPopup();

   }

   /**
    * Called when a drawer has settled in a completely open state.
    */
   public void onDrawerOpened(final View drawerView) {
      MainHomeActivity.getDrawerMenu(this.activity).setMenuOpen(true);
      // The stamp dialog is dismissed only if it and its inner dialog exist and are showing.
      if (MainHomeActivity.getStampDialog(this.activity) != null && MainHomeActivity.getStampDialog(this.activity).getDialog() != null && MainHomeActivity.getStampDialog(this.activity).getDialog().isShowing()) {
         MainHomeActivity.getStampDialog(this.activity).dismiss();
      }

      this.activity.invalidateOptionsMenu();
      if (MainHomeActivity.isShowPopup101(this.activity)) {
         // Popup type must be 101 before showTutorialPopup runs.
         MainHomeActivity.setPopupType(this.activity, 101);
         this.activity.showTutorialPopup();
      }

   }
}
