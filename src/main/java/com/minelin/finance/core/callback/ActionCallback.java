package com.minelin.finance.core.callback;

/**
 * Reports whether an action succeeded.
 */
public interface ActionCallback {

    void onSuccess();

    void onFailure();
}
