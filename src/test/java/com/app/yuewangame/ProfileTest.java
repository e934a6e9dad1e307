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
import static org.junit.Assert.assertTrue;

/** My profile and its editing, another user's profile, finding a friend, the image picker. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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

    /** Puts a picture in the device's media store in the given folder, as the camera would. */
    private static File mediaPicture(String folder, String name) throws Exception {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f;
        }
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static void pickers(View v, java.util.List<NumberPicker> found) {
        if (v instanceof NumberPicker) found.add((NumberPicker) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), found);
    }

    /** Turns the wheels of the picker dialog on top to these rows and confirms. */
    private void pick(int... rows) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(300);
    }

    private void openMyProfileEditor() {
        host.signIn("13800000001", "pass1001");
        host.step("click:layout_leftmenu_userinfo");
        host.settle(800);
        host.step("click:img_details_edit");
        host.settle(800);
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndShown() throws Exception {
        File photo = mediaPicture("DCIM/Camera", "me");
        openMyProfileEditor();
        host.step("click:tv_edit_profile_nickname");
        host.step("type:edt_nickname=Alicia");
        host.step("click:btn_nickname_sava");
        host.step("click:tv_edit_profile_sign");
        host.step("type:edt_signature=Good morning");
        host.step("click:btn_signature_sava");
        host.step("click:tv_edit_profile_height");
        pick(170 - 145);
        host.step("click:tv_edit_profile_city");
        pick(1, 0);
        host.step("click:tv_edit_profile_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2000, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // the avatar: a picture from the device's album, cropped
        host.step("click:img_edit_profile_photo");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.yuewan.main.R.id.btn_camera_pop_album).performClick();
        host.settle(300);
        host.answer(new Intent().setData(Uri.fromFile(photo)));   // the gallery's answer
        assertEquals(com.app.activity.CropActivity.class, host.top().getClass());
        ViewGroup crop = (ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) crop.getChildAt(1)).getChildAt(1).performClick();   // ok
        host.settle(300);
        host.step("click:txt_edit_sava");
        host.settle(1000);

        assertEquals(DetailsActivity.class, host.top().getClass());
        String log = host.serverLog();
        assertTrue(log, log.contains("POST /api/updateUserDetail") && log.matches("(?s).*stored f\\d+\\.jpg.*"));
        String me = host.asUser("13800000001", "pass1001", "getUserDetail", "");
        assertTrue(me, me.contains("\"nickname\":\"Alicia\"") && me.contains("\"monologue\":\"Goodmorning\"")
                && me.contains("\"height\":170") && me.contains("\"birthday\":\"2000-01-15\"") && me.contains("\"avatar_url\":\"http"));
        assertTrue(me, !me.contains("\"province_name\":\"\""));
        // the profile shows the new name and signature
        host.settle(800);
        assertEquals("Alicia", text("txt_details_nickname"));
    }
}
