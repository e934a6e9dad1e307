package com.app.yuewangame;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.talentwidget.AccompanyGroundActivity;
import com.app.util.SharedPrefsHelper;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.yuewan.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The router's app:// addresses, and a new account's way in: profile, recommended friends, home. */
@RunWith(RobolectricTestRunner.class)
public class RoutesAndFriendsTest {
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


    /** Registers 13900000007 through the login screen's phone-register link and logs the new account in. */
    private void registerAndLogIn() {
        host.launch(SplashActivity.class);
        host.settle(800);
        // The steps follow the screens in order: splash, sign-in choice, the login screen, its
        // phone-register link, phone entry, then the code request.
        for (String s : new String[]{"click:btn_login", "click:txt_login_phone_register",
                "type:edt_register_phone=13900000007", "click:txt_register_get_code"}) host.step(s);
        // The verification code is only known from the server log, so its digits are captured
        // after the phone number; if no SMS line was written, the assertion fails and shows the
        // log.
        Matcher m = Pattern.compile("SMS to 13900000007: verification code (\\d+)").matcher(host.serverLog());
        assertTrue(host.serverLog(), m.find());
        // m.group(1) holds the captured digits. After the registration submit, only the password
        // is typed on the login screen; SignInTest's registerWithSmsCodeThenLogIn shows that
        // screen already holds the registered phone.
        for (String s : new String[]{"type:edt_register_code=" + m.group(1), "type:edt_register_password=secret7",
                "click:btn_register_submit", "type:edt_login_password=secret7", "click:btn_login"}) host.step(s);
        host.settle(1500);
    }

    /** Completes the new account's profile as Dora, a woman. */
    private void completeProfile() {
        host.step("type:edt_perfect_nickname=Dora");
        host.step("click:rb_perfect_female");
        host.step("click:btn_perfect_submit");
        host.settle(1500);
    }

    @Test
    public void clientUrlsOpenWhatTheyName() {
        // Bob: no certification of his waits for review, so the voice certification route opens
        host.signIn("13800000002", "pass1002");
        // LinkedHashMap keeps insertion order, so the addresses open in the order listed and the
        // first mismatch is the one reported.
        Map<String, Class<?>> routes = new LinkedHashMap<>();
        routes.put("app://friends", com.cydatia.main.ConversationActivity.class);
        routes.put("app://friends/new?new=1", NewFriendActiviy.class);
        routes.put("app://messages", MessageInfoActivity.class);
        routes.put("app://messages/show?user_id=1001&nickname=Alice", ChatActivity.class);
        routes.put("app://users/other_detail?user_id=1001", DetailsActivity.class);
        routes.put("app://users/update_info", PerfectCustomerActivity.class);
        routes.put("app://talent_auth_histories/square", AccompanyGroundActivity.class);
        routes.put("app://voice_auth", com.app.talentwidget.SpeechAuthenticationActivity.class);
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            // Each address opens on top of home and is checked. Its activity is then finished, so
            // the next address starts from the same screen.
            AppController.getCore().notifyClientUrl(route.getKey());
            host.settle(800);
            // The address is the failure message, so a mismatch names the route that opened the
            // wrong screen.
            assertEquals(route.getKey(), route.getValue(), host.top().getClass());
            host.top().finish();
            host.settle(300);
        }

        // an address the router does not know opens nothing
        AppController.getCore().notifyClientUrl("app://nowhere?id=3");
        host.settle(500);
        // Home is on top only if nothing new was pushed, since every activity opened in the loop
        // was finished.
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void newAccountCompletesItsProfile() {
        registerAndLogIn();
        // A newly registered account lands on the profile screen before anything else.
        assertEquals(PerfectCustomerActivity.class, host.top().getClass());

        completeProfile();
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/updateUserDetail"));
        // The flag in SharedPrefsHelper shows the completed profile is recorded on the device as
        // well as sent to the server.
        assertTrue(SharedPrefsHelper.getInstance().getBoolean("perfect_customer"));
        // the server has people to follow for a new account: they are shown next
        assertEquals(RecommendFriendsActivity.class, host.top().getClass());
    }

    @Test
    public void chosenRecommendedFriendsAreFollowed() {
        registerAndLogIn();
        completeProfile();
        // The GridView sits inside the pull-to-refresh view. It is measured and laid out at 1080
        // by 1920 so its rows exist as children before they are counted and clicked.
        GridView grid = ((PullToRefreshGridView) host.view("gv_view_recommend_details")).getRefreshableView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(4, grid.getAdapter().getCount());

        // every one starts chosen; Carol is left out
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if ("Carol".contentEquals(((TextView) row.findViewById(R.id.tv_username)).getText()))
                row.findViewById(R.id.v_check).performClick();
        }
        // The follow lines asserted below are written after this tap.
        host.step("click:v_add_back");
        host.settle(1000);

        // The new account is user 5001 in the log. Users 1001 and 1002 stay chosen, and 1003, the
        // one unchecked, gets no follow line.
        assertTrue(host.serverLog(), host.serverLog().contains("user 5001 follows 1001 and asked to be friends"));
        assertTrue(host.serverLog().contains("user 5001 follows 1002 and asked to be friends"));
        assertFalse(host.serverLog().contains("user 5001 follows 1003"));
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
