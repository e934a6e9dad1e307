/*
 * Robolectric tests for gold, diamonds and purchases: the make-money screen's sign-in and tasks,
 * the car and seat shops, using a car, ornaments, paging through the treasure history and
 * downloading from the music list. Each test starts a server, calls HomeDrawerTest.freshDevice and
 * signs in as user 1001 with the treasure box dismissed. It then acts through screens or calls
 * UserController directly and checks balances, toasts and the server log. Where no screen leads to
 * a piece, the test attaches it itself: the car shop fragment is added to the top activity, and
 * PayManager's instance field is swapped by reflection for a subclass that counts pay requests.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.form.PayForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.SignInPrizeB;
import com.app.pay.PayManager;
import com.app.yuewangame.fragment.AutoShopFragment;
import com.yuewan.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The money side: earning gold, the shops, decorations, treasure history, recharge and music, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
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


    private void signIn() {
        host.signIn("13800000001", "pass1001");
        // Sign-in shows the day's treasure box, which is closed so the taps that follow reach the
        // screen; the sign-in test opens its box again from the make-money screen.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The make-money screen, opened from a chat's gold balance. */
    static void openMakeMoney(AppHost host) {
        AppController.getCore().notifyClientUrl("app://messages/show?user_id=1002&nickname=Bob");
        host.settle(800);
        host.step("click:tv_gold_rest");
        host.settle(800);
        assertEquals(MakeMoneyActivity.class, host.top().getClass());
    }

    /** Taps the button of the make-money task row n. */
    private void claimTask(int n) {
        ListView tasks = (ListView) host.view("list_view");
        // getView with a null convert view builds a new row for index n straight from the adapter,
        // so the button works even if the list has not laid that row out.
        tasks.getAdapter().getView(n, null, tasks).findViewById(R.id.btn_yw_gold_work).performClick();
        host.settle(800);
    }

    @Test
    public void makeMoneySignsInForTheDayThroughTheTreasureBox() {
        signIn();
        openMakeMoney(host);
        // The balance shown at the start is 100 gold.
        assertEquals("100", ((TextView) host.view("txt_total_money")).getText().toString());
        // The sign-in button opens the same treasure box that the daily sign-in shows.
        host.step("click:btn_sign_in");
        host.settle(800);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        box.findViewById(R.id.txt_yw_treasure_open).performClick();
        host.settle(800);
        assertEquals("+10 gold, signed in 1 days", ((TextView) box.findViewById(R.id.txt_yw_treasure_result)).getText().toString());
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 signed in for the day"));

        box.dismiss();
        // A second tap on the same day is answered by the toast checked next.
        host.step("click:btn_sign_in");
        assertEquals("今天你已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeMoneyClaimsGoldForAFinishedTaskOnly() {
        signIn();
        // entering a room finishes task 2 ("Enter a voice room"); task 3 ("Follow someone") is not done
        host.tapRow("Evening Chat");
        host.settle(1500);
        host.step("back");
        openMakeMoney(host);
        claimTask(1);
        assertEquals("+10 gold", ShadowToast.getTextOfLatestToast());
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 claimed 10 gold for gold task 2"));

        // Claiming an unfinished task and claiming a task a second time are both refused by the
        // server and logged with their reasons.
        claimTask(2);
        assertTrue(host.serverLog(), host.serverLog().contains("gold task 3 of user 1001 refused: not finished"));
        claimTask(1);
        assertTrue(host.serverLog(), host.serverLog().contains("gold task 2 of user 1001 refused: already claimed"));
    }

    @Test
    public void makeMoneySharesThroughTheShareStandInAndBindsAPhone() {
        signIn();
        openMakeMoney(host);
        // Row 0 is task 1, the share task. Tapping it fetches share details, and the share that
        // follows claims 20 gold.
        claimTask(0);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/getShareDetails"));
        // the share stand-in's target app takes the share: its report claims the share task's gold
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 claimed 20 gold for gold task 1"));

        host.step("click:rl_bind");
        host.settle(500);
        assertEquals(BindPhoneActivity.class, host.top().getClass());
    }

    /** The car shop fragment, on the home screen (nothing in the app hosts it). */
    private AutoShopFragment openCarShop() {
        // The fragment is added into android.R.id.content with commitNow, so its view exists once
        // this returns and shop.getView() is not null.
        AutoShopFragment shop = new AutoShopFragment();
        ((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        host.settle(800);
        return shop;
    }

    /** Taps the buy button of the shop grid's cell n, then the confirming dialog's yes. */
    private void buy(View root, int gridId, int n) {
        GridView grid = (GridView) root.findViewById(gridId);
        // Builds cell n's view from the adapter, as claimTask does for rows, and taps its purchase
        // button; the confirm dialog is then the latest dialog.
        grid.getAdapter().getView(n, null, grid).findViewById(R.id.btn_autoshop_purchase).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_define).performClick();
        host.settle(800);
    }

    @Test
    public void carShopListsCarsAndBuysWithTheBalance() {
        signIn();
        AutoShopFragment shop = openCarShop();
        GridView grid = (GridView) shop.getView().findViewById(R.id.grid_autoshop);
        // The server lists two cars. The first costs 300 diamonds, so buying it takes the 500 down
        // to 200.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Sports Car", ((GiftB) grid.getAdapter().getItem(0)).getName());

        buy(shop.getView(), R.id.grid_autoshop, 0);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 bought Sports Car for user 1001: 300 diamonds, 200 left"));
    }

    /** Billing that records its requests and answers unpaid, as the stand-in does. */
    static class UnpaidBilling extends PayManager {
        /**
         * Counts the calls to pay, for the test to read after the recharge dialog's confirm.
         */
        int requests;

        @Override
        public boolean pay(PayForm form) {
            requests++;
            // Passes the form on, so the usual billing path still runs, and the test expects the
            // balance unchanged after it.
            return super.pay(form);
        }
    }

    @Test
    public void tooLowABalanceTakesTheRechargeDialogToBillingUnpaid() throws Exception {
        UnpaidBilling billing = new UnpaidBilling();
        // PayManager's static instance field is replaced so that the app's calls reach this
        // subclass; the finally block sets it back to null so the subclass is not left in place
        // for later tests.
        Field instance = PayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, billing);
        try {
            signIn();
            AutoShopFragment shop = openCarShop();
            // Cell 1 costs 800 against 500 diamonds, so the server refuses and a recharge alert
            // follows. Its positive button must lead to exactly one pay request and leave the
            // balance at 500.
            buy(shop.getView(), R.id.grid_autoshop, 1);
            assertTrue(host.serverLog(), host.serverLog().contains("user 1001 cannot pay 800 for Limousine: 500 diamonds"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle(500);
            assertEquals(1, billing.requests);
            assertEquals(500, balance());
        } finally {
            instance.set(null, null);
        }
    }

    /** Alice's diamonds as the server holds them. */
    private int balance() {
        // A one-element array lets the anonymous callback store its reply. If no reply comes
        // during the settle, got[0] stays null and getDiamond throws.
        GiftInfoP[] got = new GiftInfoP[1];
        // Only the diamond count of the reply is used here.
        UserController.getInstance().getGiftList("", new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP p) {
                got[0] = p;
            }
        });
        host.settle(500);
        return got[0].getDiamond();
    }

    @Test
    public void seatShopGivesACarToAnotherUser() {
        signIn();
        UserForm bob = new UserForm();
        // The form names the receiver, and goTo opens the seat shop on that user's behalf, so the
        // purchase is logged for user 1002.
        bob.user_id = 1002;
        bob.nickName = "Bob";
        bob.gift_src = "profile";
        ((CoreActivity) host.top()).goTo(SeatShopActivity.class, bob);
        host.settle(800);
        assertEquals(SeatShopActivity.class, host.top().getClass());
        buy(host.top().getWindow().getDecorView(), R.id.grid_seat_shop, 0);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 bought Sports Car for user 1002: 300 diamonds, 200 left"));
    }

    @Test
    public void myDecorationsUseACarAndOnlyAnOwnedOne() {
        signIn();
        // Gift 101 is sent before the decorations screen opens, and the screen then lists Sports
        // Car for tapping.
        UserController.getInstance().sendGift(101, 1, 0, null, 0, new DataCallback<GiftBackP>());
        host.settle(500);
        host.step("click:layout_leftmenu_decorate");
        host.settle(800);
        // One tap starts using the car and checks its row; a second tap stops using it.
        host.tapRow("Sports Car");
        host.settle(500);
        assertEquals("now driving Sports Car", ShadowToast.getTextOfLatestToast());
        assertTrue(((ListView) host.view("list_yw_my_cars")).isItemChecked(0));
        host.tapRow("Sports Car");
        host.settle(500);
        assertEquals("no longer driving Sports Car", ShadowToast.getTextOfLatestToast());

        // a car the user does not own is refused by the server
        UserController.getInstance().updateCarGift(102, new DataCallback<GeneralResultP>());
        host.settle(500);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 may not use car 102: not theirs"));
    }

    @Test
    public void ornamentsArePaidFromTheBalanceOnly() {
        signIn();
        OrnamentInfoP[] got = new OrnamentInfoP[1];
        DataCallback<OrnamentInfoP> answer = new DataCallback<OrnamentInfoP>() {
            @Override
            public void dataCallback(OrnamentInfoP p) {
                got[0] = p;
            }
        };
        // Ornament 201 takes the 500 diamonds down to 380. Ornament 202 is then refused with error
        // code -2, and the balance stays at 380.
        UserController.getInstance().buyOrnament(201, 0, 0, answer);
        host.settle(500);
        assertEquals(380, got[0].getDiamond());
        UserController.getInstance().buyOrnament(202, 0, 0, answer);
        host.settle(500);
        assertEquals(-2, got[0].getError_code());
        assertEquals(380, balance());
    }

    /** The rows of the treasure history page n (0 by time, 1 by prize). */
    private ListView historyPage(int n) {
        // Each page fragment's root view is itself the ListView, so this cast fails if a page
        // wraps its list in anything else.
        return (ListView) ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(n).getView();
    }

    /** Scrolls the list to its end as a user's fling does: the list reports it has come to rest there. */
    private void scrollToEnd(ListView list) throws Exception {
        // Laid out 100000 px tall so that every row fits, making the last visible row the last
        // item; an idle scroll state then asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        // The listener is read from AbsListView's private mOnScrollListener field and called
        // directly with SCROLL_STATE_IDLE, as a fling coming to rest would call it.
        Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle(800);
    }

    @Test
    public void treasureHistoryListsAndLoadsMoreUntilTheLastPage() throws Exception {
        signIn();
        host.step("open:com.app.yuewangame.widget.treasure.activity.TreasureHistoryActivity");
        host.settle(800);
        ListView byTime = historyPage(0);
        // 22 boxes and 20 on the first page, newest first, so that page holds box 22 down to box
        // 3. The next page adds the last 2, leaving box 1 at index 21.
        assertEquals(20, byTime.getAdapter().getCount());
        assertEquals("box 22", ((SignInPrizeB) byTime.getAdapter().getItem(0)).getDescribe());
        assertEquals("Cake", ((SignInPrizeB) historyPage(1).getAdapter().getItem(0)).getName());

        scrollToEnd(byTime);
        assertEquals(22, byTime.getAdapter().getCount());
        assertEquals("box 1", ((SignInPrizeB) byTime.getAdapter().getItem(21)).getDescribe());
        scrollToEnd(byTime);
        // A scroll past the last page shows the toast checked here and adds no rows.
        assertEquals("已经没有咯~", ShadowToast.getTextOfLatestToast());
        assertEquals(22, byTime.getAdapter().getCount());
    }

    @Test
    public void musicListDownloadsASongIntoTheLocalList() {
        signIn();
        host.step("open:com.app.yuewangame.MusicListActivity");
        host.settle(800);
        ListView songs = (ListView) host.view("list_yw_music");
        // Two songs come from the server; playing the first downloads its file and stores it as a
        // local song for user 1001.
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Moon River", ((Music) songs.getAdapter().getItem(0)).getName());

        songs.getAdapter().getView(0, null, songs).findViewById(R.id.img_play_pause).performClick();
        host.settle(1500);
        assertTrue(host.serverLog(), host.serverLog().contains("GET /files/music/301.wav"));
        List<Music> local = MusicDao.getInstance().getLocalMusics(1001);
        assertEquals(1, local.size());
        // 44 + 8000 is a 44-byte WAV header plus 8000 bytes of samples, so the downloaded file
        // must be complete.
        assertEquals(44 + 8000, new File(local.get(0).getFile_local_url()).length());

        host.step("back");
        host.step("open:com.app.yuewangame.MusicListActivity");
        host.settle(800);
        songs = (ListView) host.view("list_yw_music");
        // Reopened, the list shows three entries, and the server's first song now sits at index 2.
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Moon River", ((Music) songs.getAdapter().getItem(2)).getName());
    }
}
