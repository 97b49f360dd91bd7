/*
 * String helpers for the dialer. isEmpty is a null-or-empty test that counts spaces as content,
 * and getMobile groups 11-digit numbers 3-4-4.
 */
package com.velretix.scan.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 位手机号按 3-4-4 分组显示，和拨号键盘一样，其它号码原样返回
     */
    public static String getMobile(String number) {
        // Only exactly 11 digits are grouped: "13812345678" becomes "138 1234 5678", while "10086"
        // or a number that is already grouped comes back unchanged.
        if (number != null && number.matches("\\d{11}")) {
            return number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
        }
        return number;
    }
}
