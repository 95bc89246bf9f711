package unnamed;

/** Marker parameter of the redirect helpers' extra constructors (always null). */
public final class RedirectAccessMarker {
    private RedirectAccessMarker() {
    }
}
