package com.app.yuewangame;

import android.widget.EditText;

import com.app.controller.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import master.flame.danmaku.b.b.m;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The games', feeds' and shops' jobs left over from their first round, through the app's own routes. */
@RunWith(RobolectricTestRunner.class)
public class LeftoversTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /** The text of the barrage on screen last (none: ""). */
    private String lastBarrage() {
        m shown = ((DanmakuView) host.view("danmaku_game_hall")).getCurrentVisibleDanmakus();
        return shown.a() == 0 ? "" : shown.d().m.toString();
    }

    @Test
    public void gameHallBarrageShowsWhatEachPlayerSends() throws Exception {
        host.asUser("13800000002", "pass1002", "sendBarrage", "content=Anyone+for+Snap%3F");
        host.signIn("13800000001", "pass1001");
        AppController.getFunctionRouter().goGame();
        host.settle(1500);
        assertTrue(lastBarrage(), lastBarrage().endsWith("Anyone for Snap?"));

        host.step("click:btn_game_barrage_send");   // nothing typed: the server refuses it
        assertEquals("say something first", ShadowToast.getTextOfLatestToast());
        ((EditText) host.view("edt_game_barrage")).setText("Me!");
        host.step("click:btn_game_barrage_send");
        host.settle(800);
        assertTrue(lastBarrage(), lastBarrage().endsWith("Me!"));
        assertTrue(host.asUser("13800000002", "pass1002", "getBarrages", "").contains("\"content\":\"Me!\""));
    }
}
