package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Picking one of several enabled markets opens the app's page there (its link) and tells the
 * update callback the user went to update; no market for the link shows the "not available" toast.
 */
public class FilteredAppListChoiceListener implements DialogInterface.OnClickListener {
    final ArrayList<ItemInfo> items;
    final Context context;

    public FilteredAppListChoiceListener(ArrayList<ItemInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ItemInfo info = items.get(which);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getToken()));
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseActivity.getCurrentActivity().startActivity(intent);
            if (MarketUpdater.listener != null) {
                MarketUpdater.listener.onConfirmed();
            }
        } else {
            ToastHelper.showToast(context, context.getString(R.string.market_updater_text_005c), Toast.LENGTH_SHORT);
        }
    }
}
