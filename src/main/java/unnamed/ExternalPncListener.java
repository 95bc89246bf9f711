package unnamed;

/** Marker parameter of the PnC screen's handler constructors (always null). */
public final class ExternalPncListener {
    private ExternalPncListener() {
    }
}
