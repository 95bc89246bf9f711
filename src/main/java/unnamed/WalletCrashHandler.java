/*
 * Process-wide handler for uncaught exceptions. It logs the throwable, dumps memory on
 * out-of-memory errors, and flags the database as broken when a SQLCipher error reports a missing
 * table. It then ends the process with status 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteException;

public class WalletCrashHandler implements Thread.UncaughtExceptionHandler {
   private Context context = null;
   private int handlingException = 0;

   public WalletCrashHandler(Context context) {
      this.context = context;
   }

   public void uncaughtException(Thread thread, Throwable ex) {
      // handlingException is set once and never cleared, so any later call does nothing at all.
      if(this.handlingException <= 0) {
         this.handlingException = 1;
         LogUtil2.debug("WalletApplication", ex.getMessage(), ex);
         if(ex instanceof OutOfMemoryError) {
            LogUtil2.dumpMemory(this.context, "WalletApplication");
         }

         if(ex instanceof SQLiteException) {
            String msg = ex.getMessage();
            if(!TextUtils.isEmpty(msg) && msg.indexOf("no such table") >= 0) {
               WalletProperties.getInstance().setCheckBreakDb(this.context, true);
               LogUtil2.error("WalletApplication", "DB Break");
            }
         }

         LogUtil2.error("WalletApplication", "System.exit(1);");
         System.exit(1);
      }

   }
}
