package unnamed;

/**
 * Placeholder type used only to select the public constructor of {@link DbTableLoadTask}.
 */
public class EmptyMarker {
}
