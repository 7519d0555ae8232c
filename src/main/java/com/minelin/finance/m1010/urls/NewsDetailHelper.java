/*
 * Builds signed news-detail request URLs and loads images into views with Glide. Each URL builder
 * first fetches a server time through TimeFormat. It then computes a key over the concatenated
 * identifiers plus that time, and puts the identifiers, time and key in the query string. The
 * image loaders share a rule: when the placeholder is the default user image, a size suffix is
 * appended to the URL.
 */
package com.minelin.finance.m1010.urls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minelin.finance.R;
import com.finance.timeutil.TimeFormat;
import com.minelin.finance.a1007.image.ImageTransform;

public class NewsDetailHelper {

    /**
     * Used only to look up the server time for the signed URLs.
     */
    private Context context;


    public NewsDetailHelper(Context context) {
        this.context = context;
    }

    /**
     * 新闻detail，oid为101时使用otcbeta，否则使用oem
     */
    public String buildOemDetailUrl(String oid, String nid) {
        String time = TimeFormat.getServerTime(context);
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        sb.append(nid);
        sb.append(time);
        // The key input is oid, nid and time concatenated with no separator. For example, oid
        // "101", nid "55" and time T give "10155" followed by T. The same values appear unchanged
        // in the query, so any change here must match on both sides.
        String key = TimeFormat.computeKey(sb.toString());
        String url;
        // Only oid "101" selects the otcbeta path, and any other value uses oem. A null oid throws
        // a NullPointerException.
        if (oid.equals("101")) {
            url = "http://content.example/15/otcbeta/detail.php?s=YOUR_SECRET&oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
        } else {
            url = "http://content.example/15/oem/detail.php?s=YOUR_SECRET&oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
        }
        return url;
    }

    /**
     * 新闻top_detail oem
     */
    public String buildOemTopDetailUrl(String oid,String nid){
        String time = TimeFormat.getServerTime(context);
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        sb.append(nid);
        sb.append(time);
        String key = TimeFormat.computeKey(sb.toString());

        return "http://content.example/15/oem/top_detail.php?s=YOUR_SECRET&oid="+oid+"&nid="+nid+"&time="+time+"&key="+key;
    }

    /**
     * 新闻top_detail
     */
    public String buildTopDetailUrl(String oid, String nid) {
        String time = TimeFormat.getServerTime(context);
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        sb.append(nid);
        sb.append(time);
        String key = TimeFormat.computeKey(sb.toString());
        // This produces the same path and parameters as buildOemTopDetailUrl.
        return "http://content.example/15/oem/top_detail.php?s=YOUR_SECRET&oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }

    /**
     * 新闻 paperdetail
     */
    public String buildPaperDetailUrl(String oid, String pid,String nid) {
        String time = TimeFormat.getServerTime(context);
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        sb.append(pid);
        // Here the key input also includes pid, in the order oid, pid, nid, time.
        sb.append(nid);
        sb.append(time);
        String key = TimeFormat.computeKey(sb.toString());

        return "http://content.example/15/content/paper/detail.php?s=YOUR_SECRET&oid=" + oid + "&pid=" + pid + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }

    /**
     * 新闻 exchangedetail
     */
    public String buildExchangeDetailUrl(String oid, String nid) {
        String time = TimeFormat.getServerTime(context);
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        sb.append(nid);
        sb.append(time);
        String key = TimeFormat.computeKey(sb.toString());

        return "http://content.example/15/exchange/detail.php?s=YOUR_SECRET&oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }
    /**
     * 新闻 wen detail
     */
    public String buildWenDetailUrl(String oid, String nid) {
        String time = TimeFormat.getServerTime(context);
        StringBuilder sb = new StringBuilder();
        sb.append(oid);
        sb.append(nid);
        sb.append(time);
        String key = TimeFormat.computeKey(sb.toString());

        return "http://content.example/15/content/wen/detail.php?s=YOUR_SECRET&oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeHolderId) {
        String imgUrl = url;
        // The suffix is added only for this placeholder. For example, a url "u" becomes
        // "u_100-100.jpg", while other placeholders load the url unchanged.
        if (placeHolderId == R.drawable.m2002_user_default_img) {

            imgUrl = imgUrl + "_100-100.jpg";

        }
        Glide.with(context).load(imgUrl).placeholder(placeHolderId).into(imageView);
    }

    public static void loadImageOptionalTransform(Context context, String url, ImageView imageView, int placeHolderId, boolean glideTransform) {
        String imgUrl = url;
        if (placeHolderId == R.drawable.m2002_user_default_img) {

            imgUrl = imgUrl + "_100-100.jpg";

        }
        // When glideTransform is true, an ImageTransform built from the context is applied.
        // Otherwise the image is loaded with only the placeholder.
        if (glideTransform) {
            Glide.with(context).load(imgUrl).placeholder(placeHolderId).transform(new ImageTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(imgUrl).placeholder(placeHolderId).into(imageView);
        }

    }

    /**
     * Unlike the other two loaders, this one never adds the size suffix, whatever the placeholder.
     */
    public static void loadImageWithTransform(Context context, String url, ImageView imageView, int placeHolderId, boolean glideTransform) {
        if (glideTransform) {
            Glide.with(context).load(url).placeholder(placeHolderId).transform(new ImageTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeHolderId).into(imageView);
        }
    }

}
