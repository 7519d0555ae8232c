package com.minelin.finance.backend;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the quote servers, computed from prices.tsv (excode, code, name, decimal, lastclose, open,
 * high, low, last, volume, start, middle, end, draw). The price moves around "last" with the clock.
 *
 * HTTP (host quote.example, routed by Backend):
 *   /custom.php  excode, code (codes split by , ; | or space) -> JSON array of the contracts of that
 *                exchange and of those codes (the custom page sends excode 0 and its codes):
 *                {excode, code, name, decimal (int), lastClose, open, high, low, last, volume, upDown,
 *                upDownRate (percent), quoteTime (Unix seconds), start, middle, end, draw}
 *   /kline.php   code, count (default 60) -> {code, name, decimal, list: daily bars oldest first
 *                [{time "yyyy-MM-dd", open, high, low, close, volume}]}, the last bar is today's; 404 for
 *                an unknown code
 * UDP (127.0.0.1 : system property quote.port): a datagram "SUB code [words ignored]" subscribes the sender to that code
 * (one code per sender address): it gets a quote at once and then one a second; "UNSUB" ends it.
 * Each quote is one JSON datagram {code, name, price, lastClose, volume, time (Unix seconds), date yyyyMMdd}.
 */
final class Quotes {
    private static final List<String[]> rows = Backend.load("prices.tsv");
    private static final Map<SocketAddress, String[]> subscribers = new ConcurrentHashMap<>();
    private static DatagramSocket socket;

    private Quotes() {
    }

    static void start() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Backend.daemon(Quotes::receive, true);
        Backend.daemon(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                subscribers.forEach(Quotes::send);
            }
        }, true);
    }

    static int port() {
        return socket.getLocalPort();
    }

    static Object route(String path, Map<String, String> p) {
        if (path.equals("/custom.php")) {
            List<String> codes = Arrays.asList(p.getOrDefault("code", "").split("[,;| ]+"));
            List<Object> list = new ArrayList<>();
            for (String[] r : rows) {
                if (r[0].equals(p.get("excode")) || codes.contains(r[1])) {
                    list.add(price(r));
                }
            }
            return list;
        }
        String[] r = row(p.get("code"));
        return path.equals("/kline.php") && r != null ? kline(r, Integer.parseInt(p.getOrDefault("count", "60"))) : null;
    }

    private static String[] row(String code) {
        for (String[] r : rows) if (r[1].equals(code)) return r;
        return null;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static String fmt(String[] r, double v) {
        return String.format(Locale.ROOT, "%." + r[3] + "f", v);
    }

    /** A triangle wave of period 20 s around last, a fifth of the day's range wide, kept inside high..low. */
    private static double priceAt(String[] r, long sec) {
        long k = Math.floorMod(sec + r[1].hashCode(), 20L);
        double wave = (k < 10 ? k : 20 - k) / 10.0 - 0.5;
        return Math.max(d(r[7]), Math.min(d(r[6]), d(r[8]) + (d(r[6]) - d(r[7])) * 0.2 * wave));
    }

    private static Map<String, Object> price(String[] r) {
        long now = System.currentTimeMillis() / 1000;
        double last = priceAt(r, now);
        double lastClose = d(r[4]);
        return Backend.map("excode", r[0], "code", r[1], "name", r[2], "decimal", Integer.parseInt(r[3]),
                "lastClose", r[4], "open", r[5], "high", r[6], "low", r[7], "last", fmt(r, last), "volume", r[9],
                "upDown", fmt(r, last - lastClose),
                "upDownRate", String.format(Locale.ROOT, "%.2f", (last - lastClose) / lastClose * 100),
                "quoteTime", String.valueOf(now), "start", r[10], "middle", r[11], "end", r[12], "draw", r[13]);
    }

    /** Bars walk back from today's open/high/low/last, seeded by the code, so a code always gets the same bars. */
    private static Map<String, Object> kline(String[] r, int count) {
        Random random = new Random(r[1].hashCode());
        double open = d(r[5]);
        double close = d(r[8]);
        double high = d(r[6]);
        double low = d(r[7]);
        LocalDate day = LocalDate.now(ZoneId.systemDefault());
        List<Object> bars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bars.add(0, Backend.map("time", day.minusDays(i).toString(), "open", fmt(r, open), "high", fmt(r, high),
                    "low", fmt(r, low), "close", fmt(r, close),
                    "volume", String.valueOf((long) (d(r[9]) * (0.5 + random.nextDouble())))));
            close = open;
            open = close * (1 + (random.nextDouble() - 0.5) * 0.02);
            high = Math.max(open, close) * (1 + random.nextDouble() * 0.005);
            low = Math.min(open, close) * (1 - random.nextDouble() * 0.005);
        }
        return Backend.map("code", r[1], "name", r[2], "decimal", Integer.parseInt(r[3]), "list", bars);
    }

    private static void receive() {
        byte[] buf = new byte[512];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String[] m = new String(packet.getData(), 0, packet.getLength(), UTF_8).trim().split("\\s+");
            String[] r = m.length > 1 && m[0].equals("SUB") ? row(m[1]) : null;
            if (r != null) {
                subscribers.put(packet.getSocketAddress(), r);
                send(packet.getSocketAddress(), r);
            } else if (m[0].equals("UNSUB")) {
                subscribers.remove(packet.getSocketAddress());
            }
        }
    }

    private static void send(SocketAddress to, String[] r) {
        long now = System.currentTimeMillis() / 1000;
        String json = Backend.GSON.toJson(Backend.map("code", r[1], "name", r[2], "price", fmt(r, priceAt(r, now)),
                "lastClose", r[4], "volume", String.valueOf((long) d(r[9]) + now % 86400 / 10),
                "time", String.valueOf(now), "date", LocalDate.now(ZoneId.systemDefault()).toString().replace("-", "")));
        byte[] data = json.getBytes(UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            subscribers.remove(to);
        }
    }
}
