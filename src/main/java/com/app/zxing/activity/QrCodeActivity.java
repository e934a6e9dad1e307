/*
 * Runs a QR code scanner on a full-screen camera preview. The camera opens only when none is open,
 * the preview surface exists and camera permission is held. onResume, surfaceCreated and the
 * permission result each try, so whichever comes last opens it, while onPause and surfaceDestroyed
 * close it. Frames come one at a time through a one-shot callback, re-armed after each frame
 * without a code. A decoded code goes to onQrCodeScanned, which stops scanning until restartScan
 * arms the callback again.
 */
package com.app.zxing.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans QR codes with the back camera: preview frames are decoded with ZXing until one holds a
 * code, which goes to onQrCodeScanned; scanning then pauses until restartScan().
 */
public class QrCodeActivity extends YWBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 3001;

    private SurfaceView preview;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Starts true so the first opened camera begins scanning at once.
     */
    private boolean scanning = true;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(this);
        preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        preview.getHolder().addCallback(this);
        super.onCreateContent(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which retries opening; openCamera
            // checks the permission again, so a denial leaves the camera closed.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /** Called with the text of a scanned code (scanning is paused until restartScan()). */
    public void onQrCodeScanned(String barCode) {
        scanning = false;
    }

    public void restartScan() {
        scanning = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            openCamera();
        }
    }

    private void openCamera() {
        if (camera != null || !surfaceReady
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which leaves the preview off.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            if (scanning) {
                camera.setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            closeCamera();
            Toast.makeText(this, "Unable to open the camera", Toast.LENGTH_LONG).show();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, and the field is nulled so a
            // later openCamera can open a new camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame that arrives after closing or after a code was found is dropped.
        if (!scanning || camera == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = null;
        try {
            // The whole frame is read as a width by height luminance plane from offset 0, not
            // mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (Exception e) {
            // A frame without a readable code throws, which counts as no result.
            text = null;
        } finally {
            // The reader is reset after every attempt so the next frame starts from a clean state.
            reader.reset();
        }
        if (text != null) {
            onQrCodeScanned(text);
        } else if (camera != null) {
            // No code yet, so ask for the next single frame.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }
}
