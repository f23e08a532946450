/*
 * Grades passwords by which of four character classes they contain: uppercase, lowercase, digit
 * and a listed set of ASCII symbols. It also flags any character outside those classes. Each
 * pattern is a lookahead used with find, so it only tests whether its class appears anywhere in
 * the input.
 */
package com.velsavik.sdk.utils;

import java.util.regex.Pattern;

public class PasswordCheckUtils {

    private final static Pattern UPPER = Pattern.compile("(?=.*?[A-Z])");
    private final static Pattern LOWER = Pattern.compile("(?=.*?[a-z])");
    private final static Pattern NUMBER = Pattern.compile("(?=.*?[0-9])");
    private final static Pattern SPECIAL = Pattern.compile("(?=.*?[`~!@#$%^&*()_+\\-=<>,.:;'\"\\[\\]{}|])");

    /**
     * 密码是否符合强要求
     *
     * @return true 强密码 false 弱密码
     */
    public static boolean checkStrongPassword(String password) {
        int contain = 0;
        if (UPPER.matcher(password).find()) {
            // 包含大写
            contain++;
        }
        if (LOWER.matcher(password).find()) {
            // 包含小写
            contain++;
        }
        if (NUMBER.matcher(password).find()) {
            // 包含数字
            contain++;
        }
        if (SPECIAL.matcher(password).find()) {
            // 包含特殊字符
            contain++;
        }
        // Any three of the four classes are enough, and length is not checked. For example,
        // "abcDEF12" scores 3 and passes, while "abcdef12" scores 2 and fails.
        if (contain >= 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回是否包含非法字符，例如中文，日文，韩文以及emoji
     */
    public static boolean isContainIllegalCharacter(String password) {
        char[] chars = password.toCharArray();
        for (char aChar : chars) {
            String s = Character.valueOf(aChar).toString();
            // Each char is tested on its own. A space, a Chinese character or either half of an
            // emoji's surrogate pair falls in no class, so the method returns true at the first
            // such char.
            if (!UPPER.matcher(s).find() && !LOWER.matcher(s).find() && !NUMBER.matcher(s).find() && !SPECIAL.matcher(s).find()) {
                return true;
            }
        }
        return false;
    }
}
