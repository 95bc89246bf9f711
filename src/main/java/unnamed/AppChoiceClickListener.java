/*
 * Handles a pick in the store choice dialog built by showAppChoiceDialog. Index 0 runs
 * launchOrInstall with the first package, URL and title, and index 1 with the second, matching the
 * order of titles and packages given to AppChoiceAdapter.
 */
package unnamed;

import android.content.DialogInterface;

class AppChoiceClickListener implements DialogInterface.OnClickListener {
    final AddEseBankAppListFragment fragment;
    final String appPackage;
    final String appUrl;
    final String appTitle;
    final String altPackage;
    final String altUrl;
    final String altTitle;

    AppChoiceClickListener(AddEseBankAppListFragment fragment, String appPackage, String appUrl,
                           String appTitle, String altPackage, String altUrl, String altTitle) {
        this.fragment = fragment;
        this.appPackage = appPackage;
        this.appUrl = appUrl;
        this.appTitle = appTitle;
        this.altPackage = altPackage;
        this.altUrl = altUrl;
        this.altTitle = altTitle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index is ignored, and exceptions from launchOrInstall are swallowed so the
        // dialog callback never propagates them.
        switch (which) {
            case 0:
                try {
                    fragment.launchOrInstall(appPackage, appUrl, appTitle);
                } catch (Exception e) {

                }

                break;
            case 1:
                try {
                    fragment.launchOrInstall(altPackage, altUrl, altTitle);
                } catch (Exception e) {

                }

                break;
            default:
                break;
        }
    }
}
