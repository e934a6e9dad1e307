/*
 * Drives the voice-room screens end to end under Robolectric. Each test signs in with a fixed
 * account and opens a room from the home list by its row name. It then uses seats, chat or the
 * exit menu, and checks both the activity on top and the lines the server wrote to its log. The
 * host's server starts before every test and stops after it, so each test begins again from
 * sign-in.
 */
package com.app.yuewangame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice-room jobs, reached from the home room list with the backend stand-in behind the app. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own AppHost
     * and server.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Started before each test because every test's first action is a sign-in through the
        // host.
        host.startServer();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server never outlives the test that started
        // it.
        host.stopServer();
    }

    /** Signs in and taps "Evening Chat" (Alice's room) in the home list. */
    private void enterEveningChat(String phone, String password) {
        host.signIn(phone, password);
        host.tapRow("Evening Chat");
        host.settle(1500);
    }

    private String serverLog() {
        return host.serverLog();
    }

    private View seat(int n) {
        return host.seat(n);
    }

    @Test
    public void roomsFromHomeListShowTheirNamesAndSeats() {
        enterEveningChat("13800000001", "pass1001");

        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertEquals("Evening Chat", ((TextView) host.view("tv_liveroom_name")).getText().toString());
        // An ordinary room's seat grid has 8 cells; the two-person room checked below has 4.
        assertEquals(8, ((GridView) host.view("mgridview")).getAdapter().getCount());

        // the room of type 2 opens the two-person room screen
        host.step("back");
        // Back on the home list, this row opens a different activity class, CpRoomActivity, which
        // uses the same view ids for the room name and the seat grid.
        host.tapRow("Two of Us");
        host.settle(1500);
        assertEquals(com.app.chatRoom.CpRoomActivity.class, host.top().getClass());
        assertEquals("Two of Us", ((TextView) host.view("tv_liveroom_name")).getText().toString());
        assertEquals(4, ((GridView) host.view("mgridview")).getAdapter().getCount());
    }

    @Test
    public void guestTakesAnEmptySeat() {
        enterEveningChat("13800000002", "pass1002");
        // seat indexes are zero-based while the log counts seats from one: seat(2) is logged as
        // seat 3.
        seat(2).performClick();
        host.settle(800);

        // The whole server log is the assertion message, so a failure shows what the server did
        // record.
        assertTrue(serverLog(), serverLog().contains("user 1002 took seat 3 in room 2001"));
        // The name label is looked up inside the seat view itself, not in the activity, because
        // every seat cell has its own label with this id.
        TextView name = (TextView) seat(2).findViewById(com.yuewan.main.R.id.tv_seat_usrrname);
        assertEquals("Bob", name.getText().toString());
    }

    @Test
    public void chatMessageShowsInTheRoomAndIsStored() {
        enterEveningChat("13800000001", "pass1001");
        say("hello room");

        assertTrue(serverLog(), serverLog().contains("room 2001 message from user 1001: hello room"));
        // texts flattens every TextView under the chat list, so the check passes wherever in the
        // list the message row sits.
        assertTrue(texts(host.view("listview_danmu")).contains("hello room"));
    }

    @Test
    public void chatMessageShowsInTheTwoPersonRoom() {
        // User 1003 enters the ordinary room first and then backs out, because enterEveningChat is
        // the helper that signs in.
        enterEveningChat("13800000003", "pass1003");
        host.step("back");
        host.tapRow("Two of Us");
        host.settle(1500);
        say("hello cp");

        // The two-person room is logged as room 2003, against 2001 for the ordinary room.
        assertTrue(serverLog(), serverLog().contains("room 2003 message from user 1003: hello cp"));
        assertTrue(texts(host.view("listview_danmu")).contains("hello cp"));
    }

    private void say(String text) {
        host.say(text);
    }

    @Test
    public void leavingFromTheExitMenuFreesTheSeat() {
        enterEveningChat("13800000002", "pass1002");
        seat(2).performClick();
        host.settle(800);
        host.step("click:img_live_top_right");
        // The exit menu is a PopupWindow rather than a child of the activity, so it is fetched
        // from Robolectric's shadow of the application as the latest one shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.yuewan.main.R.id.btn_exit_room).performClick();
        host.settle(800);

        // The seat taken above, logged as seat 3, is the one reported freed, and the user is back
        // on the home screen.
        assertTrue(serverLog(), serverLog().contains("user 1002 left room 2001, seat 3 freed"));
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /**
     * Returns the text of v and of every TextView beneath it, each followed by a newline, in
     * depth-first child order. A View that is neither a TextView nor a ViewGroup gives an empty
     * string.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // A list creates its rows only when it is laid out. So each group is measured exactly
            // 1080 wide and at most 1920 high, then laid out at its measured height before its
            // children are read.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
