// Stand-in for the one helper the app takes from the Tencent COS SDK (not served here).
package com.tencent.cos.xml.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
