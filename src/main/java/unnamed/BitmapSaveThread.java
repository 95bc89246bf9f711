/*
 * Writes a bitmap on its own thread to a file in the app's internal storage, using the activity's
 * context and the activity's compression format.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

import java.io.FileOutputStream;

public class BitmapSaveThread extends Thread {
    final EseBankCardDetailActivity activity;
    final String fileName;
    final Bitmap bitmap;

    public BitmapSaveThread(EseBankCardDetailActivity activity, String fileName, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Any exception ends the thread silently, so a failed save is never reported to whoever
        // started the thread.
        try {
            // MODE_PRIVATE creates or overwrites the file in the app's own files directory,
            // readable only by this app.
            FileOutputStream fos = EseBankCardDetailActivity.getAppContext(this.activity).openFileOutput(this.fileName, Context.MODE_PRIVATE);
            // A quality of 100 asks for the best quality; lossless formats ignore this value.
            this.bitmap.compress(EseBankCardDetailActivity.getCompressFormat(this.activity), 100, fos);
            fos.close();
        }
        catch(Exception e) {
        }
    }
}
