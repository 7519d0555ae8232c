/*
 * A Robolectric test of the paging footer in A1007Analyst_QA_List_A. It first points the HTTP
 * proxy at a one-shot server that replies 503, so the first page load fails. It then restores the
 * backend port and clicks the footer, once to retry and once to load more.
 */
package com.minelin.finance.a1007.ui;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.ListView;

import com.minelin.finance.backend.Backend;
import com.minelin.finance.m1010.Wait;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class AnalystQaTest {

    /** A server that answers one request with 503. */
    static int unavailable() throws IOException {
        // Port 0 picks a free loopback port, and a backlog of 1 is enough for the single request.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Reads up to the blank line that ends the request headers before answering.
                while (!in.readLine().isEmpty()) {
                }
                s.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes());
                // Closing the listening socket after one answer makes any later request to that
                // port fail to connect.
                server.close();
            } catch (IOException e) {
            }
        }).start();
        return server.getLocalPort();
    }

    @Test
    public void pagesLoadFromTheFooterAndAFailedLoadRetriesOnClick() throws IOException {
        String port = String.valueOf(Backend.start());
        final A1007Analyst_QA_List_A a;
        try {
            System.setProperty("http.proxyPort", String.valueOf(unavailable()));
            // Drops pooled connections so the next request opens a new one through the changed
            // proxy port.
            ConnectionPool.getDefault().evictAll();
            a = Robolectric.setupActivity(A1007Analyst_QA_List_A.class);
            Wait.until(() -> a.loadMoreText.getText().toString().equals("加载失败,点击重新加载！"));
        } finally {
            // Restored in finally so later requests reach the backend even if the wait fails.
            System.setProperty("http.proxyPort", port);
        }
        ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, a.adapter.getCount());
        // With no items, the footer is at position 0, so this click is the retry.
        list.performItemClick(null, 0, 0);
        Wait.until(() -> a.adapter.getCount() == 10);
        assertEquals("黄金1300美元能守住吗？", a.items.get(0).getQuestion());
        assertEquals("加载更多...", a.loadMoreText.getText().toString());

        // After ten rows, the footer is at position 10.
        list.performItemClick(null, 10, 10);
        Wait.until(() -> a.page == 3);
        assertTrue(a.adapter.getCount() > 10);
    }
}
