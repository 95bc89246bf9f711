package net.melvivio.droidx3.manager;

import java.util.Map;

/**
 * Callbacks from the library service. Implementations reach the service only through
 * DroidXLibraryManager.setCallbackListener.
 */
public abstract interface DroidXCallbackListenerV2
{
  @Deprecated
  public abstract void onCode(int paramInt);

  public abstract void onScanResult(int paramInt1, int paramInt2, Map paramMap);

  public abstract void onScanProgress(int paramInt, String paramString);

  public abstract void onScanCount(String paramString);

  public abstract void onThreatCheckResult(boolean paramBoolean);

  public abstract void onLevelChanged(int paramInt);

  public abstract void onModeChanged(int paramInt);

  public abstract void onProgress(int paramInt);

  public abstract void onResult(int paramInt);

  public abstract void onEngineReady(int paramInt);

  public abstract void onUpdateComplete(int paramInt);

  public abstract void onScanComplete(int paramInt);

  public abstract void onUserScanComplete(int paramInt);

  public abstract void onPackageScanComplete(int paramInt);
}
