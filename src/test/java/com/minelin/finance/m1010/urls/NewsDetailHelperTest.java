/*
 * Checks the signed detail URLs and a marquee view's focus. Each URL must start with its endpoint
 * and an s parameter, and its key parameter must equal Encryptor.encrypt of the named query values
 * joined in order.
 */
package com.minelin.finance.m1010.urls;

import static org.junit.Assert.*;

import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;

import com.finance.timeutil.Encryptor;
import com.minelin.finance.home.ui.MarqueeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailHelperTest {

    /**
     * Joins the values of the named parameters in the given order, for example oid, nid and time,
     * and compares their encryption with key; a missing parameter appends "null".
     */
    static void assertSigned(String url, String prefix, String... parts) {
        assertTrue(url, url.startsWith(prefix + "?s="));
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(uri.getQueryParameter(part));
        }
        assertEquals(Encryptor.encrypt(sb.toString()), uri.getQueryParameter("key"));
    }

    @Test
    public void urlsAreSignedByTheirPartsInQueryOrder() {
        NewsDetailHelper helper = new NewsDetailHelper(RuntimeEnvironment.getApplication());
        // Oid 101 takes the otcbeta endpoint, while oid 12 takes oem.
        assertSigned(helper.buildOemDetailUrl("101", "7"), "http://content.example/15/otcbeta/detail.php", "oid", "nid", "time");
        assertSigned(helper.buildOemDetailUrl("12", "7"), "http://content.example/15/oem/detail.php", "oid", "nid", "time");
        assertSigned(helper.buildPaperDetailUrl("12", "3", "7"), "http://content.example/15/content/paper/detail.php", "oid", "pid", "nid", "time");
        assertSigned(helper.buildExchangeDetailUrl("12", "7"), "http://content.example/15/exchange/detail.php", "oid", "nid", "time");
        assertSigned(helper.buildWenDetailUrl("12", "7"), "http://content.example/15/content/wen/detail.php", "oid", "nid", "time");
        assertSigned(helper.buildTopDetailUrl("12", "7"), "http://content.example/15/oem/top_detail.php", "oid", "nid", "time");
    }

    @Test
    public void marqueeKeepsFocusWhileAnotherViewHasIt() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        MarqueeTextView marquee = new MarqueeTextView(root.getContext());
        Button other = new Button(root.getContext());
        root.addView(marquee);
        root.addView(other);
        // Focus moves to the button, yet the marquee must still report itself focused.
        other.requestFocus();
        assertTrue(marquee.isFocused());
    }
}
