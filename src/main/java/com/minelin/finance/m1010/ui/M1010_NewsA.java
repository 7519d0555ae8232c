/*
 * Builds a swipeable set of news list pages, one for each config that the DAO's checked-config
 * query returns, with a sliding tab strip above them. The configs are read once in onCreate and
 * the DAO is closed straight away. After that the adapter reads the shared configs list for the
 * page count, for each tab title and for each page's "news_column" argument.
 */
package com.minelin.finance.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.m1010.data.NewsConfig;
import com.minelin.finance.m1010.fragment.NewsListFragment;
import com.minelin.finance.m1010.newsdb.NewsDao;
import com.minelin.finance.m1010.view.SlidingTabLayout;

import java.util.ArrayList;

/**
 * The news tab: one page of news per checked column, in the columns' order.
 */
public class M1010_NewsA extends BaseActivity {

    ArrayList<NewsConfig> configs;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_news_a);
        NewsDao dao = new NewsDao(this, null);
        // configs has to be filled before the adapter is attached below, because the adapter reads
        // it for every count, title and page request.
        configs = dao.loadCheckedConfigs();
        dao.close();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ColumnPagerAdapter(getSupportFragmentManager()));
        ((SlidingTabLayout) findViewById(R.id.sliding_tabs)).setViewPager(viewPager);
    }

    /**
     * FragmentPagerAdapter keeps each page it creates in the FragmentManager, so getItem runs only
     * once per position, and later changes to configs do not rebuild pages that already exist.
     */
    class ColumnPagerAdapter extends FragmentPagerAdapter {
        ColumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return configs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return configs.get(position).getNews_name();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // The page gets the config's type, while the display name only goes to the tab title.
            args.putString("news_column", configs.get(position).getNews_type());
            NewsListFragment fragment = new NewsListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
