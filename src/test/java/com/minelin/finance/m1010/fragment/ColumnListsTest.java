/*
 * Robolectric tests of the news list screens, with the backend started once per class. They cover
 * an exchange column's price row opening a quote and its rows opening a detail pager that shares
 * the shown page. They also cover cid and oid extras choosing the column and list, and the news
 * tab pager built from stored column configs. Each test opens the hosting activity and then waits
 * on the fragment's list, because the news arrives asynchronously.
 */
package com.minelin.finance.m1010.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.a1006.ui.PriceFA;
import com.minelin.finance.backend.Backend;
import com.minelin.finance.home.ui.RssNewsA;
import com.minelin.finance.m1010.Wait;
import com.minelin.finance.m1010.data.NewsConfig;
import com.minelin.finance.m1010.newsdb.NewsDao;
import com.minelin.finance.m1010.ui.M1010_NewsA;
import com.minelin.finance.m1010.ui.NewsDetailViewFA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ColumnListsTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Hands the activity back through the one-element array so callers can read the intents it
     * starts, and returns the container's fragment only once its list has at least one item.
     */
    static NewsListFragment open(RssNewsA[] host, Intent intent) {
        host[0] = Robolectric.buildActivity(RssNewsA.class, intent).setup().get();
        final NewsListFragment f = (NewsListFragment) host[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Wait.until(() -> f.newsList.size() > 0);
        return f;
    }

    @Test
    public void exchangeNewsShowPricesThatOpenTheQuote() {
        RssNewsA[] host = new RssNewsA[1];
        final NewsListFragment f = open(host, new Intent().putExtra("excode", "WH").putExtra("name", "外汇"));
        assertTrue(f instanceof HqNewsFragment);
        // Prices load separately from the news, so this waits again before clicking the first
        // price view.
        Wait.until(() -> f.priceBox.getChildCount() == 3);

        f.priceBox.getChildAt(0).performClick();
        Intent quote = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), quote.getComponent().getClassName());
        assertEquals("EURUSD", quote.getStringExtra("code"));
        assertEquals("WH", quote.getStringExtra("ex"));

        // Position 1 is the second row; the detail intent carries the ids of the whole list, so id
        // index 1 must match that row.
        f.listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("column_hq_news", detail.getStringExtra("news_column"));
        assertEquals(f.newsList.get(1).getNewsID(), detail.getStringArrayListExtra("newsData_ids").get(1));
        // the menu shares the shown page, not a neighbour the pager made after it
        NewsDetailViewFA page = Robolectric.buildActivity(NewsDetailViewFA.class, detail).setup().get();
        // Waits until the detail pager has made three fragments, so the shown page's neighbours
        // exist before the share menu is used.
        Wait.until(() -> page.getSupportFragmentManager().getFragments().size() == 3);
        shadowOf(page).clickMenuItem(R.id.action_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("&nid=" + f.newsList.get(1).getNewsID() + "&"));
        // Idles the looper so work posted while the detail opened settles before the row is
        // rebuilt.
        Wait.until(() -> true);
        TextView title = (TextView) f.adapter.getView(1, null, f.listView).findViewById(R.id.newsHead);
        // A freshly built view for row 1 must now show its title in grey after that item was
        // opened.
        assertEquals(Color.parseColor("#969696"), title.getCurrentTextColor());
    }

    @Test
    public void cidAndOidPickTheirLists() {
        RssNewsA[] host = new RssNewsA[1];
        NewsListFragment f = open(host, new Intent().putExtra("cid", "1").putExtra("oid", "7"));
        assertEquals("column_hq_news_yb", f.newsColumn);
        assertEquals("7", f.newsList.get(0).getOid());
        // A cid together with an oid picks the yb column, and the list shows no footer.
        assertEquals(0, f.listView.getFooterViewsCount());

        // Reuses the same holder array; an oid alone yields an OidNewsFragment whose items carry
        // that oid.
        f = open(host, new Intent().putExtra("oid", "101"));
        assertTrue(f instanceof OidNewsFragment);
        assertEquals("101", f.newsList.get(0).getOid());
    }

    @Test
    public void newsTabPagesEachCheckedColumn() {
        NewsDao dao = new NewsDao(RuntimeEnvironment.getApplication(), null);
        ArrayList<NewsConfig> configs = dao.loadConfigs();
        // Unchecks the second of the 19 seeded columns, so the pager shows 18 tabs and NEWS_ZHI_BO
        // moves up from position 2 to 1.
        configs.get(1).setChecked(false);
        dao.updateConfigs(configs);

        M1010_NewsA a = Robolectric.setupActivity(M1010_NewsA.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(18, pager.getAdapter().getCount());
        assertEquals("直播", pager.getAdapter().getPageTitle(1));
        // The tab strip's first child holds one view per tab, so clicking child 2 must select page
        // 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // finds page 0.
        final NewsListFragment f = (NewsListFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        assertEquals("NEWS_YAO_WEN", f.newsColumn);
        Wait.until(() -> f.newsList.size() == 20);
        // The first load fills 20 rows, so position 20 is the footer; clicking it loads more rows,
        // after which the list has no footer.
        f.listView.performItemClick(f.footerView, 20, 20);
        Wait.until(() -> f.newsList.size() > 20);
        assertEquals(0, f.listView.getFooterViewsCount());
    }
}
