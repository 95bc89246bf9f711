/*
 * SecretBytes subtype that adds only its own type and serialVersionUID.
 */
package unnamed;

public class SecretBytesValue extends SecretBytes {
    private static final long serialVersionUID = 1L;

    public SecretBytesValue(byte[] bytes) {
        super(bytes);
    }
}
