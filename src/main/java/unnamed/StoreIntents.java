package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The two intents the install prompts open: an app's store page and its settings page. */
final class StoreIntents {
    private StoreIntents() {
    }

    static Intent storePage(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    static Intent settingsPage(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
    }
}
