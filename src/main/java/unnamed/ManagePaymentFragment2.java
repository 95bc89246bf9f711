/*
 * Fragment that hosts either an AddCardPaymentFragment tagged MANAGE_PAYMENT_ONLINE or an
 * AddEseBankAppListFragment tagged MANAGE_PAYMENT_NFC. On a tablet or large screen with carrier
 * function "05" and hovering enabled, it shows a TabHost whose two tabs hold empty placeholder
 * views, and ManagePaymentTabListener swaps the real child fragment into the container on each tab
 * change. Otherwise it hides the tabs and adds one child directly: the online one on large screens
 * and the NFC one elsewhere. The tab listener and the disclaimer dialog's listeners read and write
 * disclaimerDialog, tabHost and the child fields directly.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;

public class ManagePaymentFragment2 extends Fragment implements TabHost.TabContentFactory {
    /**
     * The current child fragments are set here or by the tab listener and cleared in
     * onDestroyView.
     */
    AddEseBankAppListFragment nfcFragment;
    AddCardPaymentFragment onlineFragment;
    /**
     * Null after onDestroyView, so getCurrentTabTag and refreshContent work only while the view
     * exists.
     */
    TabHost tabHost;

    /**
     * Holds at most one disclaimer: showDisclaimerDialog dismisses any earlier one, and the OK and
     * dismiss listeners set this back to null.
     */
    CustomDialogFragment disclaimerDialog = null;

    private TabWidget tabWidget;
    private FrameLayout tabContainer;
    private ImageView logoImage;
    private View nfcTabView;
    private View onlineTabView;

    /**
     * Created once per instance and reused whenever the view is rebuilt, because the instance is
     * retained.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new ManagePaymentTabListener(this);

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected is not called for menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance and its fields across activity recreation, while the views are still
        // rebuilt in onCreateView.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.rootView = inflater.inflate(2130903162, container, false);
        this.rootView.setBackgroundResource(2130837601);

        // Binding runs after inflation, while getActivity and the fragment manager are available
        // for updateTabs.
        bindViews(this.rootView);

        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {

            case R.id.menu_add: {

                Intent intent = new Intent(getActivity(), AddEseBankAppActivity.class);
                // CLEAR_TOP reuses an existing instance of the target in the task and clears the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started from the activity rather than the fragment, so the result for request
                // code 0x35 (53) is delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 0x35);

                handled = true;
                break;
            }

            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }

    @Override
    public View createTabContent(String tag) {
        // Each tab gets an empty placeholder; the visible content comes from the child fragments
        // in the container.
        return new View(getActivity());
    }

    @Override
    public void onDestroyView() {

        // Views are handed to ViewRecycler and the references are dropped so the retained instance
        // does not keep the old view tree alive.
        ViewRecycler.recycle(tabHost);
        ViewRecycler.recycle(tabContainer);
        ViewRecycler.recycle(logoImage);
        ViewRecycler.recycle(tabWidget);
        ViewRecycler.recycle(onlineTabView);
        ViewRecycler.recycle(nfcTabView);
        ViewRecycler.recycle(this.rootView);

        tabHost = null;
        tabContainer = null;
        logoImage = null;
        tabWidget = null;
        onlineTabView = null;
        nfcTabView = null;
        this.rootView = null;

        this.nfcFragment = null;
        this.onlineFragment = null;

        if (this.disclaimerDialog != null && this.disclaimerDialog.getDialog() != null && this.disclaimerDialog.getDialog().isShowing()) {

            this.disclaimerDialog.dismiss();

        }

        // Cleared even when the dialog was not showing, so the next showDisclaimerDialog starts
        // fresh.
        this.disclaimerDialog = null;

        super.onDestroyView();
    }


    private void bindViews(View root) {

        this.tabContainer = (FrameLayout)root.findViewById(R.id.tabcontainer);
        this.tabHost = (TabHost)root.findViewById(R.id.tabhost);
        this.logoImage = (ImageView)root.findViewById(R.id.title_logo);

        // TabHost.setup() requires a TabWidget with the framework id android.R.id.tabs inside the
        // host.
        this.tabWidget = (TabWidget)this.tabHost.findViewById(android.R.id.tabs);

        // The listener is attached before updateTabs adds tabs, so the first addTab, which selects
        // tab 0, already runs it and loads the online child.
        this.tabHost.setOnTabChangedListener(this.tabChangeListener);


        updateTabs();

    }

    private void updateTabs() {

        boolean bCheck = CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "05") && WalletApplication.isHoveringEnabled();
        boolean bScreenCheck = DeviceUtil.isTablet(getActivity()) || DeviceUtil.isLargeScreen(getActivity());

        // Example: a tablet with both flags on shows tabs; a tablet missing a flag gets the online
        // fragment alone; a phone always gets the NFC fragment alone, whatever the flags.
        if (bCheck && bScreenCheck) {
            this.tabContainer.setVisibility(View.GONE);
            this.tabHost.setVisibility(View.VISIBLE);

            // setup() must come before addTab on a TabHost found by id.
            this.tabHost.setup();

            // The online tab is added first, so it becomes current and fires the listener before
            // the NFC tab exists.
            this.tabHost.addTab(this.tabHost.newTabSpec("MANAGE_PAYMENT_ONLINE")
                    .setIndicator(createTabIndicator(getString(2131296715), false)).setContent(this));
            this.tabHost.addTab(this.tabHost.newTabSpec("MANAGE_PAYMENT_NFC")
                    .setIndicator(createTabIndicator(getString(2131296714), true)).setContent(this));

            if (getActivity() != null && getActivity().getIntent() != null) {

                // A missing extra reads as 0 and opens the online tab; any other value selects
                // NFC, and the listener may then show the disclaimer and fall back to online.
                int type = getActivity().getIntent().getIntExtra("MANAGE_PAYMENT_TYPE", 0);

                if (type == 0) {
                    this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
                } else {
                    this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_NFC");
                }

            } else {
                this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
            }
        } else {
            this.tabContainer.setVisibility(View.VISIBLE);
            this.tabHost.setVisibility(View.GONE);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Any fragment already stored under the tag is removed first, so rebuilding the view
            // does not stack duplicates.
            if (bScreenCheck) {

                Fragment prevFragment = fm.findFragmentByTag("MANAGE_PAYMENT_ONLINE");
                if (prevFragment != null) {
                    ft.remove(prevFragment);
                }

                this.onlineFragment = new AddCardPaymentFragment();
                ft.add(R.id.tabcontainer, onlineFragment, "MANAGE_PAYMENT_ONLINE");

            } else {

                Fragment prevFragment = fm.findFragmentByTag("MANAGE_PAYMENT_NFC");
                if (prevFragment != null) {
                    ft.remove(prevFragment);
                }

                this.nfcFragment = new AddEseBankAppListFragment();
                ft.add(R.id.tabcontainer, nfcFragment, "MANAGE_PAYMENT_NFC");

            }

            // commit() runs asynchronously and throws if state has already been saved; the tab
            // listener uses commitAllowingStateLoss instead.
            ft.commit();
        }
    }

    private View createTabIndicator(String label, boolean nfc) {

        // Inflated with a null parent, so the XML root's layout params are not applied here;
        // TabHost supplies its own when it attaches the view.
        View root = LayoutInflater.from(getActivity()).inflate(2130903113, null);

        CustomFontTextView text = (CustomFontTextView) root.findViewById(R.id.text);

        text.setText(label);
        // The indicator roots are kept so onDestroyView can recycle them.
        if (nfc) {
            nfcTabView = root;
        } else {
            onlineTabView = root;
        }

        return root;
    }

    public String getCurrentTabTag() {

        return this.tabHost.getCurrentTabTag();

    }

    public void refreshContent() {

        // Only the child that matches the current tab is refreshed, and a null child is skipped.
        if ("MANAGE_PAYMENT_NFC".equals(getCurrentTabTag())) {

            if (this.nfcFragment != null) {
                this.nfcFragment.restartIntro2();
            }

        } else {

            if (this.onlineFragment != null) {
                this.onlineFragment.restartIntro2();
            }

        }
    }

    final void showDisclaimerDialog() {

        // Dismissing and clearing the old dialog first keeps only one disclaimer tracked.
        if (this.disclaimerDialog != null) {
            this.disclaimerDialog.dismiss();
            this.disclaimerDialog = null;
        }

        this.disclaimerDialog = CustomDialogFragment.newInstance(1);

        this.disclaimerDialog.setTitle(EseManager.getEseTitle());
        // Being cancelable lets Back or an outside tap close the dialog without either button; the
        // dismiss listener then clears the reference, and the tab listener has already reselected
        // the online tab.
        this.disclaimerDialog.setCancelable(true);
        this.disclaimerDialog.setMessage2(EseManager.getEseDescription());
        this.disclaimerDialog.setPositiveButton(2131296368, new DisclaimerOkListener(this));
        this.disclaimerDialog.setNegativeButton(2131296469, new DisclaimerCancelListener(this));
        this.disclaimerDialog.setOnDismissListener(new DisclaimerDismissListener(this));

        this.disclaimerDialog.show(getFragmentManager(), "disclaimer");
    }


}
