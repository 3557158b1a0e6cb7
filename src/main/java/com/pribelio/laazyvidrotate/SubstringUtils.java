/*
 * Extracts a substring between the last occurrence of one marker and the last occurrence of
 * another, scanning the text by hand. indexAfter and indexBefore each return a position from the
 * last full match, or 0 when there is none. substringBetween then cuts between the two positions.
 */
package com.pribelio.laazyvidrotate;

public class SubstringUtils {

    public static String substringBetween(String str, String open, String close) {

        int startingIndex = indexAfter(str,open), endingIndex = indexBefore(str,close);
        // For example, "/storage/Videos/clip.mp4" with "/" and "." gives 16 and 20, so the result
        // is "clip". If the last close comes before the end of the last open, substring throws.
        return str.substring(startingIndex, endingIndex);
    }

    /**
     * Returns the index just past the last full match of s, or 0 when there is no match. A match
     * is full only when every character lines up; an attempt that runs past the end of str is
     * caught and fails. s must be non-empty.
     */
    public static int indexAfter(String str, String s) {
        int char_to_match = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == s.charAt(0)) {
                int j = i;
                String match_str = "";
                for (int k = 0; k < s.length(); k++) {
                    try {
                        if (str.charAt(j) == s.charAt(k))
                            match_str += str.charAt(j);
                        j++;
                    } catch (Exception e) {

                    }
                }
                if (match_str.equals(s)) {
                    char_to_match = j;
                }
            }
        }
        return char_to_match;
    }

    public static int indexBefore(String str, String s) {
        int char_to_match = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == s.charAt(0)) {
                int j = i;
                String match_str = "";
                for (int k = 0; k < s.length(); k++) {
                    try {
                        if (str.charAt(j) == s.charAt(k))
                            match_str += str.charAt(j);
                        j++;
                    } catch (Exception e) {

                    }
                }
                if (match_str.equals(s)) {
                    // Subtracting the length turns the end of the match into its start, so this
                    // returns where the last full match begins.
                    char_to_match = j - s.length();
                }
            }
        }
        return char_to_match;
    }

}
