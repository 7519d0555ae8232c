/*
 * Runs the home tab of a finance news screen as one ListView whose rows are a banner pager of top
 * images, a two-page fragment pager, a text row, news rows and a notice row. onCreate and each
 * refresh first fire network requests: Volley for expert and list data, OkHttp for the signed
 * video and detail posts, and AsyncTask loaders for the expert and notice feeds. Parse methods
 * read the response strings and request-type fields kept on the activity, fill the item lists and
 * redraw the list. The static cachedExperts list sets the row count, and a Handler gets delayed
 * REFRESH_WHAT messages while the screen is resumed. Setup order matters: initViews must run
 * before initAdapters and refreshContent, which use the views it finds.
 */
package com.minelin.finance.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.minelin.finance.R;
import com.minelin.finance.core.callback.PairCallback;
import com.finance.timeutil.AppInfo;
import com.finance.timeutil.AppNavigator;
import com.finance.timeutil.DisplayUtil;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.NetworkUtil;
import com.finance.timeutil.NewsService;
import com.finance.timeutil.TimeFormat;
import com.finance.timeutil.UrlBuilder;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.a0000.view.ViewFinder;
import com.minelin.finance.a1005.model.ExpertData;
import com.minelin.finance.a1005.model.ExpertItem;
import com.minelin.finance.a1005.model.ExpertNewsBean;
import com.minelin.finance.a1005.model.NoticeInfo;
import com.minelin.finance.a1005.model.TopImgItem;
import com.minelin.finance.a1005.model.TopNewsItem;
import com.minelin.finance.a1006.data.TokenUtil;
import com.minelin.finance.a1008.ui.InterfaceListActivity;
import com.minelin.finance.m1006.view.M1006FA;
import com.minelin.finance.m1010.ui.M1010_NewsA;
import com.minelin.finance.m1010.urls.NewsDetailHelper;
import com.minelin.finance.account.ui.MXXXXLoginA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯TAB主页面
 */
public class Tab_Home2015A extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, PairCallback {

    ListView homeListView;
    /**
     * Message code for the delayed refresh; every post is preceded by removeMessages, so at most
     * one of these is ever waiting in the handler.
     */
    static final int REFRESH_WHAT = 0x111;
    private String newsTime;
    /**
     * Signature sent with the detail request, built from the first eight characters of newsTime
     * joined to a fixed suffix and passed through Encryptor.
     */
    private String newsKey;
    private NewsService newsService;
    private NetworkUtil networkUtil;
    /**
     * Signing values and raw response strings, left package-visible so the helper objects given
     * this activity can read and write them.
     */
    String expertTime, expertKey, expertResponse, detailResponse, detailMsg, imgTime, imgKey, imgResponse,
            newsListTime, newsListKey, newsResponse;
    /**
     * Separate time/key pairs for the two video requests, so the two calls started back to back do
     * not overwrite each other's values.
     */
    private String videoTime, videoKey, videoTimeAlt, videoKeyAlt;
    String videoResponse, videoResponseAlt;
    private TextView newsHeadView, newsTimeView;
    private ImageView newsImageView, walletIcon;
    /**
     * Tap counter for showDebugInfo; it is never reset.
     */
    private int clickCount;


    /**
     * Last parsed banner array; buildTopImgViews loops over its length while indexing topImgList.
     */
    JSONArray topImgArray;
    /**
     * Guard for onTaskFinished: refreshContent clears it and the first loader to finish with
     * experts present sets it, so later finishers return early.
     */
    boolean refreshing;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Written by ExpertLoader on a background thread and read by onTaskFinished on the UI thread.
     */
    private ExpertData expertData;
    BannerPagerAdapter topImgAdapter;

    private String liveTitle = "实时解盘";

    // adapters
    private NavPagerAdapter navAdapter;
    private HomeListAdapter homeAdapter;
    private TextView secretText;

    /**
     * After a non-empty parse topImgList is made to reference this same list, so clearing one
     * clears the other; the news pair below is aliased the same way.
     */
    List<TopImgItem> topImgItems = new ArrayList<TopImgItem>();
    List<TopImgItem> topImgList = new ArrayList<TopImgItem>();
    List<TopNewsItem> topNewsItems = new ArrayList<TopNewsItem>();
    List<TopNewsItem> topNewsList = new ArrayList<TopNewsItem>();

    /**
     * Static, so it outlives this activity instance and is shared by all of them; HomeListAdapter
     * uses its size for both the row count and the news range.
     */
    private static List<ExpertItem> cachedExperts = new ArrayList<ExpertItem>();
    private ExpertNewsBean expertNews;
    NoticeInfo noticeInfo;

    /**
     * Both stores are opened with MODE_MULTI_PROCESS; loginPrefs decides in onClick whether a user
     * is signed in.
     */
    private SharedPreferences adPrefs, loginPrefs;

    RadioGroup imgNewsGroup;
    ViewPager imgNewsPager;
    TextView imgNewsTitle;
    private ImageButton floatingButton;
    ArrayList<View> topImgViews;
    /**
     * Indexed by HomeListAdapter's view-type constants 0 to 4, so the order here must match
     * TYPE_IMAGE, TYPE_NAV, TYPE_FLIPPER, TYPE_NEWS and TYPE_NOTICE.
     */
    private int[] viewTypeLayouts = new int[]{
            R.layout.a1005_list_item_img,
            R.layout.a1005_list_nav,
            R.layout.a1005_home_viewflipper,
            R.layout.m1010_newslistitems,
            R.layout.a1005_home_notice};
    private String adUrl = "", adTitle = "";

    /**
     * Bound to this activity; it receives the REFRESH_WHAT messages queued in onResume, onRefresh
     * and onClick.
     */
    final Handler handler = new HomeHandler(this);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Pending refreshes are cleared first so only one is ever queued. The delay is 10 s
        // on banner page 0 and 5 s otherwise.
        handler.removeMessages(REFRESH_WHAT);
        if (bannerPage == 0) {
            handler.sendEmptyMessageDelayed(REFRESH_WHAT, 5000 * 2);
        } else {
            handler.sendEmptyMessageDelayed(REFRESH_WHAT, 5000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Dropping the pending refresh means no timed refresh fires while the screen is paused;
        // onResume queues a new one.
        handler.removeMessages(REFRESH_WHAT);
    }

    int bannerPage = 0;

    /**
     * Clears the banner items and the news list, then reruns the whole startup sequence with fresh
     * views and adapters. homeAdapter must already exist from onCreate, because it is notified
     * before initAdapters replaces it.
     */
    @Override
    public void onRefresh() {
        topImgItems.clear();
        topNewsList.clear();

        homeAdapter.notifyDataSetChanged();
        loadAllData();
        initViews();
        initAdapters();
        loadAdConfig();
        refreshContent();
        handler.removeMessages(REFRESH_WHAT);
        // Restarts the refresh timer at 10 s after a manual pull.
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, 5000 * 2);
    }

    /**
     * loginPrefs is opened first because onClick reads it. initViews precedes initAdapters, which
     * needs homeListView, and refreshContent, which needs swipeRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1005_home2015_a);
        loginPrefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
        loadAllData();
        initViews();
        initAdapters();
        loadAdConfig();
        refreshContent();

    }

    /**
     * Starts four requests that finish later on their own callbacks; this method returns before
     * any result arrives. Each Volley call builds a new request queue.
     */
    private void loadAllData() {
        loadExpertNews();
        loadLastVideo("1");
        loadLastVideoForType("2");
        // Type "7" is the only type parseNewsResponse accepts.
        loadFeedNews("7");
    }

    /**
     * Also builds new NewsService and NetworkUtil objects; the background loaders use these, so
     * the loaders must not start before this runs.
     */
    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        homeListView = (ListView) findViewById(R.id.home_lv);
        floatingButton = (ImageButton) findViewById(R.id.home_list_floatingbtn);

        walletIcon = (ImageView) findViewById(R.id.btn_wo);
        walletIcon.setOnClickListener(new WalletClickListener(this));
        secretText = (TextView) findViewById(R.id.secret);
        secretText.setOnClickListener(new SecretClickListener(this));

        newsService = new NewsService();

        networkUtil = new NetworkUtil();

    }

    // 连续点击第10次时显示应用调试信息
    final void showDebugInfo() {
        clickCount++;
        // Equality rather than >= means only the tenth tap shows the toast; the counter keeps
        // growing, so taps after that show nothing.
        if (clickCount == 10) {
            AppInfo appInfo = new AppInfo();

            String appKey = AppInfo.getMetaData(getApplicationContext(), "UMENG_APPKEY");
            String appSecret = AppInfo.getMetaData(getApplicationContext(), "UMENG_MESSAGE_SECRET");
            int versionCode = appInfo.getVersionCode();
            String appId = appInfo.getPackageName();
            String appVer = appInfo.getVersionName();
            Toast.makeText(getApplicationContext(), "包名：" + appId + "\n"
                            + "token：" + TokenUtil.getToken("") + "\n"
                            + "s：" + "YOUR_APP_SECRET" + "\n"
                            + "版本号：" + appVer + "\n"
                            + "升级版本号：" + appVer.replace(".", "") + "\n"
                            + "版本code：" + versionCode + "\n"
                            + "平台：" + "android" + "\n"
                            + "友盟key：" + appKey + "\n"
                            + "友盟secret：" + appSecret,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * navAdapter is created first because HomeListAdapter.getView attaches it to the navigation
     * pager when that row is first drawn.
     */
    private void initAdapters() {
        navAdapter = new NavPagerAdapter(getSupportFragmentManager());
        homeAdapter = new HomeListAdapter();
        homeListView.setAdapter(homeAdapter);
        homeListView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    /**
     * Dispatches on the clicked view's id. Buttons 14, 21 and 23 open the list screen with
     * newstype "1", "2" or "4" when loginPrefs holds a non-empty userid, and the login screen when
     * it does not.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_11:
                startActivity(new Intent(this, M1006FA.class));
                break;
            case R.id.btn_13:
                // Opens whatever videoUrl holds at click time; it stays "" until something assigns
                // it.
                AppNavigator.openUrl(getContext(), "视频解盘", videoUrl);
                break;
            case R.id.btn_12:
                startActivity(new Intent(this, M1010_NewsA.class));
                break;
            case R.id.btn_14: {
                if (!loginPrefs.getString("userid", "").equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, InterfaceListActivity.class);
                    intent.putExtra("newstype", "1");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MXXXXLoginA.class));
                }
            }
            break;
            case R.id.btn_21: {
                if (!loginPrefs.getString("userid", "").equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, InterfaceListActivity.class);
                    intent.putExtra("newstype", "2");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MXXXXLoginA.class));
                }
            }
            break;
            case R.id.btn_22:
                AppNavigator.openUrl(getContext(), "视讯前瞻", newsPageUrl);
                break;
            case R.id.btn_23: {
                if (!loginPrefs.getString("userid", "").equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, InterfaceListActivity.class);
                    intent.putExtra("newstype", "4");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MXXXXLoginA.class));
                }
            }
            break;
            case R.id.btn_24:
                AppNavigator.openUrl(getContext(), "机器人喊单", "http://www.signals.example");
                break;
            // Manual refresh: views and adapters are rebuilt only when neither banner items nor
            // news items have loaded, then the content loaders and the 10 s timer restart.
            case R.id.list_item_newsclick:     //刷新
            {
                loadAllData();

                if (!hasTopImgs()
                        && !hasTopNews()) {
                    initViews();
                    initAdapters();
                    loadAdConfig();
                }
                refreshContent();
                handler.removeMessages(REFRESH_WHAT);
                handler.sendEmptyMessageDelayed(REFRESH_WHAT, 5000 * 2);
            }
            break;

        }
    }

    /**
     * Default registration link, replaced by onResult when a non-null url arrives.
     */
    private String adRegUrl = "http://www.adreg.example/web/M_AdReg.aspx?kind=app";

    @Override
    public void onResult(String title, String url) {
        if (url != null) {
            adRegUrl = url;
        }
        if (title != null) {
            liveTitle = title;
        }
    }

    /**
     * Posts id, time and key as a form and hands the reply to NewsDetailCallback. OkHttp runs
     * enqueue callbacks on its own worker thread, not the UI thread.
     */
    public void loadNewsDetail(String newsId) {
        newsTime = TimeFormat.getServerTime(this);
        // substring(0, 8) throws if the server time string is shorter than eight characters.
        newsKey = Encryptor.encrypt(newsTime.substring(0, 8) + "YOUR_SIGN_KEY");
        Log.e("ZXK", "getNewsData----time:" + newsTime + "|key:" + newsKey + "|news_id:" + newsId);
        OkHttpClient client = new OkHttpClient();
        // One-second read and connect timeouts apply only to this detail request; the video
        // requests use the client defaults.
        client.setReadTimeout(1L, TimeUnit.SECONDS);
        client.setConnectTimeout(1L, TimeUnit.SECONDS);
        RequestBody formBody = new FormEncodingBuilder()
                .add("id", newsId)
                .add("time", newsTime)
                .add("key", newsKey)
                .build();
        Request request = new Request.Builder().url("http://news.example/index/NewsDetial").post(formBody).build();
        client.newCall(request).enqueue(new NewsDetailCallback(this));
    }

    /**
     * 专家采访
     */
    public void loadExpertNews() {
        Log.e("ZXK", "----------initzjzb:");

        // Method 1 is Volley's POST; the reply goes to ExpertSuccessListener and failures go to
        // ExpertErrorCallback.
        Volley.newRequestQueue(this).add(new ExpertRequest(this, 1, "http://news.example/index/expertNews",
                new ExpertSuccessListener(this), new ExpertErrorCallback(this)));
    }

    /**
     * 请求头条列表数据
     *
     * @param newsType news_type
     */
    public void loadTopNews(String newsType) {
        // Same endpoint as loadFeedNews but with its own request and callback classes; the type
        // goes to both the request and its callback.
        Volley.newRequestQueue(this).add(new NewsListRequest(this, 1, "http://news.example/index/newsFirstList",
                new NewsListCallback(this, newsType), new ExpertErrorListener(this), newsType));
    }

    /**
     * Acts only when imgRequestType is "6" and the reply's msg is "ok". Any exception, including
     * malformed JSON, is swallowed, and items added before it stay in the list.
     */
    final void parseTopImgResponse() {
        try {
            JSONObject response2 = new JSONObject(imgResponse);
            if (imgRequestType.equals("6") && response2.getString("msg").equals("ok")) {
                Log.e("ZXK", "response2 img:" + imgResponse);
                topImgArray = new JSONArray(response2.getString("data"));
                Log.e("ZXK", "jsonArray1.length():" + topImgArray.length());
                RadioButton rb1 = (RadioButton) findViewById(R.id.imgnews_rbtn_01);
                RadioButton rb2 = (RadioButton) findViewById(R.id.imgnews_rbtn_02);
                RadioButton rb3 = (RadioButton) findViewById(R.id.imgnews_rbtn_03);
                // Indicator dots follow the banner count: 1 hides all three, 2 shows two, 3 shows
                // all; any other count leaves them as they were.
                if (topImgArray.length() == 1) {
                    rb1.setVisibility(View.GONE);
                    rb2.setVisibility(View.GONE);
                    rb3.setVisibility(View.GONE);
                }
                if (topImgArray.length() == 2) {
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.GONE);
                }
                if (topImgArray.length() == 3) {
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.VISIBLE);
                }
                Log.e("ZXK", "1");
                Log.e("ZXK", "2");
                // Appends to topImgItems without clearing it first; only onRefresh clears it.
                for (int j = 0; j < topImgArray.length(); j++) {
                    JSONObject imgJson = (JSONObject) topImgArray.get(j);
                    TopImgItem topImgItem = new TopImgItem();
                    topImgItem.setNewsId(imgJson.getString("news_id"));
                    topImgItem.setExtType(imgJson.getString("ext_type"));
                    topImgItem.setTitle(imgJson.getString("news_title"));
                    // Image URLs are a fixed base joined to the relative news_img path.
                    topImgItem.setImgUrl("http://news.example/Public" + imgJson.getString("news_img"));
                    topImgItems.add(topImgItem);
                }
                Log.e("ZXK", "3");
                Log.e("ZXK", "topImgItemstemp.size():" + topImgItems.size());
                // Once items exist, topImgList aliases topImgItems and the banner pages are
                // rebuilt.
                if (topImgItems != null && topImgItems.size() > 0) {
                    topImgList = topImgItems;
                    Log.e("ZXK", "topImgItems:" + topImgList.toString());
                    buildTopImgViews();
                }
            }
        } catch (Exception e) {

        }
    }

    public void loadFeedNews(String newsType) {

        Volley.newRequestQueue(this).add(new NewsFirstRequest(this, 1, "http://news.example/index/newsFirstList",
                new NewsListSuccessListener(this, newsType), new NewsListErrorListener(this), newsType));
    }

    /**
     * Same pattern as parseTopImgResponse for type "7": rows are appended to topNewsList,
     * topNewsItems is pointed at it, and the list is redrawn. Errors are swallowed silently.
     */
    final void parseNewsResponse() {
        try {
            JSONObject response3 = new JSONObject(newsResponse);
            if (newsRequestType.equals("7") && response3.getString("msg").equals("ok")) {
                Log.e("ZXK", "response3 news:" + newsResponse);
                JSONArray jsonArray2 = new JSONArray(response3.getString("data"));
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject newsJson = (JSONObject) jsonArray2.get(i);
                    TopNewsItem topNews = new TopNewsItem();
                    topNews.setNewsId(newsJson.getString("news_id"));
                    topNews.setTitle(newsJson.getString("news_title"));
                    topNews.setImgUrl("http://news.example/Public" + newsJson.getString("news_img"));
                    topNews.setPublishTime(newsJson.getString("publish_time"));
                    topNewsList.add(topNews);
                }
                if (topNewsList != null && topNewsList.size() > 0) {
                    topNewsItems = topNewsList;
                    Log.e("ZXK", "topFiveNewsItems:" + topNewsItems.toString());
                    homeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Signed form post for the latest video of the given type, with the reply sent to
     * VideoCallback.
     */
    public void loadLastVideo(String videoType) {
        videoTime = TimeFormat.getServerTime(this);
        videoKey = Encryptor.encrypt(videoTime.substring(0, 8) + "YOUR_SIGN_KEY");
        Log.e("ZXK", "time4:" + videoTime + "|key4:" + videoKey);
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormEncodingBuilder().add("time", videoTime).add("key", videoKey).add("video_type", videoType).build();
        Request request = new Request.Builder().url("http://news.example/index/getLastOneVideo").post(formBody).build();
        client.newCall(request).enqueue(new VideoCallback(this));
    }

    /**
     * Same endpoint as loadLastVideo, but it uses its own time/key fields and sends the reply to
     * VideoErrorCallback.
     */
    public void loadLastVideoForType(String videoType) {
        videoTimeAlt = TimeFormat.getServerTime(this);
        videoKeyAlt = Encryptor.encrypt(videoTimeAlt.substring(0, 8) + "YOUR_SIGN_KEY");
        Log.e("ZXK", "key5:" + videoKeyAlt + "|time5:" + videoTimeAlt);
        OkHttpClient client1 = new OkHttpClient();
        RequestBody formBody1 = new FormEncodingBuilder().add("time", videoTimeAlt).add("key", videoKeyAlt).add("video_type", videoType).build();
        Request request1 = new Request.Builder().url("http://news.example/index/getLastOneVideo").post(formBody1).build();
        client1.newCall(request1).enqueue(new VideoErrorCallback(this));
    }

    String linkToOpen = "";
    /**
     * volatile so that a write made on another thread is seen by the thread that reads it.
     */
    volatile String adLink = "";
    String videoUrl = "";
    String newsPageUrl = "";
    String vfText = "";
    /**
     * Both request-type fields start empty, so the parse methods do nothing until a type is
     * stored.
     */
    String imgRequestType = "";
    String newsRequestType = "";

    /**
     * Reads the home advert only when the stored key equals its marker; the title falls back to
     * "jsonkey" when absent.
     */
    private void loadAdConfig() {
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        if ("ADVERT_HOME_T1".equals(adPrefs.getString("keyADVERT_HOME_T1", ""))) {
            adUrl = adPrefs.getString("urlADVERT_HOME_T1", "");
            adTitle = adPrefs.getString("titleADVERT_HOME_T1", "jsonkey");
        }
    }

    /**
     * Two pages, each a new NewsFragment that is told its page position through its arguments.
     */
    class NavPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;

        public NavPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        //重载这个方法来动态刷新Fragment
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            android.support.v4.app.Fragment item = new NewsFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            item.setArguments(data);
            try {
                android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) super.instantiateItem(container, position);
                String tag = fragment.getTag();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.add(container.getId(), item, tag);
                ft.attach(item);
                ft.commit();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
            }
            return item;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // super.instantiateItem calls this when no fragment exists yet under the page's tag.
            android.support.v4.app.Fragment item = new NewsFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            item.setArguments(data);
            return item;

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are just the index as text, "0" and "1".
            return position + "";
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        //返回POSITION_NONE，调用notifyDataSetChanged时会重新创建该Fragment
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Shows a list of prebuilt views as pages; the list comes from buildTopImgViews and is not
     * copied.
     */
    public class BannerPagerAdapter extends PagerAdapter {


        private List<View> images;

        final Tab_Home2015A home = Tab_Home2015A.this;

        public BannerPagerAdapter(List<View> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's view serves as its own key object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(images.get(position));
            // Each banner view gets a click listener that carries its page position.
            images.get(position).setOnClickListener(new BannerClickListener(this, position));
            return images.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(images.get(position));
        }

    }


    /**
     * Fixed row layout: row 0 is the banner, 1 the navigation pager, 2 the text row, rows 3 to
     * cachedExperts.size()+2 are news, and the rest show the notice.
     */
    class HomeListAdapter extends BaseAdapter {

        private static final int TYPE_IMAGE = 0;
        private static final int TYPE_NAV = 1;
        private static final int TYPE_FLIPPER = 2;
        private static final int TYPE_NEWS = 3;
        private static final int TYPE_NOTICE = 4;
        private static final int TYPE_UNUSED = 5;
        final Tab_Home2015A home = Tab_Home2015A.this;

        private HomeListAdapter() {
        }

        @Override
        public int getCount() {
            // Example: with 5 experts there are 9 rows, rows 3–7 are news and row 8 is the notice;
            // with 6 or more experts rows 3–8 are all news and no notice row appears.
            return !hasExperts() ? 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NEWS;
            if (position == 0) {
                type = TYPE_IMAGE;
            } else if (position == 1) {   //首页导航栏
                type = TYPE_NAV;
            } else if (position == 2) {   //今日快讯
                type = TYPE_FLIPPER;
            } else if (position >= 3 && position < cachedExperts.size() + 3) {    //头条新闻条目类型
                type = TYPE_NEWS;
            } else {
                type = TYPE_NOTICE;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the five layouts in viewTypeLayouts.
            return 5;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View row;
            // With no experts only row 0 exists, and it is inflated fresh from the no-network
            // layout each time.
            if (!hasExperts()) {
                if (type == TYPE_IMAGE) {
                    row = LayoutInflater.from(Tab_Home2015A.this).inflate(
                            R.layout.a1005_main_no_net, null);
                } else {
                    row = convertView;
                }
            } else {
                // The ListView passes a recycled row only of the same view type, so it already has
                // the right layout.
                if (convertView == null) {
                    row = LayoutInflater.from(Tab_Home2015A.this).inflate(
                            viewTypeLayouts[type], null);
                } else {
                    row = convertView;
                }
                if (type == TYPE_IMAGE) {
                    imgNewsPager = (ViewPager) ViewFinder.findView(row, R.id.a1005_list_imgnews_vp);
                    // A recycled type-0 row may be the earlier no-network layout, which has no
                    // pager, so the banner layout is inflated again.
                    if (imgNewsPager == null) {
                        row = LayoutInflater.from(Tab_Home2015A.this).inflate(
                                viewTypeLayouts[type], null);
                        imgNewsPager = (ViewPager) ViewFinder.findView(row, R.id.a1005_list_imgnews_vp);
                    }
                    imgNewsPager.setLayoutParams(DisplayUtil.getPagerLayoutParams(getContext()));
                    imgNewsTitle = (TextView) ViewFinder.findView(row, R.id.newsHead);
                    imgNewsGroup = (RadioGroup) ViewFinder.findView(row, R.id.home_imgnews_rg);
                    if (imgNewsPager != null) {
                        // Every bind of row 0 starts a new type "6" request.
                        loadTopNews("6");    //标题新闻类型值6

                        // The adapter is still null until buildTopImgViews sets one, so the check
                        // keeps listeners from being added twice after that.
                        if (imgNewsPager.getAdapter() == null) {
                            ((RadioButton) imgNewsGroup.getChildAt(0)).setChecked(true);
                            imgNewsPager.setOnTouchListener(new ImageTouchListener(this));
                            imgNewsPager.addOnPageChangeListener(new PageChangeListener(this));
                            imgNewsPager.setCurrentItem(0);
                        }
                    }
                } else if (type == TYPE_NAV) {
                    ViewPager pager = (ViewPager) ViewFinder.findView(row,
                            R.id.a1005_list_nav_vp);
                    RadioGroup group = (RadioGroup) ViewFinder.findView(row,
                            R.id.home_nav_rg);
                    if (pager != null) {
                        // An attached adapter marks the pager as already set up, so this setup
                        // runs once per pager view.
                        if (pager.getAdapter() == null) {
                            ((RadioButton) group.getChildAt(0)).setChecked(true);
                            pager.setAdapter(navAdapter);
                            pager.setOnTouchListener(new NavTouchListener(this));
                            pager.addOnPageChangeListener(new NavPageListener(this, group));

                        }

                    }
                } else if (type == TYPE_FLIPPER) {
                    TextView vfTextView = (TextView) ViewFinder.findView(row, R.id.vf);
                    vfTextView.setText(vfText);
                } else if (type == TYPE_NEWS) {
                    newsHeadView = (TextView) ViewFinder.findView(row, R.id.newsHead);
                    newsTimeView = (TextView) ViewFinder.findView(row, R.id.newsTime);
                    newsImageView = (ImageView) ViewFinder.findView(row, R.id.newsImage);
                    // News index is position minus 3, so position 5 shows item 2. When the item is
                    // not loaded yet, the row keeps whatever a recycled view last showed.
                    int newsPosition = position - 3;
                    if (topNewsItems.size() > newsPosition) {
                        newsHeadView.setText(topNewsItems.get(newsPosition).getTitle());
                        String date = "";
                        try {
                            date = expertData.summary;
                        } catch (Exception e) {
                        }
                        String name = "";
                        try {
                            name = cachedExperts.get(newsPosition).name;
                        } catch (Exception e) {
                        }
                        newsTimeView.setText(TimeFormat.formatShortDateTime(topNewsItems.get(newsPosition).getPublishTime()));
                        newsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // A null or empty image URL hides the image instead of showing the
                        // placeholder.
                        if (topNewsItems.get(newsPosition).getImgUrl() != null && !"".equals(topNewsItems.get(newsPosition).getImgUrl())) {
                            NewsDetailHelper.loadImage(getContext(), topNewsItems.get(newsPosition).getImgUrl(), newsImageView, R.drawable.newslist_img_big_default);
                            newsImageView.setVisibility(View.VISIBLE);
                        } else {
                            newsImageView.setVisibility(View.GONE);
                        }
                    }
                } else if (type == TYPE_NOTICE) {
                    TextView noticeText = (TextView) ViewFinder.findView(row, R.id.notice_title);
                    // A missing notice shows empty text, and the click listener gets that same
                    // string.
                    final String noticeStr = noticeInfo == null ? "" : noticeInfo.content;
                    noticeText.setText(noticeStr);
                    row.findViewById(R.id.notice_click).setOnClickListener(new NoticeClickListener(this, noticeStr));
                }
            }
            return row;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


    }

    /**
     * Does nothing until initViews has assigned swipeRefresh.
     */
    protected void setRefreshEnabled(boolean enabled) {
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(enabled);
    }

    /**
     * Does nothing until getView has found imgNewsPager. It builds one ImageView per banner, sets
     * the title and first dot from item 0, loads each image through Glide with a placeholder, and
     * installs a new BannerPagerAdapter.
     */
    public synchronized void buildTopImgViews() {
        Log.e("ZXK", "initViewList");
        if (imgNewsPager != null) {
            imgNewsPager.removeAllViews();
            topImgViews = new ArrayList<View>();
            for (int i = 0; i < topImgArray.length(); i++) {
                final ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (i == 0) {
                    if (imgNewsTitle != null) {
                        imgNewsTitle.setText(topImgList.get(i).getTitle());
                        if (imgNewsGroup != null) {
                            ((RadioButton) imgNewsGroup.getChildAt(0)).setChecked(true);
                        }
                    }
                }
                Glide.with(this)
                        .load(topImgList.get(i).getImgUrl())
                        .placeholder(R.drawable.newslist_img_big_default)
                        .into(image);
                topImgViews.add(image);
            }
            topImgAdapter = new BannerPagerAdapter(topImgViews);
            imgNewsPager.setAdapter(topImgAdapter);
        }
    }

    /**
     * Runs one DataLoader off the main thread, ignores its exceptions, then calls onTaskFinished
     * on the UI thread.
     */
    public class LoadTask extends AsyncTask<Object, Object, Void> {

        private DataLoader loader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {
                loader.load();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            onTaskFinished();
        }

        public LoadTask(DataLoader loader) {
            this.loader = loader;
        }


    }

    /**
     * One blocking fetch that stores its result on the activity; LoadTask runs it in the
     * background.
     */
    public interface DataLoader {
        public void load();
    }

    public class NoticeLoader implements DataLoader {
        @Override
        public void load() {
            String response = UrlBuilder.buildNoticeUrl(Tab_Home2015A.this);
            response = networkUtil.signUrl(response);
            // Assigns noticeInfo from the background thread; the notice row reads it the next time
            // it is drawn.
            noticeInfo = newsService.fetchNotice(response).notice;
        }
    }

    public class ExpertLoader implements DataLoader {
        @Override
        public void load() {
            String response = UrlBuilder.buildTopUrl(Tab_Home2015A.this);
            response = networkUtil.signUrl(response);
            // Relies on networkUtil and newsService having been created by initViews.
            expertData = newsService.fetchExperts(getContext(), response);
        }
    }

    /**
     * From API 11 the thread-pool executor lets the expert and notice loaders run at the same time
     * instead of one after the other.
     */
    private <T extends AsyncTask> void executeTask(T task) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            task.execute(null, null);
        }
    }

    /**
     * Called once per finished loader. Example: the expert loader finishes with items, so
     * cachedExperts is replaced, the list is redrawn, refreshing turns true and the spinner stops;
     * when the notice loader finishes later it returns at once.
     */
    private void onTaskFinished() {
        if (refreshing)
            return;

        if (expertData != null) {
            // Any finishing loader copies expertData.items, so the notice loader's finish can also
            // apply expert data that has arrived.
            cachedExperts = expertData.items;
        }
        if (homeAdapter != null && hasExperts()) {
            homeAdapter.notifyDataSetChanged();
            refreshing = true;
        }
        swipeRefresh.setRefreshing(false);
    }

    private boolean hasExperts() {
        return cachedExperts != null && cachedExperts.size() > 0;
    }

    private boolean hasTopImgs() {
        return topImgList != null && topImgList.size() > 0;
    }

    private boolean hasTopNews() {
        return topNewsItems != null && topNewsItems.size() > 0;

    }

    /**
     * Clears the finish guard. With a network it starts the banner request and both loaders;
     * without one it only stops the spinner.
     */
    private void refreshContent() {
        refreshing = false;
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadTopNews("6");
            executeTask(new LoadTask(new ExpertLoader()));
            executeTask(new LoadTask(new NoticeLoader()));
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Passes Back to the hosting activity; getParent is non-null only when this activity is
        // embedded in another.
        getParent().onBackPressed();
    }

}
