/*
 * Builds the payment management screen, which shows either two tabs, online and NFC, or a single
 * payment fragment in a plain container, depending on what the device offers. onCreateView
 * inflates the layout and runs initViews, which attaches TabChangeHandler and calls setupTabs. In
 * two-tab mode TabChangeHandler swaps the child fragments on each switch, and showConfirmDialog
 * asks for the NFC disclaimer first. The package fields nfcFragment, onlineFragment, tabHost and
 * dialog are shared with the listener classes. Activity results and touch events go to whichever
 * child fragment is set, and updateMenu sets the add item from the drawer state and the current
 * list.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class ManageFragment
  extends Fragment
  implements TabHost.TabContentFactory
{
  /**
   * Disclaimer dialog while it exists; set by showConfirmDialog, cleared by the confirm and
   * dismiss listeners and by onDestroyView.
   */
  CustomDialogFragment dialog = null;
  private FrameLayout container;
  /**
   * Either child field stays null until its payment type has been shown, and TabChangeHandler
   * replaces both on each tab switch.
   */
  EsePaymentFragment nfcFragment;
  private View nfcIndicator;
  ManagePaymentFragment onlineFragment;
  private View onlineIndicator;
  private MenuItem addMenuItem;
  private ImageView addButton;
  private View rootView;
  private TabWidget tabWidget;
  TabHost tabHost;
  /**
   * Created once per instance, so each new tab host built in initViews gets the same handler.
   */
  private TabHost.OnTabChangeListener tabChangeListener = new TabChangeHandler(this);
  
  /**
   * Inflates one tab indicator with the given title and keeps it in nfcIndicator or
   * onlineIndicator, so onDestroyView can recycle it.
   */
  private View createTabIndicator(String title, boolean isNfc)
  {
    View indicator = LayoutInflater.from(getActivity()).inflate(2130903112, null);
    ((CustomFontTextView)indicator.findViewById(2131493299)).setText(title);
    if (isNfc)
    {
      this.nfcIndicator = indicator;
      return indicator;
    }
    this.onlineIndicator = indicator;
    return indicator;
  }
  
  private void initViews(View view)
  {
    this.container = ((FrameLayout)view.findViewById(2131493573));
    this.tabHost = ((TabHost)view.findViewById(2131493574));
    this.addButton = ((ImageView)view.findViewById(2131493332));
    this.tabWidget = ((TabWidget)this.tabHost.findViewById(android.R.id.tabs));
    // The listener is set before setupTabs runs, so tab changes made while the tabs are added
    // already reach TabChangeHandler.
    this.tabHost.setOnTabChangedListener(this.tabChangeListener);
    setupTabs();
  }
  
  private void setMenuItemVisible(MenuItem menuItem, boolean visible)
  {
    // The menu item is null until onCreateOptionsMenu has run and again after onDestroyView.
    if (menuItem != null) {
      menuItem.setVisible(visible);
    }
  }
  
  private void setupTabs()
  {
    // NFC needs both the carrier function "05" and hovering enabled; online needs only one of the
    // PG or PNC options.
    boolean eseEnabled = (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "05")) && (WalletApplication.isHoveringEnabled());
    boolean onlineEnabled = (DeviceUtil.isPgAvailable(getActivity())) || (DeviceUtil.isPncAvailable(getActivity()));
    // both tabs are shown only when NFC and online payment are both available
    if ((eseEnabled) && (onlineEnabled))
    {
      // Tab mode: the tab content is just the blank view from createTabContent; the payment
      // fragments are added by TabChangeHandler into a different container id.
      this.container.setVisibility(View.GONE);
      this.tabHost.setVisibility(View.VISIBLE);
      this.tabHost.setup();
      this.tabHost.addTab(this.tabHost.newTabSpec("MANAGE_PAYMENT_ONLINE").setIndicator(createTabIndicator(getString(2131296715), false)).setContent(this));
      this.tabHost.addTab(this.tabHost.newTabSpec("MANAGE_PAYMENT_NFC").setIndicator(createTabIndicator(getString(2131296714), true)).setContent(this));
      // MANAGE_PAYMENT_TYPE 0, also the default when the extra is absent, opens the online tab;
      // any other value, e.g. 1, opens NFC; with no activity or intent, online is used.
      if ((getActivity() != null) && (getActivity().getIntent() != null))
      {
        if (getActivity().getIntent().getIntExtra("MANAGE_PAYMENT_TYPE", 0) == 0) {
          this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
        } else {
          this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_NFC");
        }
      }
      else {
        this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
      }
      return;
    }
    // Single mode: only one fragment is placed in the container, online when available and NFC
    // otherwise, so with neither option available the NFC fragment is used.
    this.container.setVisibility(View.VISIBLE);
    this.tabHost.setVisibility(View.GONE);
    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (onlineEnabled)
    {
      // A fragment already held under the same tag is removed in the same transaction before the
      // new one is added, so only one remains under that tag.
      Fragment existing = fragmentManager.findFragmentByTag("MANAGE_PAYMENT_ONLINE");
      if (existing != null) {
        transaction.remove(existing);
      }
      this.onlineFragment = new ManagePaymentFragment();
      Bundle arguments = new Bundle();
      // The arguments mark the new fragment as add mode and, when PG or PNC is available, as
      // multi-PG.
      if ((DeviceUtil.isPgAvailable(getActivity())) || (DeviceUtil.isPncAvailable(getActivity()))) {
        arguments.putBoolean("ISMULTIPG", true);
      }
      arguments.putBoolean("ISADD", true);
      this.onlineFragment.setArguments(arguments);
      this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
      transaction.add(2131493573, this.onlineFragment, "MANAGE_PAYMENT_ONLINE");
    }
    else
    {
      Fragment existing = fragmentManager.findFragmentByTag("MANAGE_PAYMENT_NFC");
      if (existing != null) {
        transaction.remove(existing);
      }
      this.nfcFragment = new EsePaymentFragment();
      this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_NFC");
      transaction.add(2131493573, this.nfcFragment, "MANAGE_PAYMENT_NFC");
    }
    transaction.commit();
  }
  
  private void setAddButtonVisibility(int visibility)
  {
    if (this.addButton != null) {
      this.addButton.setVisibility(visibility);
    }
  }
  
  @Override
  public View createTabContent(String tag)
  {
    // Each tab gets an empty placeholder view; the visible content lives in the fragments
    // TabChangeHandler adds.
    return new View(getActivity());
  }
  
  public String getCurrentTabTag()
  {
    // Null before initViews and after onDestroyView, when tabHost is null.
    String tag = null;
    if (this.tabHost != null) {
      tag = this.tabHost.getCurrentTabTag();
    }
    return tag;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The instance is retained across configuration changes, so its fields outlive the views that
    // onCreateView and onDestroyView rebuild.
    setRetainInstance(true);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request 4444 goes to the NFC fragment and 10001 or 10004 to the online fragment; any other
    // code, such as the 53 used by the add item, is dropped here.
    switch (requestCode)
    {
    case 4444: 
      if (this.nfcFragment != null) {
        this.nfcFragment.onActivityResult(requestCode, resultCode, data);
      }
      break;
    case 10001: 
    case 10004: 
      if (this.onlineFragment != null) {
        this.onlineFragment.onActivityResult(requestCode, resultCode, data);
      }
      break;
    default: 
      break;
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    boolean handled = true;
    switch (menuItem.getItemId())
    {
    case 2131494137: 
    {
      // Opens the PNC card screen when PNC is available and function "05" is off; otherwise it
      // opens the bank app screen with MANAGE_PAYMENT_TYPE 1 if the NFC tab is current and 0 if
      // not, the same extra setupTabs reads.
      boolean eseEnabled = CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "05");
      if ((DeviceUtil.isPncAvailable(getActivity())) && (!eseEnabled))
      {
        Intent pncIntent = new Intent(getActivity(), PncCardActivity.class);
        pncIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started through the activity, so the result reaches the activity first; request 10001 is
        // one of the codes onActivityResult forwards to the online fragment.
        getActivity().startActivityForResult(pncIntent, 10001);
        break;
      }
      Intent addIntent = new Intent(getActivity(), AddEseBankAppActivity.class);
      addIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      if ((getCurrentTabTag() != null) && (getCurrentTabTag().equals("MANAGE_PAYMENT_NFC"))) {
        addIntent.putExtra("MANAGE_PAYMENT_TYPE", 1);
      } else {
        addIntent.putExtra("MANAGE_PAYMENT_TYPE", 0);
      }
      getActivity().startActivityForResult(addIntent, 53);
      break;
    }
    default: 
      handled = false;
      break;
    }
    return handled;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without this, the options menu callbacks are not delivered to this fragment.
    setHasOptionsMenu(true);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, parent, savedInstanceState);
    this.rootView = inflater.inflate(2130903162, parent, false);
    initViews(this.rootView);
    return this.rootView;
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
  {
    super.onCreateOptionsMenu(menu, menuInflater);
    // Kept so updateMenu can toggle the add item later.
    this.addMenuItem = menu.findItem(2131494137);
    updateMenu(menu);
  }
  
  @Override
  public void onDestroyView()
  {
    // Because the instance is retained, every view reference is recycled and dropped here;
    // otherwise the fragment would hold the old view tree after the view is destroyed.
    ViewRecycler.recycle(this.tabHost);
    ViewRecycler.recycle(this.container);
    ViewRecycler.recycle(this.addButton);
    ViewRecycler.recycle(this.tabWidget);
    ViewRecycler.recycle(this.onlineIndicator);
    ViewRecycler.recycle(this.nfcIndicator);
    ViewRecycler.recycle(this.rootView);
    this.tabHost = null;
    this.container = null;
    this.addButton = null;
    this.tabWidget = null;
    this.onlineIndicator = null;
    this.nfcIndicator = null;
    this.rootView = null;
    this.addMenuItem = null;
    // The child fragment fields are cleared too, so the next setupTabs or tab switch creates fresh
    // ones.
    this.nfcFragment = null;
    this.onlineFragment = null;
    // Only a dialog that is still showing is dismissed; the field is cleared either way.
    if ((this.dialog != null) && (this.dialog.getDialog() != null) && (this.dialog.getDialog().isShowing())) {
      this.dialog.dismiss();
    }
    this.dialog = null;
    super.onDestroyView();
  }
  
  /**
   * Builds and shows the disclaimer dialog: confirm records acceptance and selects NFC, cancel
   * returns to online, and any dismiss clears the dialog field.
   */
  final void showConfirmDialog()
  {
    this.dialog = CustomDialogFragment.newInstance(1);
    this.dialog.setTitle(EseManager.getEseTitle());
    this.dialog.setCancelable(true);
    this.dialog.setMessage2(EseManager.getEseDescription());
    this.dialog.setPositiveButton(2131296368, new NfcConfirmListener(this));
    this.dialog.setNegativeButton(2131296469, new CancelDialogListener4(this));
    this.dialog.setOnDismissListener(new DialogDismissListener14(this));
    this.dialog.show(getFragmentManager(), null);
  }
  
  /**
   * Passes the event to the online fragment, if set, and prints any exception it throws; the
   * result is always false.
   */
  public boolean forwardTouchEvent(MotionEvent event)
  {
    try
    {
      if (this.onlineFragment != null) {
        this.onlineFragment.handleTouch(event);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return false;
  }
  
  /**
   * Type 1 selects NFC and any other value online, matching MANAGE_PAYMENT_TYPE; the switch passes
   * through TabChangeHandler, so an NFC request may end in the disclaimer dialog. tabHost must be
   * set, that is, between initViews and onDestroyView.
   */
  public void selectTab(int paymentType)
  {
    if (paymentType == 1) {
      this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_NFC");
    } else {
      this.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");
    }
  }
  
  public void updateMenu(Menu menu)
  {
    // With the drawer open, the add item and its whole menu group are hidden.
    if (((ManageActivity)getActivity()).isDrawerOpen())
    {
      setMenuItemVisible(this.addMenuItem, false);
      // 0 is View.VISIBLE, so every branch of this method shows the add button.
      setAddButtonVisibility(0);
      menu.setGroupVisible(2131494130, false);
      return;
    }
    // the add item is hidden while the current list is empty
    if ((getCurrentTabTag() != null) && (getCurrentTabTag().equals("MANAGE_PAYMENT_NFC")))
    {
      // A null nfcFragment counts as non-empty, so the add item stays visible.
      if ((this.nfcFragment != null) && (this.nfcFragment.getCardCount() == 0))
      {
        setMenuItemVisible(this.addMenuItem, false);
        setAddButtonVisibility(0);
      }
      else
      {
        setMenuItemVisible(this.addMenuItem, true);
        setAddButtonVisibility(0);
      }
    }
    else if ((this.onlineFragment != null) && (this.onlineFragment.restartIntro2() == 0))
    {
      setMenuItemVisible(this.addMenuItem, false);
      setAddButtonVisibility(0);
    }
    else
    {
      setMenuItemVisible(this.addMenuItem, true);
      setAddButtonVisibility(0);
    }
    menu.setGroupVisible(2131494130, true);
  }
}
