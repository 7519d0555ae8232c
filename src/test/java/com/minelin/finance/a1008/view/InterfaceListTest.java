/*
 * Robolectric tests of the news list screen, which is opened with a "newstype" extra against a
 * Backend started once for the whole class. open builds and fully sets up the activity, fragment
 * pulls the NewsFragment out of the content container, and title renders one adapter row to read
 * its title view. Each test first waits with Wait.until for the fragment's newsItems to fill. Only
 * then does it drive footer clicks, row clicks, refreshes or lifecycle steps and check the list,
 * the footer or the intent that was started.
 */
package com.minelin.finance.a1008.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.a1008.ui.InterfaceListActivity;
import com.minelin.finance.backend.Backend;
import com.minelin.finance.m1010.Wait;
import com.minelin.finance.m1010.ui.NewsDetailViewFA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterfaceListTest {

    /**
     * Runs once before any test in the class, so every test shares one running backend.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    static ActivityController<InterfaceListActivity> open(String type) {
        // setup() takes the activity through create, start and resume, so the fragment exists when
        // open returns, though its data still loads later.
        return Robolectric.buildActivity(InterfaceListActivity.class, new Intent().putExtra("newstype", type)).setup();
    }

    static NewsFragment fragment(ActivityController<InterfaceListActivity> c) {
        // Expects the activity to put NewsFragment straight into android.R.id.content; any other
        // fragment there makes this cast throw ClassCastException.
        return (NewsFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static TextView title(NewsFragment f, int row) {
        // A null convertView makes the adapter inflate a fresh row, so the colour read from it
        // reflects the adapter's current state rather than a recycled view.
        return (TextView) f.listView.getAdapter().getView(row, null, f.listView).findViewById(R.id.title_tv);
    }

    @Test
    public void pagesOfThirtyLoadFromTheFooterUntilAShortPage() {
        final NewsFragment f = fragment(open("1"));
        Wait.until(() -> f.newsItems.size() == 30);
        assertEquals("加载更多...", ((TextView) f.footerView.findViewById(R.id.newsmore)).getText().toString());

        // Position 30 is one past the 30 data rows, i.e. the footer, so this click asks for the
        // next page; 35 items means that page held only 5, and that short page is expected to
        // remove the footer.
        f.listView.performItemClick(f.footerView, 30, 30);
        Wait.until(() -> f.newsItems.size() == 35);
        assertEquals(0, f.listView.getFooterViewsCount());

        // all pages loaded, then the list's view is made again
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        // Detaching and attaching rebuilds the fragment's view; waiting for exactly 30 items
        // expects the list to reload from its first page.
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        Wait.until(() -> f.newsItems.size() == 30);

        // A refresh is expected to return to one full page of 30 and to put the footer back (count
        // 1), because a full page may have more after it.
        f.onRefresh();
        Wait.until(() -> f.newsItems.size() == 30);
        assertEquals(1, f.listView.getFooterViewsCount());
    }

    @Test
    public void openedItemOpensItsDetailAndIsGreyAfterResume() {
        ActivityController<InterfaceListActivity> c = open("4");
        final NewsFragment f = fragment(c);
        Wait.until(() -> f.newsItems.size() > 0);
        // Clicks the second row (position 1); a null view is enough for the item click listener
        // used here.
        f.listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("NEWS_JINRIBAIJIA", detail.getStringExtra("news_column"));
        // The id list carried to the detail screen starts with the clicked item's id.
        assertEquals(f.newsItems.get(1).getId(), detail.getStringArrayListExtra("newsData_ids").get(0));

        // Pausing and resuming lets the screen re-mark read rows, and idling the main looper runs
        // whatever that posted before the colours are read: the opened row 1 turns grey, while the
        // unopened row 0 keeps the normal title colour.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#969696"), title(f, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#202840"), title(f, 0).getCurrentTextColor());
    }

    @Test
    public void strategyRowsOpenThroughTheirMoreLink() {
        ActivityController<InterfaceListActivity> c = open("2");
        final NewsFragment f = fragment(c);
        Wait.until(() -> f.newsItems.size() > 0);
        // These rows are opened through their own "more" link rather than a row click, so the link
        // view is clicked on a freshly built row 0.
        f.listView.getAdapter().getView(0, null, f.listView).findViewById(R.id.more).performClick();
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("NEWS_CELVEHUIGU", detail.getStringExtra("news_column"));
        // Read ids are kept as one string under "read_news_id", so a contains check is enough to
        // see the opened item recorded.
        assertTrue(c.get().getSharedPreferences("prefs_read_news", 0).getString("read_news_id", "").contains(f.newsItems.get(0).getId()));
    }
}
