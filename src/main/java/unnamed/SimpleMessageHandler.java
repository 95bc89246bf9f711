/*
 * Handler whose handleMessage accepts every message and takes no action on any of them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class SimpleMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      }
    }
  }
