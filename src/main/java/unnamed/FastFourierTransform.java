/*
 * Computes an in-place radix-2 FFT and a magnitude spectrum. fft points the static real and imag
 * fields at the caller's arrays, reorders them by bit reversal, then runs log2(n) butterfly
 * stages. fftMagnitude then reads those same fields, so every call goes through the two static
 * arrays.
 */
package unnamed;

public class FastFourierTransform {
    private static double[] real = null;
    private static double[] imag = null;
    private static boolean forward = true;

    public FastFourierTransform() {
    }

    public static double[] fftMagnitude(double[] samples) {
        double[] imaginary = new double[samples.length];

        int i;
        for(i = 0; i < imaginary.length; ++i) {
            imaginary[i] = 0.0D;
        }

        fft(samples, imaginary);

        for(i = 0; i < samples.length; ++i) {
            // Magnitudes overwrite the input array, which is also the one returned; 4096 samples
            // give 4096 magnitudes, with the upper half mirroring the lower for real input.
            samples[i] = Math.sqrt(real[i] * real[i] + imag[i] * imag[i]);
        }

        return samples;
    }

    /**
     * Takes 1-based positions, as bitReverse counts from 1.
     */
    private static void swap(int first, int second) {
        --first;
        --second;
        double temp = real[second];
        real[second] = real[first];
        real[first] = temp;
        temp = imag[second];
        imag[second] = imag[first];
        imag[first] = temp;
    }

    private static void bitReverse() {
        int length = real.length;
        int target = 1;

        // Bit reversal on 1-based counters: for length 8, index 2 meets target 5, swapping 0-based
        // 1 and 4 (001 and 100).
        for(int index = 1; index < length; ++index) {
            if(index < target) {
                swap(index, target);
            }

            int half = length / 2;

            while(half >= 1 && half < target) {
                target -= half;
                half /= 2;
            }

            target += half;
        }

    }

    public static void fft(double[] realPart, double[] imagPart) {
        // The transform size is 2 to the power of the truncated log2; 4096 gives 12 stages.
        int stages = (int)MathUtil.log2((double)realPart.length);
        int size = 1 << stages;
        real = realPart;
        imag = imagPart;
        bitReverse();

        for(int stage = 1; stage <= stages; ++stage) {
            int span = 1 << stage;
            int half = span / 2;
            double wReal = 1.0D;
            double wImag = 0.0D;
            // The twiddle step is π / half; with forward set, the sine is negated, giving e^(-iθ)
            // rotations.
            double angle = 3.141592653589793D / (double)half;
            double stepCos = Math.cos(angle);
            double stepSin = -Math.sin(angle);
            if(!forward) {
                stepSin = -stepSin;
            }

            for(int offset = 0; offset < half; ++offset) {
                for(int top = offset; top < size; top += span) {
                    int bottom = top + half;
                    // Butterfly: the bottom value times w is subtracted from top into bottom and
                    // added to top.
                    double tempReal = real[bottom] * wReal - imag[bottom] * wImag;
                    double tempImag = imag[bottom] * wReal + real[bottom] * wImag;
                    real[bottom] = real[top] - tempReal;
                    imag[bottom] = imag[top] - tempImag;
                    real[top] += tempReal;
                    imag[top] += tempImag;
                }

                // Advances w by one step with a complex multiply instead of calling cos and sin
                // for each offset.
                double nextReal = stepCos * wReal - stepSin * wImag;
                wImag = wImag * stepCos + wReal * stepSin;
                wReal = nextReal;
            }
        }

        double[] result = real;
        result = imag;
    }
}
