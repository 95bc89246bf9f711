package unnamed;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersClubWebViewActivity;

/**
 * The "CrmBridge" object the members club page finds in its web view. Nothing in the app gives it
 * methods for the page to call, so it only marks the page as running inside the wallet.
 */
public class CrmBridgeInterface {
    final SamsungMembersClubWebViewActivity activity;

    public CrmBridgeInterface(SamsungMembersClubWebViewActivity activity, Object marker) {
        this.activity = activity;
    }
}
