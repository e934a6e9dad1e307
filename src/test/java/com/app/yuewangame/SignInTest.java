/*
 * Drives sign-in and registration under Robolectric, starting from the splash screen. It covers
 * the terms check before third-party login, phone login and what it stores, wrong passwords and
 * codes, the saved-phone list, SMS registration and reuse of a stored session. start and steps
 * wrap the host, so each test reads as a list of clicks and typed text. logIn types into the login
 * screen's fields, so it must be called with that screen on top. Saved phones in UserNameDao
 * persist across tests in the same JVM, so the tests that read them clear the table first.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.util.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs, driven through the app from its launcher with the backend stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    private void start() {
        host.launch(SplashActivity.class);
        host.settle(800);
    }

    private void steps(String... steps) {
        for (String s : steps) host.step(s);
    }


    /**
     * Expects the login screen on top, since the phone and password field ids belong to it.
     */
    private void logIn(String phone, String password) {
        steps("type:edt_login_phone=" + phone, "type:edt_login_password=" + password, "click:btn_login");
        host.settle(1500);
    }

    @Test
    public void signInScreenNeedsTermsForThirdPartyAndOpensPhoneLogin() {
        start();
        steps("click:txt_wx_login");
        // Third-party login with the terms box unchecked is stopped by this toast.
        assertEquals("亲，请勾选并同意用户条款哟", ShadowToast.getTextOfLatestToast());

        // With the box checked, the QQ login dialog opens. It is found closed afterwards, with no
        // session stored and ThirdAuthActivity still on top.
        steps("click:check_box", "click:txt_qq_login");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the sign-in dialog opened", dialog != null);
        assertFalse("and closed on the stand-in's failure", dialog.isShowing());
        assertEquals(ThirdAuthActivity.class, host.top().getClass());
        assertEquals("", RuntimeData.getInstance().getSid());

        // btn_login on this screen opens the phone login screen.
        steps("click:btn_login");
        assertEquals(LoginRegistActivity.class, host.top().getClass());
    }

    @Test
    public void phoneLoginStoresSessionAndOpensHome() {
        // phones saved by sign-ins of earlier tests in this JVM are cleared, as in savedPhonesCanBeListedPickedAndDeleted
        for (UserPhoneB old : UserNameDao.getInstance().findAll()) UserNameDao.getInstance().delete(old);
        // The table was cleared above, so the first saved phone found afterwards is the one this
        // login stored.
        start();
        steps("click:btn_login");
        logIn("13800000001", "pass1001");

        assertEquals(HomeActivity.class, host.top().getClass());
        String sid = RuntimeData.getInstance().getSid();
        // indexOf returns -1 when there is no 's' and 0 when it comes first, so > 0 needs an 's'
        // after the first character; an empty sid fails too.
        assertTrue(sid, sid.indexOf('s') > 0);
        assertEquals("13800000001", SharedPrefsHelper.getInstance().getString("phone"));
        // The phone is saved to the table as well as to shared preferences.
        assertEquals("13800000001", UserNameDao.getInstance().findAll().get(0).getUser_phone());
        assertTrue(host.serverLog().contains("/api/getLoginCommons"));
        assertEquals("Alice", ((TextView) host.view("tv_username")).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerReasonAndStays() {
        start();
        steps("click:btn_login");
        logIn("13800000002", "nope");

        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginRegistActivity.class, host.top().getClass());
        assertEquals("", RuntimeData.getInstance().getSid());
    }

    @Test
    public void savedPhonesCanBeListedPickedAndDeleted() {
        for (UserPhoneB old : UserNameDao.getInstance().findAll()) UserNameDao.getInstance().delete(old);
        for (String phone : new String[]{"13800000002", "13800000003"}) {
            UserPhoneB saved = new UserPhoneB();
            saved.setUser_phone(phone);
            // The later phone gets date 2 and the earlier one date 1. Row 0 is 13800000003, as the
            // delete below shows by leaving only 13800000002.
            saved.setDate(phone.endsWith("3") ? 2 : 1);
            UserNameDao.getInstance().insert(saved);
        }
        start();
        steps("click:btn_login", "click:iv_more_phone");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(com.yuewan.main.R.id.lv_pop_phone);
        // measure(0, 0) passes UNSPECIFIED specs. The layout then creates the rows, so getChildAt
        // can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getCount());

        // Deleting from the popup removes the phone from the table at once, not only from the
        // list.
        list.getChildAt(0).findViewById(com.yuewan.main.R.id.img_yw_login_phone_delete).performClick();
        List<UserPhoneB> left = UserNameDao.getInstance().findAll();
        assertEquals(1, left.size());
        assertEquals("13800000002", left.get(0).getUser_phone());

        // Laid out again so row 0 is the one phone left before it is clicked.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(com.yuewan.main.R.id.txt_yw_login_phone).performClick();
        // Picking a phone closes the popup and fills the login phone field.
        assertFalse(popup.isShowing());
        assertEquals("13800000002", ((EditText) host.view("edt_login_phone")).getText().toString());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        start();
        steps("click:btn_register", "type:edt_register_phone=13900000009", "click:txt_register_get_code");
        host.settle(300);
        // The code is read from the server log as the digits after the phone number.
        Matcher m = Pattern.compile("SMS to 13900000009: verification code (\\d+)").matcher(host.serverLog());
        assertTrue(host.serverLog(), m.find());
        steps("type:edt_register_code=" + m.group(1), "type:edt_register_password=secret9", "click:btn_register_submit");
        host.settle(500);

        // After registration the app returns to the login screen with the new phone filled in.
        assertEquals(LoginRegistActivity.class, host.top().getClass());
        assertEquals("13900000009", ((EditText) host.view("edt_login_phone")).getText().toString());
        logIn("13900000009", "secret9");
        // The new account is user 5001 in the log, and with no profile yet it lands on the profile
        // screen.
        assertTrue(host.serverLog().contains("user 5001 signed in"));
        assertEquals("a new user has no profile yet", PerfectCustomerActivity.class, host.top().getClass());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        start();
        steps("click:btn_register", "type:edt_register_phone=13900000008", "click:txt_register_get_code");
        host.settle(300);
        // 12345x cannot equal a digits-only code.
        steps("type:edt_register_code=12345x", "type:edt_register_password=secret8", "click:btn_register_submit");
        host.settle(300);

        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // The register screen stays open, and no registered-user line is written.
        assertEquals(MobileVerityActivity.class, host.top().getClass());
        assertFalse(host.serverLog().contains("registered user"));
    }

    @Test
    public void invalidMobileGetsNoCode() {
        start();
        // 1390000000 has 10 digits, one short of the 11 in the other phones, so the app refuses it
        // with a toast before any getVerifyCode request.
        steps("click:btn_register", "type:edt_register_phone=1390000000", "click:txt_register_get_code");
        host.settle(300);

        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        assertFalse(host.serverLog().contains("/api/getVerifyCode"));
    }

    @Test
    public void secondStartWithStoredSessionSkipsSignIn() {
        start();
        steps("click:btn_login");
        logIn("13800000003", "pass1003");
        String sid = RuntimeData.getInstance().getSid();

        // a new process: nothing in memory, the app's start reads the stored session
        RuntimeData.getInstance().setSid("");
        RuntimeEnvironment.getApplication().onCreate();
        host.launch(SplashActivity.class);
        host.settle(1000);

        // The restored sid equals the one from the login, and home shows the name of user 1003.
        assertEquals(sid, RuntimeData.getInstance().getSid());
        assertEquals(HomeActivity.class, host.top().getClass());
        assertEquals("Carol", ((TextView) host.view("tv_username")).getText().toString());
    }
}
