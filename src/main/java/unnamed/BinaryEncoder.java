package unnamed;

import com.brabera.util.barcode.BarCodeException;

public class BinaryEncoder {

    /** bit alignment for the end of the leading padding */
    int alignment;

    /** min bytes (not bits) in encoded form */
    int byteLength;

    int rangeStart = -1;
    int rangeEnd = -1;

    /**
     * The bounds (margins) are used only when both are set; the default -1 encodes the whole
     * request. validate runs before either encode call.
     */
    BitArray encodeWith(BarcodeInput request) throws BarCodeException {
        Encoder encoder = EncoderFactory.getInstance().create(request);
        encoder.validate(request);
        return rangeStart >= 0 && rangeEnd >= 0 ?
                encoder.encode(request, rangeStart, rangeEnd) :
                encoder.encode(request);
    }

    public BitArray encode(BarcodeInput request) throws BarCodeException {
        return applyPadding(encodeWith(request));
    }

    /**
     * Pads to byteLength bytes, or to the next byte boundary if the result is already longer. E.g.
     * byteLength 4, 27 bits, alignment 4: 5 padding bits, leadPad 2 rounds up to 4, trailPad 1.
     */
    public BitArray applyPadding(BitArray result) {
        int totalBitPadding = (byteLength<<3) - result.getBitCount();

        if(totalBitPadding<0) {
            // already longer than byteLength: only pad up to the next byte boundary,
            // split between the leading and trailing bar strings
            totalBitPadding = (8 - (result.getBitCount() & 0x7)) & 0x7;
        }

        int leadPad = totalBitPadding >> 1;

        if(alignment > 1) {
            // manage the odd bit (if any) and ensure leading padd ends on alignment
            leadPad = ((leadPad + (alignment>>1)-1 + (totalBitPadding&1)) / alignment) * alignment;
        }

        return buildPadded(result, leadPad, totalBitPadding - leadPad);
    }

    /**
     * Leading zeros are inverted together with the data, so the lead becomes ones. Trailing ones
     * are appended after invert, so they stay ones.
     */
    static BitArray buildPadded(BitArray target, int leadPad, int trailPad) {
        BitArray result = new BitArray(target.getWordCount() + (((leadPad+trailPad+31) & ~31) >>> 5));

        result.appendZeros(leadPad);
        result.appendBitArray(target);
        result.invert();
        result.appendOnes(trailPad);
        return result;
    }
}
