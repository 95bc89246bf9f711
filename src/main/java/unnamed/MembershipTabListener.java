/*
 * Swaps the content fragment of the recommend activity when its tab changes. It first refreshes
 * the current fragment. Then, unless the activity is finishing, one transaction removes the
 * fragments for both tabs of the active mode and adds a fresh fragment for the selected tab into
 * R.id.content. CPG mode pairs the CPG and PTN tabs, and MCM mode pairs the MCM and PTN tabs. The
 * new fragment is stored back on the activity so the next change can remove it by reference.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.TabHost;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;

public class MembershipTabListener implements TabHost.OnTabChangeListener {

    final MembershipRecommendActivity activity;

    public MembershipTabListener(MembershipRecommendActivity membershipRecommendActivity) {
        this.activity = membershipRecommendActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any exception, including one from the transaction, is caught and dropped, so a failed
        // switch produces no error or log.
        try {
            // The refresh runs even when the activity is finishing; only the fragment swap is
            // skipped then.
            MembershipRecommendActivity.callRefreshCurrentFragment(this.activity);
            if (!this.activity.isFinishing()) {
                FragmentManager fragmentManager = this.activity.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // CPG mode is checked first, so MCM handling applies only when CPG mode is off;
                // when both are off, an empty transaction is still committed.
                if (MembershipRecommendActivity.isCpgMode(this.activity)) {
                    // Removal uses the fragment held by the activity, falling back to a lookup by
                    // tag, so a fragment present in the manager but not held by the activity is
                    // also removed.
                    if (MembershipRecommendActivity.getCpgFragment(this.activity) != null) {
                        transaction.remove(MembershipRecommendActivity.getCpgFragment(this.activity));
                    } else {
                        Fragment cpgFragment = fragmentManager.findFragmentByTag("ADD_MEMBERSHIP_CPG");
                        if (cpgFragment != null) {
                            transaction.remove(cpgFragment);
                        }
                    }
                    if (MembershipRecommendActivity.getPtnFragment(this.activity) != null) {
                        transaction.remove(MembershipRecommendActivity.getPtnFragment(this.activity));
                    } else {
                        Fragment ptnFragment = fragmentManager.findFragmentByTag("ADD_MEMBERSHIP_PTN");
                        if (ptnFragment != null) {
                            transaction.remove(ptnFragment);
                        }
                    }
                    // A new fragment is created on every change, and a tab id outside this pair
                    // leaves the content area empty after the removals.
                    if (tabId.equals("ADD_MEMBERSHIP_CPG")) {
                        MembershipRecommendActivity.setCpgFragment(this.activity, new WholesaleRecommendFragment());
                        transaction.add(R.id.content, MembershipRecommendActivity.getCpgFragment(this.activity), "ADD_MEMBERSHIP_CPG");
                    } else if (tabId.equals("ADD_MEMBERSHIP_PTN")) {
                        MembershipRecommendActivity.setPtnFragment(this.activity, new PartnershipFragment());
                        transaction.add(R.id.content, MembershipRecommendActivity.getPtnFragment(this.activity), "ADD_MEMBERSHIP_PTN");
                    }
                } else if (MembershipRecommendActivity.isMcmEnabled(this.activity)) {
                    if (MembershipRecommendActivity.getMcmFragment(this.activity) != null) {
                        transaction.remove(MembershipRecommendActivity.getMcmFragment(this.activity));
                    } else {
                        Fragment mcmFragment = fragmentManager.findFragmentByTag("ADD_MEMBERSHIP_MCM");
                        if (mcmFragment != null) {
                            transaction.remove(mcmFragment);
                        }
                    }
                    if (MembershipRecommendActivity.getPtnFragment(this.activity) != null) {
                        transaction.remove(MembershipRecommendActivity.getPtnFragment(this.activity));
                    } else {
                        Fragment ptnFragment = fragmentManager.findFragmentByTag("ADD_MEMBERSHIP_PTN");
                        if (ptnFragment != null) {
                            transaction.remove(ptnFragment);
                        }
                    }
                    if (tabId.equals("ADD_MEMBERSHIP_MCM")) {
                        MembershipRecommendActivity.setMcmFragment(this.activity, new McomMembershipAddListFragment());
                        transaction.add(R.id.content, MembershipRecommendActivity.getMcmFragment(this.activity), "ADD_MEMBERSHIP_MCM");
                    } else if (tabId.equals("ADD_MEMBERSHIP_PTN")) {
                        MembershipRecommendActivity.setPtnFragment(this.activity, new PartnershipFragment());
                        transaction.add(R.id.content, MembershipRecommendActivity.getPtnFragment(this.activity), "ADD_MEMBERSHIP_PTN");
                    }
                }
                // FragmentTransaction.commit schedules the removals and the add to run together
                // later on the main thread.
                transaction.commit();
            }
        } catch (Exception e) {
        }
    }
}
