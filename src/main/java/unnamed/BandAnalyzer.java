/*
 * Finds the strongest bin in an inclusive bin range of a spectrum and accepts it only when it
 * stands far enough above the band's average. DtmfKeypadDecoder builds one per band and calls
 * findPeakBin; max keeps the last peak found.
 */
package unnamed;

import android.util.Log;

public class BandAnalyzer {
    double max = 0.0;
    private static double defaultExponent = 2.0;
    private SpectrumData spectrum;
    private int startBin;
    private int endBin;

    public BandAnalyzer(int startBin, int endBin, SpectrumData spectrum) {
        this.startBin = startBin;
        this.endBin = endBin;
        // Works on its own copy, so later changes to the caller's spectrum don't move the result.
        this.spectrum = spectrum.copy();
    }

    public double average(double peak) {
        double sum = 0.0;

        for(int bin = this.startBin; bin <= this.endBin; ++bin) {
            sum += this.spectrum.get(bin);
        }

        // The peak is left out of the sum. Bins 10..14 summing 50 with peak 20 give 30 / 4 = 7.5.
        return (sum - peak) / (double)(this.endBin - this.startBin);
    }

    public int findPeakBin() {
        double peak = 0.0D;
        int peakBin = 0;
        // min only feeds the log line.
        double min = 100000;
        this.max = 0.0;

        int bin;
        // Strict comparison keeps the lowest bin among equal maxima; if no bin is above 0, peakBin
        // stays 0 and peak stays 0.
        for(bin = this.startBin; bin <= this.endBin; ++bin) {
            if(peak < this.spectrum.get(bin)) {
                peak = this.spectrum.get(bin);
                peakBin = bin;
                this.max = peak;
            }

            if(min > this.spectrum.get(bin)) {
                min = this.spectrum.get(bin);
            }
        }

        // Needs peak minus average of at least DtmfKeypadDecoder.threshold: peak 1500 over average
        // 300 gives 1200 ≥ 1100 and returns peakBin, while peak 1300 gives 1000 and returns -1.
        bin = peak - this.average(peak) >= DtmfKeypadDecoder.threshold?peakBin:-1;
        if(bin!=-1){
            Log.d("OKOK", "max:"+peak+" min:"+min+" aver:"+this.average(peak)+" subt:"+(peak-this.average(peak)));
        }
        return bin;
    }
}
