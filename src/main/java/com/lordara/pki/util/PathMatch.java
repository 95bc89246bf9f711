/*
 * Matches the innermost open elements against a '/'-separated path. The last segment is compared
 * with the current element, and each earlier segment with the next outer element. So "a/b" matches
 * any b directly inside an a, at any depth.
 */
package com.lordara.pki.util;

import java.util.StringTokenizer;

/**
 * This is an implementation of XmlMatch that matches based on element path
 * separated by a '/' character.
 * 
 */
class PathMatch implements XmlMatch {
    String[] segments;
    int segmentCount;

    public PathMatch(String path) {
        // A path can hold at most 64 segments. StringTokenizer drops empty tokens, so a leading
        // '/' does not tie the match to the root.
        segments = new String[64];
        segmentCount = 0;
        StringTokenizer st = new StringTokenizer(path, "/");
        while (st.hasMoreTokens()) {
            segments[segmentCount] = st.nextToken();
            segmentCount++;
        }
    }

    @Override
    public boolean matches(SaxContext context) {
        boolean result = false;

        int position = context.getDepth();

        // For "a/b" at depth 3 with elements [root, a, b], b matches index 2 and a matches index
        // 1, so the result is true. A path with no segments always matches.
        for (int i = segmentCount - 1; i >= 0; --i) {
            // Ran out of open elements before all segments were checked, so the path is deeper
            // than the document position.
            if (position < 1)
                return result;

            String name = context.getElementName(position - 1);
            if (!segments[i].equals(name))
                return result;

            position--;
        }

        result = true;
        return result;
    }

    @Override
    public String toString() {
        return "Tag(" + segments + ")";
    }

}
