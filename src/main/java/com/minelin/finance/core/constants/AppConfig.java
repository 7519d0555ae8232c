/*
 * Static DecimalFormat patterns that format a price to 0 through 4 decimal places. For example,
 * 1.23456 under FORMAT_2_DECIMALS gives "1.23".
 */
package com.minelin.finance.core.constants;

import java.text.DecimalFormat;

/**
 * Number formats for prices by decimal places.
 */
public class AppConfig {

    public static final DecimalFormat FORMAT_INTEGER = new DecimalFormat("0");
    public static final DecimalFormat FORMAT_1_DECIMAL = new DecimalFormat("0.0");
    public static final DecimalFormat FORMAT_2_DECIMALS = new DecimalFormat("0.00");
    public static final DecimalFormat FORMAT_3_DECIMALS = new DecimalFormat("0.000");
    public static final DecimalFormat FORMAT_4_DECIMALS = new DecimalFormat("0.0000");
}
