/*
 * Tests of the user centre screen MXXXXListA and the settings screen MXXXXSettingA. The centre
 * tests check the signed-out and signed-in header, each row's launch target and its "key" extra,
 * and the share dialog. The settings tests toggle the push checkboxes and read the flags they
 * store through prefs. Sign-in state comes from signIn seeding the login preferences before the
 * activity is set up.
 */
package com.minelin.finance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.minelin.finance.R;
import com.minelin.finance.account.ui.MXXXXListA;
import com.minelin.finance.account.ui.MXXXXSettingA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CentreTest extends AccountTestBase {

    @Test
    public void signedOutCentreShowsDefaultAndOpensLogin() {
        MXXXXListA a = Robolectric.setupActivity(MXXXXListA.class);
        assertEquals("未登录", text(a, R.id.title));
        ImageView avatar = (ImageView) a.findViewById(R.id.m1011_userlogin_img);
        // getCreatedFromResId names the drawable resource the avatar came from; with nobody signed
        // in it must be the default image.
        assertEquals(R.drawable.m1011_user_default_img, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        click(a, R.id.btn_ab_right);
        assertEquals(".account.ui.MXXXXLoginA", nextStarted(a));
    }

    @Test
    public void signedInCentreShowsUserAndOpensUserScreen() throws Exception {
        signIn("13912345678", "张三", "secret1", "http://api.example/Public/avatar/1001.png");
        MXXXXListA a = Robolectric.setupActivity(MXXXXListA.class);
        assertEquals("张三", text(a, R.id.title));
        ImageView avatar = (ImageView) a.findViewById(R.id.m1011_userlogin_img);
        // The avatar is fetched from the stored image address in the background, so the test waits
        // until its drawable no longer comes from the default resource.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.m1011_user_default_img);
        click(a, R.id.btn_ab_right);
        assertEquals(".account.ui.MXXXXUserA", nextStarted(a));
    }

    @Test
    public void rowsOpenTheirTargets() {
        MXXXXListA a = Robolectric.setupActivity(MXXXXListA.class);
        // Each row holds the clicked view id, the expected nextStarted result and the expected
        // "key" extra, where null means no key is put.
        Object[][] rows = {{R.id.layout_setting, ".account.ui.MXXXXSettingA", null},
                {R.id.layout_shoucang, ".m1010.ui.ShouCangA", "COLLECT"},
                {R.id.layout_alert, ".a1006.ui.MessageBoxA", "EARLY"},
                {R.id.layout_about, ".m1011.ui.AboutA", "ABOUT"},
                {R.id.layout_help, ".m1011.ui.HelpA", "CONTACT"},
                {R.id.about_new, ".m1011.ui.FunctionIntroFA", null},
                {R.id.layout_feedback, Intent.ACTION_VIEW + " http://api.site.example/app/reBack", "FEEDBACK"},
                {R.id.about_shengming, Intent.ACTION_VIEW + " http://api.site.example/app/item", "ABOUT_STATEMENT"},
                {R.id.about_giveMeStar, Intent.ACTION_VIEW + " market://details?id=com.minelin.finance", null}};
        for (Object[] r : rows) {
            click(a, (Integer) r[0]);
            // Peeking reads the extras without consuming the intent; nextStarted then removes it,
            // so the next row's check sees only its own launch.
            Intent i = shadowOf(a).peekNextStartedActivity();
            assertEquals(r[2], i.getStringExtra("key"));
            assertEquals(r[1], nextStarted(a));
        }
    }

    @Test
    public void shareButtonsShareAndCloseDialog() {
        MXXXXListA a = Robolectric.setupActivity(MXXXXListA.class);
        int[] buttons = {R.id.btn_wx, R.id.btn_pyq, R.id.btn_xlwb, R.id.btn_qq, R.id.btn_qqzone};
        // The dialog is reopened for every button because each share click is expected to dismiss
        // it.
        for (int id : buttons) {
            click(a, R.id.about_share);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual send intent in EXTRA_INTENT, and that inner intent
            // carries the shared text with the site link.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.site.example"));
        }
        click(a, R.id.about_share);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void masterSwitchEnablesAndDisablesPush() throws Exception {
        MXXXXSettingA a = Robolectric.setupActivity(MXXXXSettingA.class);
        click(a, R.id.cb_push);
        // The push flag is written asynchronously, hence waitFor. Defaults are chosen against the
        // expected value (false when waiting for true, true when waiting for false), so a missing
        // key can't make a wait pass early.
        waitFor(() -> prefs("umeng_push").getBoolean("enabled", false));
        click(a, R.id.cb_push);
        waitFor(() -> !prefs("umeng_push").getBoolean("enabled", true));
    }

    @Test
    public void optionsSaveAndDriveMasterSwitch() throws Exception {
        MXXXXSettingA a = Robolectric.setupActivity(MXXXXSettingA.class);
        CheckBox master = (CheckBox) a.findViewById(R.id.cb_push);
        click(a, R.id.cb_push2);
        // Turning on one option is expected to check the master switch too and to set both the
        // push_config and push preference flags.
        waitFor(master::isChecked);
        assertTrue(prefs("push_config").getBoolean("push_switch", false));
        assertTrue(prefs("umeng_push").getBoolean("enabled", false));
        click(a, R.id.cb_push3);
        click(a, R.id.cb_push2);
        // A condition that is already true returns after a single 25 ms looper step, just enough
        // for the clicks' posted work to run.
        waitFor(() -> true);
        // With cb_push3 on and cb_push2 off, one option remains on, so the master stays checked;
        // only turning cb_push3 off as well is expected to clear the master and both flags.
        assertTrue(master.isChecked()); // one option still on
        click(a, R.id.cb_push3);
        waitFor(() -> !master.isChecked());
        assertFalse(prefs("push_config").getBoolean("push_switch", true));
        assertFalse(prefs("umeng_push").getBoolean("enabled", true));
    }
}
