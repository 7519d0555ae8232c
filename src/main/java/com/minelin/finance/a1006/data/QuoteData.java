/*
 * Holds one quote's fields as raw, unparsed strings. QuoteStreamer.parse fills code, price, time
 * and volume and checks that the price is numeric. It leaves date, last close and the up/down
 * fields unset.
 */
package com.minelin.finance.a1006.data;

/**
 * 一笔报价（明细行）
 */
public class QuoteData {
	private String code;
	private String price;
	/**
	 * Starts as "0" rather than null, so a quote whose time is never set still has numeric text to
	 * show or parse.
	 */
	private String time = "0";
	private String date;
	private String volume;
	private String lastClose;
	private String upDown;
	private String upDownRate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getLastClose() {
		return lastClose;
	}

	public void setLastClose(String lastClose) {
		this.lastClose = lastClose;
	}

	public String getUpDown() {
		return upDown;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public String getUpDownRate() {
		return upDownRate;
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}
}
