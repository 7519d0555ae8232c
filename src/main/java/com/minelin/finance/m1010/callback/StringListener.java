/*
 * Single-method callback that takes one string result.
 */
package com.minelin.finance.m1010.callback;

public interface StringListener {

    void onResult(String result);
}
