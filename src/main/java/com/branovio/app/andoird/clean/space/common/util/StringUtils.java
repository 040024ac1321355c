package com.branovio.app.andoird.clean.space.common.util;

public class StringUtils {

    /** True for null, "" and the text "null", which a stored value that was never set reads as. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
