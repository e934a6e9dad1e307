/*
 * Runs the settings screen and its neighbours after sign-in under Robolectric: privacy switches,
 * cache size and clearing, the about page, log out, account security, phone binding, and approving
 * a web sign-in by QR code. Most tests enter through openSettings, which signs in user 1001,
 * dismisses the latest dialog and opens settings from the home drawer. The bind-phone test reaches
 * its screen through MoneyTest instead. The QR tests give the scanner a camera frame built by
 * showQr, which reads the scanner's private preview and camera fields and then settles before the
 * log is checked.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Switch;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.zxing.activity.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yuewan.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, log out, account safety, phone binding and QR sign-in approval, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSafetyTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        HomeDrawerTest.freshDevice();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /** Alice signs in and opens the settings from the home drawer. */
    private void openSettings() {
        host.signIn("13800000001", "pass1001");
        // The latest dialog after sign-in is dismissed before the drawer entry is clicked.
        ShadowDialog.getLatestDialog().dismiss();
        host.step("click:layout_leftmenu_setting");
        host.settle(500);
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    /**
     * Reads the checked state of the Switch whose id name is given, on the screen now on top.
     */
    private boolean on(String switchId) {
        return ((Switch) host.view(switchId)).isChecked();
    }

    @Test
    public void privacySwitchesAreSavedOnTheServerAndShownAgain() {
        openSettings();
        // Voice calls start off for this user. One click on each of two switches sends a value of
        // 2 for both settings, as the two log lines show.
        assertFalse(on("sb_voice_call"));
        host.step("click:sb_voice_call");
        host.step("click:sb_friend_message");
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 set is_accept_friend_voice to 2"));
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 set is_accept_greet to 2"));

        // Leaving and reopening settings builds a new screen, so the states checked below come
        // from what was saved. The video-call switch was never clicked and stays off.
        host.step("back");
        host.step("click:layout_leftmenu_setting");
        host.settle(500);
        assertTrue(on("sb_voice_call"));
        assertTrue(on("sb_friend_message"));
        assertFalse(on("sb_video_call"));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndAboutOpensItsPage() throws Exception {
        // A 4096-byte file in the cache directory gives a known size: 4096 bytes at 1024 bytes per
        // KB is shown as 4.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        openSettings();
        assertEquals("4.00KB", ((TextView) host.view("txt_cache")).getText().toString());
        host.step("click:layout_setting_cache");
        // Clearing asks for confirmation first, so the dialog's confirm button is clicked
        // directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yw_dialog_confirm).performClick();
        host.settle(800);
        assertFalse(cached.exists());
        // An empty cache is shown as 0K, a different format from the 4.00KB above.
        assertEquals("0K", ((TextView) host.view("txt_cache")).getText().toString());

        host.step("click:layout_setting_about_user");
        // The about page gets a WebForm under the intent extra "param". Its URL is built from the
        // local server's port, so the expected value uses this run's port.
        WebForm page = (WebForm) host.top().getIntent().getSerializableExtra("param");
        assertEquals("http://127.0.0.1:" + host.server.getPort() + "/m/product_channels/about", page.getUrl());
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsSignIn() {
        openSettings();
        host.step("click:btn_setting_login_out");
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 signed out"));
        assertEquals(ThirdAuthActivity.class, host.top().getClass());

        // a new process reads what the device stored
        RuntimeEnvironment.getApplication().onCreate();
        host.launch(SplashActivity.class);
        host.settle(800);
        // An empty sid after the restart shows the sign-out also removed the stored session, so
        // the splash leads to ThirdAuthActivity.
        assertEquals("", RuntimeData.getInstance().getSid());
        assertEquals(ThirdAuthActivity.class, host.top().getClass());
    }

    @Test
    public void accountSecurityOpensThePasswordChangeForTheBoundPhone() {
        openSettings();
        host.step("click:layout_setting_account_security");
        host.settle(500);
        assertEquals(SafetyCenterActivity.class, host.top().getClass());
        assertEquals("手机号 13800000001", ((TextView) host.view("tv_phone")).getText().toString());
        host.step("click:layout_setting_new_pwd");
        assertEquals(ForgetPasswordActivity.class, host.top().getClass());
        // The password-change screen learns where it was opened from through click_from in the
        // UserForm extra.
        assertEquals("account_security", ((UserForm) host.top().getIntent().getSerializableExtra("param")).click_from);
    }

    @Test
    public void bindPhoneRefusesAWrongCodeAndBindsWithTheSmsCode() throws Exception {
        host.signIn("13800000001", "pass1001");
        // As in openSettings, the latest dialog after sign-in is dismissed before the next screen
        // is used.
        ShadowDialog.getLatestDialog().dismiss();
        // the make-money screen asks a user with no bound phone to bind one
        MoneyTest.openMakeMoney(host);
        host.step("click:rl_bind");
        assertEquals(BindPhoneActivity.class, host.top().getClass());

        host.step("type:edt_bind_phone=13900000007");
        host.step("click:txt_get_code");
        // Only the SMS line is checked here. Its code is not read, because the successful attempt
        // below types the @sms form instead.
        assertTrue(host.serverLog(), host.serverLog().contains("SMS to 13900000007: verification code"));
        // The other tests read codes as digits only, so 12345x cannot match one. The server's
        // reason comes back as a toast and the bind screen stays open.
        host.step("type:edt_bind_code=12345x");
        host.step("click:btn_bind_submit");
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals(BindPhoneActivity.class, host.top().getClass());

        host.step("type:edt_bind_code=@sms");
        host.step("click:btn_bind_submit");
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // On success the bind screen closes back to the make-money screen.
        assertEquals(MakeMoneyActivity.class, host.top().getClass());
        // The account is reached with the new phone and the unchanged password. Its getUserDetail
        // answer carries the new mobile, so the binding is checked on the server and not only in
        // the app.
        assertTrue(host.asUser("13900000007", "pass1001", "getUserDetail", "").contains("\"mobile\":\"13900000007\""));
    }

    /** The device's camera shows the scanning screen a QR image of this text. */
    private void showQr(String text) throws Exception {
        // The scanner is the top activity. Its preview and camera are private fields, so they are
        // read through reflection.
        Activity scanner = host.top();
        SurfaceView preview = (SurfaceView) field(scanner, "preview");
        // The fake surface holder does not call back by itself, so every registered callback gets
        // surfaceCreated before the camera field is read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        Camera camera = (Camera) field(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the camera's preview size, so each matrix cell maps to one pixel
        // of the frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame has NV21 size: a full luminance plane plus a half-size chroma plane,
        // width*height*3/2 bytes. For a 640 by 480 preview that is 460800 bytes. Only the
        // luminance plane is filled, 0 for set cells and 255 for the rest; the chroma bytes stay
        // 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        // Hands the frame to the preview callback that the scanner registered on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
        host.settle(2000);   // the frame's decode and the server's answer, also on a busy machine
    }

    private static Object field(Object o, String name) throws Exception {
        // The field is looked up on QrCodeActivity, so the object passed must be a QrCodeActivity
        // or a subclass of it, or get throws.
        Field f = QrCodeActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void scannedWebSignInCodeIsConfirmedOnTheServer() throws Exception {
        openSettings();
        host.step("click:layout_scan_code");
        assertEquals(YWQrCodeActivity.class, host.top().getClass());
        // newLoginCode comes from the server itself. The scanned line is then matched for any code
        // made of word characters.
        showQr(host.server.newLoginCode());
        // The (?s) flag lets .* cross newlines, because matches must cover the whole multi-line
        // log.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*web sign-in code \\w+ scanned by 1001.*"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        // Confirming in the dialog completes the web sign-in, and the scanner closes back to
        // settings.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*web sign-in code \\w+ signed in as 1001.*"));
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    @Test
    public void otherCodesAreRefusedAndScanningGoesOn() throws Exception {
        openSettings();
        host.step("click:layout_scan_code");
        showQr("hello");
        // Plain text fails the app's own check with a toast, and no requestQrcode call reaches the
        // server.
        assertEquals("二维码不合法", ShadowToast.getTextOfLatestToast());
        assertFalse(host.serverLog().contains("/api/requestQrcode"));

        // the screen scans again 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A URL passes the first check but is refused with a different message, and the scanner
        // stays open.
        showQr("http://example.com/qrcode?code=1");
        assertEquals("not a sign-in code of this app", ShadowToast.getTextOfLatestToast());
        assertEquals(YWQrCodeActivity.class, host.top().getClass());
    }
}
