/*
 * Loads a column's news from the news endpoint with OkHttp in pages of 20, and shows them in a
 * list with an optional box of price rows above it. onCreateView reads the arguments, lets
 * initLoadKeys choose the query key and value, builds the views and requests the first page.
 * initLoadKeys is overridden by subclasses. NewsPageCallback hands each answer to appendNews,
 * which appends the items and drops the footer when a page comes back short. Read ids are kept in
 * "prefs_read_news" as one comma-joined string. markAsRead adds to that string, and the adapter
 * greys out the titles found in it.
 */
package com.minelin.finance.m1010.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.finance.timeutil.TimeFormat;
import com.minelin.finance.R;
import com.minelin.finance.m1010.data.NewsResponse;
import com.minelin.finance.m1010.data.Price;
import com.minelin.finance.m1010.ui.NewsDetailViewFA;
import com.minelin.finance.m1010.urls.NewsDetailHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A column's news list ("cid" extra, or the column "news_column" of the news tab), 20 a page. The
 * footer row loads the page after the last id; a row opens the detail.
 */
public class NewsListFragment extends Fragment {

    /**
     * A page shorter than this ends paging, because appendNews then removes the footer.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Only grows by appending pages and is never cleared in this class.
     */
    ArrayList<NewsResponse.News> newsList = new ArrayList<>();
    final Handler handler = new NewsListHandler(this);
    /**
     * The three load fields are set by initLoadKeys and then passed into each loadMoreNews call.
     */
    String loadMoreKey;
    String loadMoreParam;
    String loadMoreExtra;
    String newsColumn;
    ListView listView;
    View footerView;
    TextView moreText;
    ProgressBar moreProgress;
    LinearLayout priceBox;
    BaseAdapter adapter;
    private SharedPreferences readPrefs;

    /**
     * Sets what the list is loaded by: the query key, its value, and the source id sent along.
     */
    void initLoadKeys(Bundle args) {
        // A missing oid is null, and loadMoreNews then leaves it out of the form.
        loadMoreExtra = args.getString("oid");
        // A cid argument takes priority. For example, args with cid "7" give key "cid" and value
        // "7". Without a cid, the key is "column" and the value is newsColumn.
        if (args.getString("cid") != null) {
            loadMoreKey = "cid";
            loadMoreParam = args.getString("cid");
        } else {
            loadMoreKey = "column";
            // newsColumn must already be set, which onCreateView does before calling this.
            loadMoreParam = newsColumn;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initLoadKeys, which falls back to this value.
        newsColumn = getArguments().getString("news_column");
        initLoadKeys(getArguments());
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Stays empty until showPrices fills it. As the first child of the vertical root, it sits
        // above the list.
        priceBox = new LinearLayout(getActivity());
        priceBox.setOrientation(LinearLayout.VERTICAL);
        root.addView(priceBox);
        listView = new ListView(getActivity());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated against listView only to get the right layout params. addFooterView is what
        // attaches it.
        footerView = inflater.inflate(R.layout.a0000_list_footer, listView, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        moreProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        listView.addFooterView(footerView);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        // The empty lastId asks for the first page.
        loadMoreNews(loadMoreKey, loadMoreParam, loadMoreExtra, "");
        return root;
    }

    /**
     * Requests the page of news after lastId ("": the first page).
     */
    public void loadMoreNews(String key, String param, String extra, String lastId) {
        // The footer shows the loading text and spinner until appendNews replaces them.
        moreText.setText("加载中...");
        moreProgress.setVisibility(View.VISIBLE);
        String time = TimeFormat.getServerTime(getActivity());
        FormEncodingBuilder form = new FormEncodingBuilder().add(key, param).add("last_id", lastId)
                .add("time", time).add("key", TimeFormat.computeKey(param + lastId + time));
        if (extra != null) {
            form.add("oid", extra);
        }
        Request request = new Request.Builder().url("http://news.example/index/columnNews").post(form.build()).build();
        // A new OkHttpClient is made for each request. The call runs asynchronously and its answer
        // goes to NewsPageCallback.
        new OkHttpClient().newCall(request).enqueue(new NewsPageCallback(this));
    }

    void appendNews(NewsResponse response) {
        moreProgress.setVisibility(View.GONE);
        // A null response, any msg other than "ok", or missing data counts as failure. The footer
        // text changes and nothing is appended.
        if (response == null || !"ok".equals(response.getMsg()) || response.getData() == null) {
            moreText.setText("加载失败");
            return;
        }
        newsList.addAll(response.getData());
        // A page of 20 keeps the footer for the next page, while a page of 12 is the last one and
        // the footer is removed.
        if (response.getData().size() < PAGE_SIZE) {
            listView.removeFooterView(footerView);
        } else {
            moreText.setText(getString(R.string.loading_more));
        }
        adapter.notifyDataSetChanged();
    }

    void markAsRead(String id) {
        String ids = readPrefs.getString("read_news_id", "");
        // Wrapping both sides in commas matches whole ids only. With ",3,14" stored, id "1" is not
        // found but "14" is, so it is not added twice.
        if (!("," + ids + ",").contains("," + id + ",")) {
            // After the first add the string starts with a comma, e.g. "" becomes ",3". The
            // comma-wrapped matching above is unaffected by that leading comma.
            readPrefs.edit().putString("read_news_id", ids + "," + id).commit();
        }
        // Redraws the list so the opened row's title turns grey.
        adapter.notifyDataSetChanged();
    }

    void openNewsAt(List<NewsResponse.News> list, int position) {
        // Hands the whole list, the tapped position and the column to NewsDetailViewFA.open.
        NewsDetailViewFA.open(getActivity(), list, position, newsColumn);
    }

    void showPrices(List<Price> prices, String selected) {
        // Old rows are cleared first, so a repeated call replaces the rows instead of adding to
        // them.
        priceBox.removeAllViews();
        for (Price price : prices) {
            priceBox.addView(new PriceRow(price, selected).view);
        }
    }

    class PriceRow {
        /**
         * An explicit reference to the enclosing fragment, held by each row.
         */
        final NewsListFragment outer = NewsListFragment.this;
        final TextView view;

        PriceRow(Price price, String selected) {
            view = new TextView(getActivity());
            view.setPadding(24, 12, 24, 12);
            view.setText(price.getName() + "  " + price.getLast() + "  " + price.getUpDown() + " (" + price.getUpDownRate() + ")");
            // A null upDown becomes "null" through String.valueOf instead of throwing, so the row
            // shows red.
            view.setTextColor(String.valueOf(price.getUpDown()).startsWith("-") ? Color.parseColor("#2E7D32") : Color.parseColor("#C62828"));
            view.setOnClickListener(new PriceClickListener(this, price, selected));
        }
    }

    class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsResponse.News news = newsList.get(position);
            // Recycled rows come in as convertView. The title, time, image visibility and colour
            // are all set again on every bind, so no value carries over from a row's earlier item.
            View row = bindNewsRow(getActivity(), convertView, parent, news);
            // Uses the same comma-wrapped lookup as markAsRead. Read titles are grey and the
            // others dark.
            boolean read = ("," + readPrefs.getString("read_news_id", "") + ",").contains("," + news.getNewsID() + ",");
            ((TextView) row.findViewById(R.id.newsHead)).setTextColor(Color.parseColor(read ? "#969696" : "#202840"));
            return row;
        }
    }

    /**
     * Shows a news item in an m1010_newslistitems row (inflated when row is null): title, time and,
     * when it has one, the image.
     */
    public static View bindNewsRow(Context context, View row, ViewGroup parent, NewsResponse.News news) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.m1010_newslistitems, parent, false);
        }
        ((TextView) row.findViewById(R.id.newsHead)).setText(news.getNewsTitle());
        ((TextView) row.findViewById(R.id.newsTime)).setText(news.getNewsTime());
        ImageView image = (ImageView) row.findViewById(R.id.newsImage);
        String url = news.getFirstColImage();
        // Visibility is set first and then reused as the test, so a null or "" URL hides the image
        // and skips the load.
        image.setVisibility(url == null || url.equals("") ? View.GONE : View.VISIBLE);
        if (image.getVisibility() == View.VISIBLE) {
            NewsDetailHelper.loadImage(context, url, image, R.drawable.newslist_img_big_default);
        }
        return row;
    }
}
