/*
 * Tests of the profile screens: changing the name, changing the password, and the user screen with
 * its photo popup. Tests that must succeed on the server register a fresh number with
 * Backend.addUser and seed the same number with signIn. The other tests sign in a number the
 * backend was never given, either to provoke a server failure or because they only exercise local
 * checks. Results are read from field errors, toasts, the finishing state and the login
 * preferences.
 */
package com.minelin.finance.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.finance.timeutil.Encryptor;
import com.minelin.finance.R;
import com.minelin.finance.account.ui.MXXXXChangeName;
import com.minelin.finance.account.ui.MXXXXChangePswd;
import com.minelin.finance.account.ui.MXXXXUserA;
import com.minelin.finance.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

public class ProfileTest extends AccountTestBase {

    @Test
    public void changeNameStoresIt() throws Exception {
        String tel = newTel();
        Backend.addUser(tel, "secret1");
        signIn(tel, "旧名", "secret1", "x");
        MXXXXChangeName a = Robolectric.setupActivity(MXXXXChangeName.class);
        // Submitting an empty name is expected to show a field error with no request sent.
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        assertEquals("不能为空", error(a, R.id.tl_newname));
        type(a, R.id.et_newname, "新名字");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        waitFor(a::isFinishing);
        assertEquals("新名字", prefs("zxklogin_config").getString("username", null));
    }

    @Test
    public void changeNameFailureToastsMessage() throws Exception {
        // No addUser here, so the server is expected to answer that the user does not exist; the
        // screen then stays open and the stored name is unchanged.
        signIn(newTel(), "旧名", "secret1", "x");
        MXXXXChangeName a = Robolectric.setupActivity(MXXXXChangeName.class);
        type(a, R.id.et_newname, "新名字");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        waitFor(() -> "用户不存在".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("旧名", prefs("zxklogin_config").getString("username", null));
    }

    @Test
    public void changePasswordRules() {
        signIn(newTel(), "n", "oldpw1", "x");
        MXXXXChangePswd a = Robolectric.setupActivity(MXXXXChangePswd.class);
        // Each case is old password, new password, expected old-field error and expected new-field
        // error, where null means that field is not checked. In order: empty old; old not matching
        // the signed-in "oldpw1"; empty new; new equal to old; new shorter than six characters.
        String[][] cases = {{"", "", "不能为空", null}, {"oldpw2", "", "与原密码不符", null},
                {"oldpw1", "", null, "不能为空"}, {"oldpw1", "oldpw1", null, "新密码与原密码相同"},
                {"oldpw1", "abc", null, "密码长度小于6位"}};
        for (String[] c : cases) {
            type(a, R.id.et_oldpswd, c[0]);
            type(a, R.id.et_newpswd, c[1]);
            shadowOf(a).clickMenuItem(R.id.menu_ok);
            // Errors are read right after the click with no waiting, so all five checks are
            // expected to happen without a server reply.
            if (c[2] != null) assertEquals(c[2], error(a, R.id.tl_oldpswd));
            if (c[3] != null) assertEquals(c[3], error(a, R.id.tl_newpswd));
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void changePasswordSavesNewOne() throws Exception {
        String tel = newTel();
        Backend.addUser(tel, "oldpw1");
        signIn(tel, "n", "oldpw1", "x");
        MXXXXChangePswd a = Robolectric.setupActivity(MXXXXChangePswd.class);
        type(a, R.id.et_oldpswd, "oldpw1");
        type(a, R.id.et_newpswd, "newpw1");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        waitFor(a::isFinishing);
        // The new password is stored hashed with the phone, in the same form signIn writes.
        assertEquals(Encryptor.hashPassword("newpw1", tel), prefs("zxklogin_config").getString("userpswd", null));
    }

    @Test
    public void userScreenShowsUserAndOpensEditors() {
        // An empty image address, so the screen has no avatar to fetch.
        signIn("13912345678", "张三", "secret1", "");
        MXXXXUserA a = Robolectric.setupActivity(MXXXXUserA.class);
        assertEquals("张三", text(a, R.id.tv_username));
        assertEquals("13912345678", text(a, R.id.tv_usertel));
        click(a, R.id.layout_changename);
        assertEquals(".account.ui.MXXXXChangeName", nextStarted(a));
        click(a, R.id.layout_changepswd);
        assertEquals(".account.ui.MXXXXChangePswd", nextStarted(a));
    }

    static PopupWindow openPhotoPopup(Activity a) {
        click(a, R.id.user_img);
        // Robolectric tracks popups on the application shadow; the latest one is the popup just
        // opened by the avatar click.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        String tel = newTel();
        Backend.addUser(tel, "secret1");
        signIn(tel, "张三", "secret1", "");
        MXXXXUserA a = Robolectric.setupActivity(MXXXXUserA.class);
        PopupWindow p = openPhotoPopup(a);
        p.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        assertFalse(p.isShowing());
        // The pick button starts an ACTION_PICK for a result and closes the popup first.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Makes the content resolver return these seven bytes when the screen opens the picked
        // uri.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg));
        // Delivering RESULT_OK with the uri as data lets the screen read the bytes and start the
        // upload.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Waits until the stored image address contains the phone number, which shows the upload
        // finished and its address was saved.
        waitFor(() -> prefs("zxklogin_config").getString("image", "").contains(tel));
        // the stand-in now serves the uploaded picture at the stored address
        InputStream in = new URL(prefs("zxklogin_config").getString("image", "")).openStream();
        byte[] served = new byte[jpeg.length];
        // A single read is expected to return all seven bytes, and those bytes must equal the ones
        // that were uploaded.
        assertEquals(jpeg.length, in.read(served));
        assertArrayEquals(jpeg, served);
    }

    @Test
    public void photoPopupClosesOnCancelAndTouchAbove() {
        signIn("13912345678", "张三", "secret1", "");
        MXXXXUserA a = Robolectric.setupActivity(MXXXXUserA.class);
        PopupWindow p = openPhotoPopup(a);
        p.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(p.isShowing());
        p = openPhotoPopup(a);
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at y = -1 lies just above the content view, a touch the popup is expected
        // to treat as outside and close on.
        p.getContentView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -1, 0));
        assertFalse(p.isShowing());
    }
}
