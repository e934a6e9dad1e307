/*
 * Covers group chat, group administration, joining and quitting, and one-to-one voice calls, each
 * test against a server the shared host starts and stops. Group tests go through the router or its
 * non-public gotoGroupMain. They check results both in the app's views and in getGroupMembers
 * replies fetched as a given user. Call tests add a second party: Carol's own signalling client,
 * whose callbacks are all recorded as strings. The app's invitations to her can then be read, and
 * her answers, refusals and hang-ups sent back. Her client and its record belong to the test
 * instance and are logged out after each test.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.controller.impl.BaseRouter;
import com.app.model.FRuntimeData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Groups (seeded group 3001 "Night Owls": owner Alice 1001, member Bob 1002) and voice calls. */
@RunWith(RobolectricTestRunner.class)
public class GroupsCallsTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        HomeDrawerTest.freshDevice();
        // no video call is left open by an earlier test (a profile's call button waits for its end)
        FRuntimeData.getInstance().setJoinVChat(false);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * Returns the server's raw reply for group 3001's members, fetched as the given user; tests
     * search it for user_number, remind_type or a not-found message.
     */
    private String group(String phone, String password) throws Exception {
        return host.asUser(phone, password, "getGroupMembers", "id=3001");
    }

    /** The router's way into a group's chat: it finds the group by its code and joins it first. */
    private void openGroupChat(String code) throws Exception {
        // gotoGroupMain isn't public, so it is looked up on BaseRouter and made accessible, then
        // invoked on the app's function router with the group code and two empty strings.
        Method go = BaseRouter.class.getDeclaredMethod("gotoGroupMain", String.class, String.class, String.class);
        go.setAccessible(true);
        go.invoke(AppController.getFunctionRouter(), code, "", "");
        host.settle(1500);
    }

    /**
     * Confirms the latest AlertDialog and allows 1500 ms for the server work that the confirmation
     * starts.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(1500);
    }

    @Test
    public void aGroupMessageReachesEveryMember() throws Exception {
        // Bob's device entered the group's chat earlier
        EMClient.getInstance().login("1002", "im1002", null);
        EMClient.getInstance().groupManager().joinGroup("group_3001");
        // Logging out again leaves the IM client for the app's own sign-in as Alice below.
        EMClient.getInstance().logout(true);
        host.signIn("13800000001", "pass1001");
        openGroupChat("3001");
        assertEquals(GroupMainActivity.class, host.top().getClass());
        assertEquals("Night Owls", ((TextView) host.view("txt_top_center")).getText().toString());
        ((GroupMainActivity) host.top()).sendText("hello owls");
        host.settle(1500);
        // Signing in as Bob afterwards reads his conversation for the group, whose last message
        // must be Alice's text from 1001.
        EMClient.getInstance().login("1002", "im1002", null);
        EMMessage got = EMClient.getInstance().chatManager().getConversation("group_3001").getLastMessage();
        assertEquals("hello owls", ((EMTextMessageBody) got.getBody()).getMessage());
        assertEquals("1001", got.getFrom());
    }

    @Test
    public void theOwnerInvitesSetsAManagerRemovesAMemberSetsRemindersAndDismisses() throws Exception {
        // Carol and Alice follow each other, so Carol appears among the users Alice can invite.
        host.asUser("13800000003", "pass1003", "followUser", "user_id=1001");
        host.asUser("13800000001", "pass1001", "followUser", "user_id=1003");
        host.signIn("13800000001", "pass1001");
        AppController.getFunctionRouter().goGroupDetails("3001");
        host.settle(1500);
        // The header counts the group's two members before the invite.
        assertEquals("群成员（2）", ((TextView) host.view("txt_member_count")).getText().toString());
        // invite a friend
        host.step("click:ll_group_member_invite");
        host.tapRow("Carol");
        host.step("click:btn_yw_invite_submit");
        host.settle(1000);
        // Three members after the invite: Alice, Bob and Carol.
        assertTrue(group("13800000001", "pass1001").contains("\"user_number\":3"));
        // a manager, then none
        host.step("click:ll_group_manager");
        assertEquals(GroupManagerActivity.class, host.top().getClass());
        // The first tap on Bob gives him role 10; the second tap sets role 0 again.
        host.tapRow("Bob");
        host.settle(1000);
        assertTrue(host.serverLog(), host.serverLog().contains("group 3001: user 1002 role 10"));
        host.tapRow("Bob");
        host.settle(1000);
        assertTrue(host.serverLog().contains("group 3001: user 1002 role 0"));
        host.step("back");
        host.settle(1000);
        // remove Carol from the members list (a long press)
        host.step("click:rl_group_member");
        ListView members = (ListView) host.view("lv_yw_list");
        // The long-press handler is called directly with position and id 2, the third row, which
        // holds Carol after the invite; the view argument is null.
        members.getOnItemLongClickListener().onItemLongClick(members, null, 2, 2);
        host.settle(1000);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // Back to two members after the removal.
        assertTrue(group("13800000001", "pass1001").contains("\"user_number\":2"));
        host.step("back");
        host.settle(1000);
        // reminders on
        host.step("click:ll_group_setting");
        host.step("click:txt_setting_remind");
        host.settle(800);
        assertEquals("接受消息并提醒", ((TextView) host.view("txt_group_setting")).getText().toString());
        // Turning reminders on must be stored on the server as remind_type 1.
        assertTrue(group("13800000001", "pass1001").contains("\"remind_type\":1"));
        // the owner dismisses the group
        host.step("click:img_group_gengduo");
        host.step("click:ll_group_dismiss_pop");
        confirm();
        assertEquals("解散群成功", ShadowToast.getTextOfLatestToast());
        // After dismissal the server no longer knows the group.
        assertTrue(group("13800000001", "pass1001").contains("group not found"));
    }

    @Test
    public void aUserJoinsAndQuits() throws Exception {
        host.signIn("13800000003", "pass1003");
        AppController.getFunctionRouter().goGroupDetails("3001");
        host.settle(1500);
        host.step("click:txt_group_add");
        host.settle(1500);
        assertTrue(host.serverLog(), group("13800000003", "pass1003").contains("\"user_number\":3"));
        // The join must reach both the server and the IM group held by the server.
        assertTrue(EMClient.getInstance().groupManager().getGroupFromServer("group_3001").getMembers().contains("1003"));
        host.step("click:img_group_gengduo");
        host.step("click:txt_more_quit");
        confirm();
        assertEquals("退出群成功", ShadowToast.getTextOfLatestToast());
        assertTrue(group("13800000001", "pass1001").contains("\"user_number\":2"));
        // the owner has no quit, only dismiss
        assertTrue(host.asUser("13800000001", "pass1001", "quitGroup", "id=3001").contains("dissolve the group instead"));
    }

    /** Carol's device: her signalling client, and what it hears ("event|its last argument"). */
    private final AgoraAPIOnlySignal carol = new AgoraAPIOnlySignal();
    /**
     * Each entry is a callback's method name, a bar and its last argument, with nothing after the
     * bar when the callback had no arguments; heard searches these by prefix.
     */
    private final List<String> carolHears = new ArrayList<>();

    private void carolSignsIn() {
        // A dynamic proxy implements the whole callback interface, so every callback Carol's
        // client makes lands in carolHears without one method being written per event.
        carol.callbackSet((IAgoraAPI.ICallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAgoraAPI.ICallBack.class}, (proxy, method, args) -> {
                    carolHears.add(method.getName() + "|" + (args == null ? "" : args[args.length - 1]));
                    return null;
                }));
        // Signs Carol's client in as account 1003, the id the app's calls to Carol are addressed
        // to.
        carol.login2("", "1003", "", 0, "", 60, 5);
    }

    /** The app's user opens the chat with Carol and taps the voice call button: Carol's client is invited. */
    private JsonObject callCarol(String phone, String password) {
        carolSignsIn();
        host.signIn(phone, password);
        // The chat with Carol is opened from a client url carrying her id and nickname.
        AppController.getCore().notifyClientUrl("app://messages/show?user_id=1003&nickname=Carol");
        host.settle(1000);
        host.step("click:imgView_call_voice");
        host.settle(1000);
        // The invitation's last argument is the call form as JSON; null is returned when no
        // invitation was heard, as when the caller is sent elsewhere.
        String invite = heard("onInviteReceived|");
        return invite == null ? null : new JsonParser().parse(invite.substring("onInviteReceived|".length())).getAsJsonObject();
    }

    /**
     * Returns the first recorded event starting with the prefix, or null when none does.
     */
    private String heard(String prefix) {
        for (String event : carolHears)
            if (event.startsWith(prefix))
                return event;
        return null;
    }

    private String asCarol(String method, String params) throws Exception {
        return host.asUser("13800000003", "pass1003", method, params);
    }

    @Test
    public void aVoiceCallIsAnsweredTimedRatedAndListed() throws Exception {
        JsonObject form = callCarol("13800000001", "pass1001");
        assertEquals(VioceRoomActivity.class, host.top().getClass());
        assertEquals("Carol", ((TextView) host.view("txt_call_nickname")).getText().toString());
        // The session id names the call on the server; the channel name is what Carol's client
        // answers and joins.
        String session = form.get("sessionId").getAsString(), channel = form.getAsJsonObject("videoCallP").get("channel_name").getAsString();
        // Carol answers: Alice pays her first minute (5 diamonds), which the countdown shows
        assertTrue(asCarol("voiceCallAction", "session_id=" + session + "&action=accept").contains("\"remain_time\":60"));
        // The accept payload sent back to the app is the invite's own form with Carol's call info
        // from the server added as userInfo.
        form.add("userInfo", new JsonParser().parse(asCarol("getVoiceCallInfo", "session_id=" + session)));
        carol.channelInviteAccept(channel, "1001", 0, form.toString());
        carol.channelJoin(channel);
        host.settle(1000);
        String left = ((TextView) host.view("tv_voice_duration")).getText().toString();
        // The mm:ss texts have a fixed width, so string comparison orders them like times: above
        // 00:40 and at most 01:00 means the accepted 60 seconds are counting down.
        assertTrue(left, left.compareTo("00:40") > 0 && left.compareTo("01:00") <= 0);
        // more time: the add-time list's first gift (a Rose, 1 diamond: 12 s more); then a Heart from the gift panel
        host.step("click:tv_add_time");
        host.settle(800);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle(1000);
        String more = ((TextView) host.view("tv_voice_duration")).getText().toString();
        // The Rose's 12 s must raise the time, to at most 01:12 when no second has passed.
        assertTrue(left + " " + more, more.compareTo(left) > 0 && more.compareTo("01:12") <= 0);
        host.step("click:img_gift");
        ViewPager pager = (ViewPager) host.view("view_pager_gift");
        // The pager is measured and laid out at 1080 by 800 so it creates its first page, a
        // GridView of gifts, as child 0.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        GridView cells = (GridView) pager.getChildAt(0);
        // Position and id 1, the second cell, is the Heart named in the log line below.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        host.step("click:tv_give");
        host.settle(800);
        // 484 is the balance the server reports after the first minute's 5, the Rose's 1 and this
        // Heart.
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 sent Heart x1 to 1 user(s), diamond left 484"));
        // both reach Carol's side of the call
        assertTrue(String.valueOf(carolHears), String.valueOf(carolHears).contains("\"action\":\"addTimer\""));
        assertTrue(String.valueOf(carolHears), String.valueOf(carolHears).contains("Heart"));
        // Carol hangs up: Alice rates the call, and her call history lists it
        carol.channelInviteEnd(channel, "1001", 0);
        host.settle(1000);
        // Hanging up leaves a rating dialog on the app's side; txt_like is the answer logged as
        // rating 1.
        ShadowDialog.getLatestDialog().findViewById(com.yuewan.main.R.id.txt_like).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("call " + session + " rated 1 by user 1001"));
        host.step("open:com.app.yuewangame.CallHistoryActivity");
        host.settle(1000);
        assertEquals("Carol", ((TextView) host.view("txt_call_history_name")).getText().toString());
    }

    @Test
    public void aRefusedVoiceCallClosesTheCallersScreenAndTheChatMenuOpensItsSettings() throws Exception {
        JsonObject form = callCarol("13800000001", "pass1001");
        // Carol refuses on the invite's channel, addressed to the caller 1001.
        carol.channelInviteRefuse(form.getAsJsonObject("videoCallP").get("channel_name").getAsString(), "1001", 0, "");
        host.settle(800);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(ChatActivity.class, host.top().getClass());
        // the chat's menu opens its settings with the chat's info; closing them returns to the chat
        host.step("click:iv_top_right");
        assertEquals(ChatSettingsActivity.class, host.top().getClass());
        // The settings screen is titled with the chat partner's nickname.
        assertEquals("Carol", host.top().getTitle().toString());
        host.step("back");
        assertEquals(ChatActivity.class, host.top().getClass());
    }

    @Test
    public void aVoiceCallStartsFromAProfile() throws Exception {
        carolSignsIn();
        host.signIn("13800000001", "pass1001");
        AppController.getCore().notifyClientUrl("app://users/other_detail?user_id=1003");
        host.settle(1000);
        host.step("click:layout_call");
        host.settle(1000);
        // On failure, the message shows the latest toast and the whole server log.
        assertEquals(ShadowToast.getTextOfLatestToast() + host.serverLog(), VioceRoomActivity.class, host.top().getClass());
        assertTrue(String.valueOf(carolHears), heard("onInviteReceived|") != null);
        // Alice cancels before Carol answers: the server ends the call
        host.step("click:img_call_cancle");
        // The call cancelled before an answer shows in Alice's history with status 0.
        assertTrue(host.asUser("13800000001", "pass1001", "getCallHistories", "").contains("\"status\":0"));
    }

    /** The call test page (which the system opens) calls a user it looked up; the call screen invites her. */
    @Test
    public void theCallTestPageCallsAUser() throws Exception {
        carolSignsIn();
        host.signIn("13800000001", "pass1001");
        host.step("open:com.cydatia.main.RequestCallActivity");
        host.step("type:edt_uid=1003");
        host.step("click:btn_requestuser");
        // The first button looks up the typed user and the second places the call.
        host.step("click:btn_request");
        host.settle(1000);
        assertEquals(CallActivity.class, host.top().getClass());
        assertEquals("Carol", ((TextView) host.view("txt_call_nickname")).getText().toString());
        // This page's invite form carries the channel under chanle_name, not under videoCallP as
        // the chat's call does.
        JsonObject form = new JsonParser().parse(heard("onInviteReceived|").substring("onInviteReceived|".length())).getAsJsonObject();
        carol.channelInviteRefuse(form.get("chanle_name").getAsString(), "1001", 0, "");
        host.settle(800);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
        // After the refusal the call screen is no longer on top.
        assertTrue(String.valueOf(host.top()), !(host.top() instanceof CallActivity));
    }

    /** Dave's balance covers no minute of Carol's voice call: he is shown her page (to pay) instead of calling. */
    @Test
    public void aCallerWhoseBalanceCoversNoMinuteIsShownTheTalentsPage() throws Exception {
        // Dave's attempt produces no invitation for Carol, so callCarol returns null.
        assertEquals(null, callCarol("13800000004", "pass1004"));
        assertEquals(com.app.talentwidget.AnchorShowActivity.class, host.top().getClass());
    }

    @After
    public void carolSignsOut() {
        carol.logout();
    }
}
