package unnamed;

/** Marker parameter of the membership web clients' extra constructors (always null). */
public final class MembershipAddAccessMarker {
    private MembershipAddAccessMarker() {
    }
}
