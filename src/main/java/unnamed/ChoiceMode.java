/*
 * Which list behaviour DialogBuilder sets up; NONE means no item setter took effect.
 */
package unnamed;

enum ChoiceMode {
    NONE,
    SELECT,
    SINGLE,
    MULTI
}
