/*
 * Adjusts a suggested word's case to match what was typed.
 */
package com.quavino.fastkeypad;

public class StringUtil {

    /**
     * Gives word the case of typed: all capitals stay all capitals, a capital first letter stays,
     * otherwise the word is returned as it is.
     */
    public static String normalizeWordCasePreserve(String typed, String word) {
        // Examples: typed "HEL" turns "hello" into "HELLO". A lone "H" does not count as all
        // capitals and gives "Hello". "12" has no letters, so it fails the lower-case test and the
        // word comes back unchanged.
        if (typed.length() > 1 && typed.equals(typed.toUpperCase()) && !typed.equals(typed.toLowerCase())) {
            return word.toUpperCase();
        }
        if (typed.length() > 0 && Character.isUpperCase(typed.charAt(0))) {
            // word must not be empty here, or charAt(0) throws.
            return Character.toUpperCase(word.charAt(0)) + word.substring(1);
        }
        return word;
    }
}
