/*
 * Walks through the talent flows as a user would: video and voice certification, the description
 * page, the talent settings editor, the talent square and the showcase pages. Helpers set the
 * stage the way a device would. A media content provider serves files written to the app's
 * external files directory, and a recording is written into the recording activity's own file
 * while the system clock is advanced. Recycler lists are measured so that their rows exist to tap.
 * Each test signs in as one seeded user and reaches a screen through the drawer or a client URL
 * routed by the app's function router. It then checks views, toasts and the local server's log.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.model.FRuntimeData;
import com.app.activity.WebActivity;
import com.app.talentwidget.AccompanyGroundActivity;
import com.app.talentwidget.AnchorShowActivity;
import com.app.talentwidget.SpeechAuthenticationActivity;
import com.app.talentwidget.TalentCertifactionActivity;
import com.app.talentwidget.TalentDescriptionActivity;
import com.app.talentwidget.TalentSettingActivity;
import com.app.talentwidget.VideoCertificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Talent certification, the talent square and showcases, reached from the start as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {
    /**
     * Each test has its own host: setUp starts its server and tearDown stops it.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
        // the app starts afresh: no room left open by an earlier test in this JVM
        FRuntimeData.getInstance().setCurrentRoomId(0);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }


    /**
     * Reads the text of the view with this id on the top screen. The cast means the id must name a
     * TextView or a subclass of one.
     */
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * The device's media store: content://media/... rows whose _data is a file written here; a video's
     * length (ms) is what the media shadows report for it.
     */
    private Uri media(String name, byte[] bytes, long videoMs) throws Exception {
        // The file lands in the app's external files directory. Reusing a name overwrites the
        // file, but it still gets a new index below.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Only a positive length gives the file a duration in the metadata shadow, so a cover
        // image passes 0 and gets none. The app's length checks in the video tests read this
        // value.
        if (videoMs > 0)
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(videoMs));
        files.add(file.getPath());
        // The URI's last segment is the file's index in files: the first call returns .../files/0
        // and the second .../files/1, which the provider's query maps back to the path.
        return Uri.parse("content://media/external/files/" + (files.size() - 1));
    }

    /**
     * Paths in the order media wrote them, shared with the provider that mediaStore registers. The
     * list belongs to the test instance, so each test starts with it empty.
     */
    private final List<String> files = new ArrayList<>();

    private void mediaStore() {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Every query returns one row holding only the _data column and ignores
                // projection, selection and order. An index past the list's end throws
                // IndexOutOfBoundsException, and a non-numeric last segment throws
                // NumberFormatException.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                cursor.addRow(new Object[]{files.get(Integer.parseInt(uri.getLastPathSegment()))});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // Type, insert, delete and update do nothing and answer null or 0.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40x30 bitmap compressed to JPEG at quality 80 gives the cover file real JPEG
        // bytes rather than arbitrary ones.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** Bob (no talent yet) follows the talent page's link to video certification and picks a video and a cover. */
    private void pickVideoAndCover(long videoMs) throws Exception {
        // The provider must be registered before the picks below hand media URIs to the app.
        mediaStore();
        host.signIn("13800000002", "pass1002");
        // Routes the URL as a web page's link would. The app is expected to put
        // VideoCertificationActivity on top.
        AppController.getFunctionRouter().notifyClientUrl("app://video_auth");
        host.settle(500);
        assertEquals(VideoCertificationActivity.class, host.top().getClass());
        host.step("click:iv_video");
        // The tap opens a picker, and host.answer returns its result with the media URI as data.
        // "a video" is 7 bytes, which the upload test's "7 bytes" checks.
        host.answer(new Intent().setData(media("talent.mp4", "a video".getBytes(), videoMs)));
        host.step("click:iv_photo");
        host.answer(new Intent().setData(media("cover.jpg", jpeg(), 0)));
    }

    @Test
    public void videoCertificationUploadsToTheStorageThenAsksForADescription() throws Exception {
        // 12000 ms lies between one and thirty seconds, so v_next is expected to be enabled.
        pickVideoAndCover(12000);
        assertTrue(host.view("v_next").isEnabled());
        host.step("click:v_next");
        host.settle(1000);

        assertEquals(TalentDescriptionActivity.class, host.top().getClass());
        // (?s) lets .* span the log's newlines, and f\d+ accepts any number in the stored file's
        // name.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*stored f\\d+\\.jpg.*"));
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*stored f\\d+\\.mp4 \\(7 bytes\\).*"));
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 sent a video certification for review"));
    }

    @Test
    public void videoOutsideOneToThirtySecondsOrUntickedTermsIsNotSent() throws Exception {
        // 40000 ms is over the thirty-second limit. The test then tries 500 ms, which is under one
        // second, and 5000 ms, which is accepted and enables v_next.
        pickVideoAndCover(40000);
        assertEquals("视频最长30秒哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(host.view("v_next").isEnabled());

        host.step("click:iv_video");
        host.answer(new Intent().setData(media("short.mp4", "a video".getBytes(), 500)));
        assertEquals("视频至少需要1秒钟哦~", ShadowToast.getTextOfLatestToast());
        host.step("click:iv_video");
        host.answer(new Intent().setData(media("ok.mp4", "a video".getBytes(), 5000)));
        assertTrue(host.view("v_next").isEnabled());
        // Clicking v_check after a valid pick disables v_next again. No uploadTalentVideo request
        // may reach the server.
        host.step("click:v_check");
        assertFalse(host.view("v_next").isEnabled());
        assertFalse(host.serverLog(), host.serverLog().contains("uploadTalentVideo"));
    }

    /** Taps the view with this id in row n of a recycler list. */
    private void tapIn(String list, int n, String id) {
        RecyclerView rv = (RecyclerView) host.view(list);
        // A RecyclerView creates view holders only after measure and layout. Fixing it at
        // 1080x1920 lays out its first rows, so findViewHolderForAdapterPosition(n) is non-null
        // for them. A row outside that space gives null, and reading its itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(n).itemView;
        // Resolves the child id by name in the top activity's package, then clicks it inside that
        // row.
        row.findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName())).performClick();
        host.settle(300);
    }

    /** Holds the record button for this long; the device writes the take into the recorder's file. */
    private void record(int seconds) throws Exception {
        View button = host.view("img_recording");
        // Pressing starts the take. localPath is read by reflection only after the press, so the
        // activity must have set it by then.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field path = host.top().getClass().getDeclaredField("localPath");
        path.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) path.get(host.top()))) {
            // seconds * 100 zero bytes: record(6) writes 600, which the voice test's "600 bytes"
            // checks.
            out.write(new byte[seconds * 100]);
        }
        // Advancing the clock by the held time makes the app measure the take at that length.
        // record(6) shows "00:06", while record(3) falls under five seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        host.settle(100);
        // The release comes after the clock has moved, so the app reads the full held time when
        // the take ends.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        host.settle(300);
    }

    /** Bob follows the talent page's link to voice certification. */
    private void openVoiceCertification() {
        host.signIn("13800000002", "pass1002");
        AppController.getFunctionRouter().notifyClientUrl("app://voice_auth");
        host.settle(800);
        assertEquals(SpeechAuthenticationActivity.class, host.top().getClass());
    }

    @Test
    public void voiceCertificationSendsTheSamplePhotoAndTag() throws Exception {
        openVoiceCertification();
        record(6);
        assertEquals("00:06", text("tv_time"));
        // Row 0's photo cell opens a popup menu. Its camera button is clicked and answered with a
        // "data" bitmap extra, the way a camera thumbnail comes back.
        tapIn("rv_photo", 0, "rl_photo");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.yuewan.main.R.id.btn_camera_pop_camera).performClick();
        host.settle(300);
        host.answer(new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        host.tapRow("OK");
        // After one photo is confirmed, the counter reads (1/3).
        assertEquals("(1/3)", text("tv_count"));
        // Row 1 of the timbre list is chosen. With a sample, a photo and a timbre chosen, the
        // upload button is expected to be enabled.
        tapIn("rv_timbre", 1, "rl_bg");
        assertTrue(host.view("tv_upload").isEnabled());
        host.step("click:tv_upload");
        host.settle(1000);

        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*stored f\\d+\\.jpg.*"));
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*stored f\\d+\\.mp3 \\(600 bytes\\).*"));
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 sent a voice certification for review"));
        assertEquals(TalentDescriptionActivity.class, host.top().getClass());
    }

    @Test
    public void voiceSampleShorterThanFiveSecondsIsDropped() throws Exception {
        openVoiceCertification();
        // A 3-second take is under five seconds: a toast appears, the play row stays hidden and
        // upload stays disabled.
        record(3);
        assertEquals("录制时间不能少于五秒", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, host.view("rl_play").getVisibility());
        assertFalse(host.view("tv_upload").isEnabled());
    }

    @Test
    public void descriptionIsWrittenAndSavedAfterCertification() throws Exception {
        pickVideoAndCover(12000);
        host.step("click:v_next");
        host.settle(1000);
        assertEquals(TalentDescriptionActivity.class, host.top().getClass());
        // Commit starts disabled while the description is empty.
        assertFalse(host.view("v_commit").isEnabled());
        host.step("type:et_description=Jazz and poems");
        // "Jazz and poems" is 14 characters, so the counter reads 14 of 18.
        assertEquals("14/18", text("tv_rest_count"));
        host.step("click:v_commit");
        host.settle(800);

        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 saved talent settings {description=Jazz and poems}"));
        // Once saved, the description page is no longer on top.
        assertFalse(host.top() instanceof TalentDescriptionActivity);
    }

    /** Picks the answering hours start-end on the picker the row opens and confirms them. */
    private void pickHours(String row, int from, int to) {
        host.step("click:" + row);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The first two pickers found depth-first under the dialog's decor view take the start and
        // end hours. Fewer than two would throw.
        wheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(from);
        wheels.get(1).setValue(to);
        // tv_finish confirms the dialog. For 9 and 21 the row then reads 9:00-21:00.
        picker.findViewById(com.app.talentcenterwidget.R.id.tv_finish).performClick();
        host.settle(300);
    }

    private static void wheels(View v, List<NumberPicker> found) {
        // Depth-first in child order, and it does not descend into a NumberPicker's own children.
        if (v instanceof NumberPicker) found.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), found);
    }

    @Test
    public void settingsAreSavedOnTheServerAndShownAgain() {
        openHub();
        host.step("click:btn_top_right");
        assertEquals(TalentSettingActivity.class, host.top().getClass());
        ((CompoundButton) host.view("sw_receive")).setChecked(true);
        ((CompoundButton) host.view("sw_video_invitation")).setChecked(true);
        pickHours("rl_video_time", 9, 21);
        assertEquals("9:00-21:00", text("txt_video_time"));
        // rl_video_price opens the gift price page. Its btn_top_right confirms the choice and
        // returns, and the next btn_top_right saves the settings.
        host.step("click:rl_video_price");
        host.settle(500);
        host.step("click:btn_top_right");
        assertEquals("1-52钻石/01:00", text("txt_video_price"));
        host.step("click:btn_top_right");
        host.settle(500);

        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Takes the log from the save line on. If the line is missing, indexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException instead of failing an assertion.
        String saved = host.serverLog().substring(host.serverLog().indexOf("user 1001 saved talent settings"));
        // The saved line must carry each key=value pair set above, including the three gift ids
        // and a 60-second duration.
        for (String value : new String[]{"is_accept_stranger=1", "video_start_time=9", "video_over_time=21", "video_gift_ids=1,2,3,", "video_duration=60"})
            assertTrue(saved, saved.contains(value));
        assertEquals(TalentCertifactionActivity.class, host.top().getClass());
        // Reopening the settings from the hub must show the saved values again.
        host.step("click:btn_top_right");
        host.settle(500);
        assertEquals("9:00-21:00", text("txt_video_time"));
        assertEquals("1-52钻石/01:00", text("txt_video_price"));
        assertTrue(((CompoundButton) host.view("sw_receive")).isChecked());
    }

    @Test
    public void systemBackAfterAChangeAsksBeforeDiscardingIt() {
        openHub();
        host.step("click:btn_top_right");
        CompoundButton video = (CompoundButton) host.view("sw_video_invitation");
        // Flipping the switch's current state makes a change whatever value the server stored.
        video.setChecked(!video.isChecked());
        // Back must leave the settings screen on top and show a confirm dialog with this message
        // instead of closing.
        host.step("back");

        assertEquals(TalentSettingActivity.class, host.top().getClass());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("你已修改才艺设置，是否放弃修改？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void giftPricesTakeExactlyThreeGifts() {
        openHub();
        host.step("click:btn_top_right");
        host.step("click:rl_video_price");
        host.settle(500);
        // A confirm after tapping Cake is refused with a toast. After Car is tapped, the confirm
        // goes through and the price's upper figure reads 520 instead of 52.
        host.tapRow("Cake");
        host.step("click:btn_top_right");
        assertEquals("只能选择三个礼物！", ShadowToast.getTextOfLatestToast());
        host.tapRow("Car");
        host.step("click:btn_top_right");
        assertEquals("1-520钻石/01:00", text("txt_video_price"));
    }

    /** Bob opens the talent square from the talent pages' link. */
    private void openSquare() {
        host.signIn("13800000002", "pass1002");
        // Routes the square's client URL as the talent pages' link would.
        AppController.getFunctionRouter().notifyClientUrl("app://talent_auth_histories/square");
        host.settle(1000);
        assertEquals(AccompanyGroundActivity.class, host.top().getClass());
    }

    @Test
    public void squareListsTalentsAndAShowcaseInvitesACallWithAGift() {
        openSquare();
        host.tapRow("Carol");
        host.settle(800);
        assertEquals(AnchorShowActivity.class, host.top().getClass());
        assertEquals("Carol", text("tv_anchor_name"));
        assertEquals("A calm voice for the night", text("tv_description"));
        assertEquals("语音通话", text("btn_contact"));

        // tv_chat opens the chat and back returns to the showcase. iv_prompt opens a WebActivity.
        host.step("click:tv_chat");
        assertEquals(ChatActivity.class, host.top().getClass());
        host.step("back");
        host.step("click:iv_prompt");
        assertEquals(WebActivity.class, host.top().getClass());
        host.step("back");
        host.step("click:btn_contact");
        host.settle(500);
        // the gifts Carol takes for a voice call
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        // Choosing item 0 must send one Rose to user 1003 and leave the chat on top.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 sent 1 Rose to user 1003"));
        assertEquals(ChatActivity.class, host.top().getClass());
    }

    @Test
    public void userDetailsOpenTheShowcaseOfAVoiceTalent() {
        openSquare();
        host.tapRow("Carol");
        host.settle(800);
        host.step("click:img_head");
        host.settle(800);
        assertEquals(DetailsActivity.class, host.top().getClass());
        // The video certification row is hidden for Carol, while ll_certification_sounds leads to
        // her showcase.
        assertEquals(View.GONE, host.view("ll_certification_video").getVisibility());
        host.step("click:ll_certification_sounds");
        host.settle(800);
        assertEquals(AnchorShowActivity.class, host.top().getClass());
        assertEquals("Carol", text("tv_anchor_name"));
    }

    @Test
    public void squarePagesStopAtTheLastPage() {
        openSquare();
        host.step("click:ll_video");
        assertTrue(texts(host.top().getWindow().getDecorView()).contains("Alice"));
        // Log size before the drag. Only the requests after this index are checked for a further
        // page load.
        int asked = host.server.getLog().size();
        // the user drags the video grid up from below its last row
        ViewPager pager = (ViewPager) host.view("v_vp");
        View grid = pager.getChildAt(0).findViewById(com.app.talentcenterwidget.R.id.gv_view_more);
        // The grid holding Alice may be the pager's first or second child, so the one whose
        // visible text contains Alice is used.
        if (!texts(grid).contains("Alice"))
            grid = pager.getChildAt(1).findViewById(com.app.talentcenterwidget.R.id.gv_view_more);
        int h = grid.getHeight();
        // A drag from 90% down to 10% of the grid's height over 20 ms is a pull past the last row.
        // The app must toast and request no further page.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, h * 0.9f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, h * 0.5f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, h * 0.1f, 0));
        host.settle(500);
        assertEquals("已经没有啦~", ShadowToast.getTextOfLatestToast());
        assertFalse(host.serverLog(), host.server.getLog().subList(asked, host.server.getLog().size()).contains("POST /api/getAccompanyTalents"));
    }

    @Test
    public void aVideoShowcaseFitsTheVideoToTheScreensWidth() {
        openSquare();
        host.step("click:ll_video");
        host.tapRow("Alice");
        host.settle(800);
        assertEquals(AnchorShowActivity.class, host.top().getClass());
        View video = host.view("v_video");
        // measure(0, 0) passes UNSPECIFIED specs in both directions, so the video view picks its
        // own size.
        video.measure(0, 0);
        // Alice's video is 320x240: no wider than the screen, in its own proportions
        assertTrue(video.getMeasuredWidth() + " of " + com.app.zxing.util.ScreenUtils.getScreenWidth(),
                video.getMeasuredWidth() <= com.app.zxing.util.ScreenUtils.getScreenWidth());
        // For 320x240 the height is three quarters of the width: a width of 1080 gives 810. The
        // delta of 1 allows for integer rounding.
        assertEquals(3 * video.getMeasuredWidth() / 4, video.getMeasuredHeight(), 1);
    }

    private static String texts(View v) {
        // A hidden or gone view contributes nothing, and neither does its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        // Other views add their visible children's text in child order, one TextView per line.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Alice (certified, a talent) opens the hub from the drawer: her states come from the server. */
    private void openHub() {
        // Alice signs in and opens the hub from the drawer item.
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
        // The voice row is blocked with a toast while its review is pending, and the hub stays on
        // top.
        assertEquals("审核中，请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertEquals(TalentCertifactionActivity.class, host.top().getClass());
        // the web pages' link to voice certification takes the same gate
        AppController.getFunctionRouter().notifyClientUrl("app://voice_auth");
        host.settle(300);
        // This toast differs from the row's only in using a plain comma instead of a full-width
        // one.
        assertEquals("审核中,请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertEquals(TalentCertifactionActivity.class, host.top().getClass());
        // The video row still opens video certification.
        host.step("click:ll_video");
        assertEquals(VideoCertificationActivity.class, host.top().getClass());
    }
}
