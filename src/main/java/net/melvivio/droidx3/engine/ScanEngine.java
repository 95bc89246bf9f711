/*
 * Contract for a scanning engine that is bound to a library service and scan controller. It scans
 * a single package or file into a ScanResult, and reports its scanning, cancellation, install,
 * initialization and update state and its version.
 */
package net.melvivio.droidx3.engine;

import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService$ScanController;

public abstract interface ScanEngine
{
  public abstract void bindListener(DroidXLibraryService service, DroidXLibraryService$ScanController controller);
  
  public abstract ScanResult scanPackage(String packageName);
  
  public abstract ScanResult scanFile(String path);
  
  public abstract boolean isScanning();
  
  public abstract boolean isCancelled();
  
  public abstract boolean isInstalled(String dirPath);
  
  public abstract boolean isInitialized();
  
  public abstract boolean isUpdated();
  
  public abstract boolean needsUpdate();
  
  public abstract String getVersion();
  
  public abstract void setListener(DroidXLibraryService$ScanController controller);
}
