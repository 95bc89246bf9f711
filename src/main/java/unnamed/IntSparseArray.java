/*
 * Maps int keys to values in two parallel arrays, with mSize counting the used slots. Values equal
 * to the DELETED marker count as removed. When mGarbage is set, size, keyAt and valueAt first
 * compact the arrays with gc, so indexes always refer to live entries.
 */
package unnamed;

/*
 * Sparse array with int keys; deleted slots are compacted lazily.
 */
public class IntSparseArray<E> {
    private static final Object DELETED = new Object();
    private boolean mGarbage = false;

    private int[] mKeys;
    private Object[] mValues;
    private int mSize;

    public IntSparseArray(int initialCapacity) {
        super();
        int ic = idealIntArraySize(initialCapacity);
        mKeys = new int[ic];
        mValues = new Object[ic];
        mSize = 0;
    }

    public IntSparseArray() {
        this(10);
    }

    /**
     * Slides live entries down in order. Example: values [a, DELETED, b] with size 3 become [a, b]
     * with size 2; the slot past the new size is left stale.
     */
    private void gc() {
        int n = mSize;
        int o = 0;
        int[] keys = mKeys;
        Object[] values = mValues;
        for (int i = 0; i < n; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }
                o++;
            }
        }
        mGarbage = false;
        mSize = o;
    }

    public int size() {
        if (mGarbage) {
            gc();
        }
        return mSize;
    }

    /**
     * Index must be within 0 to size minus one; an index past size but within capacity returns a
     * stale slot rather than throwing.
     */
    public int keyAt(int i) {
        if (mGarbage) {
            gc();
        }
        return mKeys[i];
    }

    public E valueAt(int i) {
        if (mGarbage) {
            gc();
        }
        return (E) mValues[i];
    }

    /**
     * Nulls the used value slots so they hold no references, and keeps the arrays and their
     * capacity.
     */
    public void clear() {
        int n = mSize;
        Object[] values = mValues;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        mSize = 0;
        mGarbage = false;
    }

    /**
     * Returns the smallest value of the form 2^i − 12, for i from 4 to 31, that is at least need,
     * or need itself above that range. Example: need 40 fails at 4 (result 4) and 20 (i 5), then
     * returns 52 at i 6.
     */
    static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }

    /**
     * Scales by 4 into bytes and back. Example: need 10 gives 40 bytes, which rounds to 52, which
     * is 13 ints.
     */
    static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }
}
