/*
 * Shows one news article in a WebView page of a pager. onCreateView reads the article's arguments,
 * starts a signed POST for its data, and picks pageUrl by news column; for four columns it waits
 * until the POST's result arrives in dataResult. It then configures the WebView and posts a
 * LoadUrlRunnable to load the page. The host activity must implement StringListener, which
 * receives pageUrl plus "&share=android" whenever this page is the visible one. handleWebUrl
 * parses app links from the page and either opens a share dialog or replaces the activity with the
 * detail view of another article.
 */
package com.minelin.finance.m1010.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.minelin.finance.R;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.TimeFormat;
import com.minelin.finance.m1010.callback.StringListener;
import com.minelin.finance.m1010.data.NewsModel;
import com.minelin.finance.m1010.data.NewsResponse;
import com.minelin.finance.m1010.ui.NewsDetailViewFA;
import com.minelin.finance.m1010.urls.NewsDetailHelper;
import com.minelin.finance.mxxxx.prefs.PushPrefs;
import com.minelin.finance.share.dialog.ShareDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NewsDetailFragment extends Fragment {
    WebView webView;
    /**
     * Raw body and "msg" value of the last detail response, written by NewsDataCallback.
     */
    String responseBody;
    String responseMsg;
    /**
     * Filled by handleWebUrl from the parameters of an in-page news link; a parameter missing from
     * a link leaves the value from an earlier link in place.
     */
    String contentOid;
    String newsId;
    String newsTitle;
    String newsPicture;
    String newsPublishTime;
    private NewsModel newsModel;
    private String detailNewsId;
    private String detailTitle;
    private String newsColumn;
    private String oid;
    private String pid;
    private String newsSource;
    private ProgressBar progressBar;//页面加载进度条

    /**
     * Set by fetchNewsData: the server time string and a key derived from its first eight
     * characters, both sent with the POST.
     */
    private String signKey, serverTime;//time,sign

    private NewsDetailHelper urlBuilder;//URL参数构造类

    //分享接口即URLlistener
    private StringListener shareListener;
    /**
     * Starts as "" and stays so until NewsDataCallback finishes, then holds the "data" string or a
     * single space.
     */
    volatile String dataResult = "";
    /**
     * Page address chosen in onCreateView, loaded by LoadUrlRunnable and shared with the
     * "&share=android" suffix.
     */
    String pageUrl = "";
    final Context context = getActivity();
    final Handler handler = new DetailHandler(this);


    /**
     * Indexed by the saved text-size preference, from 0 for smallest up to 4 for largest.
     */
    private WebSettings.TextSize[] textSizes = new WebSettings.TextSize[]{
            WebSettings.TextSize.SMALLEST,
            WebSettings.TextSize.SMALLER,
            WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER,
            WebSettings.TextSize.LARGEST
    };


    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    /**
     * onResume and onStop pair up: scripts are switched off while the fragment is stopped and
     * switched back on when it resumes.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // A host activity that is not a StringListener fails at attach time with a message naming
        // the activity.
        super.onAttach(activity);
        try {
            shareListener = (StringListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement StringListener");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // webView is null until onCreateView has run and chosen pageUrl; onCreateView then reports
        // the URL itself if the page is already visible.
        super.setUserVisibleHint(isVisibleToUser);
        // the pager shows this page: its link is the one to share
        if (isVisibleToUser && webView != null) {
            shareListener.onResult(pageUrl + "&share=android");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        urlBuilder = new NewsDetailHelper(getActivity());
        View v = inflater.inflate(R.layout.m1010_newsdetailview_viewpager, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.pb);
        // Arguments must be set; news_id, news_column, news_title and come4 are read here, and
        // oid, pid, news_time and news_image are read below.
        detailNewsId = getArguments().getString("news_id");
        newsColumn = getArguments().getString("news_column");
        detailTitle = getArguments().getString("news_title");
        newsSource = getArguments().getString("come4");

        // The POST runs asynchronously; only the four columns that wait on dataResult use its
        // answer.
        fetchNewsData(detailNewsId);
        oid = getArguments().getString("oid");
        pid = getArguments().getString("pid");
        // Each listed column has its own URL builder; any other column, including a missing one,
        // falls through to buildOemDetailUrl.
        if ("column_hq_news_yb".equals(newsColumn)) {
            pageUrl = urlBuilder.buildWenDetailUrl(oid,
                    detailNewsId);
        } else if ("column_hq_news".equals(newsColumn)) {
            pageUrl = urlBuilder.buildExchangeDetailUrl(oid,
                    detailNewsId);
        } else if ("news_column_magzine".equals(newsColumn)) {
            // Magazine pages are the only branch that also passes pid.
            pageUrl = urlBuilder.buildPaperDetailUrl(oid, pid,
                    detailNewsId);
        } else if("NEWS_TOU_TIAO".equals(newsColumn)){
            pageUrl = urlBuilder.buildOemTopDetailUrl(oid,
                    detailNewsId);
        } else if("NEWS_DUJIAZHANFA".equals(newsColumn)||"NEWS_JINRIBAIJIA".equals(newsColumn)||"NEWS_CELVEHUIGU".equals(newsColumn)||"NEWS_SHOUYE".equals(newsColumn)){  //这几个栏目等待网络请求返回的dataResult作为pageUrl
            // Loops on the UI thread until NewsDataCallback replaces the initial value. If the
            // request fails, the value becomes a single space, so the loop ends and that space
            // becomes pageUrl.
            pageUrl = dataResult;
            while (pageUrl.equals("")){
                pageUrl = dataResult;
            }
        } else {
            pageUrl = urlBuilder.buildOemDetailUrl(oid,
                    detailNewsId);
        }
        // This covers a page that was already visible when created, because setUserVisibleHint
        // skipped its report while webView was null.
        if (getUserVisibleHint()) {
            shareListener.onResult(pageUrl + "&share=android");
        }
        // newsModel supplies the title that showShareDialog uses later.
        newsModel = new NewsModel();
        newsModel.setNews_id(detailNewsId);
        newsModel.setNews_title(detailTitle);
        newsModel.setNews_time(getArguments().getString("news_time"));
        newsModel.setNews_image(getArguments().getString("news_image"));

        webView = (WebView) v.findViewById(R.id.webview);
        // The saved text size is applied before any URL is loaded.
        applyTextSize(PushPrefs.getTextSizeIndex(getActivity()));
        /*
         * JavaScript开关打开
         * 设置不调用系统浏览器
         */
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new DetailChromeClient());
        //User-Agent打烙印
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Prepends an app tag to the WebView's default user agent instead of replacing it.
        webView.getSettings().setUserAgentString("appcomexamplefinanceandroid_"
                + webView.getSettings().getUserAgentString());

        /*
         * 监听下载监听器
         */
        webView.setDownloadListener(new ExternalDownloadListener());
        Log.e("NewsDetail", "NewsDetail_F------news_url:" + pageUrl);
        // Posting defers the load to a later pass of the UI thread's message loop, after
        // onCreateView has returned the view.
        webView.post(new LoadUrlRunnable(this));

        return v;
    }  //时间相关

    /**
     * Builds a form POST with the news id, the current server time and a key derived from that
     * time, and enqueues it on a new OkHttpClient; the answer arrives in NewsDataCallback on
     * OkHttp's worker thread.
     */
    public void fetchNewsData (String newsID) {
        serverTime = TimeFormat.getServerTime(getActivity());
        // serverTime needs at least eight characters, or substring throws
        // StringIndexOutOfBoundsException.
        signKey = Encryptor.encrypt(serverTime.substring(0, 8) + "YOUR_SALT");
        Log.e("NewsDetail", "getNewsData----time:" + serverTime +
                "|news_id:" + newsID);
        OkHttpClient client = new OkHttpClient();
        // one-second timeouts
        client.setReadTimeout(1L, TimeUnit.SECONDS);
        client.setConnectTimeout(1L, TimeUnit.SECONDS);

        RequestBody requestBody = new FormEncodingBuilder()
                .add("id", newsID)
                .add("time", serverTime)
                .add("key", signKey)
                .build();
        Request request = new Request.Builder()
                .url("http://news.example/index/NewsDetial")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new NewsDataCallback(this));
    }

    /**
     * Hands each download link to another app through an ACTION_VIEW intent instead of downloading
     * inside the WebView.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Replaces the WebView's default script dialogs with AlertDialogs that cannot be cancelled,
     * and drives the page progress bar.
     */
    final class DetailChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
                    .setCancelable(false)
                    .create()
                    .show();
            // Returning true tells the WebView this client handles the dialog, so the JsResult
            // waits for a button press.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
                    .setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 and reappears when a later load reports a lower value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Negative indexes are ignored; an index above 4 would throw ArrayIndexOutOfBoundsException.
     * The reload redraws the page at the new size.
     */
    private void applyTextSize(int size) {
        if ((size > -1) && (webView != null)) {
            webView.getSettings().setTextSize(textSizes[size]);
            webView.reload();
        }
    }

    /**
     * Parses an app link from the page. After the prefix is stripped, the first character picks
     * the action. For example, a remainder of "1xyz5" shares with platform "5" (the last
     * character). A remainder of "2&oid=7&nid=42&title=A%20B" splits on "&" into oid "7", nid "42"
     * and title "A B". An empty remainder makes substring throw.
     */
    public void handleWebUrl(WebView view, String url) {
        url = url.replace("app.com.minelin.finance.receive://htmdata.example?action=", "");
        String action = url.substring(0, 1);//用以判断action类型
        if (action.equals("1")) {//一级action,action为1时为分享
            url = url.substring(url.length() - 1, url.length());//分享的平台类型
            showShareDialog(url, pageUrl);
        } else if (action.equals("2")) {//一级action,action为2时为web新闻页面
            String[] allParam = url.split("&");
            for (int i = 0; i < allParam.length; i++) {
                if (allParam[i].contains("oid=")) {
                    contentOid = allParam[i].replace("oid=", "");
                } else if (allParam[i].contains("nid=")) {
                    newsId = allParam[i].replace("nid=", "");
                } else if (allParam[i].contains("title=")) {
                    newsTitle = allParam[i].replace("title=", "");
                } else if (allParam[i].contains("picture=")) {
                    newsPicture = allParam[i].replace("picture=", "");
                } else if (allParam[i].contains("publish=")) {
                    newsPublishTime = allParam[i].replace("publish=", "");
                }
            }
            NewsResponse.News news = new NewsResponse.News();
            news.setOid(contentOid);
            news.setNewsID(newsId);
            // Every article opened from a page link is filed under the NEWS_TUI_JIAN column,
            // whatever its source column.
            news.setNewsColumn("NEWS_TUI_JIAN");
            String decodedTitle = this.newsTitle;
            try {
                // On any decoding error, including a missing title, the undecoded value is kept.
                decodedTitle = URLDecoder.decode(newsTitle, "UTF-8");
            } catch (Exception e) {
            }
            news.setNewsTitle(decodedTitle);
            news.setNewsTime(newsPublishTime);
            news.setFirstColImage(newsPicture);
            openNewsDetail(news);
        } else {
            return;
        }
    }
    /**
     * Shares url plus "&share=android" under the current article's title. text carries the
     * platform code from handleWebUrl. newsModel is set in onCreateView, so that must have run
     * first.
     */
    public void showShareDialog(String text, String url) {
        ShareDialog shareDialog = new ShareDialog(getActivity(), 10003, newsModel.getNews_title());
        shareDialog.setUrl(url + "&share=android");
        shareDialog.setImage(null);
        shareDialog.setCallback(null);
        shareDialog.setText(text);
        shareDialog.show();
    }
    /**
     * Builds one-element lists so news_position "0" selects the only item, starts a new detail
     * activity, then finishes the current one so the new article replaces it.
     */
    public void openNewsDetail(NewsResponse.News news) {
        ArrayList<String> ids = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<String> timeList = new ArrayList<>();
        final ArrayList<String> imageList = new ArrayList<>();
        final ArrayList<String> columns = new ArrayList<>();
        ids.add(news.getNewsID());
        titles.add(news.getNewsTitle());
        timeList.add(news.getNewsTime());
        imageList.add(news.getFirstColImage());
        columns.add(news.getNewsColumn());
        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", ids);
        bundle.putStringArrayList("newsData_titles", titles);
        bundle.putStringArrayList("newsData_times", timeList);
        bundle.putStringArrayList("newsData_images", imageList);
        bundle.putStringArrayList("newsData_columns", columns);
        bundle.putString("news_column", news.getNewsColumn());
        bundle.putString("oid", news.getOid());
        bundle.putString("news_position", "0");
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }
}
