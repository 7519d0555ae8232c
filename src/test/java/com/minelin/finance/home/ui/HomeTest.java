/*
 * Tests of the home tab Tab_Home2015A. Each test starts through StartApp.startHome, which brings
 * up the backend, the launcher and then the home tab with the launcher as parent, and most then
 * call StartApp.awaitContent. Tests read the tab's fields directly, such as the list data, banner
 * views, handler and urls, and reach others with ReflectionHelpers. Launches are checked through
 * the application's started-activity queue via next, assertOpens and assertViews. Some tests call
 * the tab's callbacks and listeners directly with hand-made data instead of waiting for the
 * backend.
 */
package com.minelin.finance.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.a1005.model.ExpertItem;
import com.minelin.finance.a1005.model.TopImgItem;
import com.minelin.finance.a1006.data.TokenUtil;
import com.minelin.finance.a1008.ui.InterfaceListActivity;
import com.minelin.finance.account.ui.MXXXXListA;
import com.minelin.finance.account.ui.MXXXXLoginA;
import com.minelin.finance.home.StartApp;
import com.minelin.finance.m1006.view.M1006FA;
import com.minelin.finance.m1010.ui.M1010_NewsA;
import com.minelin.finance.m1010.ui.NewsDetailViewFA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs, each from the start (launcher + home tab) against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by start(), or directly by the no-network test, which must not wait for content.
     */
    private Tab_Home2015A home;

    @Before
    public void resetExperts() {
        // the expert list is static: each test starts from a fresh app
        ReflectionHelpers.setStaticField(Tab_Home2015A.class, "cachedExperts", new ArrayList<ExpertItem>());
    }

    private void start() {
        home = StartApp.startHome();
        StartApp.awaitContent(home);
    }

    private ListView list() {
        return (ListView) home.findViewById(R.id.home_lv);
    }

    private static Intent next() {
        // Reads the application-wide queue, so launches from the tab and from its launcher parent
        // both show up; each call removes one intent and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen) {
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private static void assertViews(String url) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    @Test
    public void appStartsWithHomeTabShowingTheList() {
        start();
        assertTrue(home.getParent() instanceof LauncherA);
        assertEquals(Tab_Home2015A.class.getName(), home.getIntent().getComponent().getClassName());
        // Nine rows are expected: the tests below read rows 3 to 7 as the five news items and row
        // 8 as the notice. More than three children means several rows were actually laid out.
        assertEquals(9, list().getCount());
        assertTrue(list().getChildCount() > 3);
    }

    @Test
    public void contentShowsHeadlineVideosBannerFeedAndNotice() {
        start();
        assertEquals(home.vfText, ((TextView) home.findViewById(R.id.vf)).getText().toString());
        assertTrue(home.vfText.length() > 0);
        assertTrue(home.videoUrl.startsWith("http://content.example/"));
        assertTrue(home.newsPageUrl.startsWith("http://content.example/") && !home.newsPageUrl.equals(home.videoUrl));
        assertEquals(home.topImgArray.length(), home.imgNewsPager.getAdapter().getCount());
        assertEquals(home.topImgList.get(0).getTitle(), home.imgNewsTitle.getText().toString());
        // A fresh row 3 holds the first news item and row 7 the fifth; the time must be four
        // two-digit fields shaped "dd-dd dd:dd".
        View row = home.homeListView.getAdapter().getView(3, null, list());
        assertEquals(home.topNewsItems.get(0).getTitle(), ((TextView) row.findViewById(R.id.newsHead)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.newsTime)).getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        row = home.homeListView.getAdapter().getView(7, null, list());
        assertEquals(home.topNewsItems.get(4).getTitle(), ((TextView) row.findViewById(R.id.newsHead)).getText().toString());
        View notice = home.homeListView.getAdapter().getView(8, null, list());
        assertEquals(home.noticeInfo.content, ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
        assertTrue(home.noticeInfo.content.length() > 0);
    }

    @Test
    public void bannerPagesAdvancesAndOpensItsNews() {
        start();
        // Moving the banner to page 1 updates the title and checks the second indicator, and it
        // leaves a REFRESH_WHAT message queued for the auto-advance. Dispatching that message
        // directly moves to page 2 without waiting for its delay.
        home.imgNewsPager.setCurrentItem(1);
        assertEquals(home.topImgList.get(1).getTitle(), home.imgNewsTitle.getText().toString());
        assertEquals(R.id.imgnews_rbtn_02, home.imgNewsGroup.getCheckedRadioButtonId());
        assertTrue(home.handler.hasMessages(Tab_Home2015A.REFRESH_WHAT));
        home.handler.dispatchMessage(Message.obtain(home.handler, Tab_Home2015A.REFRESH_WHAT));
        assertEquals(2, home.imgNewsPager.getCurrentItem());

        for (int i = 0; i < home.topImgList.size(); i++) {
            TopImgItem item = home.topImgList.get(i);
            home.topImgViews.get(i).performClick();
            // Type "1" banners open the in-app detail screen in the NEWS_SHOUYE column, with
            // single-element id, time and image lists. Any other type opens a VIEW intent for the
            // web detail page of that news id.
            if (item.getType().equals("1")) {
                Intent intent = next();
                assertEquals(NewsDetailViewFA.class.getName(), intent.getComponent().getClassName());
                assertEquals("NEWS_SHOUYE", intent.getStringExtra("news_column"));
                assertEquals(item.getNewsId(), intent.getStringArrayListExtra("newsData_ids").get(0));
                assertEquals(item.getNewsTime(), intent.getStringArrayListExtra("newsData_times").get(0));
                assertEquals(item.getImgUrl(), intent.getStringArrayListExtra("newsData_images").get(0));
            } else {
                assertViews("http://content.example/15/news/detail.php?nid=" + item.getNewsId());
            }
        }
    }

    @Test
    public void failedBannerLinkFetchDoesNotHangTheClick() {
        start();
        int i = 0;
        // Finds the first banner of type "0"; the loop runs past the end with
        // IndexOutOfBoundsException if there is none.
        while (!home.topImgList.get(i).getType().equals("0")) {
            i++;
        }
        home.topImgList.get(i).setNewsId("no-such-news");
        home.topImgViews.get(i).performClick();
        // With an unknown id nothing is started at click time, and after a short idle the failure
        // shows as a toast that names the id.
        assertNull(next());
        StartApp.idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no-such-news"));
    }

    @Test
    public void bannerIndicatorsFollowTheImageCount() throws Exception {
        start();
        // Row n-1 gives the three indicators' expected visibility for n images: none shown for 1,
        // the first two for 2, all three for 3.
        int[][] visible = {{View.GONE, View.GONE, View.GONE}, {View.VISIBLE, View.VISIBLE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.VISIBLE}};
        int[] ids = {R.id.imgnews_rbtn_01, R.id.imgnews_rbtn_02, R.id.imgnews_rbtn_03};
        for (int n = 1; n <= 3; n++) {
            StringBuilder data = new StringBuilder();
            for (int k = 0; k < n; k++) {
                // Builds n JSON objects joined by commas, e.g. for n = 2 the objects with news_id
                // "0" and "1", each of type "1".
                data.append(k == 0 ? "" : ",").append("{\"news_id\":\"").append(k)
                        .append("\",\"ext_type\":\"1\",\"news_title\":\"t").append(k).append("\",\"news_img\":\"/x.png\"}");
            }
            // Feeds the JSON straight to the callback on the test thread, so the pager count and
            // indicators are checked with no server call.
            new NewsListCallback(home, "6").onResponse("{\"msg\":\"ok\",\"data\":[" + data + "]}");
            assertEquals(n, home.imgNewsPager.getAdapter().getCount());
            for (int k = 0; k < 3; k++) {
                assertEquals(visible[n - 1][k], home.findViewById(ids[k]).getVisibility());
            }
        }
    }

    @Test
    public void newsRowsOpenTheirItemAndRowsWithoutItemsDoNothing() {
        start();
        // Rows 3 and 7 open news items 0 and 4.
        list().performItemClick(null, 3, 3);
        Intent intent = next();
        assertEquals(NewsDetailViewFA.class.getName(), intent.getComponent().getClassName());
        assertEquals(home.topNewsItems.get(0).getNewsId(), intent.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals(home.topNewsItems.get(0).getNewsTime(), intent.getStringArrayListExtra("newsData_times").get(0));
        assertEquals(home.topNewsItems.get(0).getImgUrl(), intent.getStringArrayListExtra("newsData_images").get(0));
        list().performItemClick(null, 7, 7);
        assertEquals(home.topNewsItems.get(4).getNewsId(), next().getStringArrayListExtra("newsData_ids").get(0));
        // Rows 8 and 2 start nothing; the single null check after row 4 also covers them, since
        // any intent from these clicks would still be queued.
        list().performItemClick(null, 8, 8);
        list().performItemClick(null, 2, 2);
        // Keeps only the first news item, so row 4 has no item behind it and its click must start
        // nothing.
        home.topNewsItems.subList(1, home.topNewsItems.size()).clear();
        list().performItemClick(null, 4, 4);
        assertNull(next());
    }

    @Test
    public void buttonsOpenTheirScreensAndPagesBehindTheLogin() {
        start();
        click(R.id.btn_11);
        assertOpens(M1006FA.class);
        click(R.id.btn_12);
        assertOpens(M1010_NewsA.class);
        click(R.id.btn_13);
        assertViews(home.videoUrl);
        click(R.id.btn_22);
        assertViews(home.newsPageUrl);
        click(R.id.btn_24);
        assertViews("http://www.signals.example");
        click(R.id.btn_wo);
        assertOpens(MXXXXListA.class);
        // These three buttons need a userid: without one each opens the login screen. Once "1001"
        // is stored they open the news list with newstype "1", "2" and "4" respectively.
        int[] gated = {R.id.btn_14, R.id.btn_21, R.id.btn_23};
        for (int id : gated) {
            click(id);
            assertOpens(MXXXXLoginA.class);
        }
        home.getSharedPreferences("zxklogin_config", Context.MODE_PRIVATE).edit().putString("userid", "1001").commit();
        String[] types = {"1", "2", "4"};
        for (int k = 0; k < 3; k++) {
            click(gated[k]);
            Intent intent = next();
            assertEquals(InterfaceListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[k], intent.getStringExtra("newstype"));
        }
        // The notice row's click view opens the notice's url.
        home.homeListView.getAdapter().getView(8, null, list()).findViewById(R.id.notice_click).performClick();
        assertViews(home.noticeInfo.url);
    }

    @Test
    public void pagersCheckTheirIndicatorAndHoldTheRefreshWhileTouched() {
        start();
        ViewPager nav = (ViewPager) home.findViewById(R.id.a1005_list_nav_vp);
        nav.setCurrentItem(1);
        // Paging the nav pager to 1 checks the second radio button of home_nav_rg.
        assertTrue(((RadioButton) ((RadioGroup) home.findViewById(R.id.home_nav_rg)).getChildAt(1)).isChecked());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        for (ViewPager pager : new ViewPager[]{home.imgNewsPager, nav}) {
            // a list row that was recycled turns its next touch into a cancel (as on a device)
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
            // A move on a pager is expected to disable pull-to-refresh, and the following up
            // re-enables it.
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
            assertFalse(pager == nav ? "nav" : "banner", swipe.isEnabled());
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
            assertTrue(swipe.isEnabled());
        }
        // New listener instances built around the tab's adapter act on the same
        // SwipeRefreshLayout: dragging disables it and idle enables it again.
        new PageChangeListener(adapter()).onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        assertFalse(swipe.isEnabled());
        new NavPageListener(adapter(), new RadioGroup(home)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertTrue(swipe.isEnabled());
    }

    private Tab_Home2015A.HomeListAdapter adapter() {
        // homeAdapter is read by reflection, so this string must match the tab's field name.
        return ReflectionHelpers.getField(home, "homeAdapter");
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Touch at (0, 0) with the current uptime as both down time and event time.
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }

    @Test
    public void storedHomeAdShowsOnTheNavPageAndReachesTheTab() {
        // Three entries with the ADVERT_HOME_G9 suffix hold the key, title and url; they are
        // stored before the tab starts so it can read them on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit()
                .putString("keyADVERT_HOME_G9", "ADVERT_HOME_G9").putString("titleADVERT_HOME_G9", "开户有礼")
                .putString("urlADVERT_HOME_G9", "http://ads.example/g9").commit();
        start();
        // The title shows on the nav page's tv_09, and the tab keeps the title and url in
        // liveTitle and adRegUrl.
        assertEquals("开户有礼", ((TextView) home.findViewById(R.id.tv_09)).getText().toString());
        assertEquals("开户有礼", ReflectionHelpers.<String>getField(home, "liveTitle"));
        assertEquals("http://ads.example/g9", ReflectionHelpers.<String>getField(home, "adRegUrl"));
    }

    @Test
    public void pullToRefreshReloadsEverything() {
        start();
        // Clearing vfText lets the loop below tell when the reload refilled it. onRefresh empties
        // topNewsItems at once, and the loop idles up to 100 times 100 ms until both are filled
        // again.
        home.vfText = "";
        home.onRefresh();
        assertTrue(home.topNewsItems.isEmpty());
        for (int i = 0; i < 100 && (home.vfText.isEmpty() || home.topNewsItems.isEmpty()); i++) {
            StartApp.idle(100);
        }
        assertTrue(home.vfText.length() > 0);
        assertFalse(home.topNewsItems.isEmpty());
        assertEquals(9, list().getCount());
    }

    @Test
    public void withoutNetworkTheSingleRowShowsAndItsClickReloads() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Keeps the current network so it can be restored, then removes it before starting. With
        // no network the list shows a single row; once the network is back, clicking that row
        // reloads the full nine rows.
        shadowOf(manager).setActiveNetworkInfo(null);
        home = StartApp.startHome();
        StartApp.idle(1000);
        assertEquals(1, list().getCount());
        shadowOf(manager).setActiveNetworkInfo(network);
        click(R.id.list_item_newsclick);
        StartApp.awaitContent(home);
        assertEquals(9, list().getCount());
    }

    @Test
    public void onlyTheTenthTapOnTheTitleShowsTheDebugInfo() {
        start();
        // Nine taps show nothing. The tenth shows one toast with the package name, the token,
        // "1.0" and the app key string. An eleventh tap adds no second toast, so the count stays
        // 1.
        for (int i = 0; i < 9; i++) {
            click(R.id.secret);
        }
        assertNull(ShadowToast.getLatestToast());
        click(R.id.secret);
        String text = ShadowToast.getTextOfLatestToast();
        assertTrue(text, text.contains("com.minelin.finance") && text.contains(TokenUtil.getToken(""))
                && text.contains("1.0") && text.contains("umeng-app-key"));
        click(R.id.secret);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backGoesToTheLauncher() {
        start();
        // Back on the tab is expected to finish its launcher parent.
        home.onBackPressed();
        assertTrue(home.getParent().isFinishing());
    }
}
