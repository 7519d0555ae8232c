/*
 * Base activity whose getContext and getActivity return the activity itself, so screen code can
 * ask for either without casting.
 */
package com.minelin.finance.a0000.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
