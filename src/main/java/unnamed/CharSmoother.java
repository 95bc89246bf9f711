/*
 * Filters the per-frame symbols from DtmfKeypadDecoder: it keeps the two newest symbols, returns a
 * space until three have arrived, and from then on returns lastChar.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class CharSmoother {
    char lastChar;
    ArrayList<Character> history;

    public CharSmoother() {
        this.reset();
    }

    private void reset() {
        this.history = new ArrayList();
        // 32 is a space, the same no-tone value the decoder returns.
        this.lastChar = 32;
    }

    public char smooth(char symbol) {
        this.history.add(Character.valueOf(symbol));
        // The first two calls return a space; from the third on, history is trimmed back to the
        // two newest symbols.
        if(this.history.size() > 2) {
            this.history.remove(0);
            int matches = 0;

            Character entry;
            // Counts how many of the two kept entries equal symbol, the new one included.
            for(Iterator<Character> iterator = this.history.iterator(); iterator.hasNext(); matches += entry.equals(Character.valueOf(symbol))?1:0) {
                entry = iterator.next();
            }

            if(matches >= 1) {
                this.lastChar = symbol;
            }

            return this.lastChar;
        } else {
            return ' ';
        }
    }
}
