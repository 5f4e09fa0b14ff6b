/*
 * Holds the standard Base64 alphabet and its '=' padding character for use within this package.
 */
package com.braridex.hyb.member.utils.ndk;

class Shared
{
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';   
}
