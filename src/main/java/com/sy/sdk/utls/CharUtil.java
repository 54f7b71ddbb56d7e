/*
 * Builds random digit strings and masks names, ID numbers and phone numbers with '*' for display.
 */
package com.sy.sdk.utls;

import android.text.TextUtils;

import java.util.Random;

/**
 * 字符工具
 */
public class CharUtil {

    /** length位随机数字 */
    public static String getRandomNum(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // A length of zero or less skips the loop and returns "".
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** 姓名只显示最后一个字 */
    public static String getVisibilyName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Every character but the last becomes '*', e.g. "ABC" gives "**C"; a one-character name
        // comes back unchanged.
        return mask(name.length() - 1) + name.substring(name.length() - 1);
    }

    /** 证件号只显示前3位和后4位 */
    public static String getVisibilyIDNo(String idNo) {
        return keepEnds(idNo, 3, 4);
    }

    /** 手机号只显示前3位和后4位 */
    public static String getVisibilyPhone(String phone) {
        return keepEnds(phone, 3, 4);
    }

    private static String keepEnds(String s, int head, int tail) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // With head 3 and tail 4, strings of up to seven characters are returned unmasked.
        if (s.length() <= head + tail) {
            return s;
        }
        // e.g. "12345678901" keeps "123" and "8901" and masks the four characters between them:
        // "123****8901".
        return s.substring(0, head) + mask(s.length() - head - tail) + s.substring(s.length() - tail);
    }

    private static String mask(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
