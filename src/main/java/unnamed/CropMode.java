/*
 * Interaction states of the crop overlay; only Grow draws the handles pressed.
 */
package unnamed;

public enum CropMode {
    None, Move, Grow
}
