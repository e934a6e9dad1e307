/*
 * Adds server-side deletion to the preview: delete asks for confirmation, then calls
 * AlbumController with the shown photo's id and, on success, drops it from the list and refreshes
 * the pager and title. The screen closes once the last photo is gone.
 */
package com.app.imagePicker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.baseProduct.R;
import com.app.controller.DataCallback;
import com.app.controller.impl.AlbumController;
import com.app.model.protocol.GeneralResultP;

/**
 * Preview of the user's own album photos with a delete button. A confirmed delete removes the
 * photo on the server; after any delete the screen answers 1005 (album changed).
 */
public class ImagePreviewDelActivity extends ImagePreviewBaseActivity {
    public static final int RESULT_ALBUM_CHANGED = 1005;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_del) {
            confirmDelete();
        } else {
            super.onClick(v);
        }
    }

    private void confirmDelete() {
        // With no images there is nothing to delete, and the get(currentPosition) in deleteCurrent
        // would have no element to return.
        if (images.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCurrent();
                    }
                })
                .show();
    }

    private void deleteCurrent() {
        // Captured before the request so the reply removes the photo that was shown when delete
        // was confirmed.
        final int position = currentPosition;
        AlbumController.getInstance().deleteAlbumPhoto(images.get(position).getId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // The reply may arrive after the screen has begun finishing; then the views are
                // left alone.
                if (isFinishing()) {
                    return;
                }
                // A failed or missing result leaves the list as it was; a toast appears only when
                // the server gave a reason.
                if (result == null || !result.isErrorNone()) {
                    if (result != null && result.getError_reason() != null) {
                        Toast.makeText(ImagePreviewDelActivity.this, result.getError_reason(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                images.remove(position);
                setResult(RESULT_ALBUM_CHANGED, new Intent());   // the editing screen reads no result without data
                if (images.isEmpty()) {
                    finish();
                    return;
                }
                // Keeps the same index, or moves back one when the last photo was deleted:
                // deleting index 2 of 3 leaves 2 photos and shows index 1.
                currentPosition = Math.min(position, images.size() - 1);
                adapter.setImages(images);
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(currentPosition, false);
                updateTitle();
            }
        });
    }
}
