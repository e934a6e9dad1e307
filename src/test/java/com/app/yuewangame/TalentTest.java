package com.app.yuewangame;

import android.widget.TextView;

import com.app.controller.AppController;
import com.app.talentwidget.TalentCertifactionActivity;
import com.app.talentwidget.VideoCertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Talent certification, the talent square and showcases, reached from the start as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    private String serverLog() {
        return String.join("\n", host.server.getLog());
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Alice (certified, a talent) opens the hub from the drawer: her states come from the server. */
    private void openHub() {
        host.signIn("13800000001", "pass1001");
        host.step("click:layout_talent_certification");
        host.settle(800);
    }

    @Test
    public void hubShowsTheStatesAndAPendingReviewBlocksCertification() {
        openHub();
        assertEquals(TalentCertifactionActivity.class, host.top().getClass());
        assertEquals("certified", text("tv_video_state"));
        assertEquals("in review", text("tv_voice_state"));
        assertEquals("Songs and stories", text("tv_description"));

        host.step("click:ll_voice");
        assertEquals("审核中，请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertEquals(TalentCertifactionActivity.class, host.top().getClass());
        // the web pages' link to voice certification takes the same gate
        AppController.getFunctionRouter().notifyClientUrl("app://voice_auth");
        host.settle(300);
        assertEquals("审核中,请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertEquals(TalentCertifactionActivity.class, host.top().getClass());
        host.step("click:ll_video");
        assertEquals(VideoCertificationActivity.class, host.top().getClass());
    }
}
