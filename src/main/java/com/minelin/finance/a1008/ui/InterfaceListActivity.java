package com.minelin.finance.a1008.ui;

import android.os.Bundle;

import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.a1008.view.NewsFragment;

/**
 * Hosts the news list of one interface type, given by the "newstype" extra.
 */
public class InterfaceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsFragment.newsType = getIntent().getStringExtra("newstype");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NewsFragment()).commit();
        }
    }
}
