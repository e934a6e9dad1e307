/*
 * Robolectric tests that drive the two-person room screen through an AppHost: each signs in one of
 * four phone accounts, opens the "Two of Us" row, and checks the screen, toasts, dialogs and the
 * server's log. Other people act in two ways. Some act through host.asUser calls made straight to
 * the server. Others act through AgoraAPIOnlySignal handles from host.otherDevice, which send JSON
 * messages keyed by "action" to a peer or to the room_2003 channel. Each test logs such a handle
 * out once the room has settled. Many assertions match exact server log sentences, which name user
 * ids 1001 to 1004 and room 2003.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.CpRoomActivity;
import com.app.model.form.WebForm;
import com.app.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.io.agoralib.AgoraHelper;

import com.opensource.svgaplayer.SVGAImageView;

import java.lang.reflect.Field;
import java.time.Duration;

import io.agora.AgoraAPIOnlySignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-person room's jobs (CpRoomActivity, "Two of Us", Carol's room) from the home list. */
@RunWith(RobolectricTestRunner.class)
public class CpRoomTest {
    /**
     * A new AppHost for each test, because JUnit builds a fresh instance of the class per test
     * method.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        // Resets the device with HomeDrawerTest's static helper once the server is up; FeedsTest's
        // setUp does not do this.
        HomeDrawerTest.freshDevice();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * Signs in, opens the room from its home row and settles for 1500 ms. Tests that need server
     * state seeded call host.asUser before this, so the room loads with that state.
     */
    private void enter(String phone, String password) {
        host.signIn(phone, password);
        host.tapRow("Two of Us");
        host.settle(1500);
    }

    /** Bob, on another device, enters the room and takes its second seat: he is the partner. */
    private void bobIsThePartner() throws Exception {
        // Each seatUp that a user makes for his own seat in these tests is preceded by a
        // getLiveRoomInfo for that user and room.
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003");
        // seat_no=2 is the second place of the pair, shown on the right beside the owner; compare
        // the guest seats below, which start at server seat 3.
        host.asUser("13800000002", "pass1002", "seatUp", "room_id=2003&seat_no=2");
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void ownerAndPartnerPlacesShowTheServersData() throws Exception {
        bobIsThePartner();
        enter("13800000001", "pass1001");

        // Alice (1001) enters as a plain guest, after Bob's server calls, so the owner and partner
        // names come from the server's room data.
        assertEquals(CpRoomActivity.class, host.top().getClass());
        assertEquals("Carol", text("tv_host_name"));
        assertEquals("Bob", text("tv_host_name_right"));
    }

    @Test
    public void aKickSentToThisUserAloneLeavesTheRoom() {
        enter("13800000002", "pass1002");
        // A null channel gives Carol a handle that only sends peer messages, addressed by uid.
        AgoraAPIOnlySignal carol = host.otherDevice("1003", null);
        // A "text" action from a peer is expected to appear as a toast holding its content.
        carol.messageInstantSend("1002", 0, "{\"action\":\"text\",\"content\":\"be nice\"}", "m1");
        host.settle(500);
        assertEquals("be nice", ShadowToast.getTextOfLatestToast());

        // The receive_uid 1002 matches the signed-in Bob, so the kick applies to this device. The
        // test expects the home screen and that room_2003 is no longer the current channel.
        carol.messageInstantSend("1002", 0, "{\"action\":\"leaveroom\",\"receive_uid\":1002}", "m2");
        host.settle(1500);
        carol.logout();
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(!AgoraHelper.getInstance().isCurrentChannel("room_2003"));
    }

    /** Bob's device, in the room's signalling channel, says something there. */
    private AgoraAPIOnlySignal bobInTheChannel() {
        // Unlike the peer-only handle above, this one joins room_2003, so its messageChannelSend
        // reaches everyone in the room.
        return host.otherDevice("1002", "room_2003");
    }

    @Test
    public void guestTakesAndChangesASeatAndChatsWithAnotherUser() {
        enter("13800000001", "pass1001");
        // Seat views are zero-based while the server counts from one, so host.seat(2) is logged as
        // seat 3, and host.seat(3) as seat 4.
        host.seat(2).performClick();
        host.settle(800);
        // The server log is passed as the assertion message, so a failure prints the whole log.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 took seat 3 in room 2003"));
        assertEquals("Alice", ((TextView) host.seat(2).findViewById(com.yuewan.main.R.id.tv_seat_usrrname)).getText().toString());
        // a tap on another free seat moves her there
        host.seat(3).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 took seat 4 in room 2003"));
        assertEquals("Alice", ((TextView) host.seat(3).findViewById(com.yuewan.main.R.id.tv_seat_usrrname)).getText().toString());

        // An empty message is refused by the room itself with a toast, before anything is sent to
        // the channel.
        host.say("");
        assertEquals("亲，不能发表空的信息哟！", ShadowToast.getTextOfLatestToast());
        AgoraAPIOnlySignal bob = bobInTheChannel();
        // For "sendtopicmsg" the line shown in the chat list is seatInfo.liveMsg, so the test
        // looks for "hi Alice" in the danmu list.
        bob.messageChannelSend("room_2003", "{\"action\":\"sendtopicmsg\",\"user_id\":1002,"
                + "\"seatInfo\":{\"user_id\":1002,\"nickname\":\"Bob\",\"liveMsg\":\"hi Alice\"}}", "c1");
        host.settle(500);
        bob.logout();
        // RoomTest.texts collects the texts shown by a list view.
        assertTrue(RoomTest.texts(host.view("listview_danmu")).contains("hi Alice"));
    }

    /** The first theme of the theme pages, laid out as shown. */
    private View firstTheme() {
        ViewPager pages = (ViewPager) host.view("view_pager_themes");
        // The pager is measured and laid out by hand at 1080×600. An unlaid-out GridView has no
        // child views, and without this step getChildAt(0) would find no theme cell.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 600);
        GridView firstPage = (GridView) pages.getChildAt(0);
        // The first page gets the same bounds again so that its first cell is created.
        firstPage.layout(0, 0, 1080, 600);
        return firstPage.getChildAt(0);
    }

    @Test
    public void hostPicksAThemeOnTheThemePages() {
        enter("13800000003", "pass1003");
        assertEquals(View.VISIBLE, host.view("view_pager_themes").getVisibility());
        firstTheme().performClick();
        host.settle(800);
        // Carol has bought no theme: the server refuses to set it, and the room keeps its background
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/setRoomTheme"));
        assertTrue(host.serverLog(), !host.serverLog().contains("room 2003 theme set"));
    }

    @Test
    public void hostBuysAThemeInTheStoreAndSetsItOnTheThemePages() throws Exception {
        // With 100 diamonds recharged, the log's "diamond left 0" means the theme cost all 100.
        // theThemeStoreRefusesATooDearTheme shows the same purchase refused without the recharge.
        host.server.recharge(1003, 100);
        enter("13800000003", "pass1003");
        host.step("click:txt_pay_themes");
        host.settle(800);
        host.tapRow("Starry Night");
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1003 bought theme 1 for room 2003, diamond left 0"));
        // After the purchase the store screen is gone and the room is on top again.
        assertEquals(CpRoomActivity.class, host.top().getClass());

        // firstTheme() lays the pages out again, so the cell read below reflects the theme just
        // set.
        firstTheme().performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("room 2003 theme set to 1"));
        assertEquals("当前家园", ((TextView) firstTheme().findViewById(com.yuewan.main.R.id.txt_emoji_name)).getText().toString());
        // whoever enters now finds the room in its theme
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003").contains("\"theme_image_url\":\"/themes/1.png\""));
    }

    @Test
    public void hostHidesAndShowsAllSeats() throws Exception {
        enter("13800000003", "pass1003");
        host.step("click:img_live_top_right");
        // The room menu opens as a popup window, and popup() looks its button up in the newest
        // one.
        popup(com.yuewan.main.R.id.btn_switch_control_seat).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("room 2003 seats hidden"));
        // Hidden seats become INVISIBLE, not GONE, so the grid keeps its space in the layout.
        assertEquals(View.INVISIBLE, host.view("mgridview").getVisibility());
        // Bob's separate server call sees hide_room_seat=1, so the hiding is stored by the server
        // and not only on this screen.
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003").contains("\"hide_room_seat\":1"));

        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_switch_control_seat).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("room 2003 seats shown"));
        assertEquals(View.VISIBLE, host.view("mgridview").getVisibility());
    }

    @Test
    public void hostPlaysPausesAndSkipsSongsFromTheMusicPanel() {
        host.signIn("13800000003", "pass1003");
        // The song list is opened in the room for the host, Carol, who queues two songs; the last
        // one tapped, Blue Night, is the one the panel shows.
        host.openMusicLibraryIn("Two of Us");
        host.tapRow("Moon River");
        host.tapRow("Blue Night");
        host.step("back");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the panel shows a second after the song starts
        // The panel's children are read by position: 0 is the song title, 1 is play/pause and 2 is
        // next.
        ViewGroup panel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        io.agora.rtc.RtcEngine engine = AgoraHelper.getInstance().getRtcEngine();
        assertEquals("Blue Night", ((TextView) panel.getChildAt(0)).getText().toString());
        panel.getChildAt(1).performClick(); // pause
        // The engine reports its mixing state as text starting with a state word and naming the
        // file, here Blue Night's 302.wav.
        assertTrue(engine.getAudioMixingState(), engine.getAudioMixingState().startsWith("paused ") && engine.getAudioMixingState().contains("302.wav"));
        // After a pause the toggle shows the play sign U+25B6.
        assertEquals("\u25B6", ((TextView) panel.getChildAt(1)).getText().toString());
        panel.getChildAt(2).performClick(); // next
        // From Blue Night, the second queued song, "next" goes back to the first, Moon River
        // (301.wav); the queue of two wraps round.
        assertTrue(engine.getAudioMixingState(), engine.getAudioMixingState().startsWith("playing ") && engine.getAudioMixingState().contains("301.wav"));
        assertEquals("Moon River", ((TextView) panel.getChildAt(0)).getText().toString());
        // MusicPlayer is a shared singleton, so it is paused here and not left playing after the
        // test.
        com.io.agoralib.MusicPlayer.getInstance().pause();
    }

    @Test
    public void theRocketFillsFromTheBoomGiftMessagesAndBlasts() throws Exception {
        enter("13800000001", "pass1001");
        View rocket = host.view("rocketView");
        AgoraAPIOnlySignal bob = bobInTheChannel();
        // 30 of a total of 120 makes the rocket visible but does not yet start the gift animation.
        bob.messageChannelSend("room_2003", boom(30), "b1");
        host.settle(500);
        assertEquals(View.VISIBLE, rocket.getVisibility());
        assertTrue(!playing(host.view("imgView_SVGA")));

        // the rocket fills up: on its next tick it blasts, and the room plays the blast's gift
        bob.messageChannelSend("room_2003", boom(120), "b2");
        host.settle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        host.settle(500);
        bob.logout();
        assertTrue(playing(host.view("imgView_SVGA")));
    }

    /** Whether the gift animation view plays an animation now. */
    private static boolean playing(View svga) throws Exception {
        // SVGAImageView keeps its playing state in the private field "animating", read here by
        // reflection.
        Field animating = SVGAImageView.class.getDeclaredField("animating");
        animating.setAccessible(true);
        return (Boolean) animating.get(svga);
    }

    private static String boom(int value) {
        // expire_at is in epoch seconds, set ten minutes ahead so the boom is still open while the
        // test runs. value is the only part that changes between calls.
        return "{\"action\":\"boom_gift\",\"boom_gift\":{\"status\":1,\"current_value\":" + value + ",\"total_value\":120,"
                + "\"expire_at\":" + (System.currentTimeMillis() / 1000 + 600) + ",\"room_id\":2003,"
                + "\"svga_image_url\":\"/files/boom.svga\",\"render_type\":\"svga\"}}";
    }

    private View popup(int id) {
        // Returns the newest popup's view by id, so it must follow the click that opened the
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void hostClosesAnEmptySeatMutesAGuestAndTakesHimDown() throws Exception {
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003");
        // Bob sits at server seat 4, which is host.seat(3); host.seat(2) stays empty for the host
        // to close.
        host.asUser("13800000002", "pass1002", "seatUp", "room_id=2003&seat_no=4");
        enter("13800000003", "pass1003");
        host.seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_close).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("room 2003 seat 3 closed"));
        // A closed seat shows the icon_liveroom_seat_close drawable as its avatar, checked by the
        // resource id the drawable was made from.
        assertEquals(com.yuewan.main.R.drawable.icon_liveroom_seat_close, shadowOf(((ImageView) host.seat(2).findViewById(com.yuewan.main.R.id.img_seat_avatar)).getDrawable()).getCreatedFromResId());

        host.seat(3).performClick();
        // The same seat view opens the host's card for Bob, first to mute him and then to take him
        // down.
        popup(com.yuewan.main.R.id.btn_seat_mute).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("room 2003 seat 4 muted"));

        host.seat(3).performClick();
        popup(com.yuewan.main.R.id.btn_seat_setuser_leave).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1003 took user 1002 down from seat 4 in room 2003"));
    }

    @Test
    public void hostRenamesTheRoomFromItsMenu() throws Exception {
        enter("13800000003", "pass1003");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_modify_roomname).performClick();
        // The rename form is a Dialog, so it is fetched as the latest dialog, not through popup().
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.yuewan.main.R.id.edt_room_name)).setText("Our Place");
        rename.findViewById(com.yuewan.main.R.id.btn_submit).performClick();
        host.settle(800);

        assertEquals("Our Place", text("tv_liveroom_name"));
        // The new name is read back through Bob's server call, which shows it was stored.
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003").contains("\"name\":\"Our Place\""));
    }

    @Test
    public void giftToTheHostThenAComboFromTheContinueButton() {
        enter("13800000002", "pass1002");
        // sendRose(false) sends to the host alone, and the continue counter starts at 1.
        host.sendRose(false);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 sent 1 Rose to user 1003"));
        assertEquals("1", text("txt_continue_nums"));

        // Tapping the continue area resends the same gift, which is logged as "Rose x1 to 1
        // user(s)" and raises the counter to 2. The remaining balance in the log is the server's
        // own figure.
        host.step("click:layout_continue_bg");
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 sent Rose x1 to 1 user(s), diamond left 48"));
        assertEquals("2", text("txt_continue_nums"));
    }

    @Test
    public void tooLowABalanceOffersTheRechargePage() {
        // User 1004 has too few diamonds for a rose: the server's refusal shows as a toast plus a
        // recharge dialog, and no "sent" line is logged.
        enter("13800000004", "pass1004");
        host.sendRose(false);
        assertEquals("not enough diamonds", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.serverLog(), !host.serverLog().contains("user 1004 sent"));
    }

    /** Alice in the room; Carol's device invites her up to seat 3 and tells the channel, as the host's room does. */
    private AlertDialog aliceInvitedToSeat3() throws Exception {
        enter("13800000001", "pass1001");
        // Carol, as host, seats Alice (user_id=1001) at seat 3 on the server, and the returned
        // seat JSON is sent unchanged inside the channel's "modifyrseat" message.
        String seat = host.asUser("13800000003", "pass1003", "seatUp", "room_id=2003&seat_no=3&user_id=1001");
        AgoraAPIOnlySignal carol = host.otherDevice("1003", "room_2003");
        carol.messageChannelSend("room_2003", "{\"action\":\"modifyrseat\",\"seatInfo\":" + seat + "}", "s1");
        host.settle(800);
        carol.logout();
        // The channel message, not the server call, is what raises the invitation AlertDialog on
        // Alice's screen.
        AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("主播邀请你上麦", shadowOf(invitation).getMessage().toString());
        return invitation;
    }

    @Test
    public void theInvitedUserAcceptsTheHostsMicInvitation() throws Exception {
        aliceInvitedToSeat3().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        // The line is logged twice, once by Carol's seatUp and once by Alice's acceptance, so the
        // count is 2. getLog is compared line by line with equals.
        assertEquals(2, host.server.getLog().stream().filter("user 1001 took seat 3 in room 2003"::equals).count());
        assertEquals("Alice", ((TextView) host.seat(2).findViewById(com.yuewan.main.R.id.tv_seat_usrrname)).getText().toString());
    }

    @Test
    public void theInvitedUserRefusesTheHostsMicInvitation() throws Exception {
        aliceInvitedToSeat3().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(800);
        // Refusing makes Alice leave the seat the host had already given her.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 left seat 3 in room 2003"));
    }

    @Test
    public void theHostThrowsTheDiceFromTheEmojiPanel() {
        enter("13800000003", "pass1003");
        host.step("click:icon_emoji");
        host.settle(500);
        host.tapRow("Dice");
        host.settle(500);
        // (?s) lets .* span newlines, so the replacement reduces the whole log to the single digit
        // after "played dice: ".
        String thrown = host.serverLog().replaceAll("(?s).*user 1003 played dice: (\\d).*", "$1");
        assertEquals(View.VISIBLE, host.view("layout_laohuji_view").getVisibility());

        // the die rolls for three seconds, then shows the server's face on the host's place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The digit is used directly as an index into the arrays_dice resource ids, and that id
        // must match the drawable on the host's place.
        int face = AppUtils.getResIdArray(com.yuewan.main.R.array.arrays_dice)[Integer.parseInt(thrown)];
        assertEquals(face, shadowOf(((ImageView) host.view("icon_laohuji_main")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareTheRoomHandsTheResultToTheServer() {
        enter("13800000002", "pass1002");
        host.step("click:icon_share");
        host.settle(800);
        ((GridView) popup(com.yuewan.main.R.id.grid_view_share)).performItemClick(null, 0, 0);
        host.settle(800);
        // the room hands the share's result on as its code does: through the free-gift call
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/getShareDetails\nPOST /api/sendFreeGift"));
    }

    /** A PK message of the room's channel, as the host's room relays the server's PK pushes. */
    private static String pk(int type, int left, int right, boolean over) {
        // actionType 1 starts a PK and 2 updates the scores; is_over=true ends it. Carol (1003) is
        // the left player and Bob (1002) the right. expire_at is one minute ahead, in epoch
        // seconds.
        return "{\"action\":\"initiate_pk\",\"pkInfo\":{\"actionType\":" + type + ",\"is_over\":" + over
                + ",\"expire_at\":" + (System.currentTimeMillis() / 1000 + 60)
                + ",\"left_pk_user\":{\"id\":1003,\"nickname\":\"Carol\",\"score\":" + left + "}"
                + ",\"right_pk_user\":{\"id\":1002,\"nickname\":\"Bob\",\"score\":" + right + "}}}";
    }

    @Test
    public void aPkShowsItsScoresAndEnds() {
        enter("13800000001", "pass1001");
        AgoraAPIOnlySignal bob = bobInTheChannel();
        bob.messageChannelSend("room_2003", pk(1, 0, 0, false), "p1");
        host.settle(500);
        // The start message adds a line to the room's chat list and resets the left score to 0.
        assertTrue(RoomTest.texts(host.view("listview_danmu")).contains("房主发起了Carol和Bob的PK"));
        assertEquals("0", text("txt_left_score"));

        bob.messageChannelSend("room_2003", pk(2, 52, 10, false), "p2");
        host.settle(500);
        assertEquals("52", text("txt_left_score"));
        assertEquals("10", text("txt_right_score"));

        bob.messageChannelSend("room_2003", pk(2, 52, 10, true), "p3");
        host.settle(500);
        bob.logout();
        // A PK whose is_over is true replaces the countdown with a fixed text.
        assertEquals("结束", text("txt_time"));
    }

    @Test
    public void guestReportsTheRoomThenLeavesForAnotherRoom() {
        enter("13800000002", "pass1002");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_report_room).performClick();
        host.settle(500);
        // Reporting opens a web page whose WebForm "param" extra carries the complaint URL with
        // this room's id.
        assertTrue(((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl().endsWith("/m/complaints?room_id=2003"));
        host.step("back");

        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_exit_room).performClick();
        // Leaving through the menu returns to the home screen; entering "Evening Chat" then joins
        // room_2001, so the earlier channel has been replaced.
        host.settle(800);
        assertEquals(HomeActivity.class, host.top().getClass());
        host.tapRow("Evening Chat");
        host.settle(1500);
        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertTrue(AgoraHelper.getInstance().isCurrentChannel("room_2001"));
    }

    @Test
    public void hostKicksAGuestOutOfTheRoom() throws Exception {
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003");
        host.asUser("13800000002", "pass1002", "seatUp", "room_id=2003&seat_no=4");
        enter("13800000003", "pass1003");
        host.seat(3).performClick();
        popup(com.yuewan.main.R.id.btn_seat_setuser_leaveroom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1003 kicked user 1002 out of room 2003"));
        // After the kick, Bob's own room query returns the removal text in place of room data.
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003").contains("you were removed from this room"));
    }

    @Test
    public void hostWritesTheRoomsNoticeFromItsMenu() throws Exception {
        enter("13800000003", "pass1003");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_lock_room).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(input).getView()).getChildAt(0)).setText("Be kind");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003").contains("\"topic\":\"Be kind\""));
    }

    @Test
    public void theThemeStoreRefusesATooDearTheme() {
        // With no recharge, Carol cannot pay for Starry Night.
        enter("13800000003", "pass1003");
        host.step("click:txt_pay_themes");
        host.settle(800);
        assertEquals(com.app.chatRoom.ThemeStoreActivity.class, host.top().getClass());
        host.tapRow("Starry Night");
        host.settle(800);
        assertEquals("balance too low", ShadowToast.getTextOfLatestToast());
        // The purchase request is made and answered with a refusal, shown as the toast above, and
        // no "bought theme" line is logged.
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/buyRoomTheme") && !host.serverLog().contains("bought theme"));
    }

    @Test
    public void giftToEveryoneOffered() throws Exception {
        host.asUser("13800000001", "pass1001", "getLiveRoomInfo", "room_id=2003");
        // Alice sits at seat 3, so a gift to everyone reaches the host and Alice: "to 2 user(s)".
        host.asUser("13800000001", "pass1001", "seatUp", "room_id=2003&seat_no=3");
        enter("13800000002", "pass1002");
        host.sendRose(true);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 sent Rose x1 to 2 user(s), diamond left 48"));
    }

    @Test
    public void guestOpensTheHostsCardAndHerProfile() {
        enter("13800000002", "pass1002");
        host.step("click:img_host_avatar");
        // The host's avatar opens her card as a popup, and its info button leads to her profile
        // screen.
        popup(com.yuewan.main.R.id.btn_checkuser_info).performClick();
        host.settle(800);
        assertEquals(DetailsActivity.class, host.top().getClass());
        assertEquals("Carol", text("txt_details_nickname"));
    }

    @Test
    public void aSeatedGuestLeavesHisSeatFromHisCard() {
        enter("13800000002", "pass1002");
        // The first tap on a free seat takes it as server seat 3; the second tap on the same view
        // opens the guest's own card with its leave button.
        host.seat(2).performClick();
        host.settle(800);
        host.seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_seat_leave).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 left seat 3 in room 2003"));

        // the host takes the room's theme off: the room shows its default picture, the card shown before does not
        AgoraAPIOnlySignal carol = host.otherDevice("1003", "room_2003");
        // An empty themeUrl removes the theme, so the room background falls back to
        // cp_liveroom_default_bg.
        carol.messageChannelSend("room_2003", "{\"action\":\"roomtheme\",\"themeUrl\":\"\"}", "t1");
        host.settle(800);
        carol.logout();
        android.graphics.drawable.Drawable card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getBackground();
        // The card popup shown before keeps its own background, so it must not have taken on the
        // room's default picture.
        assertTrue(card == null || shadowOf(card).getCreatedFromResId() != com.app.chatroomwidget.R.drawable.cp_liveroom_default_bg);
        assertEquals(com.app.chatroomwidget.R.drawable.cp_liveroom_default_bg, shadowOf(host.view("layout_total_view").getBackground()).getCreatedFromResId());
    }

    @Test
    public void hostUnlocksHerLockedRoomFromItsMenu() throws Exception {
        // The room is locked on the server before Carol enters, so the menu opens in its locked
        // state.
        host.asUser("13800000003", "pass1003", "lockRoom", "room_id=2003&password=1234");
        enter("13800000003", "pass1003");
        host.step("click:img_live_top_right");
        // While the room is locked, the menu hides btn_lock_room and offers the unlock button.
        assertEquals(View.GONE, popup(com.yuewan.main.R.id.btn_lock_room).getVisibility());
        popup(com.yuewan.main.R.id.btn_unlock_room).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        // Bob's query reading "lock":false shows the unlock reached the server.
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2003").contains("\"lock\":false"));
    }
}
