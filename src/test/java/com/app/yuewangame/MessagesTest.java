/*
 * Robolectric tests for messaging: one-to-one chat with text, emoji, image, voice, gift and game
 * invite, the conversations list, friend requests through notices, the contacts list, the IM demo
 * screens and a video call the caller cannot pay for. Before each test a server is started and
 * HomeDrawerTest.freshDevice is called. Most tests sign in as one user, act, then change users
 * through switchUser and check what arrived. The chat helpers find the input bar's controls by
 * child position under layout_face_moji, so they depend on that layout's order. layOut measures
 * the foreground screen so that lists and pages have built their rows before rows are tapped or
 * read.
 */
package com.app.yuewangame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.controller.AppController;
import com.app.yuewangame.adapter.ChatAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.io.agoralib.AgoraHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Conversations, one-to-one chat, notices, contacts and the IM demo screens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        // freshDevice runs in setUp, so it comes before every test's first sign-in.
        HomeDrawerTest.freshDevice();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /** Opens the chat with a user as the router's message address does. */
    private void openChat(int userId, String nickname) {
        // The chat opens through the message route, as a link or notice would open it, and the
        // assertion fails fast if the route led anywhere else.
        AppController.getCore().notifyClientUrl("app://messages/show?user_id=" + userId + "&nickname=" + nickname);
        host.settle(1000);
        assertEquals(ChatActivity.class, host.top().getClass());
    }

    /** The chat's input bar: its text field (child 1) and send button (child 3). */
    private void send(String text) {
        // Child 0 of layout_face_moji is the input bar, in which child 1 is the text field and
        // child 3 the send button, so reordering the bar breaks this helper.
        ViewGroup bar = (ViewGroup) ((ViewGroup) host.view("layout_face_moji")).getChildAt(0);
        ((EditText) bar.getChildAt(1)).setText(text);
        bar.getChildAt(3).performClick();
        host.settle(800);
    }

    private void switchUser(String phone, String password) {
        // The current user signs out, and the logout is given time to finish before the next
        // sign-in.
        AppController.getInstance().getFunctionRouter().loginOutAPP();
        host.settle(500);
        host.signIn(phone, password);
    }

    /** The chat's input bar (text field 1, talk button 2, send 3, "more" 4; the more panel below it). */
    private ViewGroup inputBar() {
        return (ViewGroup) ((ViewGroup) host.view("layout_face_moji")).getChildAt(0);
    }

    private void morePanelButton(int row, int n) {
        // Child 4 opens the more panel, which is child 1 of layout_face_moji; row and n then pick
        // a button within one of the panel's rows.
        inputBar().getChildAt(4).performClick();
        ViewGroup more = (ViewGroup) ((ViewGroup) host.view("layout_face_moji")).getChildAt(1);
        ((ViewGroup) more.getChildAt(row)).getChildAt(n).performClick();
        host.settle(800);
    }

    /** Holds the talk button for a little over a second. */
    private void holdToTalk() throws Exception {
        // Tapping child 0 first brings up the talk button;
        // emojiImageVoiceGiftAndGameInviteReachTheOtherUser taps it again afterwards to go back to
        // typing.
        inputBar().getChildAt(0).performClick();
        View talk = inputBar().getChildAt(2);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The sleep lets 1100 ms of real time pass between press and release, matching the event
        // time given to the up event.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        host.settle(800);
    }

    /** The adapter of a pull-to-refresh list on the foreground screen (without the list's headers). */
    private ListAdapter list(String id) {
        ListAdapter a = ((PullToRefreshListView) host.view(id)).getRefreshableView().getAdapter();
        // A list with headers wraps its adapter in HeaderViewListAdapter. Unwrapping gives counts
        // and items without the header rows and lets chatList cast to ChatAdapter.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private ChatAdapter chatList() {
        return (ChatAdapter) list("prl_chat_list");
    }

    /** Lays the foreground screen out, so that its lists and pages hold their rows. */
    private void layOut() {
        View decor = host.top().getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920. Until a layout pass
        // runs, the lists and pages have made no row views to find or tap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Taps a cell of the chat's emoji or gift pages. */
    private void tapPanelCell(String name) {
        // Layout comes first so that the emoji and gift pages have made their cells before tapRow
        // looks for the name.
        layOut();
        host.tapRow(name);
    }

    @Test
    public void textReachesTheOtherUsersConversations() {
        host.signIn("13800000001", "pass1001");
        openChat(1002, "Bob");
        send("");
        // An empty message is answered with the txt_chat_noempty string as a toast.
        assertEquals(host.top().getString(com.yuewan.main.R.string.txt_chat_noempty), ShadowToast.getTextOfLatestToast());
        send("hello Bob");
        // After a send, the text field is emptied.
        assertEquals("", ((EditText) inputBar().getChildAt(1)).getText().toString());

        switchUser("13800000002", "pass1002");
        host.step("click:view_message");
        layOut();
        // The receiver's conversation row shows the last message and an unread count of 1; opening
        // the chat and coming back hides the count.
        assertEquals("hello Bob", ((TextView) host.view("txt_yw_conversation_message")).getText().toString());
        assertEquals("1", ((TextView) host.view("txt_yw_conversation_unread")).getText().toString());
        host.tapRow("hello Bob");
        assertEquals(ChatActivity.class, host.top().getClass());
        host.step("back");
        host.settle(500);
        layOut();
        assertEquals(View.GONE, host.view("txt_yw_conversation_unread").getVisibility());

        // a long press offers to delete the conversation
        View row = (View) host.view("txt_yw_conversation_message").getParent();
        // Walks up from the message text to the first ancestor that takes long clicks, whatever
        // the row's nesting, and long-presses that view.
        for (; !row.isLongClickable(); row = (View) row.getParent()) ;
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(500);
        // After the confirm, the IM client has no conversation with 1001 and the list has no rows.
        assertNull(EMClient.getInstance().chatManager().getConversation("1001"));
        assertEquals(0, list("prl_message_conversation").getCount());
    }

    @Test
    public void leavingAChatLeavesTheFriendNoteAsSaved() throws Exception {
        // The note is saved on the server before the chat. Leaving the chat sends updateRemark,
        // yet the detail read afterwards must still hold the saved note.
        host.asUser("13800000001", "pass1001", "saveRemark", "uid=1002&note=Bobby");
        host.signIn("13800000001", "pass1001");
        openChat(1002, "Bob");
        send("hello Bob");
        host.step("back");
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/updateRemark"));
        String bob = host.asUser("13800000001", "pass1001", "getUserDetail", "user_id=1002");
        assertTrue(bob, bob.contains("\"friend_note\":\"Bobby\""));

        host.step("open:com.app.yuewangame.ChatActivity");   // no one to chat with
        assertEquals("不存在该用户", ShadowToast.getTextOfLatestToast());
        host.step("back");
        // With no user given, the chat screen shows the toast and back returns to the home screen.
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void emojiImageVoiceGiftAndGameInviteReachTheOtherUser() throws Exception {
        host.signIn("13800000001", "pass1001");
        openChat(1002, "Bob");
        // during a call (the RTC channel joined) no voice message is recorded
        AgoraHelper.getInstance().joinAudioChannel("", "call_9", 1001);
        // While the RTC channel is joined, holding the talk button gives the text_unable_voice_msg
        // toast; the channel is left before the voice clip that is really sent.
        host.settle(300);
        holdToTalk();
        assertEquals(host.top().getString(com.yuewan.main.R.string.text_unable_voice_msg), ShadowToast.getTextOfLatestToast());
        AgoraHelper.getInstance().leaveRtcChannel();
        host.settle(300);
        // Switches the bar back from the talk button so the emoji and gift pages can be reached.
        inputBar().getChildAt(0).performClick();

        tapPanelCell("Smile");
        // A 40 by 30 JPEG is written to the app's external files directory, to be returned as the
        // picked image.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Row 0, button 1 of the more panel asks for an image, and answer hands it the file's Uri.
        morePanelButton(0, 1);
        host.answer(new Intent().setData(Uri.fromFile(picture)));
        holdToTalk();
        tapPanelCell("Rose");
        // Row 1, button 2 sends the gift picked just before; the log must show one Rose to one
        // user with 499 diamonds left.
        morePanelButton(1, 2);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 sent Rose x1 to 1 user(s), diamond left 499"));
        // a game invite; the request that goes with it reaches Bob as a notice
        tapPanelCell("Gomoku");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(800);
        // The invite and its request are both logged; the request's id is 1, and nothing after the
        // '(' is checked.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 invited user 1002 to play Gomoku"));
        assertTrue(host.serverLog().contains("user 1001 sent request 1 ("));

        // Bob opens the chat: the history holds each message, and the voice clip plays
        switchUser("13800000002", "pass1002");
        openChat(1001, "Alice");
        // Five messages arrive in send order. Only indices 1 to 3 are checked: the image, the
        // voice clip and the gift as the text "[Rose]".
        List<EMMessage> shown = chatList().getDataList();
        assertEquals(5, shown.size());
        assertEquals(EMMessage.Type.IMAGE, shown.get(1).getType());
        assertEquals(EMMessage.Type.VOICE, shown.get(2).getType());
        assertEquals("[Rose]", ((EMTextMessageBody) shown.get(3).getBody()).getMessage());
        // The voice row is found by its length followed by a double quote, as the row labels it,
        // and tapping it must start the adapter's player.
        host.tapRow(((EMVoiceMessageBody) shown.get(2).getBody()).getLength() + "\"");
        // ChatAdapter keeps its MediaPlayer in a private field named player, read here by
        // reflection, so renaming that field breaks this test.
        Field player = ChatAdapter.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(chatList())).isPlaying());
    }

    @Test
    public void friendRequestIsNoticedAcceptedListedAndRemoved() throws Exception {
        // Bob asks Alice through the chat's add-friend bar
        host.signIn("13800000002", "pass1002");
        openChat(1001, "Alice");
        // After the tap, the add-friend bar's own text changes to the waiting label and the server
        // logs a follow together with a friend request.
        host.step("click:tv_add_friend");
        assertEquals("等待对方同意", ((TextView) host.view("tv_add_friend")).getText().toString());
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 follows 1001 and asked to be friends"));

        // Alice opens the notice of it, which leads to the new-friend list, and accepts
        switchUser("13800000001", "pass1001");
        host.step("click:view_message");
        layOut();
        // The system notice entry leads to SysnotifyActivity, and the request's row there leads on
        // to NewFriendActiviy.
        host.view("ll_sys_notify").performClick();
        host.settle(800);
        assertEquals(SysnotifyActivity.class, host.top().getClass());
        layOut();
        host.tapRow("Bob asked to be your friend");
        assertEquals(NewFriendActiviy.class, host.top().getClass());
        layOut();
        // Accepting is itself logged as a follow back with a request, and the asker's notices then
        // hold the acceptance.
        host.step("click:txt_friend_state2");
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 follows 1002 and asked to be friends"));
        assertTrue(host.asUser("13800000002", "pass1002", "getSysNotify", "page=1").contains("Alice accepted your friend request"));

        // the contacts list shows Bob, now a friend
        host.step("open:com.cydatia.main.TestMainActivity");
        host.step("click:btn_contact");
        layOut();
        View contacts = host.view("prl_view_contact"); // pulled down to load
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, 10 ms apart, at y 800, 1000, 1200 and 1200: min(i, 2) holds the
        // last event at 1200, so the list is pulled 400 px down.
        int[] drag = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < drag.length; i++)
            contacts.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, drag[i], 500, 800 + 200 * Math.min(i, 2), 0));
        host.settle(800);
        layOut();
        // After the refresh, the first txt_name on screen must be the new friend's row.
        assertEquals("Bob", ((TextView) host.view("txt_name")).getText().toString());

        // Alice removes him from his profile's menu
        AppController.getCore().notifyClientUrl("app://users/other_detail?user_id=1002");
        host.settle(1000);
        // The profile's more menu is a popup. Its delete entry opens a dialog whose btn_pop_define
        // confirms the removal.
        host.step("click:img_details_gengduo");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.yuewan.main.R.id.layout_pop_delete_frids).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.yuewan.main.R.id.btn_pop_define).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 and user 1002 are no longer friends"));
    }

    @Test
    public void imDemoScreensRegisterSignInChatAndAskAFriend() {
        // The demo sign-in screen is launched directly, outside the app's own flow.
        host.launch(com.cydatia.main.TestPoActivity.class);
        host.step("type:edit_user=123");
        host.step("type:edit_pwd=12");
        host.step("click:btn_login");
        assertEquals("这么简单都出错，脑子呢？", ShadowToast.getTextOfLatestToast());
        // A password of "12" is answered by the toast above. The overlay permission is granted
        // before the second try with "123", which must reach TestMainActivity.
        ShadowSettings.setCanDrawOverlays(true); // the device lets the app draw over others
        host.step("type:edit_pwd=123");
        host.step("click:btn_login");
        assertEquals(com.cydatia.main.TestMainActivity.class, host.top().getClass());

        // The two demo accounts are registered in this order, each through the register screen and
        // back, so the later one is what the sign-in screen fills in.
        for (String[] account : new String[][]{{"ben", "pwb"}, {"amy", "pwa"}}) {
            host.step("click:btn_regist");
            host.step("type:edt_name=" + account[0]);
            host.step("type:edt_password=" + account[1]);
            host.step("click:btn_regist");
            host.step("back");
        }
        // the sign-in screen offers the account registered last
        host.step("click:btn_login");
        // Signing in with the filled-in account makes it the IM client's current user and opens
        // the chat demo.
        host.step("click:btn_login");
        assertEquals("amy", EMClient.getInstance().getCurrentUser());
        assertEquals(com.cydatia.main.TestEasaChatActivity.class, host.top().getClass());
        // From the chat demo, a friend request goes to the first account, and after that a text
        // message goes out through the send screen.
        host.step("type:edt_freidusername=ben");
        host.step("click:btn_addfreind");
        host.step("back");
        host.step("back");
        host.step("click:btn_senmessage");
        host.step("type:user_name=ben");
        host.step("type:edt_txtmessage=hi ben");
        host.step("click:btn_send");
        host.step("back");

        // ben signs in: amy's request and message wait for him
        host.step("click:btn_login");
        host.step("type:edt_name=ben");
        host.step("type:edt_password=pwb");
        host.step("click:btn_login");
        // Once the first account signs in, the request shows as the toast checked here, and its
        // conversation with the sender ends with the text that was sent.
        assertTrue(ShadowToast.showedToast("username  收到好友邀请amy"));
        EMMessage last = EMClient.getInstance().chatManager().getConversation("amy").getLastMessage();
        assertEquals("hi ben", ((EMTextMessageBody) last.getBody()).getMessage());
    }

    /** Carol's video minute costs 10 diamonds; Dave has none: his call from the chat shows her talent page instead. */
    @Test
    public void videoCallBeyondTheBalanceOpensTheTalentsPage() {
        host.signIn("13800000004", "pass1004");
        openChat(1003, "Carol");
        host.step("click:imgView_call_video");
        host.settle(800);
        // Only the screen reached after the tap is checked, not whether any call was set up.
        assertEquals(com.app.talentwidget.AnchorShowActivity.class, host.top().getClass());
    }
}
