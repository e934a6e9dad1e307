package com.app.yuewangame;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.CoreLaunchActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.loader.ImageLoader;
import com.app.imagePicker.view.CropImageView;
import com.app.model.RuntimeData;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;
import com.app.utils.AppUtils;
import com.app.utils.ScreenSize;
import com.app.yuewangame.iview.SplashView;
import com.app.yuewangame.presenter.ConfigPresenter;
import com.io.agoralib.MusicPlayer;

/**
 * 应用の引导页面 ps:该页面主要用于应用启动加载初始化参数
 */
public class SplashActivity extends CoreLaunchActivity implements SplashView {
    private ConfigPresenter presenter;

    /**
     * Builds the presenter lazily; onCreateContent dereferences the field directly, so
     * getPresenter must have run before it.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        LogUtil.e("dev", "splash oncreate");

        // The context is set only when none is stored yet.
        if (RuntimeData.getInstance().getContext() == null)
            RuntimeData.getInstance().setContext(getApplicationContext());

        presenter.initSpDefaults();// 初始化手机参数
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time the window gains focus, the current screen size is written into the static
        // ScreenSize fields.
        if (hasFocus) {
            int[] screenSize = AppUtils.getScreenSize(this);
            ScreenSize.screenWidth = screenSize[0];
            ScreenSize.screenHeight = screenSize[1];
        }
    }

    @Override
    protected void startFinish(boolean initSuccess) {
        // When this activity is not the root of its task, a shared room link is forwarded and the
        // splash closes without running start-up again.
        if (!isTaskRoot()) {//不是在task根部启动
            handleShareIntent();
            finish();
        } else {
            restartSplash();
        }
    }

    private void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("clientUrl", "app://home");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getPackageName());
        intent.toUri(Intent.URI_INTENT_SCHEME);
        LogUtil.e("Intent:==" + intent.toUri(Intent.URI_INTENT_SCHEME));
        // The banner and common parameters load after the intent URI has been logged.
        presenter.loadBanner();
        //初始化公参
        presenter.loadCommons();
    }

    @Override
    public void restartSplash() {

        restartApp();
    }

    /**
     * 判断用户是否登录
     */
    @Override
    public void checkLogin() {
        // 判断是否有用户登录，如果没有，跳转登录，否则入站
        if (!TextUtils.isEmpty(RuntimeData.getInstance()
                .getSid()) && RuntimeData.getInstance()
                .getSid()
                .indexOf('s') > 0) {
            //判断是否需要补充用户信息
            if (SharedPrefsHelper.getInstance().getBoolean("third_auth")) {
                // A true third_auth flag goes straight home, skipping the profile check and
                // shared-link handling.
                goHomeWithClientUrl();
            } else if (!SharedPrefsHelper.getInstance().getBoolean("perfect_customer")) {
                // An account not yet marked perfect_customer goes to profile completion, and the
                // splash closes.
                goTo(PerfectCustomerActivity.class);
                finish();
            } else {
                // The shared room link is forwarded before the home screen opens.
                handleShareIntent();
                goHomeWithClientUrl();
            }
        } else {
            // Reached when the sid is empty or its first 's' is not past index 0: "s12" gives 0
            // and lands here, while "a1s2" gives 2 and passes.
            goTo(ThirdAuthActivity.class);
            finish();
        }
    }

    public ConfigPresenter createPresenter() {
        if (presenter == null) {
            // The presenter receives this activity both as its context and as its view.
            presenter = new ConfigPresenter(this, this);
        }
        return presenter;
    }


    /**
     * 处理分享进来的intent
     */
    public void handleShareIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            String scheme = intent.getScheme();
            Uri data = intent.getData();
            if (data != null) {
                String host = data.getHost();
                String dataString = intent.getDataString();
                String roomID = data.getQueryParameter("room_id");
                String userId = data.getQueryParameter("user_id");
                // A link without room_id is ignored.
                if (TextUtils.isEmpty(roomID)) { //房间id为空，暂不处理
                } else {
                    try {
                        String url = new StringBuilder().append("app://rooms/detail?id=").append(Integer.parseInt(roomID)).toString();
                        AppController.getInstance().notifyClientUrl(url);
                    } catch (Exception e) {
                        showToast("open App share errro");
                    }
                }
            }
        }
    }


    @Override
    public void checkPermissions() {
        // API 23 and above need runtime grants; when all four are granted the app starts,
        // otherwise they are requested and the request code 200 identifies the result.
        if (Build.VERSION.SDK_INT > 22) { //6.0以上动态申请权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            ) {
                appStart();
            } else {
                requestPermissions(new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,

                        },
                        200);// 权限请求码
            }
        } else {
            appStart();
        }
    }

    /**
     * 跳转首页，有clientUrl时带上clientUrl
     */
    private void goHomeWithClientUrl() {
        String url = null;
        // A missing or empty clientUrl extra leaves url null, which leads to a plain home start.
        if ((getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("clientUrl")))) {
            url = getIntent().getStringExtra("clientUrl");
        }

        if (TextUtils.isEmpty(url)) {
            // With no url, home opens and the splash finishes itself.
            goTo(HomeActivity.class);
            finish();
        } else {
            UserForm form = new UserForm();
            form.client_url = url;
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {//进入分享进来的房间
                form.room_id = Integer.parseInt(uri.getQueryParameter("id"));
            }
            // This branch does not call finish(); it sets the form's closeCurrentPage flag
            // instead.
            form.closeCurrentPage = true;
            goTo(HomeActivity.class, form);
        }
    }

    @Override
    public void requestDataFail(String message) {
        // A failed request still continues to the login check, so start-up goes on after any
        // message is shown.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        checkLogin();
    }

    /**
     * 配置图片选择器
     */
    private void configImagePicker() {

        ImagePicker imagePicker = ImagePicker.getInstance();//创建图像选择器
        imagePicker.setImageLoader(ImageLoader.getInstance());//设置图片加载器
        imagePicker.setShowCamera(false);//显示相机
        imagePicker.setCrop(false);//剪裁
        imagePicker.setSaveRectangle(true);
        // Multi-select allows at most 9 images.
        imagePicker.setSelectLimit(9);//多选情况下，要选择的的最大数量
        imagePicker.setStyle(CropImageView.CropShape.RECTANGLE);//裁剪框类型：矩形
        //剪裁框尺寸
        imagePicker.setFocusWidth(-1);
        imagePicker.setFocusHeight(-2);
        // Picked images are output at 1000 by 1000.
        imagePicker.setOutPutX(1000); //输出图片宽度
        imagePicker.setOutPutY(1000); //输出图片高度
    }

    @Override
    public void registerSDK() {
        // The image picker is configured before the music player is initialised.
        configImagePicker();
        MusicPlayer.getInstance().init();// 音乐播放器
    }
}
