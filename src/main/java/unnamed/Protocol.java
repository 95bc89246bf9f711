/*
 * Distinguishes plain HTTP from HTTPS for each server environment.
 */
package unnamed;

public enum Protocol {
    HTTP, HTTPS
}
