/*
 * Builds an intro screen with four numbered bullet lines and shows either its scroll view or a
 * network-error layout, based on one connectivity check made when the view is created. Its options
 * menu hides several entries and shows the add entry only while the host's drawer is closed. The
 * add entry, and result code 10404 when a given package is installed, both start the remit call;
 * result 10301 with RESULT_OK finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManagePaymentEmptyFragment extends BaseFragment {

  
    /**
     * Held from onCreateView until onDestroyView, which recycles these three views and then clears
     * them.
     */
    private RelativeLayout rootView;
    private ScrollView scrollView;
    private LinearLayout emptyLayout;

    /**
     * Set in onCreateOptionsMenu and cleared along with the views.
     */
    private MenuItem addItem = null;
    private MenuItem removeItem = null;

    /**
     * Result of the single connectivity check in restartIntro2; this class does not recheck it.
     */
    boolean isNetworkOk = true;

    /**
     * Bullet text views, numbered 1 to 4 in this order.
     */
    private static int[] itemIds = new int[]{R.id.introTextIndex1,
        R.id.introTextIndex2, R.id.introTextIndex3, R.id.introTextIndex4};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = (RelativeLayout) inflater.inflate(
            R.layout.fragment_manage_payment_intro2, container, false);

        // Must run after rootView is assigned, because it looks up the child views inside it.
        restartIntro2();

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Recycle exceptions are swallowed, so the references below are still cleared and
        // super.onDestroyView still runs.
        try {
            ViewRecycler.recycle(rootView);
            ViewRecycler.recycle(scrollView);
            ViewRecycler.recycle(emptyLayout);
        } catch (Exception e) {

        }
        rootView = null;
        scrollView = null;
        emptyLayout = null;

        addItem = null;
        this.removeItem = null;

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.findItem(R.id.overflowMenu).setVisible(false);

        menu.findItem(R.id.access_directly_task_clear_data).setVisible(false);

        menu.findItem(R.id.access_directly_task_clouds).setVisible(false);

        addItem = menu.findItem(R.id.access_directly_task_add);
        // removeItem is the same entry hidden a few lines above, so it stays hidden whether or not
        // the drawer is open.
        removeItem = menu.findItem(R.id.access_directly_task_clear_data);
        // Requires the host to be a ManageActivity; any other host throws ClassCastException here.
        if (((ManageActivity) getActivity()).isDrawerOpen()) {
            menu.setGroupVisible(R.id.menu_group_delete_mode, false);
            if (addItem != null) {
                addItem.setVisible(false);
            }
            if (removeItem != null) {
                removeItem.setVisible(false);
            }
        } else {
            if (addItem != null) {
                addItem.setVisible(true);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the selection as handled. Unknown ids return false so other handlers can take
        // them.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.access_directly_task_add:

            	// The add entry goes straight to the remit call; no dialog is created here.
            	initProgressDialog();            	
                break;
            case R.id.access_directly_task_clear_data:
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10301 with RESULT_OK closes the whole host activity; other result codes are ignored.
        if (requestCode == 10301) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        } else if (requestCode == 10404) {
            // 10404 retries the remit call only when the named package is now installed. The
            // result code is not checked.
            if (PackageUtils.isPackageInstalled(getActivity(), "com.yelopay.mobile.google.swapp")) {
            	initProgressDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the user mapping key from the wallet manager and passes it to the remit call with both
     * boolean flags false.
     */
    private void initProgressDialog() {
        final String walletKey = getWalletManager().getUserMappingKey(getActivity());
        YeloPayUtils.remit(getActivity(), walletKey, false, false);
    }

    private void restartIntro2() {

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.networkErrorLayout);

        // Each bullet gets the pm_intro_bullet format filled with its 1-based number, so index 0
        // shows 1. Views missing from the layout are skipped.
        for (int i = 0; i < itemIds.length; i++) {
            TextView itemTextView = (TextView) rootView.findViewById(itemIds[i]);
            if (itemTextView != null) itemTextView.setText(String.format(getString(R.string.pm_intro_bullet), i + 1));
        }

        isNetworkOk = NetworkManager.isNetworkAvailable(getActivity());
        if (isNetworkOk) {
            showState("noItems");
        } else {
            showState("networkError");
        }
    }

    /**
     * Any state other than "noItems" or "networkError" leaves both views unchanged. Both views
     * must already have been found by restartIntro2.
     */
    private void showState(String state) {
        if (state.equals("noItems")) {
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (state.equals("networkError")) {
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
