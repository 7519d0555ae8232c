/*
 * An activity that sets its title to "预警消息" and loads no layout of its own.
 */
package com.minelin.finance.a1006.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MessageBoxA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("预警消息");
    }
}
