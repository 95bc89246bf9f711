/*
 * Sends the user to an app store page for an update. It builds the list of installed stores from
 * the given links, then either opens a single usable store directly or shows a dialog. The
 * callback is kept in the static listener, which the dialog listener classes read to report
 * onConfirmed or onDeclined, so each call replaces the previous callback. With no store, a web
 * page is offered; a disabled store leads to its app-details settings screen; several stores lead
 * to a chooser list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

public class MarketUpdater {

    /**
     * Shared with the dialog listener classes; while it is null, no result is reported.
     */
    static MarketUpdateCallback listener = null;
    static String TAG = "MarketDownloadUtil";

    /**
     * context must be an Activity, because every dialog path casts it to get the fragment manager.
     */
    static public void checkForUpdate( Context context, ArrayList<String> marketTokens, MarketUpdateCallback callback) {

        listener = callback;

        ArrayList<ItemInfo> items = buildMarketList(context, marketTokens);

        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setOnCancelListener(new UpdateCancelListener());


        // No installed store with a link: confirm opens the web page, while decline and cancel
        // report declined.
        if ( items.size() == 0) {
            dialog.setTitleResource(2131296470);
            dialog.setMessageResource(2131297067);
            dialog.setPositiveButton(2131296368, new UpdateConfirmListener());
            dialog.setNegativeButton(2131296469, new UpdateDeclineListener());
            dialog.show(((Activity)context).getFragmentManager(), null);
        }
        else if ( items.size() == 1) {
            // A single enabled store opens at once; a disabled one gets the dialog that points to
            // its settings.
            if ( items.get(0).isEnabled() )  {
                launchMarket(context, items.get(0));
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
            else  {
                showUpdateDialog(context,  items.get(0), dialog);
            }
        }
        else {
            // Counts the disabled stores to choose the outcome. With two stores of which one is
            // disabled, the disabled one is removed and the other opens directly. With three
            // stores and one disabled, two remain and a chooser lists them.
            int disabledCount = 0;
            for ( int i = items.size(); i > 0; i--) {
                if ( ! (items.get(i - 1).isEnabled() ) ) {
                    disabledCount++;
                }
            }
            // All disabled: picking a row shows the settings dialog for that store.
            if ( disabledCount == items.size() ) {
                MarketAppAdapter adapter = new MarketAppAdapter();
                adapter.setData(context, items);
                CustomDialogFragment chooserDialog = CustomDialogFragment.newInstance(5);
                chooserDialog.setOnCancelListener(new AppListCancelListener2());
                chooserDialog.setTitleResource(2131297056);
                chooserDialog.setAdapter(adapter, 0, new AppListChoiceListener(context, items));
                chooserDialog.show(((Activity)context).getFragmentManager(), null);
            } else {
                // Walks backward so that removing an entry does not shift the entries still to be
                // visited.
                for ( int i = items.size(); i > 0; i--) {
                     if ( ! (items.get(i - 1).isEnabled() ) ) {
                        items.remove(i - 1);
                    }
                }
                if ( items.size() == 1) {
                    launchMarket(context, items.get(0));
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                } else {
                    MarketAppAdapter adapter = new MarketAppAdapter();
                    adapter.setData(context, items);
                    CustomDialogFragment chooserDialog = CustomDialogFragment.newInstance(5);
                    chooserDialog.setOnCancelListener(new AppChooserCancelListener());
                    chooserDialog.setTitleResource(2131297056);
                    chooserDialog.setAdapter(adapter, 0, new FilteredAppListChoiceListener(items, context));
                    chooserDialog.show(((Activity)context).getFragmentManager(), null);
                }
            }

        }
    }

    /**
     * Starts the view only if some activity can handle the link, launching it from the current
     * activity with clear-top and new-task flags. Otherwise a toast and an error log are shown
     * instead.
     */
    private static void launchMarket(Context context, ItemInfo info) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(info.getToken()));
        if (context.getPackageManager().queryIntentActivities(i, 0).size() > 0) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseActivity.getCurrentActivity().startActivity(i);
        } else {
            ToastHelper.showToast(context, context.getString(2131296348), Toast.LENGTH_SHORT);
            LogUtil2.error(TAG, "Impossoble update App, not available market");
        }
    }

    // Keeps only the installed markets that have a non-empty link.
    private static ArrayList<ItemInfo> buildMarketList(Context context, ArrayList<String> tokens){
        // tokens must hold at least two entries, or five when isChinaDevice is true. Indexes 0 and
        // 1 fill the first two stores, and 2 to 4 fill the three extra ones.
        ArrayList<ItemInfo> result = new ArrayList<ItemInfo>();
        result.add(new ItemInfo( context.getString(2131297325),"com.sec.android.app.samsungapps",tokens.get(0),DeviceUtil.isPackageEnabled(context,"com.sec.android.app.samsungapps") ));
        result.add( new ItemInfo( context.getString(2131297368),"com.android.vending",tokens.get(1), DeviceUtil.isPackageEnabled(context, "com.android.vending")));
        if ( DeviceUtil.isChinaDevice() ) {
            result.add( new ItemInfo( context.getString(2131297467),"com.aspire.mm", tokens.get(2),
                                      DeviceUtil.isPackageEnabled(context, "com.aspire.mm")));
            result.add( new ItemInfo( context.getString(2131297468),"com.wandoujia.phoenix2",tokens.get(3),
                                      DeviceUtil.isPackageEnabled(context, "com.wandoujia.phoenix2")));
            result.add( new ItemInfo( context.getString(2131297469),"com.qihoo.appstore",tokens.get(4),
                                      DeviceUtil.isPackageEnabled(context, "com.qihoo.appstore")));
        }
        // Walks backward so that removals do not skip entries; installed stores are marked
        // selected before their link is checked.
        for ( int i = result.size(); i > 0; i--) {
            ItemInfo item = result.get(i - 1 );
            if ( PackageUtils.isInstalled(context, item.getName()) ) {
                item.setSelected(true);
                if ( item.getToken() == null || item.getToken().length() == 0) {
                    result.remove(i - 1);
                }
            } else {
                result.remove(i - 1);
            }
        }
        return result;
    }



    /**
     * Fills in and shows the dialog passed in. Its positive button opens the store's app-details
     * settings, and its negative button reports declined.
     */
    static void showUpdateDialog(Context context, ItemInfo item, CustomDialogFragment dialog) {
        dialog.setTitleResource(2131297068);
        // getId fills both placeholders of the format string.
        dialog.setMessage2(String.format(context.getString(2131297070), item.getId(), item.getId()));
        dialog.setPositiveButton(2131296368, new AppDetailsSettingsListener(context, item));
        dialog.setNegativeButton(2131296469, new InstallDeclineListener());
        dialog.show(((Activity)context).getFragmentManager(), null);

    }

    /**
     * Opens a fixed web address from the current activity, then reports confirmed.
     */
    static void openWebMarket() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://apps.samsung.com/mw/apk_zh.as"));
        BaseActivity.getCurrentActivity().startActivity(i);
        if (listener != null) {
            listener.onConfirmed();
        }
    }
}
