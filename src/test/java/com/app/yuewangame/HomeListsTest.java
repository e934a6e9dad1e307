package com.app.yuewangame;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.form.WebForm;
import com.app.yuewangame.fragment.RecommendFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yuewan.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs and room lists (hot, by type, nearby, followed), from sign-in on, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        host.signIn("13800000001", "pass1001");
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /** The home tab's page N (the server's product menus: Hot, Chat, Music, Nearby, Follow). */
    private View page(int n) {
        Fragment home = ((HomeActivity) host.top()).getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getSimpleName());
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + n).getView();
    }

    /** The room (or user) names a list shows, top to bottom, with room for all its rows. */
    private List<String> names(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> names = new ArrayList<>();
        collect(list, names, R.id.txt_room_name, R.id.txt_room_name_cp, R.id.txt_yw_follow_room_name);
        return names;
    }

    private void collect(View v, List<String> out, Integer... ids) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && Arrays.asList(ids).contains(v.getId()) && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, ids);
    }

    /** Pulls a list down from its top (the stand-ins' pull, as the user's gesture starts it). */
    private void pull(View list) {
        if (list instanceof XRecyclerView) ((XRecyclerView) list).refresh();
        else ((PullToRefreshBase<?>) list).setRefreshing();
        host.settle(1000);
    }

    /** Pulls a list up past its last row with the user's touch gesture. */
    private void pullUp(View list) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 4000}, {MotionEvent.ACTION_MOVE, 3000}, {MotionEvent.ACTION_UP, 2000}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 540, e[1], 0));
        host.settle(1000);
    }

    /** Turns the home tab to the page of this name, as a tap on its tab does. */
    private void turnTo(String name) {
        tap(host.view("tabs_title"), name);
        host.settle(1500);
    }

    /** Taps the innermost view that takes taps around the first text shown (any view when text is null) under root. */
    private boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (text == null ? v.hasOnClickListeners() : v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null)
                if (t.isClickable()) return t.performClick();
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }


    @Test
    public void tabsSwitchAndEachShowsItsContent() {
        assertTrue(host.view("view_pager").isShown());
        assertEquals(Arrays.asList("Evening Chat", "Song Requests", "Two of Us", "Morning Coffee"), names(page(0).findViewById(R.id.prl_view_hot)));

        host.step("click:view_yougeng");
        assertTrue(host.view("view_pager_yougeng").isShown());
        assertFalse(host.view("view_pager").isShown());
        host.step("click:view_message");
        assertTrue(host.view("vp_contact").isShown());
        assertFalse(host.view("view_pager_yougeng").isShown());

        // the found tab is the found module's screen: search and ranking entries, the featured room and hot rooms
        host.step("click:view_found");
        host.settle(1000);
        assertTrue(host.view("ll_search").isShown());
        assertTrue(host.view("x_recyclerView").isShown());
        assertFalse(host.view("vp_contact").isShown());
        assertTrue(((TextView) host.view("txt_name_1")).getText().length() > 0);

        host.step("click:view_home");
        assertTrue(host.view("view_pager").isShown());
        assertFalse(host.view("x_recyclerView").isShown());
    }

    @Test
    public void hotRoomsPullUpAddsTheNextPage() {
        View hot = page(0).findViewById(R.id.prl_view_hot);
        assertEquals(Arrays.asList("Evening Chat", "Song Requests", "Two of Us", "Morning Coffee"), names(hot));
        pullUp(hot);
        assertEquals(Arrays.asList("Evening Chat", "Song Requests", "Two of Us", "Morning Coffee", "Book Club", "Poetry Corner"), names(hot));
    }

    @Test
    public void homeBannerTapOpensItsUrl() {
        tap(page(0).findViewById(R.id.banner), null);
        host.settle(800);

        assertTrue(host.top().getClass().getSimpleName().startsWith("WebActivity"));
        assertTrue(((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl().endsWith("/m/events/1"));
    }

    @Test
    public void roomTypePageListsItsRoomsPageByPage() {
        turnTo("Chat");
        RecyclerView list = (RecyclerView) page(1).findViewById(R.id.prl_view_room);
        // the rooms of type "chat", four a page; the first page's recommended rooms stand above them
        assertEquals(Arrays.asList("Evening Chat", "Two of Us", "Morning Coffee", "Book Club"), names(list));

        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        host.settle(1000);
        assertEquals(Arrays.asList("Evening Chat", "Two of Us", "Morning Coffee", "Book Club", "Poetry Corner"), names(list));

        // the last page was reached: no request, the code's "no more" prompt
        int requests = host.serverLog().split("searchRooms").length;
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        host.settle(500);
        assertEquals("没有更多了!", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, host.serverLog().split("searchRooms").length);

        // pulling down loads the first page again
        pull(list);
        assertEquals(Arrays.asList("Evening Chat", "Two of Us", "Morning Coffee", "Book Club"), names(list));

        // a room of type 2 opens the two-person room through gotoChatRoom
        tap(list, "Two of Us");
        host.settle(1500);
        assertEquals(com.app.chatRoom.CpRoomActivity.class, host.top().getClass());
        assertEquals("Two of Us", ((TextView) host.view("tv_liveroom_name")).getText().toString());
    }

    @Test
    public void nearbyPageTurnedToAgainShowsItsBannerOnce() {
        turnTo("Nearby");
        RecyclerView list = (RecyclerView) page(3).findViewById(R.id.prl_near_room);
        int rows = list.getAdapter().getItemCount();
        turnTo("Follow");
        turnTo("Nearby");
        assertEquals(rows, list.getAdapter().getItemCount());
        turnTo("Hot");   // far off, the page lets its list go; back again, a new list takes the banner
        turnTo("Nearby");
        assertEquals(rows, ((RecyclerView) page(3).findViewById(R.id.prl_near_room)).getAdapter().getItemCount());
        tap(page(3).findViewById(R.id.banner), null);   // the tap is counted; no one is followed
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("POST /api/clickBanner") && !host.serverLog().contains("followUser"));
    }

    @Test
    public void followedUsersRoomsAndTheEmptyState() {
        turnTo("Follow");
        View follow = page(4);
        // no one followed yet: the prompt, and the rooms of others to follow
        assertEquals(View.VISIBLE, follow.findViewById(R.id.v_no_follow_prompt).getVisibility());
        assertEquals(View.GONE, follow.findViewById(R.id.gv_view_followed).getVisibility());
        assertEquals(Arrays.asList("Song Requests", "Two of Us"), names(follow.findViewById(R.id.gv_view_recommend)));

        ((ViewGroup) follow.findViewById(R.id.gv_view_recommend)).getChildAt(0).findViewById(R.id.ll_follow_btn).performClick();
        host.settle(800);
        pull(follow.findViewById(R.id.psv_refresh));

        assertEquals(host.serverLog(), View.GONE, follow.findViewById(R.id.v_no_follow_prompt).getVisibility());
        assertEquals(Arrays.asList("Song Requests"), names(follow.findViewById(R.id.gv_view_followed)));
        assertEquals(Arrays.asList("Two of Us"), names(follow.findViewById(R.id.gv_view_recommend)));
    }

    @Test
    public void nearbyUsersComeNearestFirstFromTheDevicesLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        host.step("open:com.app.yuewangame.RoomNearbyActivity");
        host.settle(1500);

        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 is at 30.25,120.17"));
        // Carol (Hangzhou) is nearer than Bob (Shanghai); Dave, whose place is unknown, comes last
        assertEquals(Arrays.asList("Carol", "Bob", "Dave"), names(host.view("prl_near_room")));
        assertEquals("3.0km", ((TextView) host.view("txt_create_room_timer")).getText().toString());
    }
}
