/*
 * An activity that lists analysts' answers in a ListView with a loading footer, fetched one page
 * at a time through a Retrofit interface. loadPage puts the footer in its loading state and
 * requests the current page with a time-based key, handing the answer to AnalystQaCallback. The
 * adapter draws whatever the items list holds, and clicking the footer calls loadPage again.
 */
package com.minelin.finance.a1007.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.finance.timeutil.Encryptor;
import com.finance.timeutil.TimeFormat;
import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.a1007.model.QaListResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Analysts' questions and answers, a page at a time; the footer loads the next page or retries a
 * failed one.
 */
public class A1007Analyst_QA_List_A extends BaseActivity implements AdapterView.OnItemClickListener {

    interface QaApi {
        @GET("/index/analystQa")
        void qaList(@Query("page") int page, @Query("time") String time, @Query("key") String key,
                    Callback<QaListResponse> callback);
    }

    TextView loadMoreText;
    ProgressBar loadMoreProgress;
    List<QaListResponse.Qa> pageItems;
    List<QaListResponse.Qa> items;
    /**
     * Pages start at 1; loadPage sends the current value and never changes it.
     */
    int page = 1;
    BaseAdapter adapter;
    private QaApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        View footer = getLayoutInflater().inflate(R.layout.a0000_list_footer, listView, false);
        loadMoreText = (TextView) footer.findViewById(R.id.newsmore);
        loadMoreProgress = (ProgressBar) footer.findViewById(R.id.newsmore_pb);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footer);
        adapter = new QaAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        api = new RestAdapter.Builder().setEndpoint("http://news.example").build().create(QaApi.class);
        // Runs last, after the footer views and api exist, because loadPage uses both.
        loadPage();
    }

    void loadPage() {
        loadMoreText.setText("加载中...");
        loadMoreProgress.setVisibility(View.VISIBLE);
        String time = TimeFormat.getServerTime(this);
        // The key is the MD5 of the day part of time, its first 8 characters (yyyyMMdd), followed
        // by the salt text.
        api.qaList(page, time, Encryptor.encrypt(time.substring(0, 8) + "YOUR_API_SALT"), new AnalystQaCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header, positions from getCount onward belong to the footer; with 10 items the
        // footer is position 10.
        if (position >= adapter.getCount()) {
            loadPage();
        }
    }

    class QaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null items list means nothing has loaded yet, so only the footer shows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, and only their two texts are reset.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            QaListResponse.Qa qa = items.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(qa.getQuestion());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(qa.getAnalyst() + "：" + qa.getAnswer());
            return convertView;
        }
    }
}
