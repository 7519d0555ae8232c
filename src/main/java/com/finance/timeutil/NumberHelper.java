package com.finance.timeutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses quote numbers and formats quote times.
 */
public class NumberHelper {

    public float parseFloat(String text) {
        return Float.parseFloat(text);
    }

    /** Unix seconds as HH:mm:ss. */
    public String formatTime(String seconds) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
