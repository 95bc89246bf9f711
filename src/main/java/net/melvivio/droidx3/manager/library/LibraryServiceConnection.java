package net.melvivio.droidx3.manager.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService$LocalBinder;

final class LibraryServiceConnection implements ServiceConnection
{
	private static final byte[] tableBytes = {
			90, -117, -77, 66, -40, 5, -22, -22, -37, -9, -26, -19, -38, -33, -24, -7, -14, -22, 49, -55, -64, -19, -20,
			-11, -18, -37, 64, -58, -47, -28, -23
	};

  private DroidXLibraryManager manager;
  private static int seed = 0xb9;

  LibraryServiceConnection(DroidXLibraryManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    // seed & 7 is 1, so the message has 20 bytes. The end is -tableBytes[15], which is 7, so reads
    // run from index 12 to 30, the last table entry.
    DXLog.error(DroidXLibraryManager.TAG, decodeBytes(seed & 0x7, -tableBytes[15], -tableBytes[15] >>> 2).intern());
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    // The cast holds only for a LocalBinder, so the service must run in this process.
    this.manager.service = ((DroidXLibraryService$LocalBinder)binder).getService();
    if (this.manager.service != null) {
      if (this.manager.callbackListener != null) {
        // The listener is set before code 1 is posted, so the service has it when it handles that
        // code.
        this.manager.service.setListener(this.manager.callbackListener);
      }
      Bundle bundle = new Bundle();
      bundle.putInt(decodeBytes(0, -1, 0).intern(), 1);
      this.manager.service.postBundle(bundle);
    }
  }


	private static String decodeBytes(int start, int end, int gap)
	{
		byte[] table = tableBytes;

		// Makes start * 11 + 9 bytes. The index moves before every read, so table reads start at
		// end + 5. For example, (0, -1, 0) gives 9 bytes from entries 4 to 11.
		int size = start * 11 + 9;
		int index = end + 4;

		byte[] buf = new byte[size];

		int i = 0;
		int ch = 100 - gap * 17;

		for (; ; ) {
			index += 1;

			buf[i] = ((byte)ch);
			if (i == size - 1) break;

			// Each byte is the previous byte minus the table entry minus 20, truncated to 8 bits
			// when stored.
			ch = ch - table[index] - 20;

			i += 1;
		}
		return new String(buf, 0);
	}
}
