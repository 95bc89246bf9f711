/*
 * Named timeout lengths in milliseconds, read through getMillis. TIME_OUT_USE_DEFAULT equals
 * TIME_OUT_NORMAL at 15000, and TIME_OUT_MAX is 999999, about 16.7 minutes.
 */
package unnamed;

public enum TimeOut {
    TIME_OUT_USE_DEFAULT(15 * 1000),
    TIME_OUT_SHORT_SHORT(5 * 1000),
    TIME_OUT_SHORT(10 * 1000),
    TIME_OUT_NORMAL(15 * 1000),
    TIME_OUT_LONG(20 * 1000),
    TIME_OUT_LONG_LONG(30 * 1000),
    TIME_OUT_TRIPLE_LONG(60 * 1000),
    TIME_OUT_QUADRUPLE_LONG(120 * 1000),
    TIME_OUT_QUINTUPLE_LONG(180 * 1000),
    TIME_OUT_MAX(999999);

    int millis;

    TimeOut(int millis){
        this.millis = millis;
    }

    public int getMillis() { return millis; }
}
