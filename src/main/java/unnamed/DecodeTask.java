/*
 * Consumer side of the recognizer. On a pool thread it takes AudioFrames from the queue RecordTask
 * fills, turns each into a spectrum, and decodes and smooths a symbol. It publishes the symbol so
 * that onProgressUpdate hands it to DtmfRecognizer.onKeyPressed on the main thread, and the loop
 * ends once the owner stops running.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.BlockingQueue;

public class DecodeTask extends AsyncTask {
    private DtmfRecognizer owner;
    private BlockingQueue<AudioFrame> queue;
    private CharSmoother decoder;

    public DecodeTask(DtmfRecognizer owner, BlockingQueue<AudioFrame> queue) {
        this.owner = owner;
        this.queue = queue;
        this.decoder = new CharSmoother();
    }

    protected Void decodeLoop(Void... params) {
        while(this.owner.isRunning()) {
            try {
                // take blocks until a frame arrives; cancel(true) interrupts it, the interrupt is
                // logged, and the loop re-checks isRunning.
                SpectrumData spectrum = this.queue.take().toSpectrum();
                DtmfKeypadDecoder keypadDecoder = new DtmfKeypadDecoder(spectrum);
                char symbol = this.decoder.smooth(keypadDecoder.decode());
                this.publishProgress(new Object[]{spectrum, Character.valueOf(symbol)});
            } catch (InterruptedException e) {
                Log.d("RECOG", "ERR");
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The symbol travels in slot 1 of the published array.
        Character symbol = (Character)values[1];
        this.owner.onKeyPressed(symbol.charValue());
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.decodeLoop();
    }
}
