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

  public abstract void onDetails(int paramInt1, int paramInt2, Map paramMap);

  public abstract void onMessage(int paramInt, String paramString);

  public abstract void onTextReady(String paramString);

  public abstract void onFlag(boolean paramBoolean);

  public abstract void onLevelChanged(int paramInt);

  public abstract void onModeChanged(int paramInt);

  public abstract void onProgress(int paramInt);

  public abstract void onResult(int paramInt);
}
