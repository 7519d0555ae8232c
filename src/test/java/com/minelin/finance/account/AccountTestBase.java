/*
 * Base for the account screen tests: it starts Backend before each test and provides static
 * helpers that the tests combine. newTel makes fresh phone numbers, and signIn seeds the login
 * preferences the way a real sign-in does. type, click, text and error drive and read views by id,
 * while toast and nextStarted read the outcome. waitFor pumps the main looper while replies arrive
 * from other threads.
 */
package com.minelin.finance.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.finance.timeutil.Encryptor;
import com.minelin.finance.backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    @Before
    public void startBackend() {
        Backend.start();
    }

    static String newTel() {
        // Builds "139" plus eight zero-padded digits taken from the microsecond clock modulo 10^8,
        // always 11 digits; e.g. nanoTime 123456789012345 gives 123456789012 µs, mod 10^8 is
        // 56789012, so the number is 13956789012. Two calls within the same microsecond return the
        // same number.
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Stores a signed-in user as the login screen does. */
    static void signIn(String tel, String name, String pswd, String image) {
        // The password is stored hashed with the phone number as second argument, the same value
        // the sign-in tests compare against. commit() writes synchronously, so an activity set up
        // right after this call reads the user.
        prefs("zxklogin_config").edit().putString("usertel", tel).putString("username", name)
                .putString("userpswd", Encryptor.hashPassword(pswd, tel)).putString("image", image).commit();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        // Returns null when the layout shows no error, which lets the table-driven tests skip
        // fields they don't check.
        return e == null ? null : e.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents give their short class name (e.g. ".account.ui.MXXXXLoginA"); implicit
        // ones give "action data", such as ACTION_VIEW followed by a URL. getNextStartedActivity
        // removes the intent from the queue, so each call sees the next launch, and null means
        // nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getDataString();
    }

    /** Runs the main looper, moving the clock on, until done (the stand-in answers on other threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round advances the looper clock 25 ms and runs the tasks that are due, then checks
        // the condition, then really sleeps 25 ms so background replies can arrive. That makes at
        // most 800 rounds, 20 s of looper time, before the test fails with "timed out".
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
