/*
 * Hands bound clients the owning DroidXLibraryService object, so callers in the same process can
 * call its methods directly.
 */
package net.melvivio.droidx3.library.com.sec.android.wallet;

import android.os.Binder;

public class DroidXLibraryService$LocalBinder extends Binder {
    private DroidXLibraryService service;

    public DroidXLibraryService$LocalBinder(DroidXLibraryService service) {
        this.service = service;
    }

    public DroidXLibraryService getService() {
        return this.service;
    }
}
