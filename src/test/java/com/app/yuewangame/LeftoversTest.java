/*
 * Robolectric tests for five flows spread over the app: the game hall's barrage, the audio
 * recorder's time limit, sharing a feed post to a friend, publishing a post with a picked video,
 * and counting a profile's ornaments. Each test runs against a server that AppHost starts. Where
 * other users' data is needed, the test first sets it up by calling the server as them through
 * asUser, then signs in and walks the screens. Facts the test device lacks, such as media
 * durations and gallery rows, are fed in through Robolectric shadows before the app reads them.
 */
package com.app.yuewangame;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.yuewangame.DetailsMoreListActivity;
import com.app.yuewangame.decorationmall.MallActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import master.flame.danmaku.b.b.m;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games', feeds' and shops' jobs left over from their first round, through the app's own routes. */
@RunWith(RobolectricTestRunner.class)
public class LeftoversTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Every test needs the server, both for its own sign-in and for the asUser calls that
        // prepare other users' data.
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }


    /** Signs in and opens the publish screen from the feeds tab. */
    private void openPublish(String phone, String password) {
        host.signIn(phone, password);
        host.step("click:view_yougeng");
        // The feeds tab must finish loading before its edit icon is tapped; the assertion fails at
        // once if the tap did not reach the publish screen.
        host.settle(1000);
        host.step("click:icon_right_edit");
        assertEquals(WriteJokesActivity.class, host.top().getClass());
    }

    /** The text of the barrage on screen last (none: ""). */
    private String lastBarrage() {
        m shown = ((DanmakuView) host.view("danmaku_game_hall")).getCurrentVisibleDanmakus();
        // Gives "" when a() is 0, otherwise the text of the entry d() returns. The callers use
        // endsWith, so the text may carry more before the message.
        return shown.a() == 0 ? "" : shown.d().m.toString();
    }

    @Test
    public void gameHallBarrageShowsWhatEachPlayerSends() throws Exception {
        // Another user sends a barrage through the server before this user signs in, so the hall
        // must show it as soon as it opens.
        host.asUser("13800000002", "pass1002", "sendBarrage", "content=Anyone+for+Snap%3F");
        host.signIn("13800000001", "pass1001");
        // The game hall is opened through the function router rather than by a tap.
        AppController.getFunctionRouter().goGame();
        host.settle(1500);
        assertTrue(lastBarrage(), lastBarrage().endsWith("Anyone for Snap?"));

        host.step("click:btn_game_barrage_send");   // nothing typed: the server refuses it
        assertEquals("say something first", ShadowToast.getTextOfLatestToast());
        ((EditText) host.view("edt_game_barrage")).setText("Me!");
        host.step("click:btn_game_barrage_send");
        host.settle(800);
        assertTrue(lastBarrage(), lastBarrage().endsWith("Me!"));
        // The new barrage is read back from the server as the other user, which proves it was
        // stored and not only drawn locally.
        assertTrue(host.asUser("13800000002", "pass1002", "getBarrages", "").contains("\"content\":\"Me!\""));
    }

    @Test
    public void recorderCountsDownItsLastSecondsAndStopsAtTheLimit() {
        openPublish("13800000002", "pass1002");
        host.step("click:icon_audio");
        // the device shows the recorder's window (the host leaves it marked hidden, and a
        // chronometer only ticks in a shown window)
        ReflectionHelpers.callInstanceMethod(host.top().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The window must be marked shown before recording starts, hence the settle between the
        // two.
        host.settle(300);
        host.step("click:imgView_record");
        // The duration is registered under the path in the activity's audioPath field, so a
        // duration read of that file reports 420000 ms, which is seven minutes.
        ShadowMediaMetadataRetriever.addMetadata((String) ReflectionHelpers.getField(host.top(), "audioPath"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "420000");   // a take as long as allowed
        TextView countdown = (TextView) host.view("txt_timer");
        // 414000 ms is 6 min 54 s, six seconds short of the 420 s limit, so the countdown, shown
        // only in the last five seconds, is still hidden.
        host.advance(414000);
        assertEquals(View.GONE, countdown.getVisibility());
        host.advance(3000);   // the last five seconds are counted down
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // After 417 s, 3 s remain; the digit may be anything from 1 to 4, which leaves room for
        // where the tick lands.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("[1-4]"));
        // 421.5 s in total passes the 420 s limit, so the recorder has closed and the publish
        // screen shows the audio block.
        host.advance(4500);   // at seven minutes the take stops and is handed to the post
        assertEquals(WriteJokesActivity.class, host.top().getClass());
        assertEquals(View.VISIBLE, host.view("view_audio_content").getVisibility());
    }

    @Test
    public void aPostSharedToAFriendArrivesAsAChatMessage() throws Exception {
        host.asUser("13800000002", "pass1002", "setFollow", "talent_id=1003&follow=1");   // Bob and Carol
        host.asUser("13800000003", "pass1003", "setFollow", "talent_id=1002&follow=1");   // follow each other
        host.signIn("13800000002", "pass1002");
        host.step("click:view_yougeng");
        host.settle(1000);
        // The share button opens a popup window, so the friend entry is looked up in the latest
        // popup's content and not in the activity's views.
        host.step("click:view_bottom_share");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.example.funnyjokeprojects.R.id.tv_firend).performClick();
        host.settle(800);
        assertEquals(ShareInfoActivity.class, host.top().getClass());
        host.step("click:btn_share");   // no friend picked yet
        assertEquals("请选择要分享的好友!", ShadowToast.getTextOfLatestToast());
        // Picking a friend first is required: the earlier tap with none picked only raised the
        // toast.
        host.tapRow("Carol");
        host.step("click:btn_share");
        host.settle(800);
        // The message goes into the IM conversation keyed by user id 1003, and its
        // shareContent_ClickUrl attribute carries the post's path under /m/feeds/.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("1003").getLastMessage();
        assertTrue(sent.getStringAttribute("shareContent_ClickUrl", "").startsWith("/m/feeds/"));
        // (?s) lets . match line breaks, so the pattern can span the whole log; it requires a
        // share report for a feed path that ends with status 1.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*of /m/feeds/\\d+ to platform \\d+: status 1.*"));
    }

    /** A video on the device this long, as the gallery hands it to the app that picks it. */
    private Intent video(String name, int ms) {
        // Inserting the row gives the video a content Uri and a file path in the DATA column, and
        // the duration is registered for that path.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        // The cursor holds just the inserted row; moveToFirst must run before getString(0) can
        // read its DATA.
        c.moveToFirst();
        ShadowMediaMetadataRetriever.addMetadata(c.getString(0), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        c.close();
        return new Intent().setData(uri);
    }

    @Test
    public void publishesAPostWithAPickedVideo() {
        openPublish("13800000002", "pass1002");
        host.step("type:edit_content=Look at this");
        host.step("click:icon_video");
        // A 5000 ms clip is answered by the toast asserted next; the 15000 ms clip that follows is
        // kept for the post.
        host.answer(video("short.mp4", 5000));
        assertEquals("视频至少需要10秒钟哦~", ShadowToast.getTextOfLatestToast());
        host.step("click:icon_video");
        host.answer(video("clip.mp4", 15000));
        host.step("click:btn_top_right");
        host.settle(1500);
        // Only the log after this user's publishFeed entry is searched, so an earlier entry cannot
        // satisfy the check. It must carry the clip's path under /Movies/ and a video_duration of
        // 15, the 15000 ms in whole seconds.
        String sent = host.serverLog().substring(host.serverLog().indexOf("user 1002 publishFeed"));
        assertTrue(sent, sent.contains("/Movies/clip") && sent.contains("\"video_duration\":15"));
    }

    @Test
    public void aProfileListsTheOrnamentsItsUserOwns() throws Exception {
        // Ornament 201 is bought as user 1001 before user 1002 signs in and opens that profile.
        host.asUser("13800000001", "pass1001", "buyOrnament", "ornament_id=201");   // Alice buys one
        host.signIn("13800000002", "pass1002");
        // The profile opens through the app's URL route for a user's detail page, with no tap
        // leading there.
        AppController.getCore().notifyClientUrl("app://users/other_detail?user_id=1001");
        host.settle(1000);
        // The count is 1, for the single ornament bought above.
        assertEquals("1", ((TextView) host.view("txt_decorate_num")).getText().toString());
        host.step("click:ll_decorate");
        host.settle(500);
        assertEquals(DetailsMoreListActivity.class, host.top().getClass());
        host.tapRow("Star Frame");   // the first cell leads to the mall, to give her one
        assertEquals(MallActivity.class, host.top().getClass());
    }
}
