/*
 * Treats null, the empty string, and empty collections, maps and arrays as empty; any other
 * object, such as the string " " or the number 0, is not empty.
 */
package com.evmeno.assist.tool;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class BaseUtils {
    /**
     * 判断一个对象是否为空
     */
    public static boolean isEmpty(Object target) {
        if (target == null) return true;
        if ((target instanceof String) && (target.equals(""))) return true;
        if (target instanceof Collection) {
            return ((Collection) target).isEmpty();
        } else if (target instanceof Map) {
            return ((Map) target).isEmpty();
        } else if (target.getClass().isArray()) {
            // Array.getLength also handles primitive arrays such as int[].
            return Array.getLength(target) == 0;
        }
        return false;
    }
}
