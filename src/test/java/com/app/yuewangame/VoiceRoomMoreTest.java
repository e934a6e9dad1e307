/*
 * Robolectric tests drive ChatRoomActivity through an AppHost that starts a server before each
 * test and stops it after, then check the server log, the room's views, or what asUser fetches
 * from the server as another user. Most tests sign in and open the "Evening Chat" room with enter.
 * A second signalling client from otherDeviceJoins lets a test post channel messages to room_2001
 * as another user, and tearDown logs that client out. Tests that switch users go back, log out
 * through AppController and sign in again on the same device.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.app.controller.AppController;
import com.app.model.protocol.bean.MenuActionItemB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.app.model.BaseAppContext;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More of the voice room's jobs (ChatRoomActivity): two users in one room, the host's invitation, renaming, an emoji game on a seat, a song. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomMoreTest {
    private final AppHost host = new AppHost();
    /**
     * Null unless a test calls otherDeviceJoins; tearDown checks for null so only tests that
     * opened a second client log one out.
     */
    private AgoraAPIOnlySignal other;

    @Before
    public void setUp() throws Exception {
        host.startServer();
        // Called after the server is up, so the device's stored sign-in does not carry over from
        // an earlier test.
        HomeDrawerTest.freshDevice();
    }

    @After
    public void tearDown() {
        if (other != null) other.logout();
        host.stopServer();
    }

    /**
     * Signs in, taps the room's row on the home list, then waits 1500 ms so the room's info and
     * seats have loaded before a test reads them.
     */
    private void enter(String phone, String password) {
        host.signIn(phone, password);
        host.tapRow("Evening Chat");
        host.settle(1500);
    }

    /** Another device's signalling client in the room's channel. */
    private void otherDeviceJoins(String userId) {
        // The channel name is "room_" plus the room id, which is why the server log speaks of room
        // 2001.
        other = host.otherDevice(userId, "room_2001");
    }

    /**
     * Reads only the most recent PopupWindow the app showed, so call it right after the tap that
     * opens the menu; findViewById gives null if the id is not in that popup.
     */
    private View popup(int id) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void anotherUsersPublicMessageArrives() {
        enter("13800000001", "pass1001");
        otherDeviceJoins("1002");
        // A sendtopicmsg message carries the chat text and the sender's seatInfo; the room adds it
        // as a chat row, which is what tapRow finds below.
        other.messageChannelSend("room_2001", "{\"action\":\"sendtopicmsg\",\"content\":\"hi from Bob\","
                + "\"seatInfo\":{\"user_id\":1002,\"nickname\":\"Bob\",\"liveMsg\":\"hi from Bob\"}}", "m1");
        host.settle(800);
        // Tapping another user's chat row opens that user's menu popup, and the test only checks
        // that it holds a gift button.
        host.tapRow("hi from Bob");
        assertTrue(popup(com.yuewan.main.R.id.btn_send_gift) != null);
    }

    @Test
    public void hostInvitesAUserWithoutASeatUp() {
        enter("13800000002", "pass1002");
        host.say("hello all");
        // Bob goes back and logs out so that Alice can sign in on the same device and see his
        // message in the room's history.
        host.step("back");
        AppController.getInstance().logout("app login out");
        host.settle(300);
        enter("13800000001", "pass1001");
        host.tapRow("hello all");
        popup(com.yuewan.main.R.id.btn_setuserup).performClick();
        host.settle(800);
        // The (?s) flag lets the dots match across the log's line breaks, and \d+ accepts
        // whichever seat the server assigned.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*user 1002 took seat \\d+ in room 2001.*"));
    }

    @Test
    public void hostPicksAUserFromTheOnlineListForAnOpenSeat() throws Exception {
        // Bob asks the server for the room's info, which puts him among the room's users so the
        // online list can offer him.
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2001");
        enter("13800000001", "pass1001");
        // Seat views are counted from zero, so view 3 is the server's seat 4, as the log check
        // below shows.
        host.seat(3).performClick();
        popup(com.yuewan.main.R.id.btn_setuserup).performClick();
        host.settle(800);
        assertEquals(com.app.chatRoom.RoomUserListActivity.class, host.top().getClass());
        host.tapRow("Bob");
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 took seat 4 in room 2001"));
        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertEquals("Bob", ((TextView) host.seat(3).findViewById(com.yuewan.main.R.id.tv_seat_usrrname)).getText().toString());
    }

    @Test
    public void hostKicksAUserFromTheOnlineList() throws Exception {
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2001");
        enter("13800000001", "pass1001");
        // The top-centre area opens the online user list, where a tap on a user kicks that user in
        // this flow.
        host.step("click:layout_topcenter");
        host.settle(800);
        host.tapRow("Bob");
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 kicked user 1002 out of room 2001"));
        ListView users = (ListView) host.view("prl_room_user").findViewById(android.R.id.list);
        // After Bob is kicked, only Alice (id 1001) is left in the list.
        assertEquals(1, users.getAdapter().getCount());
        assertEquals(1001, ((com.app.model.protocol.bean.LiveUserB) users.getAdapter().getItem(0)).getId());
    }

    /** Alice, the host, places Bob on seat 4 from her device; Bob's room hears of it and asks him. */
    private AlertDialog invitedToSeat4() throws Exception {
        enter("13800000002", "pass1002");
        otherDeviceJoins("1001");
        // The server records Bob taking seat 4 once here; accepting the invitation records it a
        // second time.
        host.asUser("13800000001", "pass1001", "upSeat", "room_id=2001&seat_id=4&user_id=1002");
        // service_time is in seconds, hence the division by 1000; byHost marks the change as the
        // host's, which makes Bob's room ask him with a dialog.
        other.messageChannelSend("room_2001", "{\"action\":\"modifyrseat\",\"service_time\":" + (System.currentTimeMillis() / 1000)
                + ",\"seatInfo\":{\"id\":4,\"user_id\":1002,\"nickname\":\"Bob\",\"status\":1,\"microphone\":true,\"byHost\":true,\"room_id\":2001}}", "m2");
        host.settle(800);
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("主播邀请你上麦", shadowOf(invite).getMessage().toString());
        return invite;
    }

    @Test
    public void invitedUserAcceptsTheSeat() throws Exception {
        invitedToSeat4().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        String log = host.serverLog();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts matches: "a
        // X b X" gives 3 pieces, 2 matches. Two means the accept re-sent the seat request.
        assertEquals(log, 2, log.split("user 1002 took seat 4 in room 2001", -1).length - 1);
    }

    @Test
    public void invitedUserRefusesTheSeat() throws Exception {
        invitedToSeat4().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 left seat 4 in room 2001"));
    }

    @Test
    public void hostRenamesTheRoomForEveryone() {
        enter("13800000001", "pass1001");
        host.step("click:img_live_top_right");
        popup(com.yuewan.main.R.id.btn_modify_roomname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the dialog's first item switches it to the text view that getView returns as an
        // EditText.
        shadowOf(dialog).clickOnItem(0);
        ((EditText) shadowOf(dialog).getView()).setText("Night Talk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertEquals("Night Talk", ((TextView) host.view("tv_liveroom_name")).getText().toString());

        host.step("back");
        AppController.getInstance().logout("app login out");
        host.settle(300);
        // Bob finds the room under its new name on his home list, and the topic "Say hi" is left
        // unchanged by the rename.
        host.signIn("13800000002", "pass1002");
        host.tapRow("Night Talk");
        host.settle(1500);
        assertEquals("Night Talk", ((TextView) host.view("tv_liveroom_name")).getText().toString());
        assertEquals("Say hi", ((TextView) host.view("tv_topic")).getText().toString());
    }

    @Test
    public void hostWritesTheRoomsNoticeForEveryone() throws Exception {
        enter("13800000001", "pass1001");
        host.step("click:tv_topic");
        host.settle(800);
        // The topic setting screen's root layout has the input at child 1 and the confirm control
        // at child 2, so a change in that layout order breaks these lookups.
        ViewGroup setting = (ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) setting.getChildAt(1)).setText("Be kind");
        setting.getChildAt(2).performClick();
        host.settle(800);
        assertEquals("Be kind", ((TextView) host.view("tv_topic")).getText().toString());
        // Reading the room's info as Bob shows that the notice was stored on the server, not only
        // shown on Alice's screen.
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2001").contains("\"topic\":\"Be kind\""));
    }

    @Test
    public void aDiceThrownOnASeatShowsItsResultThere() throws Exception {
        // Bob is put on seat 3 through the server before Alice enters, so Alice's room loads him
        // onto seat view 2.
        host.asUser("13800000002", "pass1002", "upSeat", "room_id=2001&seat_id=3");
        enter("13800000001", "pass1001");
        otherDeviceJoins("1002");
        // A sendgif message with code "dice" names the seat's user; randomNumber picks the final
        // face and duration is in seconds.
        other.messageChannelSend("room_2001", "{\"action\":\"sendgif\",\"randomNumber\":\"3\",\"duration\":3,"
                + "\"seatInfo\":{\"user_id\":1002,\"nickname\":\"Bob\",\"code\":\"dice\"}}", "m3");
        host.settle(300);
        ImageView emoji = (ImageView) host.seat(2).findViewById(com.yuewan.main.R.id.img_seat_emoji);
        // After 300 ms the seat shows the rolling animation; after 2600 ms more the test expects
        // randomNumber "3" to end on the arrays_dice_4 drawable.
        assertTrue(emoji.getDrawable() instanceof AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(com.yuewan.main.R.drawable.arrays_dice_4, shadowOf(emoji.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hostGivesASeatTheMusicPermission() throws Exception {
        host.asUser("13800000002", "pass1002", "upSeat", "room_id=2001&seat_id=3");
        enter("13800000001", "pass1001");
        // Tapping Bob's seat (view 2, seat 3) as host opens the seat menu that offers the music
        // permission.
        host.seat(2).performClick();
        popup(com.yuewan.main.R.id.btn_music_permissions).performClick();
        host.settle(800);

        host.step("back");
        AppController.getInstance().logout("app login out");
        host.settle(300);
        enter("13800000002", "pass1002");
        GridView menu = (GridView) host.view("grid_action_menu");
        // With the permission, Bob's action menu holds one item, whose action string is
        // "action_muisc" as spelled here.
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("action_muisc", ((MenuActionItemB) menu.getAdapter().getItem(0)).action);
    }

    @Test
    public void hostPlaysPausesSkipsAndTurnsDownTheRoomsSongs() {
        host.signIn("13800000001", "pass1001");
        // Signs in without entering, then reaches the song list through the room's music library.
        host.openMusicLibraryIn("Evening Chat");
        host.tapRow("Moon River");
        host.settle(300);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals("Moon River", MusicPlayer.getInstance().getCurrentMusic().getName());
        // Tapping a second song plays it, which is why the pause below finds 302.wav, Blue Night's
        // file, in the mixing state.
        host.tapRow("Blue Night");
        host.step("back");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the room shows its music bar a second after the song starts
        // The music bar's children: 1 pauses, 2 skips to the next song, 4 is the volume SeekBar.
        ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RtcEngine engine = AgoraHelper.getInstance().getRtcEngine();
        bar.getChildAt(1).performClick(); // pause
        assertTrue(engine.getAudioMixingState(), engine.getAudioMixingState().matches("paused .*302\\.wav at volume \\d+"));
        bar.getChildAt(2).performClick(); // next
        // Next moves from Blue Night (302.wav) to Moon River (301.wav).
        assertTrue(engine.getAudioMixingState(), engine.getAudioMixingState().matches("playing .*301\\.wav at volume \\d+"));
        SeekBar volume = (SeekBar) bar.getChildAt(4);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        // A progress of 40 is expected to reach the engine as volume 20 on X86 builds and 12
        // otherwise.
        assertTrue(engine.getAudioMixingState().endsWith(" at volume " + (BaseAppContext.X86 ? 20 : 12)));
        // Pauses at the end so the player obtained from getInstance is not left playing.
        MusicPlayer.getInstance().pause();
    }

    @Test
    public void aSongNotYetDownloadedIsDownloadedFromTheRoomsListAndThenPlays() {
        enter("13800000001", "pass1001");
        host.step("click:icon_more");
        GridView menu = (GridView) host.view("grid_action_menu");
        // Item 2 of the action menu is the music item, after the PK and the theme items.
        menu.getAdapter().getView(2, null, menu).performClick();
        host.settle(800);
        ListView songs = (ListView) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
        // Before download, row 0 hides its play control and offers the download progress control
        // instead.
        assertEquals(View.GONE, songs.getAdapter().getView(0, null, songs).findViewById(com.yuewan.main.R.id.img_music_control).getVisibility());
        songs.getAdapter().getView(0, null, songs).findViewById(com.yuewan.main.R.id.cpb_download_status).performClick();
        host.settle(1500);
        // getView with a null convertView builds a new row from the adapter's current data, so the
        // row now reflects the finished download.
        View play = songs.getAdapter().getView(0, null, songs).findViewById(com.yuewan.main.R.id.img_music_control);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals("Moon River", MusicPlayer.getInstance().getCurrentMusic().getName());
        RtcEngine engine = AgoraHelper.getInstance().getRtcEngine();
        // Moon River's file is 301.wav, the same one the skip lands on in the test above.
        assertTrue(engine.getAudioMixingState(), engine.getAudioMixingState().matches("playing .*301\\.wav at volume \\d+"));
        MusicPlayer.getInstance().pause();
    }

    @Test
    public void hostSetsAThemeOfTheListAndTheRoomCarriesIt() throws Exception {
        enter("13800000001", "pass1001");
        host.step("click:icon_more");
        GridView menu = (GridView) host.view("grid_action_menu");
        menu.getAdapter().getView(1, null, menu).performClick(); // the theme item, after the PK
        host.tapRow("Seaside");
        host.settle(800);
        // Seaside is theme id 2 on the server, and Bob's read of the room info confirms it is
        // stored.
        assertTrue(host.serverLog(), host.serverLog().contains("room 2001 theme set to 2"));
        assertTrue(host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2001").contains("\"room_theme_id\":2"));
    }

    @Test
    public void theRoomsBannerOpensTheTreasureBoxWithThePrizesWon() {
        enter("13800000001", "pass1001");
        ViewGroup banner = (ViewGroup) host.view("layout_room_banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Measuring at 1080 by 300 gives the banner's children a size before the first inner child
        // is clicked.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        host.settle(800);
        ListView prizes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog's list shows the prizes in the server's order.
        assertEquals("Rose", prizes.getAdapter().getItem(0));
        assertEquals("Gold x10", prizes.getAdapter().getItem(1));
    }
}
