package com.finance.timeutil;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request times, their keys and the short times shown in lists.
 */
public class TimeFormat {

    /** The request time, yyyyMMddHHmmss; its first 8 characters are the day. */
    public static String getServerTime(Context context) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static String computeKey(String text) {
        return Encryptor.encrypt(text);
    }

    /** yyyy-MM-dd HH:mm:ss as MM-dd HH:mm; other text as it is. */
    public static String formatShortDateTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
