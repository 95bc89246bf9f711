package net.melvivio.droidx3.manager;

import java.util.Map;

/**
 * Callbacks from the library service. Implementations reach the service only through
 * DroidXLibraryManager.setCallbackListener.
 */
public abstract interface DroidXCallbackListenerV2
{
  @Deprecated
  public abstract void onCode(int code);

  public abstract void onScanResult(int scanMode, int count, Map results);

  public abstract void onScanProgress(int percent, String name);

  public abstract void onScanCount(String progressText);

  public abstract void onThreatCheckResult(boolean found);

  public abstract void onLevelChanged(int level);

  public abstract void onModeChanged(int mode);

  public abstract void onProgress(int progress);

  public abstract void onResult(int status);

  public abstract void onEngineReady(int status);

  public abstract void onUpdateComplete(int status);

  public abstract void onScanComplete(int count);

  public abstract void onUserScanComplete(int count);

  public abstract void onPackageScanComplete(int count);
}
