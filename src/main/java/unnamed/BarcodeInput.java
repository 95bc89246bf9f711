package unnamed;

/** The text a barcode symbology encodes, with its format; normalizing replaces the text. */
public class BarcodeInput {
    public String format;
    public String text;

    public BarcodeInput(String format, String text) {
        this.format = format;
        this.text = text;
    }
}
