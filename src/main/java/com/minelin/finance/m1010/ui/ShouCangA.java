package com.minelin.finance.m1010.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.m1010.data.NewsResponse;
import com.minelin.finance.m1010.newsdb.NewsDao;
import com.minelin.finance.m1010.urls.NewsDetailHelper;

import java.util.ArrayList;

/**
 * The kept news, newest first; a row opens its detail.
 */
public class ShouCangA extends BaseActivity implements AdapterView.OnItemClickListener {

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
        NewsDao dao = new NewsDao(this, null);
        keptNews = dao.loadKeepedNews();
        dao.close();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.m1010_newslistitems, parent, false);
            }
            NewsResponse.News news = keptNews.get(position);
            ((TextView) convertView.findViewById(R.id.newsHead)).setText(news.getNewsTitle());
            ((TextView) convertView.findViewById(R.id.newsTime)).setText(news.getNewsTime());
            ImageView image = (ImageView) convertView.findViewById(R.id.newsImage);
            String url = news.getFirstColImage();
            image.setVisibility(url == null || url.equals("") ? View.GONE : View.VISIBLE);
            if (image.getVisibility() == View.VISIBLE) {
                NewsDetailHelper.loadImage(ShouCangA.this, url, image, R.drawable.newslist_img_big_default);
            }
            return convertView;
        }
    }
}
