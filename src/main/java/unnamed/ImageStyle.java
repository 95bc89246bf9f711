/*
 * Lists the image styles that decide placeholder, resizing and overlay for ticket images.
 */
package unnamed;

public enum ImageStyle {
    NONE,
    NORMAL,
    SPORTS_ICON,
    SMALL
}
