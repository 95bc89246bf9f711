/*
 * Single-method test over an int count and a boolean flag.
 */
package unnamed;

public interface IntBooleanPredicate {
    boolean matches(int count, boolean nearYn);
}
