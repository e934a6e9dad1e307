/*
 * Drives the app in Robolectric against a local test server and checks start-up from end to end.
 * The first test launches the splash screen and expects the sign-in screen on top, with banner and
 * commons requests in the server's log. The other tests sign in and replay step strings in order.
 * They then check the server's log, the chat SDK's last message and the views.
 */
package com.app.yuewangame;

import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: the splash loads banners and commons, then opens sign-in when no session is stored; the start's steps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test gets its own host. setUp starts its server before the test and tearDown stops it
     * after, so the log that the tests read comes from that server's run.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    @Test
    public void splashLoadsBannerAndCommonsThenOpensSignIn() {
        host.launch(SplashActivity.class);
        host.settle(1500);
        assertEquals(ThirdAuthActivity.class, host.top().getClass());
        // Joining the log with newlines lets a failed assertion print every request, not just
        // report that a path was missing.
        String log = String.join("\n", host.server.getLog());
        assertTrue(log, log.contains("/api/getBanner"));
        assertTrue(log, log.contains("/api/getCommons"));
    }

    @Test
    public void stepsReachTheDialogInFrontAndWaitRunsTheAppsClock() {
        host.signIn("13800000002", "pass1002");
        host.step("row:Evening Chat");
        host.settle(1500);
        // Steps run in array order, so the chat input is open before typing and the send comes
        // before the second chat click. "type:" carries "view=text" and "item:" carries
        // "view=position".
        for (String step : new String[]{"click:imgb_chat", "type:edt_chat=Hello all", "click:btn_send", "click:imgb_chat", "item:mgridview=2"})
            host.step(step);
        String log = host.serverLog();
        assertTrue(log, log.contains("room 2001 message from user 1002: Hello all"));
        assertTrue(log, log.contains("user 1002 took seat 3 in room 2001"));
        // the chat input's send button cools down for ten seconds after a message
        assertTrue(((TextView) host.view("btn_send")).getText().toString().endsWith("S"));
        host.step("wait:10000");
        assertEquals("发送", ((TextView) host.view("btn_send")).getText().toString());
    }

    @Test
    public void aTypedChatMessageIsSentThroughTheStartsSteps() throws Exception {
        // Starts from HomeDrawerTest's fresh-device state before signing in as user 1001.
        HomeDrawerTest.freshDevice();
        host.signIn("13800000001", "pass1001");
        for (String step : new String[]{"click:view_message", "click:txt_add_friend", "type:input_friend_id=1002",
                "click:friend_find", "click:layout_message", "type:edt_chat=see you at eight", "click:btn_send"})
            host.step(step);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/sendChatMessage"));
        // Reads the last message of the conversation with 1002 from the chat SDK's client. This
        // checks that the text went through the SDK as well as through the server's
        // sendChatMessage call.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("1002").getLastMessage();
        assertEquals("see you at eight", ((EMTextMessageBody) sent.getBody()).getMessage());
        // After a send, the input is expected to be empty.
        assertEquals("", ((TextView) host.view("edt_chat")).getText().toString());
    }
}
