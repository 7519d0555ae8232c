/*
 * Opens a screen whose only setup is the title set in onCreate; no content view is set.
 */
package com.minelin.finance.m1011.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("联系我们");
    }
}
