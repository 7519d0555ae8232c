/*
 * Shows a paged news list for the category in newsType, with pull-to-refresh and a footer row that
 * loads the next page. loadNews shows the footer spinner and posts a form request through OkHttp.
 * NewsListCallback then parses the reply on a background thread into fetchedItems and posts codes
 * to NewsHandler, which appends the page on the main thread through appendNews. Read ids are kept
 * as a comma-separated string in shared preferences: markAsRead adds to it, and refreshReadState
 * marks matching items and redraws. onCreateView must run first, since it creates the views,
 * preferences and lists the other methods use.
 */
package com.minelin.finance.a1008.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.minelin.finance.R;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.TimeFormat;
import com.minelin.finance.a1008.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Indexed by newsType minus one, so newsType must be "1" to "5". Example: "2" picks the second
     * layout, the only one with describe and more views.
     */
    private int[] itemLayouts = {R.layout.interface_resource, R.layout.interface_resource2,
            R.layout.interface_resource, R.layout.interface_resource, R.layout.interface_resource};

    /**
     * Both fields are written by NewsListCallback. The handler's 111 message toasts message.
     */
    String responseJson;
    String message;
    /**
     * Sent as news_id. It starts at 0, NewsItemClickListener increments it, and onRefresh resets
     * it.
     */
    int page;

    /**
     * Static, so every instance shares one category. It must be set before onCreateView, because
     * getView parses it and requestNews sends it.
     */
    public static String newsType;
    /**
     * Refilled by NewsListCallback off the main thread, then handed to appendNews through handler
     * message 333.
     */
    List<NewsItem> fetchedItems;
    /**
     * The adapter's backing list. Pages accumulate here, and onRefresh clears it.
     */
    List<NewsItem> newsItems;

    private NewsAdapter adapter;
    ListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar footerProgress;
    private TextView moreText;
    private LayoutInflater inflater;
    View footerView;
    /**
     * Becomes "1" when a page returns fewer than 30 items.
     */
    private String loadFinished = "0";//标识是否已加载完所有数据
    View rootView;
    private SharedPreferences prefs;

    /**
     * Created with the fragment, so its messages run on the thread that builds the fragment.
     * Network callbacks post here instead of touching views directly.
     */
    final Handler handler = new NewsHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interface, container, false);
        // The parameter is replaced by the activity's inflater, and that inflater is kept for
        // getView.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;

        page = 0;
        loadFinished = "0";

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        prefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);

        fetchedItems = new ArrayList<>();
        newsItems = new ArrayList<>();

        initViews(rootView);

        // Always true here, since it was just set to "0", so every view creation loads page 0.
        if (loadFinished.equals("0")) {
            loadNews();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rows opened in detail were marked in preferences before navigating, so resuming greys
        // them out.
        handler.sendEmptyMessage(222);
    }

    /**
     * Creates a fresh adapter and footer on each call, so onRefresh gets an unused footer after
     * removing the old one.
     */
    public void initViews(View view) {
        adapter = new NewsAdapter();
        listView = (ListView) view.findViewById(R.id.newslistview);
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a0000_list_footer, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        moreText.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require. It sits at
        // position newsItems.size(), where NewsItemClickListener detects it.
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    @Override
    public void onRefresh() {

        // Rebuilds the list from page 0: old footer off, new views on, items cleared and redrawn,
        // then the first page requested.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }

        initViews(rootView);

        page = 0;

        if (newsItems != null && newsItems.size() != 0) {
            newsItems.clear();
            adapter.notifyDataSetChanged();
        }

        loadNews();

    }

    /**
     * Stops the pull-to-refresh spinner and shows the footer spinner while a request is out.
     */
    private void showLoading() {
        swipeRefresh.setRefreshing(false);
        moreText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    private void showFooterText(String str) {
        swipeRefresh.setRefreshing(false);
        moreText.setText(str);
        moreText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * It may be called from the OkHttp thread, so removing the footer goes through handler message
     * 666 rather than touching the ListView here.
     */
    final void hideFooter() {

        Log.e("DEV", "dev1");

        swipeRefresh.setRefreshing(false);

        Log.e("DEV", "dev2");

        if (swipeRefresh == null) {

            Log.e("DEV", "dev3");

        } else {

            Log.e("DEV", "dev4");

            handler.sendEmptyMessage(666);

            Log.e("DEV", "dev5");
        }
    }

    final void loadNews() {
        Log.e("DEV", "doNewsTask()");
        showLoading();
        requestNews(page);
    }

    private String lastTime;
    private String key;

    /**
     * newsId is the page counter. The key comes from Encryptor applied to the first 8 characters
     * of the server time plus a constant, so the server time must have at least 8 characters. The
     * call is asynchronous, and NewsListCallback receives the reply.
     */
    public void requestNews(int newsId) {

        lastTime = TimeFormat.getServerTime(getActivity());
        key = Encryptor.encrypt(lastTime.substring(0, 8) + "YOUR_API_SALT");
        Log.e("DEV", "getNewsData----time:" + lastTime + "|news_type:" + newsType + "|news_id:" + newsId);

        // A new client is built for every request.
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = new FormEncodingBuilder()
                .add("news_type", newsType)
                .add("news_id", "" + newsId)
                .add("time", lastTime)
                .add("key", key)
                .build();

        Request request = new Request.Builder()
                .url("http://finance.example/index/newsList")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new NewsListCallback(this));
    }


    /**
     * Appends ",id" to the stored string. Wrapping both sides in commas makes the check match
     * whole ids only. Example: stored ",3,12" gives ",,3,12,", which contains ",12," but not
     * ",1,".
     */
    public void markAsRead(String newsId) {
        if (adapter != null && newsItems != null) {
            String readIds = prefs.getString("read_news_id", "");
            if (!("," + readIds + ",").contains("," + newsId + ",")) {
                prefs.edit().putString("read_news_id", readIds + "," + newsId).commit();
            }
        }
    }

    /**
     * Uses the same whole-id comma match as markAsRead, then redraws. Items are only ever marked
     * read, never unread.
     */
    public synchronized void refreshReadState() {
        if (adapter != null && newsItems != null && newsItems.size() > 0) {
            String readIds = prefs.getString("read_news_id", "");//item_ids like:1,2,3,4,...;
            Log.d("dev", "newsidInsp---------->" + readIds);
            for (int i = 0; i < newsItems.size(); i++) {
                if (("," + readIds + ",").contains("," + newsItems.get(i).getId() + ",")) {
                    newsItems.get(i).setReadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages hold up to 30 items. Example: 30 returned shows the load-more text, 12 returned marks
     * loading finished and removes the footer. Read state is applied before the redraw.
     */
    void appendNews(List<NewsItem> items) {

        newsItems.addAll(items);

        Log.e("DEV", "newsData:" + newsItems.size() + "|" + newsItems.toString());

        if (items.size() < 30) {
            loadFinished = "1";
            hideFooter();
        } else if (items.size() >= 30) {
            showFooterText("加载更多...");
        }

        refreshReadState();
        adapter.notifyDataSetChanged();
    }

    class NewsAdapter extends BaseAdapter {

        /**
         * Lets NewsMoreClickListener reach the fragment's items and markAsRead.
         */
        final NewsFragment fragment = NewsFragment.this;

        private NewsAdapter() {
        }

        @Override
        public int getCount() {
            return newsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return newsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // The layout is chosen only when no view is recycled. This relies on newsType
                // staying the same for the whole list.
                convertView = inflater.inflate(itemLayouts[Integer.parseInt(newsType) - 1], null);
            }

            int readState = newsItems.get(position).getReadState();

            // Type "2" rows show a description with a "view strategy" suffix and a More link. The
            // list's divider and background are also reset on every bind.
            if (newsType.equals("2")) {
                listView.setDividerHeight(0);
                listView.setBackgroundColor(Color.parseColor("#f3f3f3"));

                TextView describe = (TextView) convertView.findViewById(R.id.describe);
                describe.setText(newsItems.get(position).getDescribe() + " 查看策略>>>");//item栏目信息
                TextView more = (TextView) convertView.findViewById(R.id.more);
                if (readState == 1) {
                    describe.setTextColor(Color.parseColor("#969696"));
                    more.setTextColor(Color.parseColor("#969696"));
                } else {
                    describe.setTextColor(Color.parseColor("#202840"));
                    more.setTextColor(Color.parseColor("#202840"));
                }

                // A new listener is made on each bind so the link opens the row's current
                // position.
                more.setOnClickListener(new NewsMoreClickListener(this, position));
            }

            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            img.setVisibility(View.VISIBLE);

            TextView title = (TextView) convertView.findViewById(R.id.title_tv);
            TextView time = (TextView) convertView.findViewById(R.id.date_tv);

            String imageUrl = newsItems.get(position).getImage();
            // An empty URL hides the image. Otherwise Glide loads it, with a default drawable
            // shown until it arrives.
            if (imageUrl.equals("")) {
                img.setVisibility(View.GONE);
            } else {
                Glide.with(getActivity()).load(imageUrl).placeholder(R.drawable.newslist_img_big_default).into(img);
            }
            title.setText(newsItems.get(position).getTitle());
            // Grey marks a read title and dark an unread one, matching the describe colours above.
            if (readState == 1) {
                title.setTextColor(Color.parseColor("#969696"));
            } else {
                title.setTextColor(Color.parseColor("#202840"));
            }
            time.setText(newsItems.get(position).getTime());

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }


}
