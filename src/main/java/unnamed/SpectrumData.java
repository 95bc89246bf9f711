/*
 * Wraps an array of spectrum magnitudes. The constructor keeps the given array itself, while
 * toArray and copy clone it, so changes to a copy don't reach the original.
 */
package unnamed;

public class SpectrumData {
    private int length;
    private double[] values;

    public SpectrumData(double[] values) {
        this.values = values;
        this.length = values.length;
    }

    public double get(int index) {
        return this.values[index];
    }

    public double[] toArray() {
        return this.values.clone();
    }

    public SpectrumData copy() {
        return new SpectrumData(this.toArray());
    }
}
