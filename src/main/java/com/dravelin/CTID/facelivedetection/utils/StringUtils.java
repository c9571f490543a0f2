/*
 * Null-aware string checks and a linear search of a boxed Integer array.
 */
package com.dravelin.CTID.facelivedetection.utils;

public class StringUtils {
    // 判断字符串是否为非空 true

    public static boolean isNotNull(String str){

        return str!= null && str.length() > 0;
    }

    public static boolean isStrEqual(String str1, String str2){

        // Case-insensitive; null or empty strings never count as equal.
        return isNotNull(str1) && isNotNull(str2) && str1.equalsIgnoreCase(str2);
    }

    public static boolean isArrayContainInteger(Integer[] array, int intValue){
        boolean bool = false;

        for (Integer value: array) {
            // Each element is unboxed, so a null element throws NullPointerException; an empty
            // array gives false.
            if (intValue == value){
                bool = true;
                break;
            }
        }

        return bool;
    }
}
