package com.app.yuewangame;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.chatRoom.CpRoomActivity;
import com.app.chatRoom.CreatPkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's PK in both rooms (CreatPkActivity from the room menu): start, a gift's score, the server's result. */
@RunWith(RobolectricTestRunner.class)
public class PkTest {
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

    /** Bob and Carol (or Alice), on their devices, enter the room and take its seats 2 and 3. */
    private void twoSeated(int room, String thirdPhone, String thirdPassword) throws Exception {
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=" + room);
        host.asUser("13800000002", "pass1002", "seatUp", "room_id=" + room + "&seat_no=2");
        host.asUser(thirdPhone, thirdPassword, "getLiveRoomInfo", "room_id=" + room);
        host.asUser(thirdPhone, thirdPassword, "seatUp", "room_id=" + room + "&seat_no=3");
    }

    /** The host, signed in, enters the room and opens the PK screen from its menu: the PK's length, the left side's user (seat 2). */
    private void openPkScreen(String phone, String password, String room, String seconds) {
        host.signIn(phone, password);
        host.tapRow(room);
        host.settle(1500);
        host.step("click:icon_more");
        GridView menu = (GridView) host.view("grid_action_menu");
        menu.getAdapter().getView(0, null, menu).performClick();
        host.settle(500);
        assertEquals(CreatPkActivity.class, host.top().getClass());
        host.step("type:edt_pk_time=" + seconds);
        host.step("item:recycler_pk_seats=1");
    }

    /** Picks the right side's user too (seat 3) and starts the PK. */
    private void startPk() {
        host.step("click:txt_pk_right");
        host.step("item:recycler_pk_seats=2");
        host.step("click:btn_start_pk");
        host.settle(800);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void cpRoomHostStartsAPkAndAGiftCountsForItsSide() throws Exception {
        twoSeated(2003, "13800000001", "pass1001");
        openPkScreen("13800000003", "pass1003", "Two of Us", "60");
        // one user picked: the server wants two
        host.step("click:btn_start_pk");
        assertEquals("pick two users on seats", ShadowToast.getTextOfLatestToast());
        startPk();

        assertEquals(CpRoomActivity.class, host.top().getClass());
        assertTrue(host.serverLog(), host.serverLog().contains("room 2003 PK of Bob and Alice for 60 s"));
        assertTrue(RoomTest.texts(host.view("listview_danmu")).contains("房主发起了Bob和Alice的PK"));
        assertEquals("Bob", text("txt_big_name_1"));

        // Alice gives Bob a Heart (10): the server counts it for his side and pushes the score to the room
        host.asUser("13800000001", "pass1001", "sendGift", "gift_id=2&user_id=1002");
        host.settle(1500);
        assertEquals("10", text("txt_big_count_1"));
        assertEquals("0", text("txt_count_2"));
    }

    @Test
    public void voiceRoomHostStartsAPkAndItsEndShowsTheServersResult() throws Exception {
        twoSeated(2001, "13800000003", "pass1003");
        openPkScreen("13800000001", "pass1001", "Evening Chat", "8");
        startPk();

        assertTrue(host.serverLog(), host.serverLog().contains("room 2001 PK of Bob and Carol for 8 s"));
        assertEquals("Carol", text("txt_big_name_2"));
        host.asUser("13800000002", "pass1002", "sendGift", "gift_id=1&user_id=1003");
        host.advance(1000);   // a second of the host's count-down
        // the count-down runs out before the server's result reaches the room: the big panel shows the end
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        for (int i = 0; i < 150 && !host.serverLog().contains("PK over"); i++) Thread.sleep(100);
        for (int i = 0; i < 100 && !"结束".equals(text("txt_time")); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, host.view("txt_big_time").getVisibility());
        assertEquals("结束", text("txt_big_time"));
        // the time is up: the server's result reaches the room
        for (int i = 0; i < 30 && !host.serverLog().contains("PK over"); i++) host.settle(500);
        host.settle(1500);
        assertTrue(host.serverLog(), host.serverLog().contains("room 2001 PK over: Carol wins the PK, 1:0"));
        assertTrue(RoomTest.texts(host.view("listview_danmu")).contains("Carol wins the PK, 1:0"));
        assertEquals("结束", text("txt_time"));
    }
}
