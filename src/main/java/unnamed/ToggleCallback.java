package unnamed;

/** The stamp-count callback as the manage screens implement it (a StampChangeCallback). */
public interface ToggleCallback extends StampChangeCallback {
}
