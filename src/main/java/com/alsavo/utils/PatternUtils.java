package com.alsavo.utils;

import java.util.regex.Pattern;

/**
 * Input format checks. A null input fails every check.
 */
public class PatternUtils {

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * SMS verification code: 4 to 6 digits.
     */
    public static boolean isCode(String code) {
        return matches("^\\d{4,6}$", code);
    }

    /**
     * Password of 8 to 16 characters.
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && pwd.length() >= 8 && pwd.length() <= 16;
    }

    /**
     * Resident ID number: 15 digits, or 17 digits and a final digit or X.
     */
    public static boolean isIDNumber(String idNumber) {
        return matches("^(\\d{15}|\\d{17}[0-9Xx])$", idNumber);
    }

    private static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
