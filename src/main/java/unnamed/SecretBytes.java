/*
 * Holds a byte array that can be read as a copy, extended and wiped. wipe zeroes the array in
 * place and marks the instance. Equality then needs equal content with neither side wiped, and
 * hashCode mixes the wiped flag into the content hash.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public class SecretBytes implements Serializable {
    private static final long serialVersionUID = -1198936184439610052L;
    private byte[] data;
    private boolean wiped;

    private SecretBytes() {
    }

    public SecretBytes(byte[] data) {
        // Keeps the caller's array itself, so wipe also zeroes that array, and any writes the
        // caller makes show through.
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        boolean initial = true;
        boolean result = initial;
        // The identity check runs first, so a wiped instance still equals itself.
        if (this != other) {
            if (!(other instanceof SecretBytes)) {
                result = false;
            } else {
                SecretBytes otherBytes = (SecretBytes) other;
                // wiped instances never compare equal
                if (!this.contentEquals(otherBytes) || this.wiped || otherBytes.wiped) {
                    result = false;
                }
            }
        }

        return result;
    }

    private boolean contentEquals(SecretBytes other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            result = false;
            if (other != null) {
                if (Arrays.equals(this.data, other.data)) {
                    result = true;
                }
            }
        }

        return result;
    }

    public byte[] getData() {
        byte[] copy;
        // Null data and zero-length data both return null rather than an empty array.
        if (this.data != null && this.data.length > 0) {
            copy = new byte[this.data.length];
            System.arraycopy(this.data, 0, copy, 0, this.data.length);
        } else {
            copy = null;
        }

        return copy;
    }

    public void append(byte[] bytes) {
        // Needs non-null data and bytes. For example, {1, 2} plus {3} gives a new array {1, 2, 3}.
        byte[] combined = new byte[this.data.length + bytes.length];
        System.arraycopy(this.data, 0, combined, 0, this.data.length);
        System.arraycopy(bytes, 0, combined, this.data.length, bytes.length);
        this.data = combined;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.data) * 31 + Boolean.valueOf(this.wiped).hashCode();
    }

    public boolean isNull() {
        boolean result;
        if (this.data == null) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void wipe() {
        if (!this.wiped) {
            // Requires non-null data. The flag makes a second call do nothing.
            Arrays.fill(this.data, 0, this.data.length, (byte) 0);
            this.wiped = true;
        }

    }
}
