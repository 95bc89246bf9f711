/*
 * Component kinds; each constant's name is the JSON key that Component2.create looks up.
 */
package unnamed;

public enum ComponentType {
    none,
    barcode,
    button,
    date,
    geofence,
    image,
    icon,
    text,
    time
}
