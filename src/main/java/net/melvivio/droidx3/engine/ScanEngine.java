package net.melvivio.droidx3.engine;

import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService$ScanController;

/**
 * Engine contract used by the library service. Each scan call returns a single ScanResult for one
 * package or file.
 */
public abstract interface ScanEngine
{
  public abstract void bindListener(DroidXLibraryService paramDroidXLibraryService, DroidXLibraryService$ScanController paramScanController);
  
  public abstract ScanResult scanPackage(String paramString);
  
  public abstract ScanResult scanFile(String paramString);
  
  public abstract boolean isScanning();
  
  public abstract boolean isCancelled();
  
  public abstract boolean isInstalled(String paramString);
  
  public abstract boolean isInitialized();
  
  public abstract boolean isUpdated();
  
  public abstract boolean needsUpdate();
  
  public abstract String getVersion();
  
  public abstract void setListener(DroidXLibraryService$ScanController paramScanController);
}
