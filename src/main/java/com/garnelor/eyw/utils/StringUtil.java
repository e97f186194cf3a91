package com.garnelor.eyw.utils;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isBlankEdit(EditText editText) {
        return editText.getText() == null || editText.getText().toString().trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * The rule of R.string.password_rule_digit: 6 to 16 letters and digits, with at least one of
     * each.
     */
    public static boolean isPasswordValid(EditText editText) {
        return editText.getText() != null
                && editText.getText().toString().matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}");
    }

    public static boolean isPasswordEmpty(EditText editText) {
        return editText.getText() == null || editText.getText().length() == 0;
    }

    /**
     * True when the password and its confirmation DIFFER, which is the case callers reject.
     */
    public static boolean isConfirmPassword(EditText password, EditText confirm) {
        return !String.valueOf(password.getText()).equals(String.valueOf(confirm.getText()));
    }

    /**
     * The value of "name=" in a query-style text, e.g. getParam("https://h/p?code=SN1&x=2", "code")
     * gives "SN1". "" when the parameter is absent.
     */
    public static String getParam(String url, String name) {
        Matcher matcher = Pattern.compile("(?:^|[?&])" + Pattern.quote(name) + "=([^&#]*)").matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
