/*
 * Robolectric tests of ChatRoomActivity entered from the home list, each with a fresh server
 * started by AppHost. Helpers read seat views by zero-based index, the latest popup and dialog,
 * and the server log, and nextUser swaps the signed-in user while the room stays minimised. hears
 * records every signalling callback a second client receives so a test can check what the room
 * broadcast. screen lays out the foreground window so that shows can search its text and editText
 * can find the first input.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.model.form.WebForm;
import com.io.agoralib.AgoraHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice room's jobs (ChatRoomActivity) from the home list, with the backend stand-in behind the app. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * Waits 1500 ms after tapping the room row so the room has joined its channel and loaded its
     * seats.
     */
    private void enter(String phone, String password, String room) {
        host.signIn(phone, password);
        host.tapRow(room);
        host.settle(1500);
    }

    /** The device's user leaves the room minimised and signs out, as the app does; another signs in and taps the room. */
    private void nextUser(String phone, String password, String room) {
        host.step("back");
        AppController.getInstance().logout("app login out");
        host.settle(300);
        enter(phone, password, room);
    }

    /** What a device hears from now on, as "event|its last argument". */
    private List<String> hears(AgoraAPIOnlySignal device) {
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements every ICallBack method by appending "method|last argument",
        // or "method|" when the call has no arguments; each call returns null.
        device.callbackSet((IAgoraAPI.ICallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IAgoraAPI.ICallBack.class},
                (proxy, method, args) -> heard.add(method.getName() + "|" + (args == null ? "" : args[args.length - 1])) ? null : null));
        return heard;
    }

    private String serverLog() {
        return host.serverLog();
    }

    private View seat(int n) {
        return host.seat(n);
    }

    private View popup(int id) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    /** Types into the latest input dialog and confirms it. */
    private void confirmInput(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Searches the dialog's whole decor view depth first, so the dialog must hold an EditText
        // or setText fails on null.
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
    }

    /** The foreground screen, laid out as the device shows it. */
    private View screen() {
        View decor = host.top().getWindow().getDecorView();
        // AdapterView rows exist only after layout, so measuring and laying out at 1080 by 1920
        // lets shows find list rows such as a user's name.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    private static boolean shows(View v, String text) {
        // contentEquals compares the whole CharSequence, styled text included; a TextView holding
        // more than the text does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static EditText editText(View v) {
        // Returns the first EditText in depth-first order, or null when the tree has none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void speakingRippleFollowsTheVolumeEvents() throws Exception {
        enter("13800000002", "pass1002", "Evening Chat");
        seat(2).performClick();
        host.settle(800);
        View ripple = seat(2).findViewById(com.yuewan.main.R.id.view_voice_border);
        assertEquals(View.INVISIBLE, ripple.getVisibility());

        IRtcEngineEventHandler.AudioVolumeInfo loud = new IRtcEngineEventHandler.AudioVolumeInfo();
        // uid 1002 is Bob, who sits on seat 3 (view 2), so the ripple on that seat reacts.
        loud.uid = 1002;
        loud.volume = 80;
        // The handler is a private field of AgoraHelper, read by reflection so the test can feed a
        // volume event the engine would send.
        Field handler = AgoraHelper.class.getDeclaredField("rtcEventHandler");
        handler.setAccessible(true);
        ((IRtcEngineEventHandler) handler.get(AgoraHelper.getInstance()))
                .onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{loud}, 80);
        host.settle(300);

        assertEquals(View.VISIBLE, seat(2).findViewById(com.yuewan.main.R.id.view_voice_border).getVisibility());
        // The ripple shows after 300 ms and is hidden again once 2100 ms more have passed with no
        // new event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.INVISIBLE, seat(2).findViewById(com.yuewan.main.R.id.view_voice_border).getVisibility());
    }

    @Test
    public void switchingRoomsJoinsTheOtherRoomsChannel() {
        enter("13800000002", "pass1002", "Evening Chat");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_exit_room).performClick();
        host.settle(800);
        host.tapRow("Song Requests");
        host.settle(1500);

        assertEquals("Song Requests", ((TextView) host.view("tv_liveroom_name")).getText().toString());
        // The new room's channel is "room_" plus its id, 2002.
        assertTrue(AgoraHelper.getInstance().isCurrentChannel("room_2002"));
    }

    @Test
    public void hostLocksTheRoomAndAWrongPasswordIsRefused() {
        enter("13800000001", "pass1001", "Evening Chat");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_lock_room).performClick();
        // The lock password typed into the dialog is sent with POST /api/lockRoom.
        confirmInput("1234");
        assertTrue(serverLog(), serverLog().contains("POST /api/lockRoom"));

        nextUser("13800000002", "pass1002", "Evening Chat");
        // Bob, entering without the password, gets the toast and stays on HomeActivity.
        assertEquals("wrong room password", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    private String name(int n) {
        TextView name = (TextView) seat(n).findViewById(com.yuewan.main.R.id.tv_seat_usrrname);
        // A hidden name counts as an empty seat, whatever text the view still holds.
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : "";
    }

    private int avatarRes(int n) {
        ImageView avatar = (ImageView) seat(n).findViewById(com.yuewan.main.R.id.img_seat_avatar);
        // Gives the resource id the seat's avatar drawable came from, which tells the closed and
        // free seat images apart.
        return shadowOf(avatar.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guestChangesSeatThenLeavesIt() {
        enter("13800000002", "pass1002", "Evening Chat");
        seat(2).performClick();
        host.settle(800);
        // Tapping another seat while seated moves Bob: view 4 is the server's seat 5.
        seat(4).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("user 1002 took seat 5 in room 2001"));
        assertEquals("Bob", name(4));
        assertEquals("", name(2));

        // Tapping his own seat opens the menu with the leave action.
        seat(4).performClick();
        popup(com.yuewan.main.R.id.btn_seat_leave).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("user 1002 left seat 5 in room 2001"));
        assertEquals("", name(4));
    }

    @Test
    public void hostClosesAndOpensASeat() {
        enter("13800000001", "pass1001", "Evening Chat");
        seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_close).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("room 2001 seat 3 closed"));
        assertEquals(com.yuewan.main.R.drawable.icon_liveroom_seat_close, avatarRes(2));

        seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_open).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("room 2001 seat 3 opened"));
        assertEquals(com.yuewan.main.R.drawable.icon_liveroom_seat_free, avatarRes(2));
    }

    @Test
    public void hostMutesAGuestsSeat() {
        hostWithBobOnSeat3();
        assertEquals("Bob", name(2));

        seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_mute).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("room 2001 seat 3 muted"));
        assertEquals(View.VISIBLE, seat(2).findViewById(com.yuewan.main.R.id.img_seat_mute).getVisibility());
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void giftsToOneThenToTwoShowInTheRoomAndReachTheOthers() throws Exception {
        // Unlike the other tests, this one needs a fresh device before signing in.
        HomeDrawerTest.freshDevice();  // the device signs in to signalling as its user, not as another test's
        host.asUser("13800000003", "pass1003", "getLiveRoomInfo", "room_id=2001");
        // User 1003 takes seat 3 through the server with seat_no, so a second seat is occupied
        // when Bob gifts to all seats.
        host.asUser("13800000003", "pass1003", "seatUp", "room_id=2001&seat_no=3");
        enter("13800000002", "pass1002", "Evening Chat");
        AgoraAPIOnlySignal alice = host.otherDevice("1001", "room_2001");
        List<String> heard = hears(alice);
        // Calling seat lays out the room so the gift animation has seat positions to fly between.
        seat(0);  // the seats laid out as the device shows them: a gift flies between them

        host.sendRose(false);
        // One Rose to one user takes Bob's diamonds from 50 to 49; the later gift to two users
        // takes 49 to 47, one diamond per receiver.
        assertTrue(serverLog(), serverLog().contains("user 1002 sent Rose x1 to 1 user(s), diamond left 49"));
        assertEquals("49", ((TextView) popup(com.yuewan.main.R.id.tv_diamond_num)).getText().toString());
        host.settle(1000);
        // The receiver's name "Alice" is cut to "Alic.." in the gift line.
        assertEquals("Bob送给Alic..Rose", text("tv_showgiftinfo"));

        host.settle(1500);  // the room shows one gift every 2 s
        host.sendRose(true);
        assertTrue(serverLog(), serverLog().contains("user 1002 sent Rose x1 to 2 user(s), diamond left 47"));
        host.settle(1000);
        assertEquals("Bob送给全麦主播Rose", text("tv_showgiftinfo"));
        // The recorded callbacks are read only after Alice's client logs out.
        alice.logout();
        assertTrue(heard.toString(), heard.toString().contains("\"pay_type\":\"diamond\"") && heard.toString().contains("\"sender_nickname\":\"Bob\""));
    }

    @Test
    public void tooLowABalanceOffersTheRechargePage() {
        // User 1004's balance is too low for a Rose, so the send is refused before it reaches the
        // server.
        enter("13800000004", "pass1004", "Evening Chat");
        host.sendRose(false);
        assertEquals("not enough diamonds", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(serverLog(), !serverLog().contains("user 1004 sent"));
    }

    @Test
    public void hostOpensTheTopicSettingWithTheServersTopic() {
        enter("13800000001", "pass1001", "Evening Chat");
        host.step("click:tv_topic");
        host.settle(800);
        assertEquals(com.app.chatRoom.TopicSettingActivity.class, host.top().getClass());
        // The topic screen is filled from the server's topic, "Say hi".
        assertTrue(shows(screen(), "Say hi"));
    }

    @Test
    public void giftStoreSendsTheChosenGiftAndTheRoomShowsIt() {
        enter("13800000001", "pass1001", "Evening Chat");
        say("hello all");
        nextUser("13800000002", "pass1002", "Evening Chat");
        host.tapRow("hello all");
        // Bob opens the gift store from Alice's chat row menu, so the chosen gift goes to Alice.
        popup(com.yuewan.main.R.id.btn_send_gift).performClick();
        host.settle(800);
        assertEquals(com.app.chatRoom.GiftStoreActivity.class, host.top().getClass());

        host.tapRow("Heart");
        host.settle(1500);
        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertTrue(serverLog(), serverLog().contains("user 1002 sent Heart x1 to 1 user(s), diamond left 40"));
        assertEquals("Bob送给Alic..Heart", text("tv_showgiftinfo"));
    }

    private void say(String text) {
        host.say(text);
    }

    /** Bob takes seat 3 and leaves the room minimised; Alice, the host, comes in. */
    private void hostWithBobOnSeat3() {
        enter("13800000002", "pass1002", "Evening Chat");
        seat(2).performClick();
        host.settle(800);
        nextUser("13800000001", "pass1001", "Evening Chat");
    }

    @Test
    public void hostKicksAUserWhoCannotComeBack() {
        hostWithBobOnSeat3();
        seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_setuser_leaveroom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("user 1001 kicked user 1002 out of room 2001"));
        // Polls for up to 25 times 200 ms, 5 s in all, until the seat's name is hidden.
        for (int i = 0; i < 25 && !name(2).isEmpty(); i++) host.settle(200); // the room hears of the leave
        assertEquals("", name(2));

        nextUser("13800000002", "pass1002", "Evening Chat");
        // Bob's return to the room is refused with this toast.
        assertEquals("you were removed from this room", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostMutesAUsersChatAndTheirChatIsClosed() {
        hostWithBobOnSeat3();
        seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_mutemsg).performClick();
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("room 2001 user 1002 may not chat"));

        nextUser("13800000002", "pass1002", "Evening Chat");
        // Bob's chat button is disabled once the host has muted his chat.
        assertTrue(!host.view("imgb_chat").isEnabled());
    }

    @Test
    public void onlineUsersListShowsWhoIsInTheRoom() {
        hostWithBobOnSeat3();
        host.step("click:layout_topcenter");
        host.settle(800);
        assertEquals(com.app.chatRoom.RoomUserListActivity.class, host.top().getClass());
        assertTrue(shows(screen(), "Bob"));
    }

    @Test
    public void hostAddsAManagerFoundById() {
        enter("13800000001", "pass1001", "Evening Chat");
        host.step("click:icon_more");
        GridView menu = (GridView) host.view("grid_action_menu");
        // The GridView gets its children only after measure and layout; the height is AT_MOST so
        // it takes just what its items need.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        menu.getChildAt(3).performClick(); // after the PK and the theme and music items
        host.settle(800);
        assertEquals(com.app.chatRoom.RoomManagerActivity.class, host.top().getClass());

        host.step("click:btn_add_manager");
        host.step("type:edit_input_id=1002");
        host.step("click:txt_sure_input");
        host.step("click:txt_manager_time");
        popup(com.yuewan.main.R.id.txt_forevenr).performClick();
        // The id field now holds "ID 1002" and the confirm still sends user 1002.
        host.step("type:edit_input_id=ID 1002");   // the confirm takes the id's digits, as the look-up does
        host.step("click:btn_sure_manager");
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("room 2001 manager added: user 1002"));

        // removing him tells the room that his rights are taken away (1), not given (0)
        AgoraAPIOnlySignal bob = host.otherDevice("1002", "room_2001");
        List<String> heard = hears(bob);
        android.widget.ListView managers = (android.widget.ListView) host.view("listview_room_manger");
        // The listener is called directly with a null view and position 0, Bob's row, and the
        // dialog's first item removes him.
        managers.getOnItemLongClickListener().onItemLongClick(managers, null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        host.settle(800);
        bob.logout();
        assertTrue(heard.toString(), heard.toString().contains("\"adminActionType\":1"));
    }

    @Test
    public void minimisedRoomComesBackWithTheSeatKept() {
        enter("13800000002", "pass1002", "Evening Chat");
        seat(2).performClick();
        host.settle(800);
        host.step("back");
        assertEquals(HomeActivity.class, host.top().getClass());

        host.tapRow("Evening Chat");
        host.settle(1500);
        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertEquals("Bob", name(2));
        // Going back minimises the room without leaving the seat, so no leave is logged.
        assertTrue(serverLog(), !serverLog().contains("user 1002 left"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        enter("13800000002", "pass1002", "Evening Chat");
        say("");
        assertEquals("亲，不能发表空的信息哟！", ShadowToast.getTextOfLatestToast());
        assertTrue(serverLog(), !serverLog().contains("sendChatMessage"));
    }

    private int imageRes(String id) {
        return shadowOf(((ImageView) host.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void micAndSpeakerToggle() {
        enter("13800000002", "pass1002", "Evening Chat");
        seat(2).performClick();
        host.settle(800);
        host.step("click:imgb_mic");
        host.settle(500);
        // The mic's start state is not fixed, so the test reads which way it went and checks that
        // the icon matches.
        boolean on = serverLog().contains("user 1002 microphone on");
        assertTrue(serverLog(), on || serverLog().contains("user 1002 microphone off"));
        assertEquals(on ? com.yuewan.main.R.drawable.icon_liveroom_mic_open : com.yuewan.main.R.drawable.icon_liveroom_mic_close, imageRes("imgb_mic"));

        int speaker = imageRes("imgb_speaker");
        host.step("click:imgb_speaker");
        // Only checks that the speaker icon changed, not to which image.
        assertTrue(speaker != imageRes("imgb_speaker"));
    }

    @Test
    public void guestReportsTheRoomOnItsComplaintPage() {
        enter("13800000002", "pass1002", "Evening Chat");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_report_room).performClick();
        host.settle(500);
        // The complaint page's address comes from the WebForm passed to the opened screen.
        String page = ((WebForm) ((CoreActivity) host.top()).getParam()).getUrl();
        assertTrue(page, page.endsWith("/m/complaints?room_id=2001"));
    }

    @Test
    public void hostClosesPublicChatAndReopensIt() throws Exception {
        enter("13800000001", "pass1001", "Evening Chat");
        String bobSaysHi = "chat_message={\"room_id\":2001,\"content\":\"hi\"}";
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2001");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_switch_toptic).performClick();
        host.settle(800);
        assertEquals("成功关闭公屏", ShadowToast.getTextOfLatestToast()); // what the room's channel tells everyone in it
        // While public chat is closed, the server refuses Bob's message with this reply.
        assertTrue(host.asUser("13800000002", "pass1002", "sendChatMessage", bobSaysHi).contains("chat is muted in this room"));

        host.step("click:img_live_top_right");
        TextView reopen = (TextView) popup(com.yuewan.main.R.id.btn_switch_toptic);
        // The same menu item now shows the reopen text, so it toggles between the two actions.
        assertEquals(host.top().getString(com.yuewan.main.R.string.txt_liveroom_opentopic), reopen.getText().toString());
        reopen.performClick();
        host.settle(800);
        assertEquals("成功打开公屏", ShadowToast.getTextOfLatestToast());
        host.asUser("13800000002", "pass1002", "sendChatMessage", bobSaysHi);
        assertTrue(serverLog(), serverLog().contains("room 2001 message from user 1002: hi"));
    }

    @Test
    public void shareTheRoomReportsTheResultToTheServer() {
        enter("13800000002", "pass1002", "Evening Chat");
        host.step("click:icon_share");
        host.settle(800);
        GridView platforms = (GridView) popup(com.yuewan.main.R.id.grid_view_share);
        // Position 0 of the share grid is reported to the server as platform 1.
        platforms.performItemClick(null, 0, 0);
        host.settle(800);
        assertTrue(serverLog(), serverLog().contains("of /m/rooms/2001 to platform 1: status 1"));
    }

    @Test
    public void emojiPanelListsTheServersEmojis() {
        enter("13800000002", "pass1002", "Evening Chat");
        host.step("click:icon_emoji");
        host.settle(800);
        // The emoji panel shows the names the server lists, here "Dice" and "Mora".
        assertTrue(shows(screen(), "Dice") && shows(screen(), "Mora"));
    }
}
