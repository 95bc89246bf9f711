/*
 * One keypad entry: a low and a high bin with its symbol, matched against detected peaks within a
 * fixed tolerance.
 */
package unnamed;

public class ToneCell {
    private static int tolerance = 4;
    private char symbol;
    private int freqLow;
    private int freqHigh;

    public ToneCell(int freqLow, int freqHigh, char symbol) {
        this.freqLow = freqLow;
        this.freqHigh = freqHigh;
        this.symbol = symbol;
    }

    public char getSymbol() {
        return this.symbol;
    }

    public boolean matches(int lowPeak, int highPeak) {
        // Reads useAltLayout on every call; in the alternate layout only the low bin is checked.
        return DtmfKeypadDecoder.useAltLayout?this.withinTolerance(lowPeak, this.freqLow):(this.withinTolerance(lowPeak, this.freqLow) && this.withinTolerance(highPeak, this.freqHigh));
    }

    private boolean withinTolerance(int value, int target) {
        // A squared difference under 16 means within 3 bins: 1581 against 1578 passes (9), and
        // 1582 fails (16).
        return (value - target) * (value - target) < tolerance * tolerance;
    }
}
