/*
 * Maps the one- and two-byte tag values that TlvRecord looks up to named constants. One-byte
 * constants leave subTagByte at 0. fromTagByte compares only the first byte and fromTagBytes
 * compares both; each returns the first matching constant in declaration order, or null.
 */
package unnamed;

public enum TlvTag {
    APPLICATION_TEMPLATE((byte) 97),
    APPLICATION_AID((byte) 79),
    LIFECYCLE((byte) -97, (byte) 112),
    APPLICATION_FAMILTY((byte) -121),
    PACKAGENAME((byte) 127, (byte) -103),
    BIN((byte) 66);
    
    private byte subTagByte;
    private byte tagByte;

    private TlvTag(byte tagb) {
        this.tagByte = tagb;
    }

    private TlvTag(byte tagb, byte subTagB) {
        this.tagByte = tagb;
        this.subTagByte = subTagB;
    }

    public static TlvTag fromTagByte(byte tagB) {
        TlvTag[] tags = values();
        int count = tags.length;
        for (int i = 0; i < count; i++) {
            TlvTag tag = tags[i];
            if (tag.tagByte == tagB) {
                return tag;
            }
        }
        return null;
    }

    public static TlvTag fromTagBytes(byte tagB, byte subTagB) {
        TlvTag[] tags = values();
        int count = tags.length;
        for (int i = 0; i < count; i++) {
            TlvTag tag = tags[i];
            if (tag.tagByte == tagB && tag.subTagByte == subTagB) {
                return tag;
            }
        }
        return null;
    }
}
