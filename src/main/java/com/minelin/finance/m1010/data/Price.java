/*
 * Read-only holder for one contract's quote as PriceApi answers it. It has no setters, and the
 * prices are kept as text. PriceRow shows the name, last price, upDown and upDownRate, and colours
 * the row by the sign of upDown.
 */
package com.minelin.finance.m1010.data;

/**
 * One contract's price as PriceApi answers it.
 */
public class Price {

    private String code;
    private String name;
    private int decimal;
    private String last;
    private String open;
    private String high;
    private String low;
    private String lastClose;
    /**
     * PriceRow turns the row green when this starts with "-" and red otherwise. A null value
     * becomes "null" through String.valueOf, so it shows red.
     */
    private String upDown;
    private String upDownRate;
    private String quoteTime;
    private String start;
    private String middle;
    private String end;
    private String draw;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDecimal() {
        return decimal;
    }

    public String getLast() {
        return last;
    }

    public String getOpen() {
        return open;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getLastClose() {
        return lastClose;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public String getStart() {
        return start;
    }

    public String getMiddle() {
        return middle;
    }

    public String getEnd() {
        return end;
    }

    public String getDraw() {
        return draw;
    }
}
