package com.minelin.finance.a1006.data;

import com.finance.timeutil.Encryptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day's token: MD5 of the seed and today's date.
 */
public class TokenUtil {

    public static String getToken(String seed) {
        return Encryptor.encrypt(seed + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
