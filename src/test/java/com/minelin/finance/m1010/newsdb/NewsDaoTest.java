/*
 * Checks NewsDao against the Robolectric app database. Column configs are seeded as 19 checked
 * entries, and their saved order and checked flags drive the first, checked and unchecked queries.
 * Kept news is stored per column, deduplicated by id, and returned newest first.
 */
package com.minelin.finance.m1010.newsdb;

import static org.junit.Assert.*;

import com.minelin.finance.m1010.data.NewsConfig;
import com.minelin.finance.m1010.data.NewsModel;
import com.minelin.finance.m1010.data.NewsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDaoTest {

    /**
     * Builds a minimal item in column NEWS_YAO_WEN with oid 12; other tests reuse it to seed kept
     * news.
     */
    public static NewsModel news(String id, String title) {
        NewsModel m = new NewsModel();
        m.setNews_id(id);
        m.setNews_title(title);
        m.setNews_column("NEWS_YAO_WEN");
        m.setOid("12");
        return m;
    }

    static List<String> types(List<NewsConfig> configs) {
        List<String> types = new ArrayList<>();
        for (NewsConfig c : configs) {
            types.add(c.getNews_type());
        }
        return types;
    }

    @Test
    public void columnsAreSeededCheckedAndReordered() {
        NewsDao dao = new NewsDao(RuntimeEnvironment.getApplication(), null);
        ArrayList<NewsConfig> all = dao.loadConfigs();
        assertEquals(19, all.size());
        assertEquals(Arrays.asList("NEWS_YAO_WEN", "HTMDATA_NEWS_PUSH", "NEWS_ZHI_BO"), types(all).subList(0, 3));
        assertEquals(19, dao.loadCheckedConfigs().size());

        // Moving the first config to the end and unchecking it shows that updateConfigs stores
        // both order and flag: the old second entry becomes the first config.
        NewsConfig first = all.remove(0);
        first.setChecked(false);
        all.add(first);
        dao.updateConfigs(all);
        assertEquals("HTMDATA_NEWS_PUSH", dao.loadFirstConfig().getNews_type());
        assertEquals(Arrays.asList("NEWS_YAO_WEN"), types(dao.loadUncheckedConfigs()));
        assertEquals(18, dao.loadCheckedConfigs().size());
        // A dao made with 101 instead of null starts from a different first config.
        assertEquals("OTCB_N_9", new NewsDao(RuntimeEnvironment.getApplication(), "101").loadFirstConfig().getNews_type());
    }

    @Test
    public void keptNewsAreUniqueNewestFirstAndPerColumnDatabase() {
        NewsDao dao = new NewsDao(RuntimeEnvironment.getApplication(), "NEWS_YAO_WEN");
        dao.insertNews(news("1", "a"));
        dao.insertNews(news("2", "b"));
        // Id 1 inserted again keeps its first title "a", so a duplicate does not replace the
        // stored row; id 2, inserted later, comes back first.
        dao.insertNews(news("1", "a again"));
        ArrayList<NewsResponse.News> kept = dao.loadKeepedNews();
        assertEquals(2, kept.size());
        assertEquals("2", kept.get(0).getNewsID());
        assertEquals("a", kept.get(1).getNewsTitle());
        assertEquals("NEWS_YAO_WEN", kept.get(1).getNewsColumn());
        assertTrue(dao.loadKeepedIds().containsAll(Arrays.asList("1", "2")));

        dao.deleteNews("1");
        assertEquals(Arrays.asList("2"), dao.loadKeepedIds());

        // A second column's dao sees only its own inserts, and the first dao's ids stay unchanged.
        NewsDao own = new NewsDao(RuntimeEnvironment.getApplication(), "NEWS_DUJIAZHANFA");
        own.insertNews(news("9", "own"));
        assertEquals(Arrays.asList("9"), own.loadKeepedIds());
        assertEquals(Arrays.asList("2"), dao.loadKeepedIds());
    }
}
