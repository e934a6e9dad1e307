/*
 * Plays both sides of a video call. The app under test runs as one user, while the test acts as
 * the other device through its own Agora signalling client and HTTP requests to the local test
 * server. Those requests use that user's session. The peer's client records each callback as a
 * string, so tests can check what reached it. The server's getVideoResult answers give the call's
 * remaining time, gift count and end reason. A call is set up with aliceCallsCarol or peerCalls,
 * then accepted, refused, hung up or left to time out on the main looper's clock. Dialogs, toasts
 * and the top activity are checked last. The final test shares a room to each platform in the
 * share menu.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.chatRoom.videoChat.RTCVideoWithFUActivity;
import com.app.chatRoom.videoChat.VideoChatReadyActivity;
import com.app.controller.AppController;
import com.faceunity.wrapper.faceunity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video calls (Alice 1001 and Carol 1003, whose minute costs 10 diamonds), the beauty panel and sharing. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallShareTest {
    private final AppHost host = new AppHost();
    /** Carol's device: her signalling client, and what it hears ("event|channel|account|extra"). */
    private final AgoraAPIOnlySignal carol = new AgoraAPIOnlySignal();
    /**
     * Callbacks in arrival order, each as "method|arg|arg...". Tests search it with heard.
     */
    private final List<String> carolHears = new ArrayList<>();
    /**
     * Stays null until peerSignsIn, so earlier requests send an empty sid.
     */
    private String carolSid;

    @Before
    public void setUp() throws Exception {
        host.startServer();
        HomeDrawerTest.freshDevice();
        // A dynamic proxy implements every callback. Each invocation is recorded with its
        // arguments and returns null, and a callback without arguments is recorded as its name
        // alone.
        carol.callbackSet((IAgoraAPI.ICallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAgoraAPI.ICallBack.class}, (proxy, method, args) -> {
                    StringBuilder event = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args)
                        event.append('|').append(arg);
                    carolHears.add(event.toString());
                    return null;
                }));
    }

    /** The other user's device signs in: its signalling client and its session on the server. */
    private void peerSignsIn(String id, String phone, String password) throws Exception {
        // Logs the signalling client in with the peer's user id as its account.
        carol.login2("", id, "", 0, "", 60, 5);
        // The server's login answer carries the session id used by every later carolCalls.
        carolSid = carolCalls("login", "account", phone, "password", password).get("sid").getAsString();
    }

    @After
    public void tearDown() {
        // The peer's client logs out before the server stops.
        carol.logout();
        host.stopServer();
    }

    /** A request from Carol's app to the server. */
    private JsonObject carolCalls(String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder("sid=" + (carolSid == null ? "" : carolSid));
        // Params come in name/value pairs, and only values are URL-encoded. ("login", "account",
        // "x", "password", "p") gives "sid=&account=x&password=p". An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2)
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        // Requests /api/<method> on the host server's port. setDoOutput with a written body makes
        // it a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.getPort() + "/api/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The whole response is parsed as one JSON object. A body that is not an object throws.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }


    private String heard(String event) {
        // The "|" suffix makes the method name match exactly, so "onInviteEnd" would not match
        // "onInviteEndByPeer". A callback recorded without arguments has no "|" and is never
        // found. Returns the first match, or null.
        for (String e : carolHears)
            if (e.startsWith(event + "|"))
                return e;
        return null;
    }

    /** Alice opens her chat with Carol and taps the video call button: Carol's client is invited. */
    private JsonObject aliceCallsCarol() throws Exception {
        peerSignsIn("1003", "13800000003", "pass1003");
        host.signIn("13800000001", "pass1001");
        // Opens the chat with 1003 through a client URL, and the video call button there places
        // the call.
        AppController.getCore().notifyClientUrl("app://messages/show?user_id=1003&nickname=Carol");
        host.settle(1000);
        host.step("click:imgView_call_video");
        host.settle(1000);
        assertEquals(host.serverLog(), VideoChatReadyActivity.class, host.top().getClass());
        String invite = heard("onInviteReceived");
        assertTrue(String.valueOf(carolHears), invite != null);
        // Takes the fifth field, after the method name and three arguments. The limit of 5 keeps
        // any "|" inside the JSON intact. This JSON is the invite form that carolAccepts sends
        // back.
        return new JsonParser().parse(invite.split("\\|", 5)[4]).getAsJsonObject();
    }

    /** The peer's app requests a video call to the app's user and invites her client; home opens the call screen. */
    private void peerCalls(String phone, String password, String id, String nickname) throws Exception {
        host.signIn(phone, password);
        // The callee is the user the app just signed in as.
        String callee = String.valueOf(AppController.getInstance().getCurrentUser().getId());
        // The peer asks the server for a video call. The answer carries the call's id and
        // channel_name, used below.
        JsonObject call = carolCalls("requestCall", "target_user_id", callee, "chat_type", "1");
        JsonObject form = new JsonObject();
        form.addProperty("action", "video");
        form.addProperty("account", id);
        form.addProperty("from_nickname", nickname);
        form.addProperty("to_user_id", Integer.parseInt(callee));
        form.addProperty("sessionId", call.get("id").getAsString());
        // The form carries the action, the peer's account and nickname, the callee, the session
        // and the whole call answer as videoCallP. These are the fields carolAccepts reads.
        form.add("videoCallP", call);
        // Invites the callee on the call's channel with the form as extra. The app is expected to
        // show VideoChatReadyActivity with the peer's nickname.
        carol.channelInviteUser2(call.get("channel_name").getAsString(), callee, form.toString());
        host.settle(1000);
        assertEquals(VideoChatReadyActivity.class, host.top().getClass());
        assertEquals(nickname, ((TextView) host.view("txt_from_name")).getText().toString());
    }

    /** Carol's app accepts: the server starts the call and the caller gets both parties' info. */
    private void carolAccepts(JsonObject form) throws Exception {
        String session = form.get("sessionId").getAsString();
        // The server accept comes first and must answer error 0. Then the caller's info fetched
        // with Carol's session is added to the form, and the signalling accept carries that form.
        assertEquals(0, carolCalls("voiceCallAction", "session_id", session, "action", "accept").get("error").getAsInt());
        form.add("userInfo", carolCalls("getVideoUserInfo", "target_user_id", "1001"));
        carol.channelInviteAccept(form.getAsJsonObject("videoCallP").get("channel_name").getAsString(), "1001", 0, form.toString());
        host.settle(800);
    }

    private AlertDialog dialog() {
        // Casts to the platform AlertDialog. A support-library dialog on top would throw
        // ClassCastException here, so answer checks for that case.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog on top (the platform's or the support library's). */
    private void answer(int button) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The support-library and platform dialogs share the button constants but not a type, so
        // each branch casts to its own class.
        if (d instanceof android.support.v7.app.AlertDialog)
            ((android.support.v7.app.AlertDialog) d).getButton(button).performClick();
        else
            ((AlertDialog) d).getButton(button).performClick();
        host.settle(800);
    }

    @Test
    public void videoCallFromChatIsAnsweredAndEndsWithARating() throws Exception {
        JsonObject form = aliceCallsCarol();
        assertEquals("Carol", ((TextView) host.view("txt_from_name")).getText().toString());
        carolAccepts(form);

        // the call runs: Alice's first minute is paid (500 - 10 diamonds) and counts down
        assertEquals(View.VISIBLE, host.view("layout_activity_base").getVisibility());
        assertEquals(View.VISIBLE, host.view("txt_total_count_down").getVisibility());
        assertEquals(View.VISIBLE, host.view("img_add_timer").getVisibility());
        // Remaining time is read through Carol's session from the server, and must be over 50
        // seconds.
        assertTrue(host.serverLog(), carolCalls("getVideoResult", "target_user_id", "1001").get("remain_time").getAsInt() > 50);

        // add time: a gift from the list buys more minutes, and the countdown restarts from the server's answer
        host.step("click:img_add_timer");
        host.settle(500);
        // Item 0 of the add-time list sends a video gift. Remaining time must then be over 60
        // seconds.
        shadowOf(dialog()).clickOnItem(0);
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/sendVideoGift"));
        assertTrue(carolCalls("getVideoResult", "target_user_id", "1001").get("remain_time").getAsInt() > 60);

        // a gift from the gift panel: the server takes it and the call's channel shows it
        host.step("click:img_gift");
        android.view.View panel = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.support.v7.widget.RecyclerView page = (android.support.v7.widget.RecyclerView)
                ((android.view.ViewGroup) panel.findViewById(com.yuewan.main.R.id.view_pager)).getChildAt(0);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        panel.findViewById(com.yuewan.main.R.id.btn_gift_send).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/sendGift"));
        // the call's gifts: the add-time gift and this one
        assertEquals(2, carolCalls("getVideoResult", "target_user_id", "1001").get("gift_num").getAsInt());
        assertEquals("x1", ((TextView) host.view("txt_send_gift_nums")).getText().toString());

        // camera: switched, then turned off (the preview hides and Carol's client hears it on the call's channel)
        host.step("click:btn_choose_camera");
        host.step("click:img_open_camera");
        host.settle(300);
        assertEquals("你已关闭摄像头!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.view("img_open_camera").isSelected());

        // hang up: the duration comes back and Alice rates the call
        Thread.sleep(1100);
        host.step("click:img_back_video");
        // The first positive button confirms the hang-up, and Carol must hear the end. The second
        // positive answers the rating dialog, which the server logs as rating 1.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(String.valueOf(carolHears), heard("onInviteEndByPeer") != null);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.serverLog(), host.serverLog().contains("rated 1 by user 1001"));
        assertFalse(host.top() instanceof VideoChatReadyActivity);
    }

    /** The beauty panel of a running call: each control sets its value on the renderer and shows the choice. */
    @Test
    public void beautyPanelSetsTheRenderer() throws Exception {
        carolAccepts(aliceCallsCarol());
        // The renderer's item handle is read by reflection so its parameters can be checked with
        // fuItemGetParam.
        Field field = RTCVideoWithFUActivity.class.getDeclaredField("beautyItem");
        field.setAccessible(true);
        int item = field.getInt(host.top());

        host.step("click:img_filter");
        assertEquals(View.VISIBLE, host.view("main_bottom").getVisibility());
        host.step("click:btn_choose_skin_beauty");
        assertEquals(View.VISIBLE, host.view("skin_beauty_select_block").getVisibility());
        host.step("click:blur_level3");
        assertEquals(3.0, faceunity.fuItemGetParam(item, "blur_level"));
        ((org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) host.view("color_level_seekbar")).setProgress(40);
        // Seekbar progress is set as a value out of 100: 40 gives 0.4 and 50 gives 0.5.
        // blur_level3 gives 3.0.
        assertEquals(0.4, faceunity.fuItemGetParam(item, "color_level"));
        ((org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) host.view("red_level_seekbar")).setProgress(50);
        assertEquals(0.5, faceunity.fuItemGetParam(item, "red_level"));

        host.step("click:btn_choose_filter");
        assertEquals(View.VISIBLE, host.view("effect_select_block").getVisibility());
        // Position 2 of the effect list sets "electric". After switching to the beauty filter tab,
        // position 1 of the same list sets "danya".
        host.step("item:effect_recycle_view=2");
        assertEquals("electric", faceunity.fuItemGetParam(item, "filter_name"));
        host.step("click:btn_choose_beauty_filter");
        host.step("item:effect_recycle_view=1");
        assertEquals("danya", faceunity.fuItemGetParam(item, "filter_name"));

        host.step("click:btn_choose_face_shape");
        assertEquals(View.VISIBLE, host.view("lin_face_shape").getVisibility());
        host.step("click:face_shape_1_wanghong");
        // face_shape_1 sets shape 1.0 and becomes the only selected shape. The cheek seekbar's 30
        // gives 0.3.
        assertEquals(1.0, faceunity.fuItemGetParam(item, "face_shape"));
        assertTrue(host.view("face_shape_1_wanghong").isSelected());
        assertFalse(host.view("face_shape_0_nvshen").isSelected());
        ((org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) host.view("cheekthin_level_seekbar")).setProgress(30);
        assertEquals(0.3, faceunity.fuItemGetParam(item, "cheek_thinning"));
    }

    @Test
    public void refusedCallClosesTheCallersScreen() throws Exception {
        JsonObject form = aliceCallsCarol();
        // Carol refuses on the call's channel, so the caller gets a toast and leaves the call
        // screen.
        carol.channelInviteRefuse(form.getAsJsonObject("videoCallP").get("channel_name").getAsString(), "1001", 0, "");
        host.settle(800);
        assertEquals("对方拒绝了你的视频邀请!", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof VideoChatReadyActivity);
    }

    @Test
    public void unansweredCallIsCancelledAfterAMinute() throws Exception {
        aliceCallsCarol();
        // Moves the main looper's clock 61 seconds, past the one-minute wait. The server then
        // records the call as cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.settle(800);
        assertFalse(host.top() instanceof VideoChatReadyActivity);
        assertTrue(String.valueOf(carolHears), heard("onInviteEndByPeer") != null);
        assertEquals("cancelled", carolCalls("getVideoResult", "target_user_id", "1001").get("error_reason").getAsString());
    }

    /** Bob (a free user) calls while Alice's home is open: she accepts, and the call runs untimed. */
    @Test
    public void invitationAtHomeIsAccepted() throws Exception {
        // The same signalling client signs in as Bob here.
        peerSignsIn("1002", "13800000002", "pass1002");
        peerCalls("13800000001", "pass1001", "1002", "Bob");

        host.step("click:txt_accept_video");
        host.settle(800);
        assertTrue(String.valueOf(carolHears), heard("onInviteAcceptedByPeer") != null);
        assertEquals(View.VISIBLE, host.view("layout_activity_base").getVisibility());
        // A free call hides add-time, and the server reports 0 remaining seconds.
        assertEquals(View.GONE, host.view("img_add_timer").getVisibility());
        assertEquals(0, carolCalls("getVideoResult", "target_user_id", "1001").get("remain_time").getAsInt());
    }

    @Test
    public void invitationAtHomeIsRefused() throws Exception {
        peerSignsIn("1003", "13800000003", "pass1003");
        peerCalls("13800000001", "pass1001", "1003", "Carol");
        host.step("click:txt_refused_video");
        host.settle(800);
        assertFalse(host.top() instanceof VideoChatReadyActivity);
        assertTrue(String.valueOf(carolHears), heard("onInviteRefusedByPeer") != null);
        assertEquals("refused", carolCalls("getVideoResult", "target_user_id", "1001").get("error_reason").getAsString());
    }

    /** A paid call ends for both when its time runs out, or when the other side hangs up: the summary is shown. */
    @Test
    public void timedCallEndsWhenItsTimeRunsOut() throws Exception {
        carolAccepts(aliceCallsCarol());
        Thread.sleep(1100);
        // After real time passes, idling 61 seconds runs the paid first minute out. Carol hears
        // the end and the summary dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        host.settle(800);
        assertTrue(String.valueOf(carolHears), heard("onInviteEndByPeer") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void peerHangingUpEndsTheCall() throws Exception {
        JsonObject form = aliceCallsCarol();
        carolAccepts(form);
        // Carol ends the call on the channel. The app then reports to the server and shows the
        // summary.
        carol.channelInviteEnd(form.getAsJsonObject("videoCallP").get("channel_name").getAsString(), "1001", 0);
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/voiceCallAction"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The negative button of the summary is logged as rating 2.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(host.serverLog(), host.serverLog().contains("rated 2 by user 1001"));
        assertFalse(host.top() instanceof VideoChatReadyActivity);
    }

    @Test
    public void callToAnOfflineUserEnds() throws Exception {
        host.signIn("13800000001", "pass1001");
        AppController.getCore().notifyClientUrl("app://messages/show?user_id=1002&nickname=Bob");
        host.settle(1000);
        host.step("click:imgView_call_video");
        host.settle(1000);
        // Calling 1002, who has no signalling client logged in here, gives a toast and closes the
        // call screen.
        assertEquals("对方不在线", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof VideoChatReadyActivity);
    }

    /** Carol costs 10 diamonds a minute: Bob, who has spent his balance, is not connected when she answers. */
    @Test
    public void callerWhoseBalanceCoversNoMinuteIsNotConnected() throws Exception {
        peerSignsIn("1002", "13800000002", "pass1002");
        // Bob sends five of gift 2 to 1001 before calling, spending his balance.
        carolCalls("sendGift", "gift_id", "2", "amount", "5", "user_id", "1001");
        peerCalls("13800000003", "pass1003", "1002", "Bob");
        host.step("click:txt_accept_video");
        host.settle(800);
        // The toast shows the server's reason, and Carol's client never hears an accept.
        assertEquals("the caller's balance does not cover a minute", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(carolHears), heard("onInviteAcceptedByPeer") == null);
        assertEquals(View.GONE, host.view("layout_activity_base").getVisibility());
    }

    /** Alice shares her room to each platform the room's menu offers: each target app answers and the server hears it. */
    @Test
    public void roomIsSharedToEachPlatform() throws Exception {
        host.signIn("13800000001", "pass1001");
        host.tapRow("Evening Chat");
        host.settle(1500);
        // the menu's order: WeChat friends (1), moments (2), QQ friends (4), QQ zone (5), Weibo (3)
        int[] platforms = {1, 2, 4, 5, 3};
        for (int item = 0; item < platforms.length; item++) {
            host.step("click:icon_share");
            host.settle(500);
            android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            android.widget.GridView grid = (android.widget.GridView) menu.getContentView().findViewById(com.yuewan.main.R.id.grid_view_share);
            // Passes the menu position with no view. The share menu is reopened for each item.
            grid.performItemClick(null, item, 0);
            host.settle(500);
            // Item i must report platforms[i]: item 2, for example, must report platform 4 with
            // status 1.
            assertTrue(host.serverLog(), host.serverLog().contains("to platform " + platforms[item] + ": status 1"));
        }
    }
}
