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

    /** The key's bytes (the array itself). */
    public byte[] get() {
        return bytes;
    }

    /** True until the server has handed a key over. */
    public boolean isEmpty() {
        return bytes.length == 0;
    }
}
