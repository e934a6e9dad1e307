package com.app.yuewangame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: the splash loads banners and commons, then opens sign-in when no session is stored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    @Test
    public void splashLoadsBannerAndCommonsThenOpensSignIn() {
        host.launch(SplashActivity.class);
        host.settle(1500);
        assertEquals(ThirdAuthActivity.class, host.top().getClass());
        String log = String.join("\n", host.server.getLog());
        assertTrue(log, log.contains("/api/getBanner"));
        assertTrue(log, log.contains("/api/getCommons"));
    }
}
