package com.app.imagePicker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.app.baseProduct.R;
import com.app.controller.DataCallback;
import com.app.controller.impl.AlbumController;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.adapter.FolderAdapter;
import com.app.imagePicker.adapter.ImageGridAdapter;
import com.app.imagePicker.bean.ImageFolder;
import com.app.imagePicker.bean.ImageItem;
import com.app.model.protocol.AlbumP;
import com.lzy.imagepicker.ImageDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device, folder by folder. "extra_image_items" holds the images already
 * chosen. With "isUpload" true the picks go back to the caller in "extra_result_items" (at most
 * "SelectLimit"); otherwise they are uploaded to the user's album (27 photos in all at most) and
 * the screen answers 1005 (album changed).
 */
public class ImageGridActivity extends AppCompatActivity implements View.OnClickListener, ImagePicker.OnImageSelectedListener {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_ALBUM_CHANGED = 1005;
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_TAKE_PICTURE = 1001;

    private ImagePicker imagePicker;
    private boolean returnItems;
    private ArrayList<ImageItem> chosenBefore;
    private ImageGridAdapter gridAdapter;
    private FolderAdapter folderAdapter;
    private List<ImageFolder> folders = new ArrayList<>();
    private Button okButton;
    private Button previewButton;
    private View footerBar;
    private boolean uploading;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        imagePicker.clearSelectedImages();
        imagePicker.setMultiMode(true);
        imagePicker.addOnImageSelectedListener(this);

        returnItems = getIntent().getBooleanExtra("isUpload", false);
        chosenBefore = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (chosenBefore == null) {
            chosenBefore = new ArrayList<>();
        }
        if (returnItems) {
            imagePicker.setSelectLimit(getIntent().getIntExtra("SelectLimit", imagePicker.getSelectLimit()));
        } else {
            imagePicker.setSelectLimit(chosenBefore.size() >= 18 ? 27 - chosenBefore.size() : 9);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);
        findViewById(R.id.btn_dir).setOnClickListener(this);
        footerBar = findViewById(R.id.footer_bar);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridAdapter = new ImageGridAdapter(this, null, gridView, new ArrayList<>(chosenBefore));
        gridView.setAdapter(gridAdapter);
        folderAdapter = new FolderAdapter(this, null);
        onImageSelected(0, null, false);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        new ImageDataSource(this, null, new ImageDataSource.OnImagesLoadedListener() {
            @Override
            public void onImagesLoaded(List<ImageFolder> loaded) {
                folders = loaded;
                imagePicker.setImageFolders(folders);
                folderAdapter.setFolders(folders);
                showFolder(0);
            }
        });
    }

    private void showFolder(int position) {
        imagePicker.setCurrentImageFolderPosition(position);
        folderAdapter.setSelectedIndex(position);
        gridAdapter.setImages(imagePicker.getCurrentImageFolderItems());
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        int count = imagePicker.getSelectedImages().size();
        okButton.setEnabled(count > 0);
        previewButton.setEnabled(count > 0);
        okButton.setText(getString(R.string.ip_select_complete, count, imagePicker.getSelectLimit()));
        previewButton.setText(getString(R.string.ip_preview_count, count));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_dir) {
            showFolderList(v);
        } else if (id == R.id.btn_preview) {
            Intent intent = new Intent(this, ImagePreviewYLActivity.class);
            intent.putExtra("extra_image_items", new ArrayList<>(imagePicker.getSelectedImages()));
            intent.putExtra("selected_image_position", 0);
            startActivity(intent);
        } else if (id == R.id.btn_ok) {
            finishWithSelection();
        }
    }

    private void showFolderList(View anchor) {
        if (folders.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(folderAdapter);
        popup.setAnchorView(footerBar != null ? footerBar : anchor);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position);
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void finishWithSelection() {
        final ArrayList<ImageItem> picked = new ArrayList<>(imagePicker.getSelectedImages());
        if (picked.isEmpty()) {
            finish();
            return;
        }
        if (returnItems) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", picked);
            setResult(RESULT_CODE_ITEMS, intent);
            finish();
            return;
        }
        if (uploading) {
            return;
        }
        uploading = true;
        List<String> paths = new ArrayList<>();
        for (ImageItem item : picked) {
            paths.add(item.path);
        }
        AlbumController.getInstance().uploadAlbumPhotos(paths, new DataCallback<AlbumP>() {
            @Override
            public void dataCallback(AlbumP result) {
                uploading = false;
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.isErrorNone()) {
                    setResult(RESULT_ALBUM_CHANGED, new Intent());
                    finish();
                } else if (result != null && result.getError_reason() != null) {
                    Toast.makeText(ImageGridActivity.this, result.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK && imagePicker.getTakeImageFile() != null) {
            ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
            ImageItem item = new ImageItem(imagePicker.getTakeImageFile().getAbsolutePath());
            imagePicker.addSelectedImageItem(0, item, true);
            finishWithSelection();
        }
    }

    @Override
    protected void onDestroy() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }
}
