/*
 * Receiver of scan progress and outcomes: item and count updates, engine status codes, the final
 * result list and found threats.
 */
package net.melvivio.droidx3.engine;

import java.util.ArrayList;

public interface ScanCallback {
  void onCountUpdate(int current, int total);

  String getName();

  void onEngineStatus(int result);

  void onItemScanned(int current, int total, String path);

  void onScanComplete(ArrayList results);

  void onThreatsFound(ArrayList threats);
}
