/*
 * Robolectric tests of the price activity PriceFA and the fragments it hosts, run against the
 * local backend. open builds the activity from an Intent carrying code, decimal and last-close
 * extras and keeps the controller, so a test can later pause it; the helpers then fetch fragments
 * by container id and read rendered list rows. Streaming tests poll with Wait.until for feed data,
 * while others inject QuoteData or handler messages directly and check the list or chart state.
 */
package com.minelin.finance.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.timeutil.NumberHelper;
import com.minelin.finance.R;
import com.minelin.finance.a1006.data.QuoteData;
import com.minelin.finance.a1006.ui.PriceFA;
import com.minelin.finance.backend.Backend;
import com.minelin.finance.m1010.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceScreenTest {
    ActivityController<PriceFA> controller;

    @Before
    public void setUp() {
        // Backend.start launches the servers only once, but each call rewrites the proxy and
        // quote.port properties, so a test that changes quote.port cannot affect the next one.
        Backend.start();
    }

    PriceFA open(String code, String decimal, String lastClose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceFA.class)
                .putExtra("code", code).putExtra("name", code).putExtra("ex", "WGJS")
                .putExtra("decimal", decimal).putExtra("lastclose", lastClose).putExtra("flag", "hq");
        // setup() takes the activity through create, start and resume, so its fragments exist and
        // are running when open returns.
        controller = Robolectric.buildActivity(PriceFA.class, intent).setup();
        return controller.get();
    }

    static FenbiFragment fenbi(FragmentActivity a) {
        return (FenbiFragment) a.getSupportFragmentManager().findFragmentById(R.id.fenbi_container);
    }

    static String row(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter build a fresh row, so the text read here is
        // the current item at that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static QuoteData quote(String code, String price, String time) {
        QuoteData q = new QuoteData();
        q.setCode(code);
        q.setPrice(price);
        q.setTime(time);
        return q;
    }

    @Test
    public void streamedQuotesGoOnTopOfTheLastCloseRowAndStopOnPause() throws Exception {
        PriceFA a = open("XAU", "2", "1322.40");
        ListView list = (ListView) a.findViewById(R.id.fenbiListView);
        // Two rows means the last-close row plus at least one streamed quote.
        Wait.until(() -> list.getAdapter().getCount() >= 2);
        String price = row(list, 0, R.id.fenbi_price);
        assertTrue(price, price.matches("13\\d\\d\\.\\d\\d"));
        // The bottom row is the last-close row, whose time cell is empty; streamed quotes are
        // inserted above it.
        assertEquals("", row(list, list.getAdapter().getCount() - 1, R.id.fenbi_time));
        // The header's latest price matches the top row, so the newest quote sits at position 0.
        assertEquals(price, ((TextView) a.findViewById(R.id.price_last)).getText().toString());

        controller.pause();
        int count = list.getAdapter().getCount();
        // Sleeping longer than two one-second feed intervals and then draining the main looper
        // would surface any update; an unchanged count shows that pause stopped the stream.
        Thread.sleep(2200);
        ShadowLooper.idleMainLooper();
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void quoteFiltersChangeMathsAndDecimals() {
        // "T1" has no feed, so only the quotes given here arrive
        FenbiFragment f = fenbi(open("T1", "2", "100"));
        ListView list = (ListView) f.getView();
        QuoteData q = quote("T1", "105", "1000");
        f.updateQuote(q);
        // With a last close of 100, a price of 105 gives an upDown of 5 and an upDownRate of 5, a
        // percentage; updateQuote writes both into the QuoteData it is given.
        assertEquals(5.0, Double.parseDouble(q.getUpDown()), 1e-6);
        assertEquals(5.0, Double.parseDouble(q.getUpDownRate()), 1e-4);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("105.00", row(list, 0, R.id.fenbi_price));
        assertEquals(new NumberHelper().formatTime("1000"), row(list, 0, R.id.fenbi_time));

        // A quote for another code and a T1 quote that repeats the previous time "1000" are both
        // dropped, so the count stays at 2.
        f.updateQuote(quote("T2", "99", "1001"));
        f.updateQuote(quote("T1", "98", "1000"));
        assertEquals(2, list.getAdapter().getCount());
        f.updateQuote(quote("T1", "98", "1001"));
        assertEquals("98.00", row(list, 0, R.id.fenbi_price));

        // Each pair is a decimal extra and the expected display of 105.45678, rounded: "0" gives
        // 105 and "4" gives 105.4568, while the non-numeric "x" is expected to show four places.
        String[][] formats = {{"0", "105"}, {"1", "105.5"}, {"3", "105.457"}, {"4", "105.4568"}, {"x", "105.4568"}};
        for (String[] format : formats) {
            FenbiFragment g = fenbi(open("T1", format[0], "100"));
            g.updateQuote(quote("T1", "105.45678", "1000"));
            assertEquals(format[0], format[1], row((ListView) g.getView(), 0, R.id.fenbi_price));
        }
    }

    @Test
    public void aFailedStreamIsReported() throws Exception {
        // 70000 is outside the 0–65535 port range, so the quote stream cannot open and the screen
        // should show its failure toast.
        System.setProperty("quote.port", "70000");
        try {
            open("XAU", "2", "1322.40");
            Wait.until(() -> "明细加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The property is process-wide, so Backend.start puts the real UDP port back even if
            // the wait fails.
            Backend.start();
        }
    }

    static Line_k_Fragment lineK(FragmentActivity a) {
        return (Line_k_Fragment) a.getSupportFragmentManager().findFragmentById(R.id.linek_container);
    }

    @Test
    public void kLineLoadsBarsAndTakesQuotesOfItsCodeOnly() throws Exception {
        Line_k_Fragment k = lineK(open("XAU", "2", "1322.40"));
        Wait.until(() -> k.chart.bars.size() == 60);
        // Pausing halts the feed, and the wait plus looper drain lets messages already in flight
        // land, so only the messages sent below change the last bar.
        controller.pause();
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        // The array reference is kept so the test can check that the 903 messages update this bar
        // in place.
        float[] last = k.chart.bars.get(59);
        // Message 903 carries a quote: the XAU one should set elements 3 and 1 of the last bar to
        // 1400, while the XAG one at 1200 must leave them alone.
        k.handler.obtainMessage(903, quote("XAU", "1400", "1")).sendToTarget();
        k.handler.obtainMessage(903, quote("XAG", "1200", "2")).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(1400f, last[3], 1e-3);
        assertEquals(1400f, last[1], 1e-3);

        // Message 902 makes the fragment reload its bars, which replaces the array at index 59
        // with one holding the loaded value instead of the injected 1400.
        k.handler.sendEmptyMessage(902);
        Wait.until(() -> k.chart.bars.get(59) != last);
        assertEquals(1328.65f, k.chart.bars.get(59)[3], 1e-3);
    }

    @Test
    public void blankFragmentShowsItsLayout() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view is already under
        // android.R.id.content when the next line reads it.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlankFragment()).commitNow();
        ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("暂无内容", ((TextView) page.getChildAt(0)).getText().toString());
    }
}
