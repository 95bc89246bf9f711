/*
 * Shows the loyalty card profile screen under a custom action bar with back and close controls. At
 * creation it picks one of several outcomes from network availability and LoginState: an error
 * layout, an error popup plus that layout, only closing the progress indicator, or replacing the
 * whole content with a McomMembershipAddListFragment in edit mode. onRetryResult repeats that last
 * choice after a retry, and onDestroy releases the container view the fragment was placed in.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.McomMembershipAddListFragment;
import unnamed.ProfileBackClickListener;
import unnamed.ProfileCloseClickListener;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.ViewRecycler;

public class McomMembershipProfileActivity extends BaseActivity
{
  private View actionBarView;
  private ViewGroup mainLayout = null;
  private ViewGroup emptyLayout = null;
  private McomMembershipAddListFragment profileFragment;
  private View containerView;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // initInputFields must run before initViews, which installs the actionBarView that
    // initInputFields inflates.
    initInputFields();
    initViews();
    setContentView(R.layout.activity_mcommembership_profile);

    this.mainLayout = ((ViewGroup)findViewById(R.id.layout_body));
    this.emptyLayout = ((ViewGroup)findViewById(R.id.layout_error));

    // No network shows the error layout; state 0 adds a popup first; state 2 only closes the
    // progress indicator; any other state opens the profile fragment.
    boolean bIsNetworkConnected = NetworkManager.isNetworkAvailable(getApplicationContext());
    if (!bIsNetworkConnected)
    {
      bindListeners();
    }
    else if (LoginState.getState() == 0)
    {
    	showNetworkErrorPopup(true);
    	bindListeners();
    }
    else if (LoginState.getState() == 2)
    {
    	dismissProgress();
    }
    else
    {
    	startAuthFlow();
    }
  }
  
  @Override  
  protected void onDestroy()  
  {  
    // Releases the container built in startAuthFlow before the superclass tears down the activity.
    ViewRecycler.recycle(this.containerView);
    this.containerView = null;
    super.onDestroy();
  }
  
  @Override
  protected void onRetryResult(boolean success, Intent data)
  {
	  super.onRetryResult(success, data);
	  // A successful retry opens the profile fragment; a failed one shows the error layout.
	  if (success)
	  {
		  dismissProgress();
		  startAuthFlow();
	  }
	  else
	  {
		  bindListeners();
	  }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returning false means no options menu is shown.
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    switch (id)
    {
    case android.R.id.home:
      finish();
      break;
    }

    return super.onOptionsItemSelected(item);
  }

  private void initViews()
  {
    if (getActionBar() != null)
    {
      getActionBar().setDisplayHomeAsUpEnabled(false);
      getActionBar().setDisplayShowHomeEnabled(false);
      getActionBar().setDisplayShowTitleEnabled(false);
      getActionBar().setDisplayShowCustomEnabled(true);
      getActionBar().setCustomView(this.actionBarView);
    }
  }

  private void initInputFields()
  {
    // The literal "layout_inflater" is the system service name for LayoutInflater.
    LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
    this.actionBarView = inflater.inflate(R.layout.ab_actionbar, null);
    TextView headerTitle = (TextView)this.actionBarView.findViewById(R.id.ab_title);
    TextView headerSubTitle = (TextView)this.actionBarView.findViewById(R.id.ab_sub_title);
    headerTitle.setText(R.string.mcomm_title_loyalty_cards);
    headerSubTitle.setText(R.string.my_profile);
    
    LinearLayout subHeaderLayout = (LinearLayout)this.actionBarView.findViewById(R.id.ab_sub_action_button_layout);
    LinearLayout headerLayout = (LinearLayout)this.actionBarView.findViewById(R.id.ab_action_button_layout);

    // The subtitle area and the action-button area each get their own click listener bound to this
    // activity.
    subHeaderLayout.setOnClickListener(new ProfileBackClickListener(this));
    headerLayout.setOnClickListener(new ProfileCloseClickListener(this));
  }
  
  private void bindListeners()
  {
    try
    {
      // Any exception from hiding the dialog or switching layouts is caught and ignored.
      hideLoadingDialog();
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.mainLayout.setVisibility(View.GONE);
    }
    catch (Exception e)
    {
    	
    }
  }
  
  private void startAuthFlow()
  {
    Bundle bundle = new Bundle();
    // The container replaces the whole content view, so the layout_body and layout_error views are
    // no longer shown.
    this.containerView = View.inflate(getApplicationContext(), R.layout.containerlayout, null);
    this.containerView.setBackgroundResource(R.drawable.ssp_background);
    setContentView(this.containerView);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    if (this.profileFragment != null)
    {
    	// Removing the earlier fragment means repeated calls, such as after a retry, leave only
    	// one fragment in the container.
    	transaction.remove(this.profileFragment);
    }
    
    this.profileFragment = new McomMembershipAddListFragment();
    // The ProfileEdit argument is set to true for the fragment.
    bundle.putBoolean("ProfileEdit", true);
    this.profileFragment.setArguments(bundle);
    transaction.add(R.id.containerlayout, this.profileFragment);
    transaction.commit();
  }
}
