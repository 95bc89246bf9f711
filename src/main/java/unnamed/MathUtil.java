/*
 * Base-2 logarithm helper; fft uses log2 of the sample count, 12 for 4096.
 */
package unnamed;

public class MathUtil {
    /**
     * 1 / log10(2), about 3.32.
     */
    public static final double LOG2_FACTOR = 1.0D / Math.log10(2.0D);

    public MathUtil() {
    }

    public static double log2(double value) {
        return Math.log10(value) / Math.log10(2.0D);
    }
}
