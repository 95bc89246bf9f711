/*
 * SecretBytes subtype that adds only its own type and serialVersionUID.
 */
package unnamed;

public class SecretBytesToken extends SecretBytes {
    private static final long serialVersionUID = 1L;

    public SecretBytesToken(byte[] bytes) {
        super(bytes);
    }
}
