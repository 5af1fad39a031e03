/*
 * Tests of Login and Registered that drive the screens through their views: typing into fields,
 * clicking buttons, then checking the toasts, whether the screen is finishing and what was saved
 * to the shared preferences. Each step that reaches the server is followed by await() before its
 * result is checked.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.MemberTest;
import com.common.LSharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.unionapp.fsfl.R;

/** Logging in and registering. */
public class LoginTest extends MemberTest {

    @Test
    public void loginStoresTheTokensAndRefusesAnEmptyFieldOrAWrongPassword() {
        // Three attempts in order. With only the phone typed, the click toasts and sends no
        // request. A wrong password goes to the server, so await() is needed, and the screen stays
        // open. The right password finishes the screen.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.login_et_phone, "13800000000");
        login.findViewById(R.id.login_btn_ok).performClick();
        assertEquals("请输入密码", toast());
        type(login, R.id.login_et_pwd, "654321");
        login.findViewById(R.id.login_btn_ok).performClick();
        await();
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        type(login, R.id.login_et_pwd, "123456");
        login.findViewById(R.id.login_btn_ok).performClick();
        await();
        assertTrue(login.isFinishing());
        // After the successful login, the member's session values are read back: login flag, uuid,
        // refresh token and rid must all belong to the account with this phone.
        LSharePreference pref = LSharePreference.getInstance(login);
        assertTrue(pref.getBoolean("login"));
        assertEquals("uuid_m1", pref.getString("uuid"));
        assertEquals("rt_uuid_m1", pref.getString("rtoken"));
        assertEquals("m_1", pref.getString("rid"));
    }

    @Test
    public void registeringThroughLoginMakesAnAccountThatCanLogIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_tv_register).performClick();
        // The register link starts Registered. Building it from started(login) uses the very
        // intent Login fired.
        Registered reg = Robolectric.buildActivity(Registered.class, started(login)).setup().get();
        Button send = (Button) reg.findViewById(R.id.btn_send1);
        // A seven-digit number is refused locally. The toast shows and the button keeps its label,
        // so no countdown began.
        type(reg, R.id.et_user, "1234567");
        send.performClick();
        assertEquals("请输入正确的手机号码", toast());
        assertEquals("发送验证码", send.getText().toString());
        type(reg, R.id.et_user, "13912345678");
        send.performClick();
        await();
        assertEquals("验证码已发送", toast());
        // After a valid number, the button counts down from 60 seconds and cannot be clicked
        // meanwhile.
        assertEquals("60 s", send.getText().toString());
        assertFalse(send.isClickable());
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_pwds, "abc124");
        // Passwords abc123 and abc124 differ, so registration is refused without a request.
        tap(reg, "注册");
        assertEquals("两次密码不一致", toast());
        type(reg, R.id.et_pwds, "abc123");
        tap(reg, "注册");
        await();
        assertEquals("注册成功", toast());
        assertTrue(reg.isFinishing());

        // A fresh Login with the new phone and password must succeed. Its rid is m_2, not the m_1
        // of the seeded account.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        type(again, R.id.login_et_phone, "13912345678");
        type(again, R.id.login_et_pwd, "abc123");
        again.findViewById(R.id.login_btn_ok).performClick();
        await();
        assertTrue(again.isFinishing());
        assertEquals("m_2", LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("rid"));
    }
}
