/*
 * Robolectric tests of the news detail pager. They cover opening kept news from the saved list,
 * and the signed content URL and saved text size applied to a page's WebView. They also cover
 * keeping an item into its column's own database, and app-scheme links in a page that open a share
 * dialog or another news item. Helpers open the detail activity, let the looper settle, and find
 * the WebView of the page whose arguments carry a given news id.
 */
package com.minelin.finance.m1010.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.timeutil.AppNavigator;
import com.minelin.finance.R;
import com.minelin.finance.backend.Backend;
import com.minelin.finance.m1010.Wait;
import com.minelin.finance.m1010.fragment.NewsDetailFragment;
import com.minelin.finance.m1010.newsdb.NewsDao;
import com.minelin.finance.m1010.newsdb.NewsDaoTest;
import com.minelin.finance.share.dialog.ShareDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Returns the controller rather than the activity so a test can drive later lifecycle steps;
     * the extra wait lets the pages' first loads run.
     */
    static ActivityController<NewsDetailViewFA> open(Intent intent) {
        ActivityController<NewsDetailViewFA> c = Robolectric.buildActivity(NewsDetailViewFA.class, intent).setup();
        Wait.until(() -> true);
        return c;
    }

    static NewsDetailViewFA detail(Intent intent) {
        return open(intent).get();
    }

    /**
     * Scans every fragment the pager has made, neighbours included, and fails with the id when
     * none matches.
     */
    static WebView web(NewsDetailViewFA a, String id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsDetailFragment && id.equals(f.getArguments().getString("news_id"))) {
                return (WebView) f.getView().findViewById(R.id.webview);
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void keptNewsOpenNewestFirstInTheirDetailWithTheSavedTextSizeAndScriptsAfterAReturn() {
        Context ctx = RuntimeEnvironment.getApplication();
        NewsDao dao = new NewsDao(ctx, null);
        // 1057 is inserted after 1045, so the newest-first list shows it at row 0.
        dao.insertNews(NewsDaoTest.news("1045", "旧"));
        dao.insertNews(NewsDaoTest.news("1057", "新"));
        // Stores text size choice 3, which the page must apply as WebSettings.TextSize.LARGER.
        ctx.getSharedPreferences("push_config", 0).edit().putInt("text_size", 3).commit();

        ShouCangA kept = Robolectric.setupActivity(ShouCangA.class);
        // ShouCangA's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) kept.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.newsHead);
        assertEquals("新", title.getText().toString());
        list.performItemClick(null, 0, 0);

        ActivityController<NewsDetailViewFA> c = open(shadowOf(kept).getNextStartedActivity());
        NewsDetailViewFA a = c.get();
        WebView web = web(a, "1057");
        String url = shadowOf(web).getLastLoadedUrl();
        // The item's oid 12 selects the oem endpoint; the share URL is the loaded URL plus
        // &share=android.
        assertTrue(url, url.startsWith("http://content.example/15/oem/detail.php?s=YOUR_SECRET&oid=12&nid=1057&"));
        assertEquals(url + "&share=android", a.shareUrl);
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());

        // Runs a full stop and restart; JavaScript must still be enabled when the activity
        // returns.
        c.pause().stop().restart().start().resume();
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void waitingColumnLoadsTheFetchedPageAndKeepsIntoItsOwnDatabase() {
        ShouCangA host = Robolectric.setupActivity(ShouCangA.class);
        // Type "4" opens column NEWS_JINRIBAIJIA, whose page loads from the plain detail URL
        // without a signature.
        AppNavigator.openNewsDetailByType(host, "4", "1050", "标题", "2016", "", "0");
        NewsDetailViewFA a = detail(shadowOf(host).getNextStartedActivity());
        assertEquals("http://content.example/15/news/detail.php?nid=1050", shadowOf(web(a, "1050")).getLastLoadedUrl());

        // Keeping stores the id in that column's database and not in the default one made with
        // null.
        shadowOf(a).clickMenuItem(R.id.action_keep);
        assertEquals("1050", new NewsDao(a, "NEWS_JINRIBAIJIA").loadKeepedIds().get(0));
        assertFalse(new NewsDao(a, null).loadKeepedIds().contains("1050"));

        // A fresh ShouCangA lists this item first, and opening it passes the item's own column
        // back to the detail.
        ShouCangA kept = Robolectric.setupActivity(ShouCangA.class);
        assertEquals("1050", kept.keptNews.get(0).getNewsID());
        ListView list = (ListView) ((ViewGroup) kept.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertEquals("NEWS_JINRIBAIJIA", shadowOf(kept).getNextStartedActivity().getStringExtra("news_column"));
    }

    @Test
    public void appLinksInThePageOpenTheLinkedNews() {
        ShouCangA host = Robolectric.setupActivity(ShouCangA.class);
        AppNavigator.openNewsDetailByType(host, "column_hq_news", "1044", "标题", "2016", "", "0");
        NewsDetailViewFA a = detail(shadowOf(host).getNextStartedActivity());
        WebView web = web(a, "1044");
        // An ordinary http link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://content.example/x.php"));

        // An app-scheme link with action=1 is handled by the app and shows the share dialog; its
        // QQ button starts a chooser and closes the dialog.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "app.com.minelin.finance.receive://htmdata.example?action=1&type=3"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.findViewById(R.id.btn_qq).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(share.isShowing());

        // An action=2 link opens the linked news in column NEWS_TUI_JIAN, passing oid, nid and the
        // URL-decoded title, and finishes the current detail.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "app.com.minelin.finance.receive://htmdata.example?action=2&oid=5&nid=1043&title=%E8%82%A1%E5%B8%82&picture=p.png&publish=2016"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("NEWS_TUI_JIAN", next.getStringExtra("news_column"));
        assertEquals("5", next.getStringExtra("oid"));
        assertEquals("1043", next.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals("股市", next.getStringArrayListExtra("newsData_titles").get(0));
        assertTrue(a.isFinishing());
    }
}
