/*
 * String checks for form input. Most checks come in pairs, where the "invalid" or "not" method
 * negates the positive one, so null input makes the positive check false and the negated check
 * true.
 */
package com.sollatro.buyue.signv1.utils;

import android.text.TextUtils;

/**
 * Description: 常用数据验证类
 */
public class ValiUtils {

    /**
     * 手机号码验证
     */
    public static boolean isValidPhone(String value) {
        // matches needs the whole string to be 11 digits with a leading 1. "13800000000" passes,
        // and "+8613800000000" fails.
        return !TextUtils.isEmpty(value) && value.matches("[1][0-9]\\d{9}");
    }

    public static boolean isInvalidPhone(String value) {
        return !isValidPhone(value);
    }

    /**
     * 密码验证
     */
    public static boolean isValidPassword(String value) {
        // Letters and digits only, with length 6 to 99. The length check excludes 100, even though
        // the pattern allows it.
        return value != null
                && !TextUtils.isEmpty(value)
                && value.length() >= 6
                && value.length() < 100
                && value.matches("[a-zA-Z\\d]{6,100}");
    }

    public static boolean isInvalidPassword(String value) {
        return !isValidPassword(value);
    }

    /**
     * IMEI号码
     */
    public static boolean isValidImei(String value) {
        // Only the length is checked. Any text of 15 or more characters passes.
        return null != value
                && !TextUtils.isEmpty(value)
                && value.length() >= 15;
    }

    public static boolean isInvalidImei(String value) {
        return !isValidImei(value);
    }

    /**
     * 身份证号码检验
     */
    public static boolean isValidIdCardNumber(String value) {
        // Only the length is checked: 15 or 18 characters, with no digit check.
        return null != value
                && !TextUtils.isEmpty(value)
                && (value.length() == 15
                || value.length() == 18);

    }

    public static boolean isInvalidIdCardNumber(String value) {
        return !isValidIdCardNumber(value);
    }

    /**
     * 判断一个字符串是否为空
     */
    public static boolean isEmptyString(String string) {
        // Only null and "" count as empty. "  " is not empty.
        return string == null || "".equalsIgnoreCase(string);
    }

    public static boolean isNotEmptyString(String string) {
        return !isEmptyString(string);
    }

    /**
     * 是否相等
     */
    public static boolean isEqual(String str1, String str2) {
        // Two nulls are not equal, so isNotEqual(null, null) is true.
        return str1 != null && str2 != null && str1.compareTo(str2) == 0;
    }

    public static boolean isNotEqual(String str1, String str2) {
        return !isEqual(str1, str2);
    }

    /**
     * 始终返回 false
     */
    public static boolean isUnsupported(String editValue) {
        return false;
    }

    /**
     * 数字为空或者为0
     */
    public static boolean isZeroOrEmptyNumber(String numString) {
        // Null, empty, unparsable or non-positive text counts as zero. "abc" parses to 0 and gives
        // true, "-1" gives true, and "0.5" gives false.
        if (numString == null){
            return true;
        }
        if (numString.length() == 0) {
            return true;
        } else {
            return NumUtils.parseFloatOrZero(numString) <= 0;
        }
    }

    /**
     * 是否是非法的昵称
     */
    public static boolean isInvalidNickname(String nickname) {
        return !isValidNickname(nickname);
    }

    /**
     * 是否是合法的昵称
     */
    private static boolean isValidNickname(String nickname) {
        return !TextUtils.isEmpty(nickname) && nickname.matches("[a-z0-9A-Z\\u4e00-\\u9fa5]{1,20}");
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmptyText(String value) {
        // Blank text made of spaces is not empty here. Only null and "" are.
        return TextUtils.isEmpty(value);
    }


}
