/*
 * Receives the result of a companion list request on the main thread and updates the list
 * activity. It first clears the loading state and hides the loading footer. It then applies the
 * result for message code 17, or shows an API error for any other code. The adapter is refreshed
 * in both cases.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;

public class AppListMessageHandler extends Handler {
    final ManageCompanionAppListActivity activity;

    public AppListMessageHandler(ManageCompanionAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Results that arrive after the activity starts finishing are dropped, so no views of a
        // closing screen are touched.
        if (!this.activity.isFinishing()) {
            // Clearing the flag first lets AppListScrollListener request the next page again, even
            // when this request failed.
            ManageCompanionAppListActivity.setLoading(this.activity, false);
            // The loading view may be absent, so the null check guards the lookup of its inner
            // loading widget.
            if (ManageCompanionAppListActivity.getLoadingView(this.activity) != null) {
                ManageCompanionAppListActivity.getLoadingView(this.activity).findViewById(R.id.loading).setVisibility(View.GONE);
            }

            ManageCompanionAppListActivity.updateLayout(this.activity);
            switch (message.what) {
                case 17:
                    // message.obj must hold an ApiResult for both branches; the cast fails on any
                    // other type.
                    ManageCompanionAppListActivity.applyResponse(this.activity, (ApiResult) message.obj);
                    ManageCompanionAppListActivity.refreshAdapter(this.activity);
                    break;
                default:
                    ApiResult result = (ApiResult) message.obj;
                    // The false argument is passed unchanged to showApiError. The list is still
                    // refreshed so it reflects whatever data it already held.
                    this.activity.showApiError(result, false);
                    ManageCompanionAppListActivity.refreshAdapter(this.activity);
            }
        }

    }
}
