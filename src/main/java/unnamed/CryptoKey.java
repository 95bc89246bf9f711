package unnamed;

/** A key the server hands over at login (master, SPP, web-view and payment keys). */
public class CryptoKey {
    private final byte[] bytes;

    public CryptoKey(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes.clone();
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
