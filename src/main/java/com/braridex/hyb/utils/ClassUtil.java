/*
 * Returns the runtime simple class name of an object, or a fixed message text when the object is
 * null.
 */
package com.braridex.hyb.utils;

public class ClassUtil {
    public static String getSimpleClassName(Object object) {
        if (object == null) {
            return "class not found.";
        }
        return object.getClass().getSimpleName();
    }
}
