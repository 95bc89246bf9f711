/*
 * Lists five value kinds: int, long, string, boolean and string set.
 */
package unnamed;

enum ValueType {
	INT_TYPE,
	LONG_TYPE,
	STRING_TYPE,
	BOOLEAN_TYPE,
	STRING_SET_TYPE
}
