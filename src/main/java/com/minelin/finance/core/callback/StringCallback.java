package com.minelin.finance.core.callback;

/**
 * Receives one string, e.g. a message that arrived.
 */
public interface StringCallback {

    void onResult(String result);
}
