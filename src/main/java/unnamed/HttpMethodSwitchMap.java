/*
 * Fills, once at class initialization, a table indexed by HttpMethod ordinal that holds POST=1,
 * GET=2, PUT=3 and DELETE=4.
 */
package unnamed;

// Maps HttpMethod constants to the case indices used by switch statements.
class HttpMethodSwitchMap {
    /**
     * Sized by the enum's constant count, so any constant not assigned below keeps the default 0.
     */
    static final int[] httpMethodCases = new int[HttpMethod.values().length];

    static {
        // Each assignment is guarded on its own, so a constant absent at run time
        // (NoSuchFieldError) leaves its slot at 0 instead of failing class initialization.
        try {
            httpMethodCases[HttpMethod.POST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            httpMethodCases[HttpMethod.GET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            httpMethodCases[HttpMethod.PUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            httpMethodCases[HttpMethod.DELETE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
