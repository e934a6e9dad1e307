/*
 * Drives the app under Robolectric against a local server that each test starts in setUp and stops
 * in tearDown, so every test begins from the server's seeded users. Tests sign in as user 1001,
 * tap through the profile, editor, picker, chat and mall screens, and then check three things: the
 * server's log, the server's own answers fetched through asUser, and the views that result. The
 * helpers cover the steps the taps can't reach directly. mediaPicture puts real JPEG files in the
 * media store, find walks view trees to reach widgets that have no id, pick turns dialog wheels,
 * and layout gives adapter views their children.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My profile and its editing, another user's profile, finding a friend, the image picker. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new host is built with each test instance, which JUnit creates once per test method, so no
     * screen or server state carries from one test to the next.
     */
    private final AppHost host = new AppHost();

    /**
     * The server is started before the device is reset, so the reset runs with a server already
     * listening.
     */
    @Before
    public void setUp() throws Exception {
        host.startServer();
        HomeDrawerTest.freshDevice();
    }

    /**
     * Pairs with startServer, so the next test can start its own server.
     */
    @After
    public void tearDown() {
        host.stopServer();
    }

    /** Puts a picture in the device's media store in the given folder, as the camera would. */
    private static File mediaPicture(String folder, String name) throws Exception {
        // RELATIVE_PATH sets the folder the picker groups the picture under, so two calls with
        // different folders give the picker two folders to switch between.
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert only adds a row; the DATA column queried next gives the file path the
        // resolver assigned to it, and the test writes the image bytes to that path.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The cursor holds the single inserted row, and it must be moved onto that row before
            // getString can read it.
            c.moveToFirst();
            File f = new File(c.getString(0));
            // The target folder may not exist yet on a freshly reset device, and without it the
            // FileOutputStream would fail.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A blank 40 by 30 bitmap compressed to JPEG at quality 90 gives a small,
                // decodable image file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f;
        }
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The views of this type in the tree under v, in order. */
    private static <T> java.util.List<T> find(View v, Class<T> type, java.util.List<T> found) {
        // Depth-first and pre-order: the node itself comes first, then each child in index order,
        // so get(0) on the result is the first match in that order. The same list is filled and
        // returned, which lets callers chain the call.
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, found);
        return found;
    }

    /** Turns the wheels of the picker dialog on top to these rows and confirms. */
    private void pick(int... rows) {
        // Assumes the newest dialog is an AlertDialog holding NumberPicker wheels.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = find(dialog.getWindow().getDecorView(), NumberPicker.class, new java.util.ArrayList<>());
        // rows[i] goes to the i-th wheel in tree order; any wheels beyond rows.length keep their
        // current value.
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        // The positive button makes the dialog read the wheels' values; settle then gives the
        // result time to reach the editor.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(300);
    }

    /**
     * Signs in as user 1001, opens their own details from the left menu, then opens the editor;
     * each settle waits for a screen to load.
     */
    private void openMyProfileEditor() {
        host.signIn("13800000001", "pass1001");
        host.step("click:layout_leftmenu_userinfo");
        host.settle(800);
        host.step("click:img_details_edit");
        host.settle(800);
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndShown() throws Exception {
        // The picture must exist before the gallery's answer hands its Uri to the crop screen.
        File photo = mediaPicture("DCIM/Camera", "me");
        openMyProfileEditor();
        host.step("click:tv_edit_profile_nickname");
        host.step("type:edt_nickname=Alicia");
        host.step("click:btn_nickname_sava");
        host.step("click:tv_edit_profile_sign");
        host.step("type:edt_signature=Good morning");
        host.step("click:btn_signature_sava");
        host.step("click:tv_edit_profile_height");
        // The height wheel is turned to row 170 - 145 = 25, and the later checks expect the saved
        // height to be 170.
        pick(170 - 145);
        host.step("click:tv_edit_profile_city");
        // Second row of the first wheel, first row of the second; the test later checks only that
        // the province name comes back non-empty.
        pick(1, 0);
        host.step("click:tv_edit_profile_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 is January, which the test expects
        // back from the server as 2000-01-15.
        date.updateDate(2000, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // the avatar: a picture from the device's album, cropped
        host.step("click:img_edit_profile_photo");
        // Tapping the avatar opens a popup window rather than a dialog; its album button starts
        // the gallery request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.yuewan.main.R.id.btn_camera_pop_album).performClick();
        host.settle(300);
        // host.answer gives this intent to the top screen as the gallery's result, with a file Uri
        // pointing at the picture written above.
        host.answer(new Intent().setData(Uri.fromFile(photo)));   // the gallery's answer
        assertEquals(com.app.activity.CropActivity.class, host.top().getClass());
        // The crop screen's controls are reached by child index rather than by id: the content's
        // first child, its second child, and that one's second child, which is the confirm
        // control.
        ViewGroup crop = (ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) crop.getChildAt(1)).getChildAt(1).performClick();   // ok
        host.settle(300);
        // Saving sends every edit in one update, which the log check that follows relies on.
        host.step("click:txt_edit_sava");
        host.settle(1000);

        assertEquals(DetailsActivity.class, host.top().getClass());
        String log = host.serverLog();
        // The log must show both the update request and a stored file named f plus digits with a
        // .jpg extension, which shows the avatar reached the server.
        assertTrue(log, log.contains("POST /api/updateUserDetail") && log.matches("(?s).*stored f\\d+\\.jpg.*"));
        String me = host.asUser("13800000001", "pass1001", "getUserDetail", "");
        // The typed "Good morning" is expected back as "Goodmorning" with its space removed, both
        // on the server here and on the details screen below.
        assertTrue(me, me.contains("\"nickname\":\"Alicia\"") && me.contains("\"monologue\":\"Goodmorning\"")
                && me.contains("\"height\":170") && me.contains("\"birthday\":\"2000-01-15\"") && me.contains("\"avatar_url\":\"http"));
        // A non-empty province name shows the city pick was saved.
        assertTrue(me, !me.contains("\"province_name\":\"\""));
        // the profile shows the new name and signature
        host.settle(800);
        assertEquals("Alicia", text("txt_details_nickname"));
        assertEquals("170", text("txt_details_height"));
        assertEquals("Goodmorning", text("txt_details_signature"));
    }

    @Test
    public void anEmptyNicknameIsNotTaken() {
        openMyProfileEditor();
        host.step("click:tv_edit_profile_nickname");
        // A nickname of spaces only is treated as empty, so the save button stays unclickable.
        host.step("type:edt_nickname=   ");
        assertFalse(host.view("btn_nickname_sava").isClickable());
        host.step("click:btn_nickname_sava");   // a tap that gets through anyway brings back no name
        // The editor stays on top, and the nickname row's second child, its value text, still
        // shows the old name.
        assertEquals(EditProfileActivity.class, host.top().getClass());
        assertEquals("Alice", ((TextView) ((ViewGroup) host.view("tv_edit_profile_nickname")).getChildAt(1)).getText().toString());
        // Opening the nickname screen directly, with no name handed in, also leaves the save
        // button disabled.
        host.step("open:com.app.yuewangame.ChangeNickNameActivity");   // no name handed in
        assertFalse(host.view("btn_nickname_sava").isClickable());
    }

    /** Lays the screen on top out, as drawing it would. */
    private void layout() {
        // Robolectric does not lay views out on its own, and adapter views such as GridView create
        // child views only during layout. Without this step getChildAt would return null. The
        // decor view is measured to exactly 1080 by 1920 and placed at the origin.
        View decor = host.top().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    @Test
    public void albumPhotosArePickedFromFoldersAndStored() throws Exception {
        // The two pictures land in two folders, so the picker shows them one folder at a time.
        mediaPicture("DCIM/Camera", "beach");
        mediaPicture("Pictures/Screenshots", "chat");
        openMyProfileEditor();
        layout();
        // The album grid is the first page of the editor's pager.
        GridView album = (GridView) ((ViewGroup) host.view("view_edit_pager")).getChildAt(0);
        album.performItemClick(album.getChildAt(0), 0, 0);   // the album's add cell
        host.settle(500);
        assertEquals(com.lzy.imagepicker.ui.ImageChooseActivity.class, host.top().getClass());
        layout();
        GridView grid = (GridView) host.view("gridview");
        // Each of the two folders holds a single picture, so the grid shows one cell.
        assertEquals(1, grid.getAdapter().getCount());   // one folder at a time
        grid.getChildAt(0).findViewById(com.yuewan.main.R.id.cb_check).performClick();

        // the other folder, from the folder list
        host.step("click:btn_dir");
        // The folder list lives in a popup window, and find takes its first ListView.
        android.widget.ListView folders = find(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), android.widget.ListView.class, new java.util.ArrayList<>()).get(0);
        assertEquals(2, folders.getAdapter().getCount());
        // A null view with position 1 selects the second folder.
        folders.performItemClick(null, 1, 1);
        host.settle(300);
        // The grid's adapter now holds the other folder, so it is laid out again before its first
        // child is read.
        layout();
        // The checkbox is kept so the same picture can be unticked later, after the preview.
        View second = grid.getChildAt(0).findViewById(com.yuewan.main.R.id.cb_check);
        second.performClick();
        // Stripping the non-digits from the preview button leaves the selection count, 2. This
        // shows the selection is kept across the folder switch.
        assertEquals("2", text("btn_preview").replaceAll("\\D", ""));
        host.step("click:btn_preview");
        assertEquals(com.lzy.imagepicker.ui.ImagePreviewActivity.class, host.top().getClass());
        assertTrue(text("tv_des"), text("tv_des").contains("2"));
        host.step("click:btn_back");
        // Tapping the kept checkbox again unticks that picture, so only one is uploaded; the log
        // and the one-element albums array both confirm this.
        second.performClick();   // chosen again: left out
        host.step("click:btn_ok");
        host.settle(800);

        assertEquals(EditProfileActivity.class, host.top().getClass());
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 added 1 photos to the album"));
        String me = host.asUser("13800000001", "pass1001", "getUserDetail", "");
        assertTrue(me, me.matches("(?s).*\"albums\":\\[\\{\"id\":\\d+,\"image_url\":\"http[^\"]*\"}].*"));
        layout();
        album = (GridView) ((ViewGroup) host.view("view_edit_pager")).getChildAt(0);
        // Count 2: the add cell at position 0 and the uploaded photo at position 1.
        assertEquals(2, album.getAdapter().getCount());   // the add cell and the photo

        // the photo, previewed and deleted
        album.performItemClick(album.getChildAt(1), 1, 1);
        host.settle(300);
        assertEquals(com.app.imagePicker.ui.ImagePreviewDelActivity.class, host.top().getClass());
        host.step("click:btn_del");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertEquals(EditProfileActivity.class, host.top().getClass());
        // After the confirmed delete, the server's album is empty, and the grid keeps only the add
        // cell.
        assertTrue(host.asUser("13800000001", "pass1001", "getUserDetail", "").contains("\"albums\":[]"));
        layout();
        album = (GridView) ((ViewGroup) host.view("view_edit_pager")).getChildAt(0);
        assertEquals(1, album.getAdapter().getCount());

        // two picks confirmed from the preview are both uploaded
        album.performItemClick(album.getChildAt(0), 0, 0);
        host.settle(500);
        layout();
        grid = (GridView) host.view("gridview");
        grid.getChildAt(0).findViewById(com.yuewan.main.R.id.cb_check).performClick();
        host.step("click:btn_dir");
        find(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), android.widget.ListView.class, new java.util.ArrayList<>()).get(0).performItemClick(null, 1, 1);
        host.settle(300);
        layout();
        grid.getChildAt(0).findViewById(com.yuewan.main.R.id.cb_check).performClick();
        assertEquals("2", text("btn_preview").replaceAll("\\D", ""));
        host.step("click:btn_preview");
        // The preview's top bar has no id for its confirm, so the last Button in tree order is
        // taken to be it.
        java.util.List<android.widget.Button> buttons = find(host.view("top_bar"), android.widget.Button.class, new java.util.ArrayList<>());
        buttons.get(buttons.size() - 1).performClick();   // the preview's confirm
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 added 2 photos to the album"));
    }

    @Test
    public void voiceIntroductionIsRecordedUploadedAndSaved() throws Exception {
        openMyProfileEditor();
        host.step("click:ll_edit_personal_voice");
        assertEquals(RecorderVoiceActivity.class, host.top().getClass());
        // Sending before anything has been recorded leaves the recorder screen on top.
        host.step("click:btn_top_right");   // nothing recorded yet: nothing to send
        assertEquals(RecorderVoiceActivity.class, host.top().getClass());
        // The first tap starts a take; 2048 bytes are written to voice_intro.m4a in the screen's
        // cache directory before the second tap stops it, so the stopped take has a non-empty
        // file.
        host.step("click:imgView_record");
        try (FileOutputStream mic = new FileOutputStream(new File(host.top().getCacheDir(), "voice_intro.m4a"))) {
            mic.write(new byte[2048]);   // what the microphone wrote
        }
        host.step("click:imgView_record");
        // a second take, not yet stopped: its file is not sent with the first take's length
        host.step("click:imgView_record");
        // Sending while the second take is still running is refused, and the screen stays.
        host.step("click:btn_top_right");
        host.settle(800);
        assertEquals(RecorderVoiceActivity.class, host.top().getClass());
        // Stopping the second take makes the send go through and return to the editor.
        host.step("click:imgView_record");
        host.step("click:btn_top_right");
        host.settle(800);
        assertEquals(EditProfileActivity.class, host.top().getClass());
        // the signature, not edited, stays as it was
        assertEquals("Hello", ((TextView) ((ViewGroup) host.view("tv_edit_profile_sign")).getChildAt(1)).getText().toString());
        host.step("click:txt_edit_sava");
        host.settle(800);
        String me = host.asUser("13800000001", "pass1001", "getUserDetail", "");
        // The saved duration must start with a digit from 1 to 9, so a zero length fails the
        // match.
        assertTrue(me, me.matches("(?s).*\"voice_file_url\":\"http[^\"]*\\.m4a\",\"voice_duration\":[1-9].*"));
    }

    /** Finds a user by id from the message tab's add-friend menu. */
    private void findUser(String id) {
        host.step("click:view_message");
        host.step("click:txt_add_friend");
        assertEquals(FindFriendActivity.class, host.top().getClass());
        host.step("type:input_friend_id=" + id);
        host.step("click:friend_find");
        host.settle(800);
    }

    /**
     * Reopens the details screen's more menu on each call and resolves the id name at runtime in
     * the top screen's package; the newest popup window holds the item.
     */
    private View popupItem(String id) {
        host.step("click:img_details_gengduo");
        View item = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName()));
        return item;
    }

    /**
     * Taps the confirm button of the newest dialog and waits for the request.
     */
    private void confirmDelete() {
        ShadowDialog.getLatestDialog().findViewById(com.yuewan.main.R.id.btn_pop_define).performClick();
        host.settle(500);
    }

    @Test
    public void anotherUserIsFollowedBlockedNotedAndUnfriended() throws Exception {
        // User 1002 already follows 1001, so following back makes the two friends, which is
        // checked as is_friend true below.
        host.asUser("13800000002", "pass1002", "followUser", "user_id=1001");
        host.signIn("13800000001", "pass1001");
        findUser("1002");
        assertEquals(DetailsActivity.class, host.top().getClass());
        assertEquals("Bob", text("txt_details_nickname"));

        host.step("click:txt_details_follow");
        host.settle(500);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 followed 1002"));
        // The note is typed into the first EditText of the dialog and saved as friend_note.
        popupItem("layout_pop_change").performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        find(note.getWindow().getDecorView(), android.widget.EditText.class, new java.util.ArrayList<>()).get(0).setText("Bobby");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(500);
        String bob = host.asUser("13800000001", "pass1001", "getUserDetail", "user_id=1002");
        assertTrue(bob, bob.contains("\"is_friend\":true") && bob.contains("\"friend_note\":\"Bobby\""));

        // The same menu item is tapped twice: first it blocks user 1002, then it unblocks them.
        popupItem("layout_pop_defriend").performClick();
        host.settle(500);
        assertTrue(host.asUser("13800000001", "pass1001", "getUserDetail", "user_id=1002").contains("\"is_blacked\":true"));
        popupItem("layout_pop_defriend").performClick();
        host.settle(500);
        assertTrue(host.asUser("13800000001", "pass1001", "getUserDetail", "user_id=1002").contains("\"is_blacked\":false"));

        // After unfollowing, user 1001 follows again, so the friend delete that follows starts
        // from a friendship.
        popupItem("layout_pop_attention").performClick();   // unfollow, confirmed
        confirmDelete();
        assertFalse(host.asUser("13800000001", "pass1001", "getUserDetail", "user_id=1002").contains("\"is_follow\":true"));
        host.step("click:txt_details_follow");
        host.settle(500);
        popupItem("layout_pop_delete_frids").performClick();
        confirmDelete();
        // Checked from user 1002's side: after the delete, neither the follow nor the friendship
        // is left.
        bob = host.asUser("13800000002", "pass1002", "getUserDetail", "user_id=1001");
        assertTrue(bob, bob.contains("\"is_follow\":false") && bob.contains("\"is_friend\":false"));
    }

    @Test
    public void fromAnotherUsersProfileTheirRoomGiftAndReport() throws Exception {
        // User 1002 enters room 2002 first, so the room link on their profile leads there, as the
        // final assertion shows.
        host.asUser("13800000002", "pass1002", "getLiveRoomInfo", "room_id=2002");
        host.signIn("13800000001", "pass1001");
        findUser("1002");
        popupItem("layout_pop_report").performClick();
        host.settle(500);
        // The report item opens a web screen whose form carries the complaints URL for user 1002.
        assertTrue(((com.app.model.form.WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl().contains("/m/complaints?user_id=1002"));
        // Finishing the web screen returns to the details screen for the gift step.
        host.top().finish();
        host.settle(300);
        host.step("item:details_recyclerview=0");   // the gifts' first cell: give one
        assertEquals(com.app.chatRoom.GiftStoreActivity.class, host.top().getClass());
        host.tapRow("Heart");
        host.settle(1000);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 sent Heart x1 to 1 user(s)"));
        assertEquals(DetailsActivity.class, host.top().getClass());
        host.step("click:ll_car");   // their cars; the list's first cell opens the mall
        assertEquals(DetailsMoreListActivity.class, host.top().getClass());
        host.step("item:grid_details_more=0");
        assertEquals(com.app.yuewangame.decorationmall.MallActivity.class, host.top().getClass());
        // The mall's opening request to load the user is the server's last logged request.
        assertTrue(host.serverLog(), host.serverLog().endsWith("POST /api/loadUser"));
        host.step("back");
        // The home link on the profile joins the other user's room, which becomes the current room
        // id.
        host.step("click:layout_home");
        host.settle(1500);
        assertEquals(ChatRoomActivity.class, host.top().getClass());
        assertEquals(2002, com.app.model.RuntimeData.getInstance().getCurrentRoomId());
    }

    @Test
    public void theMallListsTheirOrnamentsATapBuysOneAndATooDearOneTakesTheRechargePath() throws Exception {
        // The PayManager singleton field is replaced through reflection, so the recharge path
        // reaches this billing object and its request count can be read.
        MoneyTest.UnpaidBilling billing = new MoneyTest.UnpaidBilling();
        java.lang.reflect.Field instance = com.app.pay.PayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, billing);
        try {
            host.signIn("13800000001", "pass1001");
            findUser("1002");
            host.step("click:ll_decorate");   // their decorations; the first cell opens the mall
            host.step("item:grid_details_more=0");
            assertEquals(com.app.yuewangame.decorationmall.MallActivity.class, host.top().getClass());
            host.tapRow("Star Frame");
            host.settle(800);
            // 120 diamonds spent leave 380, so the buyer started with 500.
            assertTrue(host.serverLog(), host.serverLog().contains("user 1001 bought Star Frame for user 1001: 120 diamonds, 380 left"));
            host.tapRow("Crown Frame");
            host.settle(800);
            // The price of 900 is more than the 380 diamonds left, so the server refuses the
            // purchase and the app offers a recharge; accepting the offer makes exactly one
            // billing request.
            assertTrue(host.serverLog(), host.serverLog().contains("user 1001 cannot pay 900 for Crown Frame: 380 diamonds"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.settle(500);
            assertEquals(1, billing.requests);
        } finally {
            // Resetting the field in finally keeps the replaced billing from outliving this test,
            // even when an assertion fails.
            instance.set(null, null);
        }
    }

    @Test
    public void anUnknownIdFindsNoOne() {
        host.signIn("13800000001", "pass1001");
        // No user has id 99999, so the find screen stays on top and only a toast is shown.
        findUser("99999");
        assertEquals(FindFriendActivity.class, host.top().getClass());
        assertEquals("nothing found for 99999", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myProfileShowsMyDataAlbumAndGiftsFromTheServer() throws Exception {
        // NO_WRAP keeps a line break out of the encoded image, which is sent inside a URL-encoded
        // JSON array of one string.
        String photo = android.util.Base64.encodeToString(new byte[]{1, 2, 3}, android.util.Base64.NO_WRAP);
        host.asUser("13800000001", "pass1001", "uploadAlbumPhotos", "files=%5B%22" + photo + "%22%5D");
        // A one-item profile gift and a follow from user 1002 give the counts checked below: gifts
        // (1) and fans 1.
        host.asUser("13800000002", "pass1002", "sendGift", "gift_id=1&amount=1&user_id=1001&type=profile");
        host.asUser("13800000002", "pass1002", "followUser", "user_id=1001");
        host.signIn("13800000001", "pass1001");
        host.step("click:layout_leftmenu_userinfo");
        host.settle(800);
        assertEquals("Alice", text("txt_details_nickname"));
        assertEquals("Hello", text("txt_details_signature"));
        assertEquals("(1)", text("txt_gift_num"));   // the rose Bob gave
        assertEquals("1", text("txt_details_fans"));   // Bob
        host.step("click:tv_photo_more");
        assertEquals(DetailsMoreListActivity.class, host.top().getClass());
        assertEquals(1, ((GridView) host.view("grid_details_more")).getAdapter().getCount());
    }

    @Test
    public void aFriendRequestReachesTheOtherUserAndMyChatAvatarOpensInFull() throws Exception {
        String picture = android.util.Base64.encodeToString(new byte[]{1, 2, 3}, android.util.Base64.NO_WRAP);
        // The user field is an empty JSON object, so only the avatar is changed.
        host.asUser("13800000001", "pass1001", "updateUserDetail", "user=%7B%7D&avatar=" + picture);
        host.signIn("13800000001", "pass1001");
        findUser("1002");
        host.step("click:layout_frids");
        assertEquals(AddFriendActivity.class, host.top().getClass());
        host.step("click:btn_add_friend");
        host.settle(500);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 follows 1002 and asked to be friends"));
        // User 1002's common data now counts one new friend request.
        assertTrue(host.asUser("13800000002", "pass1002", "getCommons", "").contains("\"new_friend_num\":1"));

        // The chat screen opens from the profile's message link; a text is sent so that a message
        // row with the sender's own avatar exists.
        host.step("click:layout_message");
        ((ChatActivity) host.top()).sendText("hi Bob");
        host.settle(800);
        layout();
        // Only a visible right-side avatar, the sender's own, is tapped; get throws if none is
        // found.
        find(host.view("prl_chat_list"), android.widget.ImageView.class, new java.util.ArrayList<>()).stream()
                .filter(v -> v.getId() == com.yuewan.main.R.id.img_yw_chat_right_avatar && v.isShown()).findFirst().get().performClick();
        host.settle(300);
        assertEquals(AvatarActivity.class, host.top().getClass());
        // The full-size screen gets the stored avatar's URL on the server.
        assertTrue(host.top().getIntent().getStringExtra("img").matches("http.*/files/f\\d+\\.jpg"));
    }

    @Test
    public void pickerTakesImagesFromFoldersDeselectsInPreviewAndReturnsThem() throws Exception {
        mediaPicture("DCIM/Camera", "beach");
        mediaPicture("Pictures/Screenshots", "chat");
        host.signIn("13800000001", "pass1001");
        java.util.ArrayList<com.app.imagePicker.bean.ImageItem> album = new java.util.ArrayList<>();
        // The chooser is started for a result with request code 7, and the empty album list is
        // passed under both extras.
        host.top().startActivityForResult(new Intent(host.top(), com.lzy.imagepicker.ui.ImageChooseActivity.class)
                .putExtra("param", album).putExtra("extra_image_items", album), 7);   // a caller, as the system starts it
        host.settle(500);
        // A reference to the chooser is kept because it finishes and leaves the top, yet its
        // result must still be read.
        android.app.Activity chooser = host.top();
        layout();
        GridView grid = (GridView) host.view("gridview");
        grid.getChildAt(0).findViewById(com.yuewan.main.R.id.cb_check).performClick();
        host.step("click:btn_dir");
        android.widget.ListView folders = find(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), android.widget.ListView.class, new java.util.ArrayList<>()).get(0);
        folders.performItemClick(null, 1, 1);
        host.settle(300);
        layout();
        grid.getChildAt(0).findViewById(com.yuewan.main.R.id.cb_check).performClick();

        host.step("click:btn_preview");
        assertEquals(com.lzy.imagepicker.ui.ImagePreviewActivity.class, host.top().getClass());
        // The first CheckBox in the preview's top bar unticks the picture shown, leaving one
        // picked.
        find(host.view("top_bar"), android.widget.CheckBox.class, new java.util.ArrayList<>()).get(0).performClick();   // out
        host.step("back");
        host.step("click:btn_ok");
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1001 added 1 photos to the album"));
        // The chooser finishes with result code 1004 and a one-item list under extra_result_items,
        // matching the single upload in the log.
        assertEquals(1004, org.robolectric.Shadows.shadowOf(chooser).getResultCode());
        assertEquals(1, ((java.util.List<?>) org.robolectric.Shadows.shadowOf(chooser).getResultIntent().getSerializableExtra("extra_result_items")).size());
    }
}
