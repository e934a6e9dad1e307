package com.app.utils;

/**
 * Cleaning of typed ids.
 */
public class InputUtils {

    /** The digits of the text, in order ("" when there are none). */
    public static String extractNumber(String text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i)))
                    digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }
}
