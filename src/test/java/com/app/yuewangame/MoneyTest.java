package com.app.yuewangame;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.yuewan.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    private String serverLog() {
        return String.join("\n", host.server.getLog());
    }

    private void signIn() {
        host.signIn("13800000001", "pass1001");
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The make-money screen, opened from a chat's gold balance. */
    private void openMakeMoney() {
        AppController.getCore().notifyClientUrl("app://messages/show?user_id=1002&nickname=Bob");
        host.settle(800);
        host.step("click:tv_gold_rest");
        host.settle(800);
        assertEquals(MakeMoneyActivity.class, host.top().getClass());
    }

    /** Taps the button of the make-money task row n. */
    private void claimTask(int n) {
        ListView tasks = (ListView) host.view("list_view");
        tasks.getAdapter().getView(n, null, tasks).findViewById(R.id.btn_yw_gold_work).performClick();
        host.settle(800);
    }

    @Test
    public void makeMoneySignsInForTheDayThroughTheTreasureBox() {
        signIn();
        openMakeMoney();
        assertEquals("100", ((TextView) host.view("txt_total_money")).getText().toString());
        host.step("click:btn_sign_in");
        host.settle(800);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        box.findViewById(R.id.txt_yw_treasure_open).performClick();
        host.settle(800);
        assertEquals("+10 gold, signed in 1 days", ((TextView) box.findViewById(R.id.txt_yw_treasure_result)).getText().toString());
        assertTrue(serverLog(), serverLog().contains("user 1001 signed in for the day"));

        box.dismiss();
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
        openMakeMoney();
        claimTask(1);
        assertEquals("+10 gold", ShadowToast.getTextOfLatestToast());
        assertTrue(serverLog(), serverLog().contains("user 1001 claimed 10 gold for gold task 2"));

        claimTask(2);
        assertTrue(serverLog(), serverLog().contains("gold task 3 of user 1001 refused: not finished"));
        claimTask(1);
        assertTrue(serverLog(), serverLog().contains("gold task 2 of user 1001 refused: already claimed"));
    }

    @Test
    public void makeMoneySharesThroughTheShareStandInAndBindsAPhone() {
        signIn();
        openMakeMoney();
        claimTask(0);
        assertTrue(serverLog(), serverLog().contains("POST /api/getShareDetails"));
        // no share client is installed here: the share fails and earns nothing
        assertTrue(serverLog(), serverLog().matches("(?s).*share \\d+ of user 1001 did not go through: no gold.*"));

        host.step("click:rl_bind");
        host.settle(500);
        assertEquals(AccountSecurityActivity.class, host.top().getClass());
    }
}
