package com.minelin.finance.core.callback;

/**
 * Receives a pair of strings, e.g. a title and its URL.
 */
public interface PairCallback {

    void onResult(String first, String second);
}
