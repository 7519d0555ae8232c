/*
 * Shows a swipeable row of news detail pages built from parallel string lists in the starting
 * intent, and lets the menu bookmark the current page into the DAO or share it. open() flattens a
 * list of news into those lists plus the tapped position, and onCreate reads them back. The pager
 * adapter and the menu both index the lists by the pager's current position. They fall back
 * through itemAt and columnAt when a list is missing or too short.
 */
package com.minelin.finance.m1010.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.m1010.callback.StringListener;
import com.minelin.finance.m1010.data.NewsModel;
import com.minelin.finance.m1010.data.NewsResponse;
import com.minelin.finance.m1010.fragment.NewsDetailFragment;
import com.minelin.finance.m1010.newsdb.NewsDao;
import com.minelin.finance.share.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through news details (one NewsDetailFragment each); the menu keeps or shares the shown one.
 */
public class NewsDetailViewFA extends BaseActivity implements StringListener {

    /**
     * These lists run in parallel, so index i of each describes the same news, and ids sets the
     * page count.
     */
    private ArrayList<String> ids, titles, times, images, columns;
    /**
     * newsColumn, oid and pid describe the news that was opened, and oid and pid are applied to
     * every page, not per item.
     */
    private String newsColumn, oid, pid;
    /**
     * Holds whatever the last onResult call delivered, and stays null until one arrives.
     */
    String shareUrl;
    ViewPager viewPager;

    /**
     * Opens the news of list at position, with the others of the list as neighbouring pages.
     */
    public static void open(Context context, List<NewsResponse.News> list, int position, String column) {
        ArrayList<String> ids = new ArrayList<>(), titles = new ArrayList<>(), times = new ArrayList<>(),
                images = new ArrayList<>(), columns = new ArrayList<>();
        for (NewsResponse.News news : list) {
            ids.add(news.getNewsID());
            titles.add(news.getNewsTitle());
            times.add(news.getNewsTime());
            images.add(news.getFirstColImage());
            // An item's own column wins, otherwise the caller's is used: an item with a null
            // column opened with column "3" is stored as "3".
            columns.add(news.getNewsColumn() != null ? news.getNewsColumn() : column);
        }
        // position must be a valid index into list, otherwise get throws before anything is
        // started.
        NewsResponse.News news = list.get(position);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", ids);
        bundle.putStringArrayList("newsData_titles", titles);
        bundle.putStringArrayList("newsData_times", times);
        bundle.putStringArrayList("newsData_images", images);
        bundle.putStringArrayList("newsData_columns", columns);
        // The resolved column of the opened item is used, so this equals the caller's column only
        // when that item has none.
        bundle.putString("news_column", columns.get(position));
        bundle.putString("oid", news.getOid());
        bundle.putString("pid", news.getPid());
        // The position travels as a String and is parsed back with Integer.parseInt in onCreate.
        bundle.putString("news_position", String.valueOf(position));
        context.startActivity(new Intent(context, NewsDetailViewFA.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_newsdetailview);
        // Expects the extras written by open(), so the keys read here must match the ones put
        // there.
        Bundle data = getIntent().getExtras();
        ids = data.getStringArrayList("newsData_ids");
        titles = data.getStringArrayList("newsData_titles");
        times = data.getStringArrayList("newsData_times");
        images = data.getStringArrayList("newsData_images");
        columns = data.getStringArrayList("newsData_columns");
        newsColumn = data.getString("news_column");
        oid = data.getString("oid");
        pid = data.getString("pid");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        // The adapter is set first so the page count is known when the start page is chosen, and
        // "0" is used when no position was passed.
        viewPager.setCurrentItem(Integer.parseInt(data.getString("news_position", "0")));
    }

    /**
     * Falls back to newsColumn when there is no list, the position is past its end or the entry is
     * null: with columns ["2", null], position 1 gives newsColumn.
     */
    String columnAt(int position) {
        return columns != null && position < columns.size() && columns.get(position) != null
                ? columns.get(position) : newsColumn;
    }

    /**
     * Gives null instead of throwing for a missing list or a position past its end; negative
     * positions are not checked, since positions come from the pager.
     */
    static String itemAt(ArrayList<String> list, int position) {
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public void onResult(String result) {
        shareUrl = result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu actions act on the page currently shown.
        int position = viewPager.getCurrentItem();
        if (item.getItemId() == R.id.action_keep) {
            NewsModel news = new NewsModel();
            // ids is indexed directly because the page count equals ids.size(), so the current
            // position lies inside it.
            news.setNews_id(ids.get(position));
            news.setNews_title(itemAt(titles, position));
            news.setNews_time(itemAt(times, position));
            news.setNews_image(itemAt(images, position));
            news.setNews_column(columnAt(position));
            news.setOid(oid);
            news.setPid(pid);
            // The DAO is opened with this page's column and closed right after the insert.
            NewsDao dao = new NewsDao(this, columnAt(position));
            dao.insertNews(news);
            dao.close();
            Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            // The dialog gets the current page's title and the last shareUrl, which may still be
            // null if onResult has not run yet.
            ShareDialog dialog = new ShareDialog(this, 10003, itemAt(titles, position));
            dialog.setUrl(shareUrl);
            dialog.show();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen pages and keeps only their saved state, so
     * getItem can run again for a position and rebuilds its arguments from the lists each time.
     */
    class DetailPagerAdapter extends FragmentStatePagerAdapter {
        DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ids == null ? 0 : ids.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putString("news_id", ids.get(position));
            args.putString("news_title", itemAt(titles, position));
            args.putString("news_time", itemAt(times, position));
            args.putString("news_image", itemAt(images, position));
            args.putString("news_column", columnAt(position));
            args.putString("oid", oid);
            args.putString("pid", pid);
            NewsDetailFragment fragment = new NewsDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
