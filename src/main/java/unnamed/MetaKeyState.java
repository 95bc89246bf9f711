/*
 * Normalizes and compares key modifier bit masks for shift and alt. A request can name either the
 * generic flag or a left/right flag, and the device state is trimmed to the same form before an
 * exact compare.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * Keyboard modifiers.
 */
class MetaKeyState implements KeyEventHandler {
   
    /**
     * If the request has the generic flag, the left/right bits are dropped from metaState. If it
     * has a side flag, the generic bit is dropped instead. A request with both kinds throws.
     */
    private static int applyModifier(int metaState, int globalMetaState, int single, int right, int left) {
        boolean ls = (globalMetaState & single) != 0;
        boolean rs = (globalMetaState & (right | left)) != 0;
        if (ls) {
            if (rs) {
                throw new IllegalArgumentException("bad arguments");
            } else {
            	metaState = metaState & ~(right | left);
            }
        } else if (rs) {
        	metaState = metaState & ~single;
        }
        return metaState;
    }
    
    /** 
     * Sets the generic shift and alt flags when a left or right one is set,
     * then masks the result with 0xF7.
     */
    public int normalizeMetaState(int deviceMetaState) {
    	int normal = deviceMetaState;
    	if ((deviceMetaState & (KeyEvent.META_SHIFT_LEFT_ON
                        	| KeyEvent.META_SHIFT_RIGHT_ON)) != 0) {
        	normal |= KeyEvent.META_SHIFT_ON;
    	}
    	
    	if ((deviceMetaState & (KeyEvent.META_ALT_LEFT_ON
            			| KeyEvent.META_ALT_RIGHT_ON)) != 0) {
    		normal |= KeyEvent.META_ALT_ON;
    	}
    	
    	return normal & 0xF7;
    }

    /**
     * Example: device state META_SHIFT_LEFT_ON (0x40) normalizes to 0x41. A request of
     * META_SHIFT_ON (0x01) strips the side bits, leaving 0x01, which matches. A request of 0x40
     * strips the generic bit, leaving 0x40, which also matches. Any other modifier bits must match
     * exactly.
     */
    @Override
    public boolean metaStateMatches(int deviceMetaState, int requestMetaState) {
        int deviceWithoutModifiers = normalizeMetaState(deviceMetaState) & 0xF7;
        int deviceWithShiftOnly = applyModifier(deviceWithoutModifiers, requestMetaState, KeyEvent.META_SHIFT_ON, KeyEvent.META_SHIFT_LEFT_ON, KeyEvent.META_SHIFT_RIGHT_ON);
        
        int deviceWithModifiers = applyModifier(deviceWithShiftOnly, requestMetaState, KeyEvent.META_ALT_ON, KeyEvent.META_ALT_LEFT_ON, KeyEvent.META_ALT_RIGHT_ON);

        return (deviceWithModifiers == requestMetaState);
    }

    @Override
    public boolean hasNoModifiers(int metaState) {
         return (normalizeMetaState(metaState) & 0xF7) == 0;
    }

    @Override
    public void onKeyEvent(KeyEvent evt) {
    }
}
