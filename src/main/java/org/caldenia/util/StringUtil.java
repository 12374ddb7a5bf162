/*
 * Tests a string for zero length; a null argument throws NullPointerException.
 */
package org.caldenia.util;

public final class StringUtil {
    public static boolean isEmpty(String string) {
        return string.isEmpty();
    }

}
