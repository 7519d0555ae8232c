/*
 * Start screen that adds one tab, tagged "home" and labelled from R.string.home_tab. Its content
 * is the Tab_Home2015A activity, launched from an intent.
 */
package com.minelin.finance.home.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.minelin.finance.R;

/**
 * The app's start: a tab host with the home tab.
 */
public class LauncherA extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator(getString(R.string.home_tab))
                .setContent(new Intent(this, Tab_Home2015A.class)));
    }
}
