package com.minelin.finance.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's servers (api.example, api.site.example, server.example, finance.example,
 * news.example, content.example, quote.example, the image hosts) and the UDP quote feed (see Quotes).
 * A plain JDK HTTP server on 127.0.0.1; the app keeps its URLs and reaches it through the JVM proxy.
 * Data: news.tsv, experts.tsv, qa.tsv, prices.tsv beside this class. Accounts live in memory.
 *
 * Static API:
 *   Backend.start()         starts once (HTTP + UDP), returns the HTTP port; every call sets
 *                           http.proxyHost=127.0.0.1, http.proxyPort=<port>,
 *                           quote.host=127.0.0.1, quote.port=<UDP port>
 *   Backend.lastCode(tel)   the SMS code last "sent" (logged) to tel and not used yet, else null
 *   Backend.addUser(tel, pwd) registers an account directly, returns its user_id
 *
 * Routes (parameters from the query and/or a urlencoded form; JSON answers {msg, data} unless noted):
 *   api.example/index/sendMobileCode          user_tel (not registered) -> code logged, data "验证码已发送"
 *   api.example/index/register                user_tel, user_password, user_code (issued code)
 *   api.example/index/login                   user_tel, user_password -> data {user_id, user_name, user_tel, user_img}
 *   api.example/index/uploadImg               multipart: user_tel, user_img (the URL to serve it at; default
 *                                             api.example/Public/avatar/ID.png), one file part -> {code "0", msg,
 *                                             data: user_img}, later logins answer that user_img; else code "1"
 *   api.site.example/index/sendMobileCodeVilidate  user_tel (registered) -> code logged
 *   api.site.example/index/forgetPwd          user_tel, user_code -> data = the password
 *   server.example/index/changeUserName       user_tel, user_name -> data = the new name
 *   server.example/index/resetPwd             user_tel, old_pwd, new_pwd
 *   finance.example/index/newsList            news_type 1-5, news_id = page from 0 -> 30 items a page
 *                                             {news_id, news_title, news_img, publish_time, head_content, ext_type}
 *   news.example/index/newsFirstList          news_type (6 banners with ext_type "1"/"0", 7 feed) -> items as above
 *   news.example/index/expertNews             data = latest expert headline item
 *   news.example/index/getLastOneVideo        video_type 1|2 -> data [{news_id, news_title, link}]
 *   news.example/index/NewsDetial             id -> data = page link of that news
 *   news.example/index/notice                 data {news_id, content, url, publish_time}
 *   news.example/index/experts                summary, data [{id, name, intro, img}]
 *   news.example/index/columnNews             excode | cid | oid | column (NEWS_* type), optional last_id
 *                                             -> 20 items older than last_id: {newsID, newsTitle, newsTime,
 *                                             firstColImage, oid, pid}
 *   news.example/index/analystQa              page from 1 -> {code "0", msg, page, list [{id, analyst, time,
 *                                             question, answer}]}, 10 a page
 *   quote.example/custom.php, /kline.php      see Quotes
 *   content.example/**.php?nid=ID             HTML page of that news (with app action links 1 = share, 2 = news)
 *   any host: /Public/** or *.png|jpg|gif     an uploaded avatar at that URL, else a placeholder PNG
 * Anything else answers 404.
 */
public final class Backend {
    static final Logger LOG = Logger.getLogger(Backend.class.getName());
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    // news.tsv: id, type, ext_type, tags, publish_time, title; newest first
    private static final List<String[]> news = load("news.tsv");
    private static final List<String[]> experts = load("experts.tsv");
    private static final List<String[]> qa = load("qa.tsv");
    private static HttpServer server;
    private static byte[] placeholder;

    static {
        Collections.reverse(news);
    }

    static final class User {
        final String id;
        final String tel;
        volatile String password;
        volatile String name;
        volatile String image;

        User(String id, String tel, String password) {
            this.id = id;
            this.tel = tel;
            this.password = password;
            this.name = "用户" + tel.substring(Math.max(0, tel.length() - 4));
            this.image = "http://api.example/Public/avatar/" + id + ".png";
        }
    }

    public static synchronized int start() {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", Backend::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, false)));
                // the dispatcher thread inherits daemon from its starter, so runs can exit
                daemon(server::start, true).join();
                Quotes.start();
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("quote.host", "127.0.0.1");
        System.setProperty("quote.port", String.valueOf(Quotes.port()));
        return port;
    }

    public static String lastCode(String tel) {
        return codes.get(tel);
    }

    public static String addUser(String tel, String password) {
        synchronized (users) {
            User u = new User(String.valueOf(1001 + users.size()), tel, password);
            users.put(tel, u);
            return u.id;
        }
    }

    static Thread daemon(Runnable r, boolean start) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        if (start) t.start();
        return t;
    }

    static List<String[]> load(String name) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(Backend.class.getResourceAsStream(name), UTF_8))) {
            return r.lines().filter(l -> !l.isEmpty() && !l.startsWith("#")).map(l -> l.split("\t"))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = params(uri.getRawQuery());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) p.putAll(params(new String(body, UTF_8)));
        if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, p);
        Object answer;
        try {
            answer = route(host, uri.getPath(), p);
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, uri.toString(), e);
            answer = e;
        }
        int status = answer instanceof Exception ? 500 : answer == null ? 404 : 200;
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = out.length > 1 && out[0] == (byte) 0xFF && out[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
        } else if (answer instanceof String) {
            out = ((String) answer).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else if (status == 200) {
            out = GSON.toJson(answer).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            out = (status + " " + host + uri.getPath() + (answer != null ? " " + answer : "")).getBytes(UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return p;
    }

    /** Text parts go into p; the bytes of the (last) file part under "@file". */
    private static void multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String data = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            if (part.substring(0, h).contains("filename=")) p.put("@file", data);
            else p.put(m.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static Object route(String host, String path, Map<String, String> p) {
        if (uploads.containsKey(host + path) || path.startsWith("/Public/") || path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
            return image(host, path);
        }
        if (host.equals("content.example") && path.endsWith(".php")) return page(p.get("nid"));
        if (host.equals("quote.example")) return Quotes.route(path, p);
        String tel = p.getOrDefault("user_tel", "");
        User u = users.get(tel);
        switch (host + path) {
            case "api.example/index/sendMobileCode":
                return u != null ? fail("该手机号已注册") : sendCode(tel);
            case "api.site.example/index/sendMobileCodeVilidate":
                return u == null ? fail("该手机号未注册") : sendCode(tel);
            case "api.example/index/register":
                if (u != null) return fail("该手机号已注册");
                if (!useCode(tel, p.get("user_code"))) return fail("验证码错误");
                addUser(tel, p.getOrDefault("user_password", ""));
                return ok("注册成功");
            case "api.example/index/login":
                if (u == null) return fail("该手机号未注册");
                return u.password.equals(p.get("user_password")) ? ok(user(u)) : fail("密码错误");
            case "api.site.example/index/forgetPwd":
                if (u == null) return fail("该手机号未注册");
                return useCode(tel, p.get("user_code")) ? ok(u.password) : fail("验证码错误");
            case "server.example/index/changeUserName":
                String name = p.getOrDefault("user_name", "").trim();
                if (u == null) return fail("用户不存在");
                if (name.isEmpty()) return fail("用户名不能为空");
                u.name = name;
                return ok(name);
            case "server.example/index/resetPwd":
                if (u == null) return fail("用户不存在");
                if (!u.password.equals(p.get("old_pwd"))) return fail("原密码错误");
                u.password = p.getOrDefault("new_pwd", "");
                return ok("修改成功");
            case "api.example/index/uploadImg":
                return upload(p);
            case "finance.example/index/newsList":
                int page;
                try {
                    page = Math.max(0, Integer.parseInt(p.get("news_id")));
                } catch (NumberFormatException e) {
                    return fail("news_id错误");
                }
                List<Object> items = items(type(p.get("news_type")));
                return ok(items.subList(Math.min(items.size(), page * 30), Math.min(items.size(), page * 30 + 30)));
            case "news.example/index/newsFirstList":
                return ok(items(type(p.get("news_type"))));
            case "news.example/index/expertNews":
                return first(type("e"), n -> item(n));
            case "news.example/index/getLastOneVideo":
                return first(type("v" + p.get("video_type")), n -> Collections.singletonList(
                        map("news_id", n[0], "news_title", n[5], "link", link(n[0]))));
            case "news.example/index/NewsDetial":
                String[] n = byId(p.get("id"));
                return n == null ? fail("新闻不存在：" + p.get("id")) : ok(link(n[0]));
            case "news.example/index/notice":
                return first(type("n"), x -> map("news_id", x[0], "content", x[5], "url", link(x[0]), "publish_time", x[4]));
            case "news.example/index/experts":
                List<Object> list = new ArrayList<>();
                for (String[] e : experts) {
                    list.add(map("id", e[0], "name", e[1], "intro", e[2], "img", "http://news.example/Public/expert/" + e[0] + ".png"));
                }
                Map<String, Object> r = ok(list);
                r.put("summary", "共" + list.size() + "位专家");
                return r;
            case "news.example/index/columnNews":
                return columnNews(p);
            case "news.example/index/analystQa":
                return analystQa(p);
            default:
                return null;
        }
    }

    private static Map<String, Object> sendCode(String tel) {
        if (!tel.matches("\\d{11}")) return fail("手机号格式错误");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(tel, code);
        LOG.info("SMS to " + tel + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    private static boolean useCode(String tel, String code) {
        return code != null && codes.remove(tel, code);
    }

    private static Map<String, Object> user(User u) {
        return map("user_id", u.id, "user_name", u.name, "user_tel", u.tel, "user_img", u.image);
    }

    private static Object upload(Map<String, String> p) {
        User u = users.get(p.getOrDefault("user_tel", ""));
        for (User x : users.values()) if (x.id.equals(p.get("user_id"))) u = x;
        if (u == null) return map("code", "1", "msg", "用户不存在");
        String file = p.get("@file");
        if (file == null || file.isEmpty()) return map("code", "1", "msg", "没有图片");
        String url = p.getOrDefault("user_img", "").isEmpty() ? u.image : p.get("user_img");
        URI uri = URI.create(url);
        uploads.put(uri.getHost() + uri.getPath(), file.getBytes(ISO_8859_1));
        u.image = url;
        return map("code", "0", "msg", "ok", "data", url);
    }

    private static synchronized byte[] image(String host, String path) {
        if (uploads.containsKey(host + path)) return uploads.get(host + path);
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0xB0C4DE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private static String page(String nid) {
        String[] n = byId(nid);
        if (n == null) return null;
        List<String[]> same = type(n[1]);
        int i = same.indexOf(n);
        String[] next = i + 1 < same.size() ? same.get(i + 1) : null;
        String act = "app.com.minelin.finance.receive://htmdata.example?action=";
        return "<html><head><meta charset=\"utf-8\"><title>" + n[5] + "</title></head><body><h3>" + n[5]
                + "</h3><p>" + n[4] + "</p><p>" + head(n) + "</p><p><a href=\"" + act + "1&platform=1\">分享</a></p>"
                + (next == null ? "" : "<p>相关：<a href=\"" + act + "2&oid=" + next[1] + "&nid=" + next[0] + "&title="
                + enc(next[5]) + "&picture=" + img(next[0]) + "&publish=" + next[4] + "\">" + next[5] + "</a></p>")
                + "</body></html>";
    }

    private static Map<String, Object> columnNews(Map<String, String> p) {
        String key = null;
        for (String k : new String[]{"excode", "cid", "oid", "column"}) {
            if (key == null && p.get(k) != null && !p.get(k).isEmpty()) key = p.get(k);
        }
        String col = key;
        long last = p.get("last_id") == null || p.get("last_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(p.get("last_id"));
        List<Object> list = new ArrayList<>();
        for (String[] n : news(x -> ("," + x[3] + ",").contains("," + col + ",") && Long.parseLong(x[0]) < last)) {
            if (list.size() == 20) break;
            list.add(map("newsID", n[0], "newsTitle", n[5], "newsTime", n[4], "firstColImage", img(n[0]),
                    "oid", p.getOrDefault("oid", "0"), "pid", "0"));
        }
        return ok(list);
    }

    private static Map<String, Object> analystQa(Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        List<Object> list = new ArrayList<>();
        for (String[] q : qa.subList(Math.min(qa.size(), page * 10 - 10), Math.min(qa.size(), page * 10))) {
            list.add(map("id", q[0], "analyst", q[1], "time", q[2], "question", q[3], "answer", q[4]));
        }
        return map("code", "0", "msg", "ok", "page", page, "list", list);
    }

    private static List<String[]> news(Predicate<String[]> filter) {
        return news.stream().filter(filter).collect(Collectors.toList());
    }

    private static List<String[]> type(String type) {
        return news(n -> n[1].equals(type));
    }

    private static String[] byId(String id) {
        List<String[]> l = news(n -> n[0].equals(id));
        return l.isEmpty() ? null : l.get(0);
    }

    private static Object first(List<String[]> l, java.util.function.Function<String[], Object> data) {
        return l.isEmpty() ? fail("暂无数据") : ok(data.apply(l.get(0)));
    }

    private static List<Object> items(List<String[]> l) {
        return l.stream().map(Backend::item).collect(Collectors.toList());
    }

    private static Object item(String[] n) {
        return map("news_id", n[0], "news_title", n[5], "news_img", "/img/" + n[0] + ".png", "publish_time", n[4],
                "head_content", head(n), "ext_type", n[2].equals("-") ? "" : n[2]);
    }

    /** The lead: the title after its "：" label. */
    private static String head(String[] n) {
        return n[5].substring(n[5].indexOf('：') + 1);
    }

    private static String link(String id) {
        return "http://content.example/15/news/detail.php?nid=" + id;
    }

    private static String img(String id) {
        return "http://news.example/Public/img/" + id + ".png";
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, Object> ok(Object data) {
        return map("msg", "ok", "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("msg", msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
