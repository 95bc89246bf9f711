/*
 * States of the magic-finger overlay, consumed by MagicFingerController.setState.
 */
package unnamed;

public enum MagicFingerState {
    MAGIC_FINGER_NONE,

    MAGIC_FINGER_GUIDE_ONE,

    MAGIC_FINGER_GUIDE_TWO
}
