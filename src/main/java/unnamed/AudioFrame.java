/*
 * Holds one block of PCM samples as doubles and turns it into a magnitude spectrum for
 * DtmfKeypadDecoder.
 */
package unnamed;

public class AudioFrame {
    private double[] samples;

    public AudioFrame(short[] pcm, int length, int readCount) {
        this.samples = new double[length];

        // Slots from readCount on stay 0.0, so a short or negative read gives a zero-padded frame
        // of the full length.
        for(int i = 0; i < length && i < readCount; ++i) {
            this.samples[i] = (double)pcm[i];
        }

    }

    public AudioFrame() {
    }

    public SpectrumData toSpectrum() {
        // fftMagnitude overwrites samples with the magnitudes, and the spectrum wraps that same
        // array.
        return new SpectrumData(FastFourierTransform.fftMagnitude(this.samples));
    }
}
