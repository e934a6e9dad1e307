package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.controller.DataCallback;
import com.yuewan.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that take or pick pictures: the camera / album menu, the camera and album
 * screens, an optional crop screen; the picture reaches the callback as a file path (null when
 * nothing was taken). getMessage() runs each time the screen comes to the front.
 */
public abstract class BaseCameraActivity extends YWBaseActivity {

    private static final int REQUEST_CAMERA = 3101;
    private static final int REQUEST_ALBUM = 3102;
    private static final int REQUEST_CROP = 3103;

    protected final String TAG = getClass().getSimpleName();

    /** The title bar's centre text; subclasses that have a title bar set it. */
    protected TextView txtTitle;

    private DataCallback pictureCallback;
    private Class<? extends Activity> cropActivity;

    @Override
    protected void onResume() {
        super.onResume();
        getMessage();
    }

    protected void getMessage() {
    }

    /** Menu to take the picture with the camera or pick it from the album. */
    public void takePicture(DataCallback callback, Class<? extends Activity> cropActivity, int type) {
        this.pictureCallback = callback;
        this.cropActivity = cropActivity;
        showTakePictureMenu();
    }

    public void showTakePictureMenu() {
        View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View menuView = View.inflate(this, R.layout.camera_pop_menu, null);
        final View cameraButton = menuView.findViewById(R.id.btn_camera_pop_camera);
        final View albumButton = menuView.findViewById(R.id.btn_camera_pop_album);
        View cancelButton = menuView.findViewById(R.id.btn_camera_pop_cancel);
        final PopupWindow popupWindow = new PopupWindow(menuView, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (view == cameraButton)
                    camera(pictureCallback, cropActivity);
                else if (view == albumButton)
                    selectAlbum(pictureCallback, cropActivity);
            }
        };
        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popupWindow.showAtLocation(parentView != null ? parentView : getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void camera(DataCallback callback, Class<? extends Activity> cropActivity) {
        this.pictureCallback = callback;
        this.cropActivity = cropActivity;
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void selectAlbum(DataCallback callback, Class<? extends Activity> cropActivity) {
        this.pictureCallback = callback;
        this.cropActivity = cropActivity;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP)
            return;
        String path = null;
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CAMERA)
                path = saveCameraPicture(data);
            else if (requestCode == REQUEST_ALBUM)
                path = copyAlbumPicture(data.getData());
            else
                path = data.getStringExtra("path");
        }
        if (path != null && requestCode != REQUEST_CROP && cropActivity != null) {
            goToForResult(cropActivity, path, REQUEST_CROP);
            return;
        }
        if (pictureCallback != null)
            pictureCallback.dataCallback(path);
    }

    private String saveCameraPicture(Intent data) {
        Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(picture instanceof Bitmap))
            return data.getData() == null ? null : copyAlbumPicture(data.getData());
        File file = newPictureFile();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private String copyAlbumPicture(Uri uri) {
        if (uri == null)
            return null;
        File file = newPictureFile();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private File newPictureFile() {
        return new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
    }
}
