package com.minelin.finance.a0000.view;

import android.view.View;

/**
 * Looks up a child view of a row; null when the row has none.
 */
public class ViewFinder {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
