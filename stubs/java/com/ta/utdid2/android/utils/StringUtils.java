// Stand-in for utdid's StringUtils (the utdid package on Maven Central holds no such class).
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
