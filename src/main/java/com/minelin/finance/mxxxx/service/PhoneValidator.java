/*
 * Accepts only strings of exactly eleven digits that start with 1 followed by a digit from 3 to 9;
 * null is rejected.
 */
package com.minelin.finance.mxxxx.service;

import java.util.regex.Pattern;

public class PhoneValidator {

    // mainland China mobile number: 11 digits, 1 then 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
