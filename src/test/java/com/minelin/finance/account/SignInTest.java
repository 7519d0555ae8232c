/*
 * Tests of the sign-in, registration and password-recovery screens against Backend. Each test
 * types into fields by id, clicks submit or verify, and then waits for the screen to finish or for
 * a toast. SMS codes are read back with Backend.lastCode for the number they were sent to. On the
 * registration screen edit_name takes the phone and edit_phone the password. The registration
 * tests build that activity through a controller and pause it at the end.
 */
package com.minelin.finance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.Button;

import com.finance.timeutil.Encryptor;
import com.minelin.finance.R;
import com.minelin.finance.account.ui.MXXXXFindPswdA;
import com.minelin.finance.account.ui.MXXXXLoginA;
import com.minelin.finance.account.ui.MXXXXRegisterA;
import com.minelin.finance.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignInTest extends AccountTestBase {

    @Test
    public void signInSavesUserAndCloses() throws Exception {
        String tel = newTel();
        // addUser returns the new user's id, which sign-in is expected to store as userid.
        String id = Backend.addUser(tel, "secret1");
        MXXXXLoginA a = Robolectric.setupActivity(MXXXXLoginA.class);
        type(a, R.id.edit_phone, tel);
        type(a, R.id.edit_pwd, "secret1");
        click(a, R.id.edit_submit);
        waitFor(a::isFinishing);
        SharedPreferences p = prefs("zxklogin_config");
        assertEquals(id, p.getString("userid", null));
        assertEquals(tel, p.getString("usertel", null));
        // The default name is a fixed prefix plus the last four digits: substring(7) of an
        // 11-digit number such as 13956789012 gives "9012".
        assertEquals("用户" + tel.substring(7), p.getString("username", null));
        assertEquals(Encryptor.hashPassword("secret1", tel), p.getString("userpswd", null));
        assertTrue(p.getString("image", "").startsWith("http://"));
    }

    @Test
    public void wrongPasswordToastsServerMessage() throws Exception {
        String tel = newTel();
        Backend.addUser(tel, "secret1");
        MXXXXLoginA a = Robolectric.setupActivity(MXXXXLoginA.class);
        type(a, R.id.edit_phone, tel);
        type(a, R.id.edit_pwd, "secret2");
        click(a, R.id.edit_submit);
        // The server's failure message arrives as a toast, and nothing is saved, so userid stays
        // null.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(prefs("zxklogin_config").getString("userid", null));
    }

    @Test
    public void loginFieldRulesAndLinks() {
        MXXXXLoginA a = Robolectric.setupActivity(MXXXXLoginA.class);
        // Each case is phone, password, expected phone error and expected password error, where
        // null means unchecked. In order: empty phone; 7 digits, the wrong length; 11 digits
        // starting "12", not a mobile number; valid phone with empty password; 5-character
        // password under the six minimum.
        String[][] cases = {{"", "", "手机号不能为空！", null}, {"1391234", "", "位数错误", null},
                {"12912345678", "", "非手机号", null}, {"13912345678", "", null, "密码不能为空！"},
                {"13912345678", "12345", null, "最低6位密码"}};
        for (String[] c : cases) {
            type(a, R.id.edit_phone, c[0]);
            type(a, R.id.edit_pwd, c[1]);
            click(a, R.id.edit_submit);
            if (c[2] != null) assertEquals(c[2], error(a, R.id.tl_phone));
            if (c[3] != null) assertEquals(c[3], error(a, R.id.tl_pwd));
        }
        shadowOf(a).clickMenuItem(R.id.menu_register);
        assertEquals(".account.ui.MXXXXRegisterA", nextStarted(a));
        click(a, R.id.btn_findpswd);
        assertEquals(".account.ui.MXXXXFindPswdA", nextStarted(a));
    }

    @Test
    public void registerWithIssuedCode() throws Exception {
        String tel = newTel();
        ActivityController<MXXXXRegisterA> c = Robolectric.buildActivity(MXXXXRegisterA.class).setup();
        MXXXXRegisterA a = c.get();
        type(a, R.id.edit_name, tel);
        type(a, R.id.edit_phone, "secret1");
        // A successful code request starts a countdown shown on the verify button, which also
        // becomes unclickable.
        click(a, R.id.btn_verify);
        Button verify = (Button) a.findViewById(R.id.btn_verify);
        waitFor(() -> verify.getText().toString().endsWith("秒后可重新获取"));
        assertEquals("短信验证码已发送", toast());
        assertFalse(verify.isClickable());
        // lastCode returns the code the backend issued for this phone, so submitting it completes
        // the registration.
        type(a, R.id.et_verify, Backend.lastCode(tel));
        click(a, R.id.edit_submit);
        waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        // Pauses the registration screen before the login screen opens; signing in with the same
        // phone and password must then finish the login screen.
        c.pause();
        // the new account signs in
        MXXXXLoginA login = Robolectric.setupActivity(MXXXXLoginA.class);
        type(login, R.id.edit_phone, tel);
        type(login, R.id.edit_pwd, "secret1");
        click(login, R.id.edit_submit);
        waitFor(login::isFinishing);
    }

    @Test
    public void countdownEndUnlocksVerifyButton() throws Exception {
        ActivityController<MXXXXRegisterA> c = Robolectric.buildActivity(MXXXXRegisterA.class).setup();
        MXXXXRegisterA a = c.get();
        type(a, R.id.edit_name, newTel());
        type(a, R.id.edit_phone, "secret1");
        click(a, R.id.btn_verify);
        Button verify = (Button) a.findViewById(R.id.btn_verify);
        waitFor(() -> !verify.isClickable());
        // Writes timeback = 1 while the countdown runs; the test then expects the button to become
        // clickable again and show its initial label within waitFor's limit.
        prefs("tlogin_config").edit().putInt("timeback", 1).commit();
        waitFor(() -> verify.isClickable());
        assertEquals("获取验证码", verify.getText().toString());
        c.pause();
    }

    @Test
    public void registerCodeRulesAndWrongCode() throws Exception {
        String tel = newTel();
        ActivityController<MXXXXRegisterA> c = Robolectric.buildActivity(MXXXXRegisterA.class).setup();
        MXXXXRegisterA a = c.get();
        String taken = newTel();
        // An already registered number makes the code request fail with a toast, and the button
        // stays clickable because no countdown starts.
        Backend.addUser(taken, "secret1");
        type(a, R.id.edit_name, taken);
        type(a, R.id.edit_phone, "secret1");
        click(a, R.id.btn_verify);
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertTrue(a.findViewById(R.id.btn_verify).isClickable());
        type(a, R.id.edit_name, tel);
        // An empty code and then a two-character code are rejected with field errors read right
        // away, before any request.
        click(a, R.id.edit_submit);
        assertEquals("验证码不能为空！", error(a, R.id.tl_verify));
        type(a, R.id.et_verify, "12");
        click(a, R.id.edit_submit);
        assertEquals("4位验证码", error(a, R.id.tl_verify));
        click(a, R.id.btn_verify);
        waitFor(() -> "短信验证码已发送".equals(toast()));
        // A wrong code submitted after a real one was issued gives an error toast and leaves the
        // screen open.
        type(a, R.id.et_verify, "0000");
        click(a, R.id.edit_submit);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        c.pause();
    }

    @Test
    public void recoverPasswordShowsIt() throws Exception {
        String tel = newTel();
        Backend.addUser(tel, "secret9");
        MXXXXFindPswdA a = Robolectric.setupActivity(MXXXXFindPswdA.class);
        type(a, R.id.edit_name, tel);
        click(a, R.id.btn_verify);
        waitFor(() -> "短信发送成功".equals(toast()));
        type(a, R.id.et_verify, Backend.lastCode(tel));
        click(a, R.id.edit_submit);
        // Recovery shows the stored password in the edit_phone field of this screen, followed by a
        // success toast.
        waitFor(() -> "secret9".equals(text(a, R.id.edit_phone)));
        assertEquals("密码找回成功，已显示", toast());
    }

    @Test
    public void recoverRejectsUnknownPhoneAndWrongCode() throws Exception {
        MXXXXFindPswdA a = Robolectric.setupActivity(MXXXXFindPswdA.class);
        // An empty account fails locally with a field error, while an unknown number needs the
        // server and answers with a toast.
        click(a, R.id.btn_verify);
        assertEquals("账号不能为空！", error(a, R.id.tl_username));
        type(a, R.id.edit_name, newTel());
        click(a, R.id.btn_verify);
        waitFor(() -> "该手机号未注册".equals(toast()));
        String tel = newTel();
        Backend.addUser(tel, "secret9");
        type(a, R.id.edit_name, tel);
        // A wrong code for a registered number is rejected by toast even though no code was
        // requested first.
        type(a, R.id.et_verify, "0000");
        click(a, R.id.edit_submit);
        waitFor(() -> "验证码错误".equals(toast()));
    }
}
