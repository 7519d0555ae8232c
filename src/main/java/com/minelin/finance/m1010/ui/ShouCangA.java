/*
 * Gathers the kept news from each NewsDao column database, in COLUMNS order, into one list and
 * shows it in a plain ListView. onResume rebuilds keptNews every time the screen returns, so rows
 * kept or removed elsewhere appear, and then tells the adapter to redraw. KeptAdapter reads
 * keptNews directly rather than holding a copy. A click hands only the clicked item to
 * NewsDetailViewFA.
 */
package com.minelin.finance.m1010.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.m1010.data.NewsResponse;
import com.minelin.finance.m1010.fragment.NewsListFragment;
import com.minelin.finance.m1010.newsdb.NewsDao;

import java.util.ArrayList;

/**
 * The news kept from every column, each column's newest first; a row opens its detail.
 */
public class ShouCangA extends BaseActivity implements AdapterView.OnItemClickListener {

    /** The columns that NewsDao keeps in databases of their own, null for the shared one. */
    private static final String[] COLUMNS = {null, "101", "news_column_magzine", "NEWS_DUJIAZHANFA",
            "NEWS_JINRIBAIJIA", "NEWS_CELVEHUIGU"};

    /**
     * This list is replaced, not cleared, on each resume. KeptAdapter and onItemClick read the
     * field itself, so both see the new list.
     */
    ArrayList<NewsResponse.News> keptNews = new ArrayList<>();
    private KeptAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收藏");
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new KeptAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        keptNews = new ArrayList<>();
        for (String column : COLUMNS) {
            // Each column's DAO is opened, read and closed in turn, so the order of COLUMNS sets
            // the order of the rows.
            NewsDao dao = new NewsDao(this, column);
            keptNews.addAll(dao.loadKeepedNews());
            dao.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // subList(position, position + 1) is a one-element view. For example, position 3 passes
        // only the fourth item, which is then opened at index 0 of that view.
        NewsDetailViewFA.open(this, keptNews.subList(position, position + 1), 0, null);
    }

    class KeptAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keptNews.size();
        }

        @Override
        public Object getItem(int position) {
            return keptNews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return NewsListFragment.bindNewsRow(ShouCangA.this, convertView, parent, keptNews.get(position));
        }
    }
}
