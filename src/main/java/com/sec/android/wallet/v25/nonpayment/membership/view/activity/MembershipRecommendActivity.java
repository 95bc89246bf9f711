/*
 * Runs the add-membership screen, which shows either a two-tab layout or a single partnership
 * fragment, and sends menu, touch, back and login-retry events to the fragment of the current tab.
 * If the carrier function check for "09" passes, a TabHost with MCM and PTN tabs is shown and the
 * fragment container is hidden. Otherwise the container holds one PartnershipFragment tagged
 * ADD_MEMBERSHIP_PTN. resolveCurrentTab decides which tab is active, and most handlers branch on
 * the string it returns. The public static methods expose the private fields and methods to other
 * classes, including the listeners built here with this activity.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.CPGmembershipSearchActivity;
import com.sec.android.wallet.v25.nonpayment.search.view.CompanionAppSearchActivity;

import unnamed.CarrierInfo;
import unnamed.CustomDialogFragment;
import unnamed.McomMembershipAddListFragment;
import unnamed.MembershipCancelListener;
import unnamed.MembershipDismissListener;
import unnamed.MembershipOptionClickListener;
import unnamed.MembershipTabListener;
import unnamed.PartnershipFragment;
import unnamed.PopupListManager;
import unnamed.SearchConstants;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.WalletProperties;
import unnamed.WholesaleRecommendFragment;

public class MembershipRecommendActivity extends BaseActivity implements TabHost.TabContentFactory {

    /**
     * Static, so every instance of this activity shares it; any instance's onDestroy dismisses its
     * popups and sets it to null for all of them.
     */
    public static PopupListManager sharedHelper;
    private FrameLayout fragmentContainer;
    private TabHost tabHost;
    private ImageView emptyImage;
    private PartnershipFragment ptnFragment;
    private WholesaleRecommendFragment cpgFragment;
    private McomMembershipAddListFragment mcmFragment;
    /**
     * Read together with the current tab to choose the CPG handling (an options count of 0, the
     * CPG progress dialog); starts false.
     */
    private boolean cpgMode;
    /**
     * Set true only when the tabbed layout is built; the MCM branches of the options dialog, the
     * sort count and the fragment action need both this flag and the MCM tab being current.
     */
    private boolean mcmEnabled;
    /**
     * The sort-options dialog; showOptionsDialog dismisses the previous one before storing a new
     * one, and dismissDialog clears it once it has been closed.
     */
    private CustomDialogFragment dialog;
    private View rootView;
    private final String TAG = "MembershipRecommendActivity";
    private TabHost.OnTabChangeListener tabChangeListener;

    public MembershipRecommendActivity() {
        this.cpgMode = false;
        this.mcmEnabled = false;
        this.dialog = null;
        // Created in the constructor so it already exists when initViews registers it on the
        // TabHost.
        this.tabChangeListener = new MembershipTabListener(this);
    }

    /**
     * The static setters store a fragment into the matching private field and return that same
     * fragment, so a caller can assign and use it in one expression.
     */
    public static McomMembershipAddListFragment setMcmFragment(final MembershipRecommendActivity activity, final McomMembershipAddListFragment fragment) {
        activity.mcmFragment = fragment;
        return fragment;
    }

    public static PartnershipFragment setPtnFragment(final MembershipRecommendActivity activity, final PartnershipFragment fragment) {
        activity.ptnFragment = fragment;
        return fragment;
    }

    public static WholesaleRecommendFragment setCpgFragment(final MembershipRecommendActivity activity, final WholesaleRecommendFragment fragment) {
        activity.cpgFragment = fragment;
        return fragment;
    }

    /**
     * The call and get forms below only forward to private members, so other classes can reach
     * them without those members being made public.
     */
    public static void callRefreshCurrentFragment(final MembershipRecommendActivity activity) {
        activity.refreshCurrentFragment();
    }

    public static void callHandleFragmentAction(final MembershipRecommendActivity activity, final int actionType) {
        activity.handleFragmentAction(actionType);
    }

    public static boolean isCpgMode(final MembershipRecommendActivity activity) {
        return activity.cpgMode;
    }

    public static WholesaleRecommendFragment getCpgFragment(final MembershipRecommendActivity activity) {
        return activity.cpgFragment;
    }

    public static PartnershipFragment getPtnFragment(final MembershipRecommendActivity activity) {
        return activity.ptnFragment;
    }

    public static boolean isMcmEnabled(final MembershipRecommendActivity activity) {
        return activity.mcmEnabled;
    }

    public static McomMembershipAddListFragment getMcmFragment(final MembershipRecommendActivity activity) {
        return activity.mcmFragment;
    }

    public static int callComputeMembershipCount(final MembershipRecommendActivity activity) {
        return activity.computeMembershipCount();
    }

    public static TabHost getTabHost(final MembershipRecommendActivity activity) {
        return activity.tabHost;
    }

    public static String callResolveCurrentTab(final MembershipRecommendActivity activity) {
        return activity.resolveCurrentTab();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field so onDestroy can recycle it and then drop the
        // reference.
        this.rootView = View.inflate(this.getApplicationContext(), 2130903128, null);
        this.rootView.setBackgroundResource(2130837601);
        this.setContentView(this.rootView);
        // setContentView must run before initViews, because the findViewById calls there search
        // this content view and would return null otherwise.
        this.setupActionBar();
        this.initViews();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        this.refreshCurrentFragment();
        return super.dispatchTouchEvent(ev);
    }

    private void setupActionBar() {
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setHomeButtonEnabled(true);
    }

    private void initViews() {
        this.fragmentContainer = (FrameLayout) this.findViewById(2131493363);
        this.tabHost = (TabHost) this.findViewById(2131493364);
        // Registered before the tabs are added and selected, so the tab changes made during setup
        // also reach the listener.
        this.tabHost.setOnTabChangedListener(this.tabChangeListener);
        this.emptyImage = (ImageView) this.findViewById(2131493365);
        this.emptyImage.setVisibility(View.GONE);
        this.setupTabsOrFragment();
    }

    private void setupTabsOrFragment() {
        // Chooses the layout once per creation: the carrier function check decides between the
        // tabs and the single fragment, and mcmEnabled records which was chosen.
        if (CarrierInfo.getInstance().isFunctionEnabled(this.getApplicationContext(), "09")) {
            this.mcmEnabled = true;
            this.fragmentContainer.setVisibility(View.GONE);
            this.tabHost.setVisibility(View.VISIBLE);
            // setup() is required before addTab when the TabHost is found by id rather than hosted
            // by a TabActivity.
            this.tabHost.setup();
            // Both tabs use this activity as the content factory, which gives each an empty view,
            // so the tab widget supplies only indicators and selection.
            this.tabHost.addTab(this.tabHost.newTabSpec("ADD_MEMBERSHIP_MCM").setIndicator(this.getTabView(this.getString(2131296574))).setContent(this));
            this.tabHost.addTab(this.tabHost.newTabSpec("ADD_MEMBERSHIP_PTN").setIndicator(this.getTabView(this.getString(2131296573))).setContent(this));
            // The ENTER_MCOM extra opens the MCM tab; a missing intent, or an extra that is false
            // or absent, opens the PTN tab.
            if (this.getIntent() != null) {
                if (this.getIntent().getBooleanExtra("ENTER_MCOM", false)) {
                    this.tabHost.setCurrentTabByTag("ADD_MEMBERSHIP_MCM");
                    return;
                }
                this.tabHost.setCurrentTabByTag("ADD_MEMBERSHIP_PTN");
            } else {
                this.tabHost.setCurrentTabByTag("ADD_MEMBERSHIP_PTN");
            }
        } else {
            this.fragmentContainer.setVisibility(View.VISIBLE);
            this.tabHost.setVisibility(View.GONE);
            // No fragment transaction is started while the activity is finishing.
            if (this.isFinishing()) {
                return;
            }
            final FragmentManager fm = this.getFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            // Removing any fragment already under the PTN tag, such as one the FragmentManager
            // restored after recreation, keeps a single fragment per tag in the container.
            final Fragment oldFragment = fm.findFragmentByTag("ADD_MEMBERSHIP_PTN");
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            this.ptnFragment = new PartnershipFragment();
            transaction.add(2131493363, this.ptnFragment, "ADD_MEMBERSHIP_PTN");
            transaction.commit();
        }
    }

    /**
     * Switches a tabbed screen to the single-fragment layout. It shows the exit dialog and hides
     * the tabs. Then, in one transaction, it removes any old PTN and MCM fragments and adds a new
     * PartnershipFragment. Because the TabHost becomes GONE, resolveCurrentTab reports PTN from
     * then on, even though mcmEnabled stays true.
     */
    public void resetToPtnFragment() {
        this.showExitDialog();
        this.fragmentContainer.setVisibility(View.VISIBLE);
        this.tabHost.setVisibility(View.GONE);
        if (this.isFinishing()) {
            return;
        }
        final FragmentManager fm = this.getFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        final Fragment oldFragment = fm.findFragmentByTag("ADD_MEMBERSHIP_PTN");
        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }
        if (this.mcmFragment != null) {
            transaction.remove(this.mcmFragment);
        }
        this.ptnFragment = new PartnershipFragment();
        transaction.add(2131493363, this.ptnFragment, "ADD_MEMBERSHIP_PTN");
        transaction.commit();
    }

    @Override
    public View createTabContent(final String tag) {
        // Returns a new empty view for any tag.
        return new View(this.getApplicationContext());
    }

    /**
     * Inflates the tab indicator layout and writes the title into its CustomFontTextView.
     */
    private View getTabView(final String title) {
        final View tabView = LayoutInflater.from(this.getApplicationContext()).inflate(2130903113, null);
        ((CustomFontTextView) tabView.findViewById(2131493299)).setText(title);
        return tabView;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item 2131494124 opens the options dialog and item 2131494129 opens a search screen, as
        // onOptionsItemSelected shows. On CPG the options item is disabled, and search is enabled
        // only when restartIntro2 returns non-zero. On MCM both items keep their inflated state.
        // On PTN search is shown; with zero items both are disabled, otherwise search is enabled
        // and options keeps its inflated state.
        this.getMenuInflater().inflate(2131427333, menu);
        if (this.resolveCurrentTab().equals("ADD_MEMBERSHIP_CPG")) {
            menu.findItem(2131494124).setEnabled(false);
            if (this.cpgFragment.restartIntro2() == 0) {
                menu.findItem(2131494129).setEnabled(false);
            } else {
                menu.findItem(2131494129).setEnabled(true);
            }
            menu.findItem(2131494129).setVisible(true);
        } else if (!this.resolveCurrentTab().equals("ADD_MEMBERSHIP_MCM")) {
            menu.findItem(2131494129).setVisible(true);
            if (this.ptnFragment.getItemCount() == 0) {
                menu.findItem(2131494124).setEnabled(false);
                menu.findItem(2131494129).setEnabled(false);
            } else {
                menu.findItem(2131494129).setEnabled(true);
            }
        }
        return true;
    }

    private void showOptionsDialog() {
        // The stored sort status becomes the pre-checked index of the single-choice list.
        final int membershipCount = this.computeMembershipCount();
        // Dismissing the old dialog first keeps two option dialogs from stacking when the item is
        // chosen again.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        int menuResId;
        // The MCM tab gets its own list resource; every other case, including the single-fragment
        // layout, uses the other one.
        if (this.mcmEnabled && this.tabHost != null && this.resolveCurrentTab().equals("ADD_MEMBERSHIP_MCM")) {
            menuResId = 2131099662;
        } else {
            menuResId = 2131099661;
        }
        (this.dialog = CustomDialogFragment.newInstance(13)).setTitle(this.getResources().getString(2131296428));
        this.dialog.setSingleChoiceItemsResource(menuResId, membershipCount, new MembershipOptionClickListener(this));
        this.dialog.setNegativeButton(2131296469, new MembershipCancelListener(this));
        // Touching outside does not close the dialog; only choosing an option or pressing the
        // negative button does.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show(this.getFragmentManager(), null);
    }

    private int computeMembershipCount() {
        int membershipCount;
        // There are three cases. CPG mode with the CPG tab current gives 0. MCM enabled with the
        // MCM tab current gives the MCOM sort status. Anything else gives the general sort status.
        // Example: the tabbed layout with MCM selected returns getAddMembershipMcomSortStatus.
        if (!this.cpgMode || this.tabHost == null || !this.resolveCurrentTab().equals("ADD_MEMBERSHIP_CPG")) {
            if (this.mcmEnabled && this.tabHost != null && this.resolveCurrentTab().equals("ADD_MEMBERSHIP_MCM")) {
                membershipCount = WalletProperties.getInstance().getAddMembershipMcomSortStatus(this.getApplicationContext());
            } else {
                membershipCount = WalletProperties.getInstance().getAddMembershipSortStatus(this.getApplicationContext());
            }
        } else {
            membershipCount = 0;
        }
        return membershipCount;
    }

    private String resolveCurrentTab() {
        String currentTab = "ADD_MEMBERSHIP_PTN";
        // 8 is View.GONE, so PTN is reported when the TabHost is hidden (the single-fragment
        // layout, or after resetToPtnFragment) or null (after onDestroy).
        if (this.tabHost != null && this.tabHost.getVisibility() != 8) {
            currentTab = this.tabHost.getCurrentTabTag();
        }
        return currentTab;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The result of super is ignored; this method returns true only for the home item.
        super.onOptionsItemSelected(item);
        boolean returnFlag = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Home routes like back navigation. From the drawer with INTENT_FROM_MAIN true or
                // absent, MainHomeActivity is started. From the drawer with it false, or when not
                // from the drawer, a result is set while carrier function "04" is on: 1 on the CPG
                // tab, 2 on any other. The activity finishes in every case.
                if (this.getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
                    if (this.getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        if (this.getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                            this.startActivity(new Intent(this.getApplicationContext(), MainHomeActivity.class));
                        } else {
                            final CarrierInfo carrierInfo = CarrierInfo.getInstance();
                            if (carrierInfo.isFunctionEnabled(this.getApplicationContext(), "04")) {
                                if (this.resolveCurrentTab().equalsIgnoreCase("ADD_MEMBERSHIP_CPG")) {
                                    this.setResult(1, this.getIntent());
                                } else {
                                    this.setResult(2, this.getIntent());
                                }
                            }
                        }
                    } else {
                        this.startActivity(new Intent(this.getApplicationContext(), MainHomeActivity.class));
                    }
                } else {
                    final CarrierInfo carrierInfo = CarrierInfo.getInstance();
                    if (carrierInfo.isFunctionEnabled(this.getApplicationContext(), "04")) {
                        if (this.resolveCurrentTab().equalsIgnoreCase("ADD_MEMBERSHIP_CPG")) {
                            this.setResult(1, this.getIntent());
                        } else {
                            this.setResult(2, this.getIntent());
                        }
                    }
                }
                this.finish();
                break;
            }
            case 2131494124: {
                this.showOptionsDialog();
                break;
            }
            case 2131494129: {
                if (this.resolveCurrentTab().equalsIgnoreCase("ADD_MEMBERSHIP_PTN")) {
                    final Intent backIntent = new Intent(this, CompanionAppSearchActivity.class);
                    // CLEAR_TOP reuses an existing search activity in the task and closes the
                    // activities above it, instead of stacking a new one.
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    backIntent.putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, 1);
                    this.startActivity(backIntent);
                } else if (this.resolveCurrentTab().equalsIgnoreCase("ADD_MEMBERSHIP_CPG")) {
                    final Intent backIntent = new Intent(this, CPGmembershipSearchActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The CPG search gets the fragment's current items, while the PTN search gets
                    // only the category value 1.
                    backIntent.putExtra(SearchConstants.EXTRA_MEMBERSHIP_ITEM_LIST, this.cpgFragment.getItems());
                    this.startActivity(backIntent);
                }
                // Returns false even though the item was handled.
                returnFlag = false;
                break;
            }
            default: {
                returnFlag = false;
                break;
            }
        }
        return returnFlag;
    }

    @Override
    public void onBackPressed() {
        // A press during BaseActivity's grace period is dropped entirely.
        if (this.isWithinGracePeriod()) {
            return;
        }
        this.refreshCurrentFragment();
        // Uses the same routing as the home item, but the result paths also go through
        // super.onBackPressed. setResult has to come before super.onBackPressed and finish, since
        // the result is delivered when the activity finishes.
        if (this.getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
            if (this.getIntent().hasExtra("INTENT_FROM_MAIN")) {
                if (this.getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                    this.startActivity(new Intent(this.getApplicationContext(), MainHomeActivity.class));
                } else {
                    final CarrierInfo carrierInfo = CarrierInfo.getInstance();
                    if (carrierInfo.isFunctionEnabled(this.getApplicationContext(), "04")) {
                        if (this.resolveCurrentTab().equalsIgnoreCase("ADD_MEMBERSHIP_CPG")) {
                            this.setResult(1, this.getIntent());
                        } else {
                            this.setResult(2, this.getIntent());
                        }
                    }
                    super.onBackPressed();
                }
            } else {
                this.startActivity(new Intent(this.getApplicationContext(), MainHomeActivity.class));
            }
            this.finish();
        } else {
            final CarrierInfo carrierInfo = CarrierInfo.getInstance();
            if (carrierInfo.isFunctionEnabled(this.getApplicationContext(), "04")) {
                if (this.resolveCurrentTab().equalsIgnoreCase("ADD_MEMBERSHIP_CPG")) {
                    this.setResult(1, this.getIntent());
                } else {
                    this.setResult(2, this.getIntent());
                }
            }
            super.onBackPressed();
            this.finish();
        }
    }

    // The action type is not used; the action depends only on the current tab.
    private void handleFragmentAction(final int actionType) {
        // CPG mode on the CPG tab starts the CPG progress dialog, and MCM on the MCM tab refreshes
        // the sort order. Everything else restarts the PTN intro. A null fragment makes the call
        // do nothing.
        if (this.cpgMode && this.resolveCurrentTab().equals("ADD_MEMBERSHIP_CPG")) {
            if (this.cpgFragment != null) {
                this.cpgFragment.initProgressDialog();
            }
        } else if (this.mcmEnabled && this.resolveCurrentTab().equals("ADD_MEMBERSHIP_MCM")) {
            if (this.mcmFragment != null) {
                this.mcmFragment.refreshSortOrder();
            }
        } else if (this.ptnFragment != null) {
            this.ptnFragment.restartIntro2();
        }
    }

    private void showExitDialog() {
        // A type 1 dialog with a title, a message and one positive button handled by
        // MembershipDismissListener; touches outside do not close it.
        final CustomDialogFragment cdf = CustomDialogFragment.newInstance(1);
        cdf.setTitleResource(2131296469);
        cdf.setMessageResource(2131296586);
        cdf.setPositiveButton(2131296368, new MembershipDismissListener(this));
        cdf.setCanceledOnTouchOutside(false);
        cdf.show(this.getFragmentManager(), null);
    }

    @Override
    protected void onRetryResult(final boolean isLogin, final Intent fromintent) {
        // After BaseActivity handles the retry, the login flag goes to the fragment of the current
        // tab; a null fragment is skipped.
        super.onRetryResult(isLogin, fromintent);
        if (this.resolveCurrentTab().equals("ADD_MEMBERSHIP_CPG")) {
            if (this.cpgFragment != null) {
                this.cpgFragment.refresh(isLogin);
            }
        } else if (this.resolveCurrentTab().equals("ADD_MEMBERSHIP_MCM")) {
            if (this.mcmFragment != null) {
                this.mcmFragment.refresh(isLogin);
            }
        } else if (this.ptnFragment != null) {
            this.ptnFragment.onLoginStateChanged(isLogin);
        }
    }

    /**
     * PTN reloads everything and MCM starts its progress dialog; the CPG tab gets nothing here.
     */
    private void refreshCurrentFragment() {
        if (this.resolveCurrentTab().equals("ADD_MEMBERSHIP_PTN")) {
            if (this.ptnFragment != null) {
                this.ptnFragment.refreshAll();
            }
        } else if (this.resolveCurrentTab().equals("ADD_MEMBERSHIP_MCM") && this.mcmFragment != null) {
            this.mcmFragment.initProgressDialog();
        }
    }

    private void dismissDialog() {
        // Only a dialog that is still showing is dismissed and cleared; a dialog that was already
        // closed stays referenced.
        if (this.dialog != null && this.dialog.getDialog() != null && this.dialog.getDialog().isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil2.info("MembershipRecommendActivity", "onDestroy");
        // Views are detached from the TabHost before recycling, and the fields are nulled
        // afterwards so the destroyed activity holds no view references. Once tabHost is null,
        // resolveCurrentTab reports PTN for any late callback.
        if (this.tabHost != null) {
            this.tabHost.removeAllViews();
        }
        ViewRecycler.recycle(this.rootView);
        ViewRecycler.recycle(this.tabHost);
        ViewRecycler.recycle(this.fragmentContainer);
        ViewRecycler.recycle(this.emptyImage);
        this.rootView = null;
        this.tabHost = null;
        this.fragmentContainer = null;
        this.emptyImage = null;
        this.dismissDialog();
        // sharedHelper is static, so this clears it for every instance.
        if (sharedHelper != null) {
            sharedHelper.dismissAll();
        }
        sharedHelper = null;
        this.ptnFragment = null;
        this.cpgFragment = null;
        this.mcmFragment = null;
        // Requests a garbage collection after the references are dropped.
        System.gc();
        super.onDestroy();
    }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void handleFragmentAction(MembershipRecommendActivity a, int actionType) { a.handleFragmentAction(actionType); }
}
