package com.minelin.finance.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.backend.Backend;
import com.minelin.finance.home.ui.LauncherA;
import com.minelin.finance.home.ui.Tab_Home2015A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the Android host here): starts the stubs/backend server,
 * the launcher, and its home tab with the launcher as parent (Robolectric does not launch tab
 * children itself), waits for the home content, prints the screen's texts and writes
 * target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the backend, the launcher and its home tab; returns the home tab. */
    public static Tab_Home2015A startHome() {
        Backend.start();
        LauncherA launcher = Robolectric.buildActivity(LauncherA.class).setup().get();
        // the launcher's current tab names the activity it hosts
        TabHost.TabSpec tab = shadowOf(launcher.getTabHost()).getCurrentTabSpec();
        Intent intent = Shadow.<ShadowTabHost.ShadowTabSpec>extract(tab).getContentAsIntent();
        Tab_Home2015A home = Robolectric.buildActivity(Tab_Home2015A.class, intent).setup().get();
        shadowOf(home).setParent(launcher);
        return home;
    }

    /** Runs the main looper until the home list shows its content rows and their texts, at most 20 s. */
    public static void awaitContent(Tab_Home2015A home) {
        ListView list = (ListView) home.findViewById(R.id.home_lv);
        for (int i = 0; i < 200; i++) {
            idle(100);
            TextView flipper = (TextView) home.findViewById(R.id.vf);
            TextView news = (TextView) home.findViewById(R.id.newsTime);
            if (list.getCount() > 1 && flipper != null && flipper.length() > 0 && news != null && news.length() > 0) {
                idle(500);
                return;
            }
        }
    }

    /** Lets background work run for ms while the main looper handles what it posts. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Tab_Home2015A home = startHome();
        awaitContent(home);
        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Home screen:\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
