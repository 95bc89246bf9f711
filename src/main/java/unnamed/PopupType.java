/*
 * Three placement constants, TYPE_LEFT, TYPE_CENTER and TYPE_RIGHT, with ordinals 0 to 2.
 */
package unnamed;

public enum PopupType {

    TYPE_LEFT,
    TYPE_CENTER,
    TYPE_RIGHT;
}
