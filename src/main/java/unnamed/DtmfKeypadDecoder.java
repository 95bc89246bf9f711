/*
 * Maps one magnitude spectrum to a keypad symbol. It scans a low band and a high band with
 * BandAnalyzer, then returns the symbol of the first ToneCell whose bins lie within tolerance of
 * the two peaks. It returns a space when no tone stands out or no cell fits. The public static
 * fields are shared tuning read by every instance, by BandAnalyzer and by ToneCell; cells are
 * built in the constructor, so layout changes reach the cell list only on new instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DtmfKeypadDecoder {
    private SpectrumData spectrum;
    private Collection<ToneCell> cells;
    public static boolean useAltLayout = false;
    public static int scanLowEnd = 18700;
    public static int scanHighStart = 18800;
    public static int scanHighEnd = 20200;
    public static int scanLowStart = 16800;
    public static int rowFreq1 = 17000;
    public static int rowFreq2 = 17500;
    public static int rowFreq3 = 18000;
    public static int rowFreq4 = 18500;
    public static int colFreq1 = 19086;
    public static int colFreq2 = 19500;
    public static int colFreq3 = 20000;
    public static double threshold = 1100;

    // Converts a frequency in Hz to a spectrum bin index (44100 Hz / 4096 samples per bin).
    public static int toSquareMeters(int frequency) {
        // 17000 Hz gives 17000 / 10.766602 = 1578.96, truncated to bin 1578.
        float binWidth = 10.766602F;
        return (int)((float)frequency / binWidth);
    }

    public DtmfKeypadDecoder(SpectrumData spectrum) {
        this.spectrum = spectrum;
        this.cells = new ArrayList();
        this.buildCells();
    }

    /**
     * The default layout pairs each of four row tones with each of three column tones, 4 × 3 = 12
     * cells; the alternate one has 7 cells, and ToneCell then compares only the low bin.
     */
    private void buildCells() {
        if(useAltLayout) {
            this.cells.add(new ToneCell(toSquareMeters(rowFreq1), toSquareMeters(colFreq1), '1'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq2), toSquareMeters(colFreq2), '2'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq3), toSquareMeters(colFreq3), '3'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq4), toSquareMeters(colFreq1), '4'));
            this.cells.add(new ToneCell(toSquareMeters(colFreq1), toSquareMeters(colFreq2), '5'));
            this.cells.add(new ToneCell(toSquareMeters(colFreq2), toSquareMeters(colFreq3), '6'));
            this.cells.add(new ToneCell(toSquareMeters(colFreq3), toSquareMeters(colFreq1), '7'));
        } else {
            this.cells.add(new ToneCell(toSquareMeters(rowFreq1), toSquareMeters(colFreq1), '1'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq1), toSquareMeters(colFreq2), '2'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq1), toSquareMeters(colFreq3), '3'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq2), toSquareMeters(colFreq1), '4'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq2), toSquareMeters(colFreq2), '5'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq2), toSquareMeters(colFreq3), '6'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq3), toSquareMeters(colFreq1), '7'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq3), toSquareMeters(colFreq2), '8'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq3), toSquareMeters(colFreq3), '9'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq4), toSquareMeters(colFreq1), '*'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq4), toSquareMeters(colFreq2), '0'));
            this.cells.add(new ToneCell(toSquareMeters(rowFreq4), toSquareMeters(colFreq3), '#'));
        }

    }

    public char decode() {
        // Bins 1560..1736 for the low band and 1746..1876 for the high band, all within the first
        // half of the 4096-sample frames RecordTask records.
        BandAnalyzer lowBand = new BandAnalyzer(toSquareMeters(scanLowStart), toSquareMeters(scanLowEnd), this.spectrum);
        BandAnalyzer highBand = new BandAnalyzer(toSquareMeters(scanHighStart), toSquareMeters(scanHighEnd), this.spectrum);
        int lowPeak = lowBand.findPeakBin();
        int highPeak = highBand.findPeakBin();
        // The alternate layout needs only a low peak; the default needs both, otherwise it returns
        // 32, a space.
        if(useAltLayout) {
            if(lowPeak < 0) {
                return 32;
            }
        } else if(lowPeak < 0 || highPeak < 0) {
            return 32;
        }

        Iterator<ToneCell> iterator = this.cells.iterator();

        ToneCell cell;
        // The first match in insertion order wins: peaks at bins 1579 and 1812 are within 3 of
        // 1578 and 1811, so '2' is returned.
        do {
            if(!iterator.hasNext()) {
                return 32;
            }

            cell = iterator.next();
        } while(!cell.matches(lowPeak, highPeak));

        return cell.getSymbol();
    }
}
