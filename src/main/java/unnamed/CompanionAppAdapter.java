/*
 * Adapts a list of companion app records into CompanionAppItemView rows. On creation it queries
 * the launcher activities into a static list shared by all instances. It also registers a
 * PackageChangeReceiver so that installs and removals reload that list and redraw the rows. The
 * adapter remembers each view it hands out so that release() can recycle them, unregister the
 * receiver and drop its data.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompanionAppAdapter extends BaseListAdapter {
    /**
     * Static and shared by every adapter instance, so a reload or a release() in one instance
     * affects all of them.
     */
    public static List<ResolveInfo> launcherActivities;
    /**
     * Weak references let the rows be garbage-collected while still being reachable for recycling
     * in release().
     */
    private List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
    private Context context;
    private String companionKey;
    private ArrayList<CompanionAppInfo> items;
    /**
     * Created with the field, so it exists even when the context is null and registration is
     * skipped.
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    public CompanionAppAdapter(Context context, ArrayList<CompanionAppInfo> items, String companionKey) {
        super();
        this.context = context;
        this.items = items;
        this.companionKey = companionKey;
        this.loadLaunchers();
        this.registerPackageReceiver();
    }

    /**
     * Copies the given records into a new list of CompanionAppInfo objects instead of keeping the
     * caller's list; the type argument is not read.
     */
    public CompanionAppAdapter(Context context, ArrayList<CompanionAppData> dataList, String companionKey, int type) {
        super();
        this.context = context;
        copyItems(dataList);
        this.companionKey = companionKey;
        loadLaunchers();
        registerPackageReceiver();
    }

    /**
     * Left as package-private and final so PackageChangeReceiver can call it. Without a context
     * the previous list is left unchanged.
     */
    final void loadLaunchers() {
        if (context != null) {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            launcherActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        }
    }

    /**
     * Matches package add and remove broadcasts; the package data scheme is needed for those
     * broadcasts to match the filter.
     */
    private void registerPackageReceiver() {
        if (this.context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            this.context.registerReceiver(this.packageReceiver, filter);
        }
    }

    /**
     * Replaces the contents of the current list in place; callers must still notify the adapter
     * for the list view to redraw.
     */
    public void setItems(ArrayList<CompanionAppData> dataList) {
        this.copyItems(dataList);
    }

    /**
     * Returns 0 after release(), because release() nulls the list.
     */
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    /**
     * All rows share id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * A recycled CompanionAppItemView gets new data; any other recycled view is returned as it is.
     * Every call adds a reference, so the list grows with each row bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CompanionAppItemView(this.context, this.items.get(position), this.companionKey);
        } else if (convertView instanceof CompanionAppItemView) {
            ((CompanionAppItemView) convertView).setData(this.items.get(position));
        }

        this.viewRefs.add(new WeakReference<View>(convertView));
        return convertView;
    }

    /**
     * Reuses the existing list object after clearing it. A null or empty input therefore leaves an
     * empty list, not null.
     */
    private void copyItems(ArrayList<CompanionAppData> dataList) {
        if (this.items == null) {
            this.items = new ArrayList<CompanionAppInfo>();
        }

        this.items.clear();
        if (dataList != null && dataList.size() != 0) {
            int count = dataList.size();

            for (int index = 0; index < count; ++index) {
                CompanionAppData data = dataList.get(index);
                // Copies each field one by one. A field added to both types must also be added
                // here, or it will stay at its default.
                CompanionAppInfo info = new CompanionAppInfo();
                info.description = data.description;
                info.logoUrl = data.logoUrl;
                info.version = data.version;
                info.packageName = data.packageName;
                info.companionAppId = data.companionAppId;
                info.name = data.name;
                info.downloadUrl = data.downloadUrl;
                info.storeUrl = data.storeUrl;
                info.category = data.category;
                info.provider = data.provider;
                info.fileSize = data.fileSize;
                info.rating = data.rating;
                info.installStatus = data.installStatus;
                info.updateDate = data.updateDate;
                this.items.add(info);
            }

        }
    }

    /**
     * After this call the view list, item list and context are null, so the adapter must not be
     * used again.
     */
    public void release() {
        Iterator iterator = this.viewRefs.iterator();

        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            // Views that were already collected yield null, which is passed on to ViewRecycler.
            ViewRecycler.recycle((View) reference.get());
        }

        // All exceptions are swallowed here, for example when the receiver was never registered
        // because the context was null.
        try {
            this.context.unregisterReceiver(this.packageReceiver);
        } catch (Exception e) {
        }

        this.viewRefs = null;
        this.items = null;
        this.context = null;
        launcherActivities = null;
    }
}
