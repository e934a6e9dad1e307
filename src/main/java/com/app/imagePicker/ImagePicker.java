/*
 * Holds one shared picking session for the image picker screens. It keeps configuration defaults
 * (multi-select, 9 images, crop on, camera shown, a 280 by 280 focus area, 800 by 800 output), the
 * scanned folders with the current folder index, and the selected images. Screens change the
 * selection through addSelectedImageItem, which updates the list and then tells each registered
 * listener. clear resets folders, selection and listeners for a new session, and takePicture
 * records the camera's target file for getTakeImageFile.
 */
package com.app.imagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.app.imagePicker.bean.ImageFolder;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.loader.ImageLoader;
import com.app.imagePicker.view.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The image picker's shared settings and state: how picking works (limit, multi-select, camera,
 * crop and output sizes), the folders found on the device and the images chosen so far.
 * Listeners hear of every image added to or removed from the selection.
 */
public class ImagePicker {

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    /**
     * One picker for the whole app, so settings made by one screen remain for the next until
     * changed.
     */
    private static ImagePicker instance;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private boolean saveRectangle = false;
    private CropImageView.CropShape style = CropImageView.CropShape.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;
    private File takeImageFile;
    /**
     * The same list object is kept for the picker's whole life. clear and clearSelectedImages
     * empty it rather than replace it, so callers holding getSelectedImages() see the change.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageFolder> imageFolders;
    private int currentImageFolderPosition = 0;
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.CropShape style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public void setCurrentImageFolderPosition(int position) {
        currentImageFolderPosition = position;
    }

    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        // Before folders are set, or with a position past the end, a new empty list is returned.
        if (imageFolders == null || currentImageFolderPosition >= imageFolders.size()) {
            return new ArrayList<>();
        }
        // Returns the folder's own list rather than a copy.
        return imageFolders.get(currentImageFolderPosition).images;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void clearSelectedImages() {
        if (selectedImages != null) {
            selectedImages.clear();
        }
    }

    /** Forgets the folders, the selection and the listeners (a new picking starts). */
    public void clear() {
        // Listeners are dropped too, so screens must register again for the next session.
        listeners.clear();
        imageFolders = null;
        selectedImages.clear();
        currentImageFolderPosition = 0;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            selectedImages.add(item);
        } else {
            // Removal uses equals; an item not in the list leaves it unchanged, but listeners are
            // still told.
            selectedImages.remove(item);
        }
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    /** Opens the camera; the photo is written to getTakeImageFile(). */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app it returns without starting anything, and takeImageFile keeps its
        // previous value.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        // Mounted external storage gets the shared DCIM/camera folder; otherwise the app's
        // internal files folder is used.
        File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
                : activity.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are timestamped to the second, so two shots taken within one second get the same
        // name.
        takeImageFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        Uri uri;
        try {
            // FileProvider gives a content URI that the camera app can write to with the grant
            // above. If the packageName.provider authority does not cover the folder,
            // getUriForFile throws IllegalArgumentException and a plain file URI is used instead.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", takeImageFile);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(takeImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The caller's onActivityResult for this requestCode then reads the photo from
        // getTakeImageFile().
        activity.startActivityForResult(intent, requestCode);
    }

    /** Tells the media scanner about a new photo so it shows in the gallery. */
    public static void galleryAddPic(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
