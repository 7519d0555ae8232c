/*
 * Robolectric tests of the price list screen under M1006FA: a pager of quote tabs, a drawer of
 * buttons that jump to tabs, and a close broadcast that toggles the drawer. Before each test,
 * setUp starts the backend and resets the static flag and drawerExpanded, since static fields are
 * shared between tests. Custom codes are written into the customs table before the screen opens,
 * and page() finds pager pages by their adapter tag.
 */
package com.minelin.finance.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.minelin.finance.R;
import com.minelin.finance.a1004.data.CustomsLoader;
import com.minelin.finance.a1006.ui.PriceFA;
import com.minelin.finance.backend.Backend;
import com.minelin.finance.m1006.view.M1006FA;
import com.minelin.finance.m1010.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MarketListTest {
    PricelistSlidingF f;
    ViewPager pager;

    @Before
    public void setUp() {
        Backend.start();
        PricelistSlidingF.flag = "hq";
        PricelistSlidingF.drawerExpanded = true;
    }

    /**
     * Opens M1006FA and keeps its list fragment and pager; call it before page() or any use of f
     * and pager.
     */
    void open() {
        M1006FA activity = Robolectric.buildActivity(M1006FA.class).setup().get();
        f = (PricelistSlidingF) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        pager = (ViewPager) f.getView().findViewById(R.id.viewpager);
    }

    /** The page the pager made for a position (FragmentPagerAdapter's tag). */
    QuoteListFragment page(int position) {
        return (QuoteListFragment) f.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /**
     * Inserts one customs row per code under the given flag.
     */
    static void customs(String flag, String... codes) {
        CustomsLoader db = new CustomsLoader(RuntimeEnvironment.getApplication(), flag);
        for (String code : codes) {
            db.getWritableDatabase().execSQL("INSERT INTO customs (flag, code) VALUES (?, ?)",
                    new Object[] {flag, code});
        }
        db.close();
    }

    @Test
    public void customTabThenDrawerTabListQuotesAndARowOpensPrice() throws Exception {
        customs("hq", "CL", "XAU");
        open();
        // The hq flag gives 30 tabs; tab 0 is the custom page and must list both seeded codes.
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        Wait.until(() -> page(0).prices.size() == 2);
        assertEquals("现货黄金", page(0).prices.get(0).getName());
        assertEquals("纽约原油", page(0).prices.get(1).getName());

        // drawer button 4 (marketlist_draw_03) is tab 5, GJZS
        f.getView().findViewById(R.id.marketlist_draw_03).performClick();
        // Idles the looper before checking the pager position and selectedIndex.
        ShadowLooper.idleMainLooper();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(5, f.selectedIndex);
        Wait.until(() -> page(5) != null && page(5).prices.size() == 2);
        // The page's root view is the list itself.
        ListView list = (ListView) page(5).getView();
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // Clicking row 0 of the GJZS tab must open PriceFA with the row's code, exchange, decimals
        // and last close as string extras.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), intent.getComponent().getClassName());
        assertEquals("DJI", intent.getStringExtra("code"));
        assertEquals("GJZS", intent.getStringExtra("ex"));
        assertEquals("2", intent.getStringExtra("decimal"));
        assertEquals("18533.05", intent.getStringExtra("lastclose"));
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames). */
    static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give the slide one second to finish.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerButtonsAndCloseBroadcastToggleTheDrawer() throws Exception {
        open();
        DrawerLayout drawer = (DrawerLayout) f.getView().findViewById(R.id.drawer_layout);
        View left = f.getView().findViewById(R.id.left_drawer);
        // Cleared first, so the assert proves that opening the drawer sets the flag.
        PricelistSlidingF.drawerExpanded = false;
        drawer.openDrawer(left);
        settle(drawer);
        assertTrue(PricelistSlidingF.drawerExpanded);
        // the last button closes the drawer and opens the last tab, IPE
        f.getView().findViewById(R.id.marketlist_draw_07).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(left));
        assertEquals(29, pager.getCurrentItem());
        assertEquals("IPE", pager.getAdapter().getPageTitle(29));

        // Each close broadcast flips the drawer: the first reopens it after the button closed it,
        // and the second closes it again.
        Intent close = new Intent("com.minelin.finance.a1006.receiver.close");
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(left));
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(left));
    }

    @Test
    public void customPageGetsTheStoredSelectionAndExchangePagesTheirKey() {
        customs("hq", "XAU", "CU1609");
        open();
        // A separate adapter lets getItem build pages directly, so their arguments can be read
        // without the pager.
        PricelistSlidingF.SlidingPagerAdapter adapter = f.new SlidingPagerAdapter(f);
        // The custom page gets its codes joined by commas in insertion order, with ex 0 and the
        // custom controller; exchange page 8 gets SHFE as both selection and ex.
        Bundle custom = adapter.getItem(0).getArguments();
        assertEquals("XAU,CU1609", custom.getString("selected"));
        assertEquals("0", custom.getString("ex"));
        assertEquals("custom", custom.getString("controller"));
        Bundle shfe = adapter.getItem(8).getArguments();
        assertEquals("SHFE", shfe.getString("selected"));
        assertEquals("SHFE", shfe.getString("ex"));
        assertEquals("list", shfe.getString("controller"));
    }

    @Test
    public void ybListHasTenTabsAndNoDrawer() throws Exception {
        // flag_yb gives a ten-tab list without a drawer; page 1 exists only after setCurrentItem,
        // so the wait checks for null first.
        PricelistSlidingF.flag = "flag_yb";
        open();
        assertEquals(10, pager.getAdapter().getCount());
        assertNull(f.getView().findViewById(R.id.drawer_layout));
        pager.setCurrentItem(1);
        Wait.until(() -> page(1) != null && page(1).prices.size() == 2);
        assertEquals("NJYB01", page(1).prices.get(0).getCode());
    }
}
