/*
 * Callback for receiving string data, an error message, and completion status.
 */
package com.minelin.finance.m1010.callback;

public interface ResultListener {

    void onData(String data);

    void onError(String error);

    void onFinished(boolean success);
}
