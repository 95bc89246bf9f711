/*
 * Runs DTMF recognition and assembles digits into phone numbers. toggle either starts a RecordTask
 * and a DecodeTask that share one queue, or stops them. Decoded symbols come back through
 * onKeyPressed, which builds digitBuffer and reports a ten-character number to the listener when
 * '*' arrives. running is the stop signal that both task loops poll.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DtmfRecognizer {
    private Context context;
    private RecognizerListener listener;
    private boolean running;
    private RecordTask recordTask;
    private DecodeTask decodeTask;
    BlockingQueue<AudioFrame> queue;
    private String lastDialed;
    private String digitBuffer;
    private Character lastTone;
    long lastKeyTime = 0;

    public DtmfRecognizer(Context context, RecognizerListener listener) {
        this.context = context;
        this.listener = listener;
        this.lastDialed = "";
    }

    public int getPhoneState() {
        // Any non-idle call state gives 3 and idle gives 1; RecordTask passes this as
        // AudioRecord's audio source.
        return ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != 0?3:1;
    }

    @SuppressLint({"NewApi"})
    public void toggle() {
        if(!this.running) {
            this.lastTone = Character.valueOf(' ');
            this.lastDialed = "";
            this.digitBuffer = "";
            this.queue = new LinkedBlockingQueue();
            this.listener.onStarted();
            this.recordTask = new RecordTask(this, this.queue);
            this.decodeTask = new DecodeTask(this, this.queue);

            // running is set before either task starts, or their loops would exit at once; the
            // thread pool executor lets both loops run at the same time instead of one after the
            // other.
            this.running = true;
            this.recordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            this.decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.listener.onStopped();
            // cancel(true) interrupts the task threads, which wakes DecodeTask from take; clearing
            // running lets both loops end.
            this.decodeTask.cancel(true);
            this.recordTask.cancel(true);
            this.running = false;
            this.digitBuffer = "";
        }

    }

    public boolean isRunning() {
        return this.running;
    }

    public void onKeyPressed(char key) {
        // A gap of 10 s or more since the last recognized key drops the partial number; while
        // lastKeyTime is still 0, the first call always resets.
        if(Calendar.getInstance().getTimeInMillis() - this.lastKeyTime >= 10000L) {
            this.lastDialed = "";
            this.digitBuffer = "";
        }

        // 35 is '#', 48..57 are '0'..'9' and 42 is '*'; spaces and other symbols change nothing.
        if(key == 35) {
            this.lastKeyTime = Calendar.getInstance().getTimeInMillis();
            if(this.lastTone.charValue() != key) {
                this.digitBuffer = "";
            }

            this.lastTone = Character.valueOf(key);
        } else if(key >= 48 && key <= 57) {
            this.lastKeyTime = Calendar.getInstance().getTimeInMillis();
            // A digit counts only when it differs from the previous tone, so repeated frames of
            // the same tone, even with spaces between them, add it once.
            if(this.lastTone.charValue() != key) {
                // When the buffer already ends with this digit, 'A' is appended instead: buffer
                // "12" with key '2' gives "12A".
                if(this.digitBuffer.length() != 0 && this.digitBuffer.charAt(this.digitBuffer.length() - 1) == key) {
                    this.digitBuffer = this.digitBuffer + "A";
                } else {
                    this.digitBuffer = this.digitBuffer + String.valueOf(key);
                }
            }

            this.lastTone = Character.valueOf(key);
        } else if(key == 42) {
            this.lastKeyTime = Calendar.getInstance().getTimeInMillis();
            if(this.listener != null) {
                // Only exactly ten buffered characters are reported; the buffer is cleared on
                // every '*' either way.
                if(this.digitBuffer.length() == 10) {
                    this.lastDialed = this.digitBuffer;
                    this.listener.onNumber(this.digitBuffer);
                }
            }
            this.digitBuffer = "";
            this.lastTone = Character.valueOf(key);
        }

    }
}
