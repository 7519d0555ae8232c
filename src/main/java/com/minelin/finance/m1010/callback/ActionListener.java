/*
 * Callback that adds a start notice to the ResultListener events.
 */
package com.minelin.finance.m1010.callback;

public interface ActionListener extends ResultListener {

    void onStart();
}
