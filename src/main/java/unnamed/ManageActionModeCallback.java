/*
 * Contextual action bar callback for the manage screen's selection mode. Creating the mode
 * inflates a menu whose delete item starts disabled and shows the activity's spinner as the custom
 * view. A delete click is routed by the current card type to that type's handler. Destroying the
 * mode clears the stored action mode and resets that type's selection state. Both switches need a
 * non-null card type, since switching on a null enum throws NullPointerException.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageActionModeCallback implements ActionMode.Callback {
    final ManageActivity activity;

    public ManageActionModeCallback(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public boolean onActionItemClicked(ActionMode action, MenuItem menuItem) {
        // Only the delete item is acted on; any other item is still reported as handled by the
        // final return true.
        switch (menuItem.getItemId()) {
            case R.id.wallet_action_delete:
                switch (ManageActivity.getCardType(activity)) {
                    // Tickets go through the activity's delete dialog with the ticket adapter,
                    // while each fragment type acts on its fragment directly and is skipped when
                    // that fragment is null.
                    case TICKET:
                        activity.showDeleteDialog(ManageActivity.getCursorAdapter(activity));
                        break;

                    case MEMBERSHIP:
                        if (ManageActivity.getMembershipFragment(activity) != null) {
                            ManageActivity.getMembershipFragment(activity).deleteSelectedItems();
                        }
                        break;

                    case COUPON:
                        if (ManageActivity.getCouponFragment(activity) != null) {
                            ManageActivity.getCouponFragment(activity).attachAdapter();
                        }
                        break;
                    case CPG:
                        if (ManageActivity.getCpgFragment(activity) != null) {
                            ManageActivity.getCpgFragment(activity).refreshList();
                        }
                        break;

                    // STAMP, PAYMENT and the other remaining types have no delete action here.
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode action, Menu mode) {
        action.getMenuInflater().inflate(R.menu.manage_menu_action_mode, mode);
        ManageActivity.setActionMenuItem(activity, mode.findItem(R.id.wallet_action_delete));
        // disabled until something is selected
        ManageActivity.getActionMenuItem(activity).setEnabled(false);
        // The spinner view takes the place of a plain title in the action bar while the mode is
        // active.
        action.setCustomView(ManageActivity.getSpinnerView(activity));
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode arg0) {
        // The stored mode is cleared first, so the mode is already recorded as gone when the
        // per-type reset runs.
        ManageActivity.setActionMode(activity, (ActionMode) null);
        switch (ManageActivity.getCardType(activity)) {
            case TICKET:
                // Ticket selection is cleared before selection mode is turned off, so no row is
                // left checked.
                ManageActivity.getCursorAdapter(activity).selectAll(false);
                ManageActivity.getCursorAdapter(activity).setSelectionMode(false);
                break;

            case MEMBERSHIP:
                if (ManageActivity.getMembershipFragment(activity) != null) {
                    ManageActivity.getMembershipFragment(activity).selectAll(false);
                    ManageActivity.getMembershipFragment(activity).setSelectionMode(false);
                }
                break;

            case COUPON:
                if (ManageActivity.getCouponFragment(activity) != null) {
                    ManageActivity.getCouponFragment(activity).setFavoriteOnly(false);
                    ManageActivity.getCouponFragment(activity).setSelectionMode(false);
                }
                break;
            case CPG:
                if (ManageActivity.getCpgFragment(activity) != null) {
                    ManageActivity.getCpgFragment(activity).setSortOrder(false);
                    ManageActivity.getCpgFragment(activity).setAllSelected(false);
                }
                break;
            default:
                break;
        }

        // The floating button is refreshed only when the stamp engine reports stamps available.
        if (StampEngine.isStampAvailable() == true) {
            activity.updateFloatingButton();
        }

    }

    @Override
    public boolean onPrepareActionMode(ActionMode action, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }
}
