package com.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import com.app.iview.BaseView2;
import com.app.model.RuntimeData;
import com.app.mvp.BasePresenter;
import com.app.ui.DialogClickListener;
import com.yuewan.main.R;

import java.io.Serializable;

/**
 * Root of every screen: presenter wiring, navigation with a form, title bar, progress and toasts.
 */
public abstract class CoreActivity extends AppCompatActivity implements BaseView2 {

    private static final int REQUEST_CAMERA_PERMISSION = 1101;

    private BasePresenter presenter;
    private ProgressDialog progressDialog;
    private onRequestPermissionsResult permissionsResult;

    /**
     * Answer of a permission request started by the screen.
     */
    public interface onRequestPermissionsResult {
        void storageAccepted();

        void storageRefuse();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        RuntimeData.getInstance().setCurrentActivity(this);
        if (RuntimeData.getInstance().getContext() == null)
            RuntimeData.getInstance().setContext(getApplicationContext());
        if (isApplySystemBarTint() && Build.VERSION.SDK_INT >= 21)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        presenter = getPresenter();
        if (presenter != null) {
            presenter.onAttach(this);
            presenter.onCreate();
        }
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    /** Hooks the views up; runs after onCreateContent. */
    protected void addViewAction() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    protected boolean isApplySystemBarTint() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (presenter != null)
            presenter.onDestroy();
        if (RuntimeData.getInstance().getCurrentActivity() == this)
            RuntimeData.getInstance().setCurrentActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null)
            presenter.handleActivityResult(resultCode, requestCode, data);
    }

    public Activity getActivity() {
        return this;
    }

    // ---- navigation; a form travels as the Serializable extra "param" ----

    public Object getParam() {
        Intent intent = getIntent();
        if (intent == null)
            return null;
        return intent.getSerializableExtra("param");
    }

    private Intent formIntent(Class<?> cls, Object form) {
        Intent intent = new Intent(this, cls);
        if (form != null)
            intent.putExtra("param", (Serializable) form);
        return intent;
    }

    public void goTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goTo(Class<?> cls, Object form) {
        startActivity(formIntent(cls, form));
    }

    public void goTo(Class<?> cls, int flags) {
        startActivity(new Intent(this, cls).addFlags(flags));
    }

    public void goTo(Class<?> cls, Object form, int requestCode) {
        startActivityForResult(formIntent(cls, form), requestCode);
    }

    public void goToForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void goToForResult(Class<?> cls, Object form, int requestCode) {
        startActivityForResult(formIntent(cls, form), requestCode);
    }

    // ---- title bar (views of the screen's own layout, when present) ----

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = (TextView) findViewById(R.id.txt_top_center);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        setPic(R.id.iv_top_left, R.id.view_top_left, resId, listener);
    }

    public void setRightPic(int resId, View.OnClickListener listener) {
        setPic(R.id.iv_top_right, R.id.view_top_right, resId, listener);
    }

    public void setLeftText(String text, View.OnClickListener listener) {
        setText(R.id.btn_top_left, text, listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        setText(R.id.btn_top_right, text, listener);
    }

    private void setPic(int imageId, int areaId, int resId, View.OnClickListener listener) {
        ImageView image = (ImageView) findViewById(imageId);
        if (image == null)
            return;
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
        View area = findViewById(areaId);
        if (area != null) {
            area.setVisibility(View.VISIBLE);
            area.setOnClickListener(listener);
        } else {
            image.setOnClickListener(listener);
        }
    }

    private void setText(int viewId, String text, View.OnClickListener listener) {
        TextView view = (TextView) findViewById(viewId);
        if (view == null)
            return;
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
    }

    public void setTransparentStatusbar() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public ViewGroup getRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    // ---- progress, toasts, dialogs ----

    public void showProgress(String message) {
        showProgress(message, true);
    }

    public void showProgress(String message, boolean cancelable) {
        if (isFinishing())
            return;
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text))
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Button 0 is the positive choice, 1 the negative one.
     */
    public void showMessageDialog(String title, String message, String positive, String negative,
                                  Context context, final DialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 0);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                })
                .show();
    }

    // ---- BaseView2 ----

    @Override
    public void netUnable() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public void netUnablePrompt() {
        hideProgress();
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    // ---- permissions ----

    public void setOnRequestPermissionInterface(onRequestPermissionsResult result) {
        this.permissionsResult = result;
    }

    /**
     * True when the camera may be used; otherwise asks for it and answers through the interface
     * set with setOnRequestPermissionInterface.
     */
    public boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            return true;
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION || permissionsResult == null)
            return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted)
            permissionsResult.storageAccepted();
        else
            permissionsResult.storageRefuse();
    }
}
