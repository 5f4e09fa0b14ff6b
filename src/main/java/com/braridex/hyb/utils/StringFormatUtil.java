/*
 * Removes every hyphen from a string, so "ab-c-d" becomes "abcd", and returns a fixed notice text
 * instead for null or empty input.
 */
package com.braridex.hyb.utils;

public class StringFormatUtil {

    public static String getString(String originStr) {
        return (originStr == null || "".equals(originStr))
                ? "input a null or no content string" : originStr.replaceAll("-", "");
    }
}
