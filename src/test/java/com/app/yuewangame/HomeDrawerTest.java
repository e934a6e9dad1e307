/*
 * Robolectric tests that drive the app through an AppHost, covering the home screen's drawer
 * entries, its web pages, the unread badge and the IM and signalling messages that arrive while
 * home is open. Before each test, the local server starts and any IM and signalling session is
 * cleared. A test then signs a fixture user in, steps or clicks the UI, and settles for a number
 * of milliseconds so that async work finishes. It then checks the top activity, the state of views
 * or the server's request log. Every helper here works through the shared host, so a test expects
 * home to be on top again after each screen it opens.
 */
package com.app.yuewangame;

import android.view.View;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.model.form.WebForm;
import com.app.yuewangame.decorationmall.MyDecorationsActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.io.agoralib.AgoraHelper;

import io.agora.AgoraAPIOnlySignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen's drawer, its web pages, the unread badge and what arrives while home is open. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets its own host, server and
     * request log.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        freshDevice();
    }

    /** No IM or signalling session is left over from an earlier test in this JVM, as on a new start. */
    static void freshDevice() throws Exception {
        // The IM client is a process-wide singleton, so sign-in state from one test would
        // otherwise carry into the next test in the same JVM.
        Field im = EMClient.class.getDeclaredField("instance");
        im.setAccessible(true);
        // Setting the static field to null through reflection makes the next getInstance call
        // build a new client, which is then initialised against the Robolectric application.
        im.set(null, null);
        EMClient.getInstance().init(RuntimeEnvironment.getApplication());
        // Logging the signalling helper out keeps an earlier test's signalling login from
        // receiving this test's messages.
        AgoraHelper.getInstance().logoutSignal();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }


    /** The url of the web page on top (the form the router passes to the web screen). */
    private String pageUrl() {
        // The failure message is the top activity's class name, so a wrong screen is named in the
        // report rather than only shown as false.
        assertTrue(host.top().getClass().getName(), host.top() instanceof WebActivity);
        // The router passes a WebForm under the extra "param"; if the top screen has no such
        // extra, the cast or getUrl call fails instead of returning a value.
        return ((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl();
    }


    @Test
    public void drawerItemsOpenTheirScreens() {
        host.signIn("13800000001", "pass1001");
        // LinkedHashMap keeps insertion order, so the drawer items are clicked in the same order
        // on every run.
        Map<String, Class<?>> items = new LinkedHashMap<>();
        items.put("layout_leftmenu_userinfo", DetailsActivity.class);
        items.put("layout_leftmenu_setting", SettingActivity.class);
        items.put("layout_leftmenu_safetyCenter", SafetyCenterActivity.class);
        items.put("layout_leftmenu_message", MessageInfoActivity.class);
        items.put("layout_leftmenu_contact", com.cydatia.main.ConversationActivity.class);
        items.put("layout_leftmenu_rank", RankListActivity.class);
        items.put("layout_leftmenu_decorate", MyDecorationsActivity.class);
        for (Map.Entry<String, Class<?>> item : items.entrySet()) {
            host.step("click:" + item.getKey());
            host.settle(500);
            assertEquals(item.getKey(), item.getValue(), host.top().getClass());
            // Finishing the opened screen and checking that home is on top again lets the next
            // click find the drawer views on the home screen.
            host.top().finish();
            host.settle(300);
            assertEquals(HomeActivity.class, host.top().getClass());
        }
    }

    @Test
    public void webPagesOpenOnTheApiHost() {
        host.signIn("13800000001", "pass1001");
        // Expected URLs are built from the local server's port, so the check proves the pages open
        // on the API host the app talks to.
        String base = "http://127.0.0.1:" + host.server.getPort();
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("layout_leftmenu_useraccount", "/m/users/account");
        pages.put("layout_leftmenu_family", "/m/unions");
        pages.put("layout_leftmenu_mymedal", "/m/medals");
        pages.put("layout_leftmenu_certification", "/m/id_card_auths");
        pages.put("layout_leftmenu_makemoney", "/m/users/works");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            host.step("click:" + page.getKey());
            assertEquals(page.getKey(), base + page.getValue(), pageUrl());
            // Going back returns to home so that the next drawer entry can be clicked.
            host.step("back");
        }
    }

    @Test
    public void talentCertificationFollowsTheServersGate() {
        // Dave has no ID verification: the talent entry opens the certification history page
        host.signIn("13800000004", "pass1004");
        host.step("click:layout_talent_certification");
        assertTrue(pageUrl(), pageUrl().endsWith("/m/talent_auth_histories"));

        // Carol is verified and a talent: her entry opens the talent certification screen
        com.app.controller.AppController.getInstance().getFunctionRouter().loginOutAPP();
        host.signIn("13800000003", "pass1003");
        host.step("click:layout_talent_certification");
        assertEquals(com.app.talentwidget.TalentCertifactionActivity.class, host.top().getClass());
    }

    @Test
    public void unreadBadgeShowsWhatTheServerHolds() throws Exception {
        host.signIn("13800000001", "pass1001");
        assertEquals(View.INVISIBLE, host.view("tv_message_tip").getVisibility());
        // Leaving home before the other user's request means the count can only appear through
        // home refreshing when it comes back to the front.
        host.step("click:layout_leftmenu_setting");

        // Bob asks Alice to be friends; back on home the server's count shows on the message tab
        host.asUser("13800000002", "pass1002", "sendFriendRequests", "user_ids=1001");
        host.step("back");
        // The 800 ms settle gives home's request to the server time to return before the badge is
        // read.
        host.settle(800);
        assertEquals(View.VISIBLE, host.view("tv_message_tip").getVisibility());
    }

    @Test
    public void friendRequestFromAnotherUserRaisesThePrompt() {
        host.signIn("13800000001", "pass1001");
        assertEquals(View.INVISIBLE, host.view("tv_message_tip").getVisibility());
        // The count of config posts is taken before the notice arrives, so the check at the end
        // expects exactly one more fetch, caused by the notice.
        int commons = Collections.frequency(host.server.getLog(), "POST /api/getCommonsConfig");

        // Bob's device sends the friend notice as ChatPresenter.sendFriendNotice does
        AgoraAPIOnlySignal bob = new AgoraAPIOnlySignal();
        bob.login2("", "1002", "", 0, "", 60, 5);
        bob.messageInstantSend("1001", 0, "{\"action\":\"friend\",\"user_id\":1002}", "m1");
        host.settle(800);
        // The sender logs out only after the settle, so the message has been delivered before the
        // session ends.
        bob.logout();

        assertEquals(View.VISIBLE, host.view("tv_message_tip").getVisibility());
        assertEquals(commons + 1, Collections.frequency(host.server.getLog(), "POST /api/getCommonsConfig"));
    }

    @Test
    public void callInvitationsOpenTheCallScreens() {
        host.signIn("13800000001", "pass1001");
        AgoraAPIOnlySignal bob = new AgoraAPIOnlySignal();
        bob.login2("", "1002", "", 0, "", 60, 5);

        // a voice call, as the caller's VioceRoomActivity invites
        bob.channelInviteUser2("call_7", "1001", "{\"to_user_id\":1001,\"from_nickname\":\"Bob\",\"sessionId\":\"7\",\"videoCallP\":{\"channel_name\":\"call_7\"}}");
        host.settle(1000);
        assertEquals(VioceRoomActivity.class, host.top().getClass());
        assertEquals("Bob", ((TextView) host.view("txt_call_nickname")).getText().toString());
        assertEquals(View.VISIBLE, host.view("ll_call_refuse_accept").getVisibility());
        // Closing the call screen and settling brings home back in front before the second
        // invitation arrives.
        host.top().finish();
        host.settle(500);

        // a video call, as the caller's VideoChatReadyActivity invites
        bob.channelInviteUser2("call_8", "1001", "{\"action\":\"video\",\"account\":\"1002\",\"to_user_id\":1001,\"from_nickname\":\"Bob\",\"sessionId\":\"8\",\"videoCallP\":{\"channel_name\":\"call_8\"}}");
        host.settle(1000);
        bob.logout();
        assertEquals(com.app.chatRoom.videoChat.VideoChatReadyActivity.class, host.top().getClass());
    }

    @Test
    public void systemMessageReachesTheMessageTab() {
        host.signIn("13800000001", "pass1001");
        // The message tab is opened first so that its conversation list is on screen when the IM
        // message lands.
        host.step("click:view_message");

        // the server sends a system notice through the IM service
        EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.CMD);
        notice.setFrom("admin");
        notice.setTo("1001");
        notice.addBody(new EMCmdMessageBody("system"));
        notice.setAttribute("content", "Your room was featured");
        EMClient.getInstance().chatManager().sendMessage(notice);
        host.settle(800);

        assertEquals("Your room was featured", ((TextView) host.view("txt_lastmsg")).getText().toString());
        assertEquals(View.VISIBLE, host.view("unreadLabel").getVisibility());
    }

    @Test
    public void lastingImLoginFailureIsNotRetriedForEver() throws Exception {
        // the IM service holds Alice's account under another password: every IM login fails
        EMClient.getInstance().createAccount("1001", "stale");
        host.signIn("13800000001", "pass1001");
        host.settle(1500);

        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // Only one loginIm post is expected within the 1500 ms settle, so a login that keeps
        // failing must not make the app send another request.
        assertEquals(1, Collections.frequency(host.server.getLog(), "POST /api/loginIm"));
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
