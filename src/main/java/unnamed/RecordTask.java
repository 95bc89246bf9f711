/*
 * Producer side of the recognizer. On a pool thread it records 44100 Hz audio and queues
 * 4096-sample AudioFrames for DecodeTask until the owner stops running, then stops and releases
 * the recorder.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.BlockingQueue;

public class RecordTask extends AsyncTask {
    int sampleRate = 0;
    int bitsPerSample = 16;
    int channels = 2;
    int bufferSize = 4096;
    DtmfRecognizer owner;
    BlockingQueue<AudioFrame> queue;

    public RecordTask(DtmfRecognizer owner, BlockingQueue<AudioFrame> queue) {
        this.sampleRate = 44100;
        this.owner = owner;
        this.queue = queue;
    }

    protected Void recordLoop(Void... params) {
        // bitsPerSample (16) fills AudioRecord's channel-config argument and channels (2) fills
        // its audio-format argument, in both calls.
        int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.bitsPerSample, this.channels);
        AudioRecord record = new AudioRecord(this.owner.getPhoneState(), this.sampleRate, this.bitsPerSample, this.channels, minBufferSize);

        try {
            short[] buffer = new short[this.bufferSize];
            record.startRecording();

            while(this.owner.isRunning()) {
                int read = record.read(buffer, 0, this.bufferSize);
                // AudioFrame copies the shorts into its own array, so the next read can reuse
                // buffer.
                AudioFrame frame = new AudioFrame(buffer, this.bufferSize, read);
                // The queue is an unbounded LinkedBlockingQueue, so put doesn't wait, and frames
                // pile up if decoding lags.
                this.queue.put(frame);
            }
        } catch (Throwable e) {
            Log.e("AudioRecord", "Recording Failed");
            e.printStackTrace();
        }

        try {
            // stop throws IllegalStateException if recording never started; release runs after it
            // either way.
            record.stop();
        } catch (IllegalStateException e) {
            Log.e("AudioRecord", "Stop Failed");
        }
        record.release();
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.recordLoop();
    }
}
