/*
 * Robolectric tests that drive the home screen's search, room history and daily treasure box with
 * the taps a user makes, against a server that AppHost starts before each test and stops after it.
 * Each test signs in first. The search tests then go through openSearch, while tab, rows and
 * search reach into the search screen's fragments by their index in the fragment manager. That
 * makes them depend on the order in which the screen adds its tab fragments. The assertions check
 * both the views and the text serverLog returns, searching it for request paths and messages.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.RoomHistoryActivity;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.SignInResultP;
import com.yuewan.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home's search, room history, daily sign-in box and unions, reached from the start as a user does. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchSignTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host and nothing
     * carries over between tests.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // The server must be up before any sign-in, and tearDown stops it, so every test starts
        // from startServer.
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }


    /** Signs in, closes the day's treasure box and opens the search from the found module's search entry. */
    private void openSearch() {
        host.signIn("13800000001", "pass1001");
        // Sign-in leaves the day's treasure box as the latest dialog, as
        // dailySignInOpensTheTreasureBox asserts. It is dismissed so the taps that follow reach
        // the home screen under it.
        ShadowDialog.getLatestDialog().dismiss();
        host.step("click:view_found");
        host.step("click:ll_search");
        host.settle(800);
    }

    /** A view of the search screen's tab n (0 rooms, 1 users, 2 families). */
    private View tab(int n, int id) {
        // Index n is a position in the fragment manager's list, so it matches tab n only while the
        // screen adds its tab fragments in tab order and adds none before them.
        Fragment f = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(n);
        // getView is null until the fragment's view is created, so callers must run this after
        // openSearch has settled.
        return f.getView().findViewById(id);
    }

    private String rows(int n) {
        ListView list = (ListView) tab(n, R.id.lv_yw_search_result);
        StringBuilder sb = new StringBuilder();
        // Each adapter item's toString is followed by a ';'. A single row "Song Requests" gives
        // "Song Requests;" and an empty list gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(list.getAdapter().getItem(i)).append(';');
        return sb.toString();
    }

    private void search(int n, String keyword) {
        ((EditText) tab(n, R.id.edt_yw_search_keyword)).setText(keyword);
        // Each tab's keyword field and button are looked up inside that tab's own fragment view,
        // so a search on tab 1 does not touch tab 0's field.
        tab(n, R.id.btn_yw_search).performClick();
        host.settle(800);
    }

    @Test
    public void searchFindsRoomsAndUsersAndEntersTheRoom() {
        openSearch();
        // Before any search the recommendation grid is shown; emptyKeywordSendsNoSearch checks
        // that a blank keyword keeps it shown.
        assertEquals(View.VISIBLE, host.view("gv_yw_search_recommend").getVisibility());

        search(0, "Song");
        assertEquals("Song Requests;", rows(0));
        search(1, "Bo");
        assertEquals("Bob;", rows(1));
        // a second search replaces the first one's users
        search(1, "Al");
        assertEquals("Alice;", rows(1));
        // The message argument prints the whole server log when the check fails, as in the other
        // log checks here.
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/searchRooms") && host.serverLog().contains("POST /api/searchUsers"));

        // The row found by the room search leads into that room's chat screen, and the screen's
        // title must equal the row's text.
        host.tapRow("Song Requests");
        host.settle(1500);
        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertEquals("Song Requests", ((TextView) host.view("tv_liveroom_name")).getText().toString());
    }

    @Test
    public void emptyKeywordSendsNoSearch() {
        openSearch();
        // A keyword of only spaces must count as empty: no searchRooms request, recommendations
        // still shown and no history row.
        search(0, "  ");
        assertFalse(host.serverLog(), host.serverLog().contains("searchRooms"));
        assertEquals(View.VISIBLE, host.view("gv_yw_search_recommend").getVisibility());
        assertEquals(View.GONE, host.view("ll_yw_search_history").getVisibility());
    }

    @Test
    public void searchHistoryIsKeptShownAndCleared() {
        openSearch();
        // Two searches leave two history words, and the later one, "Two", must be the first child
        // of the history row.
        search(0, "Evening");
        search(0, "Two");
        // Leaving search and opening it again checks that the history outlives the screen it was
        // typed on.
        host.step("back");
        host.step("click:ll_search");
        host.settle(800);
        assertEquals(View.VISIBLE, host.view("ll_yw_search_history").getVisibility());
        assertEquals("Two", ((TextView) ((android.view.ViewGroup) host.view("ll_yw_search_history_words")).getChildAt(0)).getText().toString());
        // Tapping a history word runs that search again, on the rooms tab.
        host.tapRow("Evening");
        assertEquals("Evening Chat;", rows(0));

        // Clearing hides the history at once, and reopening search shows it still gone, so the
        // clear must reach the kept words and not only the view.
        host.step("click:txt_yw_search_history_clear");
        assertEquals(View.GONE, host.view("ll_yw_search_history").getVisibility());
        host.step("back");
        host.step("click:ll_search");
        assertEquals(View.GONE, host.view("ll_yw_search_history").getVisibility());
    }

    @Test
    public void familiesComeFromTheServer() {
        openSearch();
        // With no keyword typed, the families tab already lists the server's two families; a
        // keyword narrows the list to the match.
        assertEquals("Moonlight Family;Morning Stars;", rows(2));
        search(2, "Morning");
        assertEquals("Morning Stars;", rows(2));
    }

    @Test
    public void roomHistoryListsEnteredRoomsAndClears() {
        host.signIn("13800000001", "pass1001");
        ShadowDialog.getLatestDialog().dismiss();
        // Entering a room from the home list is what puts it into the history that the left menu's
        // recently entry opens.
        host.tapRow("Two of Us");
        host.settle(1500);
        host.step("back");
        host.step("click:layout_leftmenu_recently");
        host.settle(800);
        assertEquals(RoomHistoryActivity.class, host.top().getClass());
        host.tapRow("Two of Us");
        host.settle(1500);
        // The same room reopened from the history opens CpRoomActivity, not ChatRoomActivity,
        // which the search led to.
        assertEquals(com.app.chatRoom.CpRoomActivity.class, host.top().getClass());
        host.step("back");

        // The top-right button asks for confirmation. The alert's positive button confirms, after
        // which the empty view shows and the clear request is in the log.
        host.step("click:btn_top_right");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertEquals(View.VISIBLE, host.view("ll_empty").getVisibility());
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/clearRoomHistory"));
    }

    @Test
    public void dailySignInOpensTheTreasureBox() {
        host.signIn("13800000001", "pass1001");
        // The box is kept open here. Before opening, its text names day 1 and the reward; after
        // opening, its result line gives the reward and the count of days signed in.
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        assertEquals("day 1: open the box for 10 gold", ((TextView) box.findViewById(R.id.txt_yw_treasure_content)).getText().toString());

        box.findViewById(R.id.txt_yw_treasure_open).performClick();
        host.settle(800);
        assertEquals("+10 gold, signed in 1 days", ((TextView) box.findViewById(R.id.txt_yw_treasure_result)).getText().toString());
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 signed in for the day"));
    }

    @Test
    public void secondSignInTheSameDayIsRefused() {
        host.signIn("13800000001", "pass1001");
        Dialog box = ShadowDialog.getLatestDialog();
        // the day's sign-in is made elsewhere (another device) while the box is open here
        UserController.getInstance().signIn(new DataCallback<SignInResultP>());
        // The empty DataCallback ignores the reply; what matters is that the server has recorded
        // the day's sign-in before the box is opened.
        host.settle(800);

        // Opening the box now is refused in three ways: a toast, the box closed and the refusal in
        // the server log.
        box.findViewById(R.id.txt_yw_treasure_open).performClick();
        host.settle(800);
        assertEquals("already signed in today", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isShowing());
        assertTrue(host.serverLog(), host.serverLog().contains("sign-in of user 1001 refused"));
    }
}
