/*
 * Package-private class with no members.
 */
package com.lordara.license.crypto;

class PermutationTable {
}
