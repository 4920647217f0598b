/*
 * Exercises the login screen against the test backend. It covers staying put without a stored
 * user, skipping to the main screen with one, password login, SMS-code login, registration of a
 * new phone, and registration after a third-party sign-in. Each test opens a fresh screen and
 * types into its fields. It taps through click, which drains backend replies, so the next started
 * intent and the user stored in UserPrefs can be asserted right after. The backend handle from
 * setUp supplies the SMS code the server issued for a phone.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept from setUp because only the server object can report the SMS code it sent to a phone.
     */
    private BackendServer backend;
    private LoginActivity login;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Idles after every click, so network replies and the screen's reactions to them have run
     * before the caller asserts anything.
     */
    private void click(int id) {
        login.findViewById(id).performClick();
        TestBackend.idle();
    }

    private void assertMainOpened() {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutASavedUserTheLoginScreenStays() {
        open();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreen() throws Exception {
        // The user is stored before the screen is created, which is what makes the screen hand
        // over to the main screen as it starts.
        TestBackend.signIn("13800000002");
        open();
        assertMainOpened();
    }

    @Test
    public void passwordLoginSavesTheUserAndOpensTheMainScreen() {
        open();
        type(R.id.et_phone, "13800000001");
        type(R.id.et_password, "123456");
        click(R.id.btn_login);
        assertMainOpened();
        assertEquals(1, UserPrefs.getUserId(login));
    }

    @Test
    public void aWrongPasswordLogsNobodyIn() {
        open();
        type(R.id.et_phone, "13800000001");
        type(R.id.et_password, "654321");
        click(R.id.btn_login);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The stored id stays at -1, so the failed attempt wrote no user.
        assertEquals(-1, UserPrefs.getUserId(login));
    }

    @Test
    public void anEmptyPhoneLogsNobodyIn() {
        open();
        type(R.id.et_password, "123456");
        click(R.id.btn_login);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from the R.id.text view inside it.
        assertEquals("账号不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void smsCodeLoginOfARegisteredPhone() {
        open();
        type(R.id.et_phone, "13800000003");
        click(R.id.tv_send_code);
        type(R.id.et_sms_code, backend.smsCode("13800000003"));
        click(R.id.btn_sms_login);
        assertMainOpened();
        assertEquals(3, UserPrefs.getUserId(login));
    }

    @Test
    public void anUnknownPhoneRegistersAfterItsCode() {
        open();
        type(R.id.et_phone, "13912345678");
        click(R.id.tv_send_code);
        type(R.id.et_sms_code, backend.smsCode("13912345678"));
        click(R.id.btn_sms_login);
        // An unknown phone is not logged in after its code. The register section appears, and no
        // screen starts until a nickname and password are sent.
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_register).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(R.id.et_nickname, "新朋友");
        type(R.id.et_password, "abcdef");
        click(R.id.btn_register);
        assertMainOpened();
        assertEquals("新朋友", UserPrefs.getNickname(login));
    }

    @Test
    public void aWeChatSignInRegistersItsAccountWithAFreePhoneOnly() throws Exception {
        open();
        click(R.id.iv_wechat);
        type(R.id.et_phone, "13800000002");
        click(R.id.tv_send_code);
        // A phone that is already bound to another account is refused at the code step, and the
        // register section stays hidden.
        assertEquals("该手机号已绑定其它账号", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.layout_register).getVisibility());
        type(R.id.et_phone, "13912345670");
        click(R.id.tv_send_code);
        type(R.id.et_sms_code, backend.smsCode("13912345670"));
        type(R.id.et_password, "123456");
        click(R.id.btn_register);
        assertMainOpened();
        // The account is the platform's openid, bound to the phone, under the platform's nickname.
        String openid = login.getSharedPreferences("umeng_platform_users", 0).getString("wxsession", null);
        // The expected nickname is a fixed prefix plus the openid's first four characters. Signing
        // in with the openid as the account must give the same user id that the screen stored.
        assertEquals("微信用户" + openid.substring(0, 4), UserPrefs.getNickname(login));
        assertEquals(UserPrefs.getUserId(login), TestBackend.signIn(openid).userId);
    }
}
