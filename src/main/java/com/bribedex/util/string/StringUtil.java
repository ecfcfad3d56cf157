/*
 * Checks for a null or zero-length string; a string of spaces counts as not empty.
 */
package com.bribedex.util.string;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 判断字符串是否为空（null 或 ""）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

}
