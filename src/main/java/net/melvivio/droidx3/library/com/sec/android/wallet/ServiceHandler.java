package net.melvivio.droidx3.library.com.sec.android.wallet;

import android.os.Handler;
import android.os.Message;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanResultCache;

/**
 * Handles messages for DroidXLibraryService. Only what values 0 and 5 do anything; any other value
 * goes straight to the base Handler.
 */
final class ServiceHandler extends Handler
{
	private static final byte[] tableBytes = {
			77, 15, 115, -63, 35, -4, 5, 27, -7, -61, 60, 29, 12, 0, -61, 55, 47, -9, 21
	};

  private DroidXLibraryService service;

  ServiceHandler(DroidXLibraryService service)
  {
    this.service = service;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what){
      case 0:
        // Chooses the scan from the cached priority. A priority outside 1 to 4 starts no scan.
        switch (ScanResultCache.getPriority()){
          case 1:
            service.scanner.startDefaultScan();
            break;
          case 2:
            service.scanner.requestScan(17, null, true);
            break;
          case 3:
          case 4:
            service.scanner.requestScan(18, null, true);
            break;
        }
        break;
      case 5:
        // Runs only while the service is busy and clears the flag at the end, so a repeated 5
        // reports once.
        if (service.busy) {
          // decode the log message from the byte table
          byte key = tableBytes[13];
          // Buffer length and starting table position both come from tableBytes[13], so editing
          // that entry changes every decoded byte.
          int length = key * 2 + 16;
          byte[] buf = new byte[length];
          int index = 4 - key * 2;
          int ch = 85 - key * 4;
          int i = 0;
          while (true) {
            buf[i] = (byte) ch;
            if (i == length - 1) break;
            i++;
            ch = ch + tableBytes[index] - 8;
            index++;
          }
          // The two-argument String constructor keeps each byte's low 8 bits and uses 0 as the
          // high byte.
          DXLog.debug(this.service.tag, new String(buf, 0).intern());
          if (service.listener != null) {
            // The count must be frozen before it is read back for the listener.
            ScanResultCache.freezeCount(8);
            service.listener.onResult(ScanResultCache.getFrozenCount());
          }
          service.busy = false;
        }
        break;
    }
    super.handleMessage(message);
  }
}
