/*
 * Drives the games hall, game details, game matching, random small games, CP card matching, the
 * match room and the game lobby through the app's routes and screens. Each test runs against a
 * server that the shared host starts in setUp and stops in tearDown. Tests sign in as users 1001
 * to 1003 and act on views named by their resource ids through host steps. They then check the top
 * activity, view texts, toasts and the server's log lines. Other users reach the server through
 * host.asUser, so two users can be matched while only one of them runs the app. Two tests swap the
 * pay manager's static instance for a billing object that counts requests, and put null back in a
 * finally block.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.app.form.MessageChatForm;
import com.app.model.form.WebForm;
import com.app.yuewangame.fragment.RoomOnceFragment;
import com.app.yuewangame.game.GameDetailsActivity;
import com.yuewan.main.R;
import master.flame.danmaku.ui.widget.DanmakuView;
import com.app.yuewangame.game.MatchGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Games, game matching and CP matching, from the app's routes with the backend stand-in behind the app. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * One host per test instance; JUnit 4 builds a new instance for each test method, so no host
     * state carries over between tests.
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



    /**
     * Clicks the positive button of the most recent dialog, which must be an AlertDialog, then
     * settles for 500 so what the confirmation starts can complete before the caller checks.
     */
    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(500);
    }


    /** The url of the web page on top. */
    private String pageUrl() {
        // Checks the top activity first, because casting its "param" extra to WebForm would throw
        // for any other screen.
        assertEquals(WebActivity.class, host.top().getClass());
        return ((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl();
    }

    /** Signs in and opens the game hall by the router's route. */
    private void openHall(String phone, String password) {
        host.signIn(phone, password);
        // The hall is reached through the function router rather than a screen, so the route
        // itself is covered; the class check below fails if it opens anything else.
        AppController.getFunctionRouter().goGame();
        host.settle(1000);
        assertEquals(GameActivity.class, host.top().getClass());
    }

    /** From the hall, a game's details, then its quick start. */
    private void quickStart(String game) {
        host.tapRow(game);
        host.settle(1000);
        assertEquals(GameDetailsActivity.class, host.top().getClass());
        // Quick start only asks for confirmation in a dialog; callers confirm it with
        // confirmDialog before matching or recharging begins.
        host.step("click:v_fast_start");
        host.settle(800);
    }

    @Test
    public void hallShowsTheServersGamesAndACellOpensItsDetails() {
        openHall("13800000001", "pass1001");
        GridView grid = (GridView) host.view("grid_game_hall");
        assertEquals(3, grid.getAdapter().getCount()); // two games and the "more" cell
        host.tapRow("Snap");
        host.settle(1000);
        assertEquals(GameDetailsActivity.class, host.top().getClass());
        assertEquals("10", ((TextView) host.view("tv_fee")).getText().toString());
        assertEquals("18", ((TextView) host.view("tv_reward")).getText().toString());
    }

    @Test
    public void leavingTheHallWhileABarrageIsBeingAddedThrowsNothing() throws Exception {
        openHall("13800000001", "pass1001");
        final DanmakuView barrage = (DanmakuView) host.view("danmaku_game_hall");
        // The latch makes the test wait until the helper thread really holds the barrage's
        // monitor, so the send and the back step both happen while the view is locked.
        final java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        new Thread(() -> {
            synchronized (barrage) {   // the barrage view busy for a second (as while it draws)
                busy.countDown();
                try {
                    // The lock is held for 1000 ms, less than the 1500 ms settle below, so it is
                    // released before the log is checked.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }).start();
        busy.await();
        ((EditText) host.view("edt_game_barrage")).setText("Me!");
        host.step("click:btn_game_barrage_send");   // sent; the hall starts adding it
        host.step("back");   // and is left at once
        host.settle(1500);
        // The barrage must still reach the server, although the hall was left while it was being
        // added.
        assertTrue(host.serverLog(), host.serverLog().contains("game barrage from user 1001: Me!"));
    }

    @Test
    public void startFromDetailsConfirmsAndStartsMatching() {
        openHall("13800000001", "pass1001");
        quickStart("Gomoku");
        confirmDialog();
        assertEquals(MatchGameActivity.class, host.top().getClass());
        // The log line names game 1 for the Gomoku quick start.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 waits for a match: game 1"));
    }

    @Test
    public void tooLowABalanceTakesTheRechargePath() throws Exception {
        MoneyTest.UnpaidBilling billing = new MoneyTest.UnpaidBilling();
        // The pay manager's static instance field is replaced by reflection, so a recharge is
        // counted by the billing object; the finally block puts null back so it doesn't stay in
        // place after this test.
        Field instance = com.app.pay.PayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, billing);
        try {
            openHall("13800000002", "pass1002"); // 50 diamonds, Gomoku costs 100
            quickStart("Gomoku");
            confirmDialog();
            // Exactly one recharge request and no match request show that the confirmation took
            // the recharge path instead of matching.
            assertEquals(1, billing.requests);
            assertTrue(host.serverLog(), !host.serverLog().contains("waits for a match"));
        } finally {
            instance.set(null, null);
        }
    }

    @Test
    public void secondUserAskingForTheSameGameIsAMatch() throws Exception {
        openHall("13800000001", "pass1001");
        quickStart("Gomoku");
        confirmDialog();
        // User 1003 submits a match request for the same game straight to the server; the app's
        // waiting screen must learn of the match and show Carol on its right side.
        host.asUser("13800000003", "pass1003", "submitGameMatch", "game_card_ids=1&game_id=0");
        host.settle(1000);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1003 matched with user 1001: game 1"));
        assertEquals("Carol", ((TextView) host.view("tv_user_right")).getText().toString());
        // After 1600 ms of advanced time the matching screen has moved on to the play page, whose
        // url lists both ids with the waiting user first.
        host.advance(1600);
        assertTrue(pageUrl(), pageUrl().contains("/m/games/1/play?users=1001,1003"));
    }

    @Test
    public void cancelDropsTheRequestAndMatchingTimesOut() {
        openHall("13800000001", "pass1001");
        quickStart("Gomoku");
        confirmDialog();
        host.step("click:v_cancel_match_game");
        host.settle(500);
        // Cancelling must tell the server and return to the details screen, from which the second
        // quick start below begins.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 stopped waiting for a match"));
        assertEquals(GameDetailsActivity.class, host.top().getClass());

        host.step("click:v_fast_start");
        host.settle(800);
        confirmDialog();
        // 31000 ms pass with no other user asking, so the matching runs out of time, shows the
        // asserted toast and leaves the details screen on top.
        host.advance(31000);
        assertEquals("匹配超时~~~", ShadowToast.getTextOfLatestToast());
        assertEquals(GameDetailsActivity.class, host.top().getClass());
    }

    @Test
    public void chatMatchFromTheRouterOpensTheChatWithTheMatchedUser() throws Exception {
        host.signIn("13800000001", "pass1001");
        // The chat match starts from a client url handed to the core's notifyClientUrl, not from a
        // screen.
        AppController.getCore().notifyClientUrl("app://games/match");
        host.settle(500);
        assertEquals(MatchGameActivity.class, host.top().getClass());
        // The log is checked only after 3100 ms are advanced, the same wait the start-match
        // screens get below.
        host.advance(3100);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 waits for a match: chat"));
        // Bob's matchGame call is the second request, which pairs him with the waiting user 1001.
        host.asUser("13800000002", "pass1002", "matchGame", "");
        host.settle(1000);
        assertEquals("Bob", ((TextView) host.view("tv_user_right")).getText().toString());
        host.advance(1600);
        assertEquals(ChatActivity.class, host.top().getClass());
        // The chat opened after the match is addressed to Bob's id, read from the intent's param
        // form.
        assertEquals("1002", ((MessageChatForm) host.top().getIntent().getSerializableExtra("param")).toUserId);
    }

    @Test
    public void bothStartMatchScreensMatchAndTheRouterMatchesAgain() throws Exception {
        host.signIn("13800000001", "pass1001");
        // Both start-match screens must reach the chat the same way; the screen's name is the
        // assertion message, so a failure shows which one.
        for (String screen : new String[]{"com.app.yuewangame.StartMatchGameActivity", "com.app.cydatia.game.StartMatchGameActivity"}) {
            host.step("open:" + screen);
            host.step("click:v_start_match");
            host.advance(3100);
            host.asUser("13800000003", "pass1003", "matchGame", "");
            host.settle(1000);
            host.advance(1600);
            assertEquals(screen, ChatActivity.class, host.top().getClass());
            // Two back steps leave the chat and the start screen, so the next pass opens from the
            // same place.
            host.step("back");
            host.step("back");
        }
        // matchAgain with 2 and 0 must post a new match request for game 2.
        AppController.getFunctionRouter().matchAgain(2, 0);
        host.settle(500);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 waits for a match: game 2"));
    }

    @Test
    public void randomSmallGameMatchesAndOpensTheGame() throws Exception {
        host.signIn("13800000001", "pass1001");
        host.step("open:com.app.cydatia.game.RandomSmallGameActivity");
        // Opening the random small game screen alone sends the match request; no click is needed.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 waits for a match: random"));
        host.asUser("13800000002", "pass1002", "startGame", "");
        host.settle(1000);
        host.advance(2000);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 matched with user 1001: random"));
        assertTrue(pageUrl(), pageUrl().contains("/play?users=1001,1002"));
    }

    @Test
    public void randomSmallGameCancelDropsTheRequest() {
        host.signIn("13800000001", "pass1001");
        host.step("open:com.app.cydatia.game.RandomSmallGameActivity");
        host.step("click:v_cancel_match_game");
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 stopped waiting for a match"));
        // Cancelling also closes the screen, leaving the home screen on top.
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /** The home's room page of this type (the page that shows the match cards), then a tap on one of its cards. */
    private void tapHomeCard(String type, String card) {
        // The page is built the way the home pager's pages are, with its room type as the "type"
        // argument.
        RoomOnceFragment page = new RoomOnceFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        page.setArguments(args);
        page.setUserVisibleHint(false); // added, then shown, as the home's pager does with its pages
        ((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        host.settle(1000);
        View decor = host.top().getWindow().getDecorView();
        // The decor view is measured and laid out at 1080 by 1920 so the page's views get real
        // sizes; a view that was never laid out has zero width and height.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // the card of this page: the home's own room-type pages hold the same views, hidden
        page.getView().findViewById(host.top().getResources().getIdentifier(card, "id", host.top().getPackageName())).performClick();
        host.settle(300);
    }

    /** Drags the top card of the CP stack to the right (like) or the left (skip). */
    private void swipeCard(boolean like) {
        View decor = host.top().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ViewGroup cards = (ViewGroup) host.view("card_view");
        // The last child of the stack is the card drawn on top, so it is the one dragged.
        View top = cards.getChildAt(cards.getChildCount() - 1);
        // A press at (500, 500) and a release 10 ms later at x 1000 (like) or x 0 (skip) make a
        // 500-pixel horizontal drag in the chosen direction.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, like ? 1000 : 0, 500, 0));
        // 500 ms are advanced so the card's exit and the request it sends can finish before the
        // next check.
        host.advance(500);
    }

    private String topCardName() {
        ViewGroup cards = (ViewGroup) host.view("card_view");
        // Reads the nickname on the top card, the same child that swipeCard drags.
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.txt_match_card_nickname)).getText().toString();
    }

    @Test
    public void cpCardsLikeSkipAndAMutualLikeIsAMatchThatOpensTheChat() throws Exception {
        // Bob likes Alice before she signs in, so a later like from her makes the pair mutual.
        host.asUser("13800000002", "pass1002", "likeCpUser", "user_id=1001");
        host.signIn("13800000001", "pass1001");
        tapHomeCard("", "iv_match_room_cp");
        host.settle(1000);
        assertEquals(MatchCPActivity.class, host.top().getClass());
        assertEquals("Bob", topCardName());
        swipeCard(false);
        assertEquals("Carol", topCardName());
        // Skipping Bob sends no like for him.
        assertTrue(host.serverLog(), !host.serverLog().contains("user 1001 likes user 1002"));
        swipeCard(true);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 likes user 1003"));
        assertEquals(MatchCPActivity.class, host.top().getClass()); // Carol has not liked Alice

        // Leaving and tapping the card again opens a new CP screen that loads its cards from the
        // server again.
        host.step("back");
        tapHomeCard("", "iv_match_room_cp");
        host.settle(1000);
        assertEquals("Bob", topCardName()); // liked users are not offered again
        swipeCard(true);
        // Alice's like meets Bob's earlier one, which the server logs as a CP match and the app
        // shows as a match success screen.
        assertTrue(host.serverLog(), host.serverLog().contains("cp match: users 1001 and 1002"));
        assertEquals(MatchSuccessActivity.class, host.top().getClass());
        host.step("click:v_start_chat");
        assertEquals(ChatActivity.class, host.top().getClass());
        assertEquals("1002", ((MessageChatForm) host.top().getIntent().getSerializableExtra("param")).toUserId);
    }

    @Test
    public void cpFilterSettingsAreSavedAndSentWithTheNextRequest() {
        host.signIn("13800000001", "pass1001");
        tapHomeCard("", "iv_match_room_cp");
        host.settle(1000);
        host.step("click:iv_top_right");
        assertEquals(MatchCpSettingActivity.class, host.top().getClass());
        host.step("click:txt_cp_setting_man");
        // Choosing man and saving sends a new candidates request with sex 1; the one candidate
        // returned, Bob, is the single child of the card view.
        host.step("click:btn_top_right");
        host.settle(1000);
        assertEquals(MatchCPActivity.class, host.top().getClass());
        // (?s) lets the dot cross line breaks, so the pattern matches anywhere in the multi-line
        // log, and [0-9-]* accepts whatever age range was saved before.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*cp candidates for user 1001 \\(sex 1, age [0-9-]*\\): 1.*"));
        assertEquals("Bob", topCardName());
        assertEquals(1, ((ViewGroup) host.view("card_view")).getChildCount());

        // an age change stays when the sex already chosen is tapped again
        host.step("click:iv_top_right");
        ((com.jaygoo.widget.RangeSeekBar) host.view("seekBar_cp_setting_age")).setValue(20, 30);
        // After the age range is set to 20 to 30, tapping the chosen sex again must keep it, so
        // the next request carries age 20-30.
        host.step("click:txt_cp_setting_man");
        host.step("click:btn_top_right");
        host.settle(1000);
        assertTrue(host.serverLog(), host.serverLog().contains("(sex 1, age 20-30)"));
    }

    @Test
    public void matchRoomCountsDownThenEntersTheMatchedRoom() {
        host.signIn("13800000001", "pass1001");
        final List<Activity> started = new ArrayList<>();
        // Every activity created after this registration is recorded in creation order, so the
        // matching screen can still be checked after it has given way to the room.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { started.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        tapHomeCard("new", "iv_match_room");
        // 10000 ms are advanced for the wait timer, then the room request and the entry into the
        // room get 2000 ms more.
        host.advance(10000);
        host.settle(2000);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/requestMatchRoom"));
        // The matched room may be of either room type, so both classes are accepted.
        assertTrue(host.top().getClass().getName(), host.top() instanceof ChatRoomActivity || host.top() instanceof com.app.chatRoom.CpRoomActivity);
        // The first activity created after the card tap is the match room screen.
        Activity matching = started.get(0);
        assertEquals(MatchRoomActivity.class, matching.getClass());
        // Its timer text still ends in a digit followed by s, as its countdown left it.
        assertTrue(((TextView) matching.findViewById(R.id.txt_wait_timer)).getText().toString().matches(".*[0-9]s"));
    }

    @Test
    public void lobbyShowsTheGamesAndTheBalanceOpensDiamondDetailsAndRecharges() throws Exception {
        host.signIn("13800000001", "pass1001");
        host.step("open:com.app.yuewangame.game.GameLobbyActivity");
        host.settle(1000);
        // User 1001's balance reads 500 in the lobby header.
        assertEquals("500", ((TextView) host.view("tv_count")).getText().toString());
        assertEquals(3, ((RecyclerView) host.view("recy_game_lobby")).getAdapter().getItemCount());
        // The step picks the lobby item at position 1, which opens its game details with the
        // reward section visible.
        host.step("item:recy_game_lobby=1");
        host.settle(1000);
        assertEquals(GameDetailsActivity.class, host.top().getClass());
        assertEquals(View.VISIBLE, host.view("v_game_reward").getVisibility());
        host.step("back");
        MoneyTest.UnpaidBilling billing = new MoneyTest.UnpaidBilling();
        // The same pay manager swap as in the balance test; the click on v_input leads to a
        // dialog, and confirming it must make exactly one request.
        Field instance = com.app.pay.PayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, billing);
        try {
            host.step("click:v_input");
            confirmDialog();
            assertEquals(1, billing.requests);
        } finally {
            instance.set(null, null);
        }
    }
}
