/*
 * Builds a post from typed text, up to nine photos, one voice clip or one video, an optional topic
 * and an optional location, then hands it to PublishPresenter. Every handler writes into the
 * single FeedsB draft held in feeds, which both the publish check and the cancel check read. The
 * icons start pickers, the recorder or the camera with request codes. onActivityResult matches
 * those codes and folds each result into feeds, selectedImages, imageInfos and the grid adapter.
 * Publishing needs identity verification, a non-empty draft and a 500 ms gap since the last tap,
 * and the screen closes right after the hand-off.
 */
package com.app.jokes.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.BaseCameraActivity;
import com.app.controller.impl.UserController;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageChooseActivity;
import com.app.mvp.BasePresenter;
import com.app.jokes.adapter.FeedsImageAdapter;
import com.app.jokes.presenter.PublishPresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.jokes.view.LoadMoreView;
import com.app.jokes.widgets.AudioViewHolder;
import com.app.model.protocol.UserDetailP;
import com.app.service.AudioPlayManager;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.utils.BaseLocationManager;
import com.app.utils.FileUtils;
import com.app.utils.ScreenSize;
import com.app.widget.DialogHelper;
import com.app.widget.DialogHelper.DialogCallback;
import com.app.widget.NoScrollGridView;
import com.example.funnyjokeprojects.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 写动态
 */
public class WriteJokesActivity extends BaseCameraActivity implements LoadMoreView {

    /**
     * Created lazily by presenter(), so getPresenter() and direct calls all share one instance.
     */
    private PublishPresenter presenter;
    //圈子名字
    private String topicName;
    //用户详情
    private UserDetailP userDetail;
    @Override
    public BasePresenter getPresenter() {
        return presenter();
    }

    public PublishPresenter presenter() {
        // The first call creates the presenter and later calls return the cached one.
        if (presenter == null) presenter = new PublishPresenter(this);
        return presenter;
    }

    //需要权限
    private String[] permissions = new String[]{Manifest.permission.CAMERA};

    //获取权限请求码
    private final int permissionRequestCode = 200;

    //发布
    private Button publishButton;

    //输入框
    private EditText contentEdit;

    //图片网格
    private NoScrollGridView gridView;

    //联系人视图
    private FrameLayout contactView;

    //录音 图片 视频 艾特相关
    private ImageView audioIcon, photoIcon, aiteIcon, videoIcon;

    //输入框输入字数显示
    private TextView maxInputText;

    //发布位置
    private TextView locationText;

    //未定位
    private ImageView noLocationIcon;

    //位置视图
    private View locationView;
    //语音布局
    private View audioLayout;
    //语音
    private View audioContent;
    //删除语音
    private ImageView deleteAudioIcon;
    //圈子视图
    private View topicContent;
    //圈子名
    private TextView topicNameText;
    //删除圈子图标
    private ImageView deleteTopicIcon;
    //选择的图片
    ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    //选择的图片转成FeedsImageInfo
    private ArrayList<FeedsImageInfo> imageInfos = new ArrayList<FeedsImageInfo>();

    //图片adapter
    private FeedsImageAdapter adapter;

    //圈子ID
    private String topicId;

    //内容最大值
    private int maxLength = 1500;

    //当前的图片和动态信息
    private FeedsB feeds = new FeedsB();

    //相机拍摄的照片
    private Uri cameraImageUri;

    //点击时间
    private long lastClickTime = 0;

    /**
     * 视频路径
     */
    private String videoPath = "";

    /**
     * 定位结果
     */
    private String location = "";

    /**
     * 是否定位
     */
    boolean hasLocation = false;

    /**
     * 位置回调
     */
    private DataCallback<String> locationCallback = new DataCallback<String>() {
        @Override
        public void dataCallback(String object) {
            onLocationResult(object);
        }

        // An empty result is ignored and the current location state stays as it is. A non-empty
        // result is also stored in the shared ScreenSize.location, so a later opening of this
        // screen reuses it instead of locating again.
        public void onLocationResult(String locaiton) {

            if (!TextUtils.isEmpty(locaiton)) {
                ScreenSize.location = locaiton;
                WriteJokesActivity.this.location = locaiton;
                hasLocation = true;
                refreshLocation();
            }
        }
    };


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_writejokes);
        super.onCreateContent(savedInstanceState);
        // This is the same cap of nine that openImagePicker and the photo icon enforce.
        ImagePicker.getInstance().setSelectLimit(9);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        publishButton = (Button) findViewById(R.id.btn_top_right);
        topicNameText = (TextView) findViewById(R.id.txt_topic_name);
        deleteTopicIcon = (ImageView) findViewById(R.id.icon_del_topic);
        // The length filter stops input at maxLength (1500) characters, so the counter can never
        // show more than 1500/1500.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        gridView = (NoScrollGridView) findViewById(R.id.grid_view);
        audioIcon = (ImageView) findViewById(R.id.icon_audio);
        photoIcon = (ImageView) findViewById(R.id.icon_photo);
        aiteIcon = (ImageView) findViewById(R.id.icon_aite);
        videoIcon = (ImageView) findViewById(R.id.icon_video);
        maxInputText = (TextView) findViewById(R.id.txt_input_max);
        locationText = (TextView) findViewById(R.id.txt_location);
        noLocationIcon = (ImageView) findViewById(R.id.img_no_location);
        locationView = findViewById(R.id.view_locaition);
        audioLayout = findViewById(R.id.layout_audio);
        audioContent = findViewById(R.id.view_audio_content);
        deleteAudioIcon = (ImageView) findViewById(R.id.icon_del_audio);
        topicContent = findViewById(R.id.view_topic_content);
        contactView = (FrameLayout) findViewById(R.id.layout_contact_view);
        // The adapter gets whatever the presenter field holds at this point, not the lazily built
        // presenter().
        adapter = new FeedsImageAdapter(this, presenter);
        gridView.setAdapter(adapter);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setTextColor(getResources().getColor(R.color.color_write_fabu));
        publishButton.setText("发布");
        publishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user record is read on every tap, so finishing verification elsewhere and
                // coming back allows publishing without reopening the screen.
                if (isIdCardAuthed()) { //如果已经实名认证了
                    if (feeds != null) {
                        // The draft counts as empty only when text, voice, images and video are
                        // all empty. The watcher stores trimmed text, so text made only of spaces
                        // counts as empty.
                        if (TextUtils.isEmpty(feeds.getContent())
                                && TextUtils.isEmpty(feeds.getVoice_file_url())
                                && (feeds.getFeed_images() == null || feeds.getFeed_images().size() <= 0)

                                && TextUtils.isEmpty(feeds.getVideo_file_url())) {
                            showToast("请输入内容！");
                        } else {
                            //500毫秒内的重复点击不发布
                            long nowClickTime = System.currentTimeMillis();
                            // Trace: lastClickTime starts at 0, so the first tap publishes. A
                            // second tap 300 ms later fails the 500 ms check. lastClickTime is
                            // updated on blocked taps too, so taps every 400 ms stay blocked.
                            if (nowClickTime - lastClickTime >= 500) {
                                presenter.publish(feeds);
                                // The screen closes as soon as the draft is handed over and does
                                // not wait for the upload to finish.
                                finish();
                            }
                            lastClickTime = nowClickTime;
                        }
                    }

                } else { //没有实名认证
                    DialogHelper.getInstance().showDialog(WriteJokesActivity.this, "温馨提示", "需先实名认证才可发布动态，是否前往完善信息", "取消", "确定", new DialogCallback() {
                        @Override
                        public void onConfirm() { //确定
                            // Only opens the verification page through the router; the draft is
                            // left as it is.
                            AppController.getInstance().getRouter().openWeex("m/id_card_auths");
                        }

                        @Override
                        public void onCancel() { //取消
                        }

                        @Override
                        public void onResult(Object object) {

                        }

                    });
                }

            }
        });
        setLeftText("取消", new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without asking only when there is no text, voice, image or video. Otherwise the
                // exit dialog asks first, because the draft is not kept.
                if (TextUtils.isEmpty(feeds.getContent())
                        && TextUtils.isEmpty(feeds.getVoice_file_url())
                        && (feeds.getFeed_images() == null || feeds.getFeed_images().size() <= 0)
                        && TextUtils.isEmpty(feeds.getVideo_file_url())
                        ) {
                    finish();
                } else {
                    showExitDialog();
                }

            }
        });
        contentEdit.addTextChangedListener(textWatcher);
        // A location cached by an earlier screen is reused. Otherwise locating starts and the
        // result arrives later through locationCallback.
        if (ScreenSize.location != null && !TextUtils.isEmpty(ScreenSize.location)) {
            location = ScreenSize.location;
        } else {
            if (locationManager == null) {
                locationManager = new BaseLocationManager(this);
            }
            locationManager.startLocation(locationCallback);
        }
        // Called right away, so the label shows "未定位" until the callback brings a non-empty
        // location.
        refreshLocation();
        // When the screen is opened with a MessageForm, its topic is shown and set on the draft
        // from the start.
        if (getParam() != null) {
            MessageForm param = (MessageForm) getParam();
            topicId = param.getTopicId();
            topicName = param.getTopicName();
            showTopic(topicName, topicId);
        }
        /**
         * 设置发视频权限图标
         */
        userDetail = UserController.getInstance().getCurrentUser();
        // The icon only hints at permission; the video click handler checks the same level > 0
        // rule again.
        if (userDetail.getLevel() > 0) {
            videoIcon.setImageResource(R.drawable.img_write_video);
        }else {
            videoIcon.setImageResource(R.drawable.img_write_video_gray);
        }
    }

    //定位管理
    private BaseLocationManager locationManager;

    /**
     * Syncs the label, feeds.location and hasLocation with the location field. It then sets a tap
     * listener that toggles the location on and off, and each call replaces the previous listener.
     */
    void refreshLocation() {
        //如果有定位信息就显示
        if (!TextUtils.isEmpty(location)) {
            locationText.setText(location);
            feeds.setLocation(location);
            hasLocation = true;
        } else {
            locationText.setText("未定位");
            noLocationIcon.setVisibility(View.GONE);
            hasLocation = false;
        }
        locationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle trace: while on, a tap clears the draft's location but keeps the location
                // field. The next tap restores it from that field.
                if (hasLocation) {
                    feeds.setLocation("");
                    locationText.setText("未定位");
                    noLocationIcon.setVisibility(View.GONE);
                    hasLocation = false;
                } else {
                    // Turning the location back on needs a known location; with none, the tap does
                    // nothing.
                    if (!TextUtils.isEmpty(location)) {
                        locationText.setText(location);
                        feeds.setLocation(location);
                        noLocationIcon.setVisibility(View.VISIBLE);
                        hasLocation = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager exists only when no cached location was found in onCreateContent, hence
        // the null check.
        if (locationManager != null) {
            locationManager.stopLocation();
        }
    }

    private void showTopic(String topicName, String topicId) {
        // A topic is shown only when both its name and id are non-empty. The else branch only
        // hides the row and leaves any topic id already on the draft.
        if (!TextUtils.isEmpty(topicName) && !TextUtils.isEmpty(topicId)) {
            topicContent.setVisibility(View.VISIBLE);
            feeds.setFeed_topic_id(topicId);
            topicNameText.setText("# " + topicName + " #");
        } else {
            topicContent.setVisibility(View.GONE);
        }

    }

    private void showExitDialog() {
        // Confirming closes the screen and drops the draft; cancelling keeps editing.
        DialogHelper.getInstance().showDialogWithExtra(getActivity(), "确认退出", "退出后不保存编辑内容", "取消", "退出", "", new DialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Object object) {

            }
        });
    }

    /**
     * Returns the live draft object itself, so changes made by callers show up in what is
     * published.
     */
    public FeedsB getFeeds() {
        return feeds;
    }

    /**
     * 输入框输入监听事件
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The counter shows the raw length including spaces. For "  hi " it shows 5/1500,
            // while the stored content is "hi".
            maxInputText.setText(s.length() + "/" + maxLength);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Content is stored trimmed, which is what lets the empty-draft checks ignore input
            // made only of spaces.
            feeds.setContent(s.toString().trim());
        }
    };

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so it works while focus is in contentEdit's window.
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }


    @Override
    protected void addViewAction() {
        aiteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 艾特
                 */
                goToForResult(FeedsTopicActivity.class, 19902);
            }
        });

        videoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 视频 level>=1可以发布短视频
                 */
                if (userDetail.getLevel() > 0) {
                    if (selectedImages.size() > 0) {
                        showToast("不能同时上传图片和视频");
                    } else {
                        if (!TextUtils.isEmpty(feeds.getVoice_file_url())) {
                            showToast("不能同时上传语音和视频");
                        } else {
                            // Opens the system picker over external video media. The chosen URI
                            // comes back under request code 19903.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 19903);
                        }
                    }
                } else {
                    showToast("您的等级不够，请加油升级吧");
                }
            }
        });

        photoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Photos are blocked only while the presenter holds a video path. The menu opens
                // only with fewer than nine photos, so a tenth photo cannot be added from here.
                if (TextUtils.isEmpty(presenter.getVideoPath())) {
                    if (selectedImages.size() >= 0 && selectedImages.size() < 9)
                        showTakePictureMenu();
                } else {
                    showToast("不能同时上传图片和视频");
                }

            }
        });

        audioIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(presenter.getVideoPath())) {
                    // The recorder returns voice_path and voice_duration under request code 19001.
                    goToForResult(RecorderActivity.class, 19001);
                } else {
                    showToast("不能同时上传语音和视频");
                }

            }
        });

        deleteAudioIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the confirm dialog, so the clip does not keep playing
                // while the user decides.
                if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
                    AudioPlayManager.instance().stop();
                }
                showDeleteVoiceDialog();

            }
        });
        deleteTopicIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while a topic is shown. It hides the row, clears the label and the feed's topic id.
                if (topicContent.getVisibility() == View.VISIBLE) {
                    topicContent.setVisibility(View.GONE);
                    topicNameText.setText("");
                    feeds.setFeed_topic_id(null);
                }
            }
        });
    }

    /**
     * 调拍照菜单
     */
    @Override
    public void showTakePictureMenu() {
        // The first child of the content frame serves as the anchor for showing the popup.
        View parentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View menuView = View.inflate(this, com.app.core.R.layout.camera_pop_menu, null);
        Button cameraButton = (Button) menuView.findViewById(com.app.core.R.id.btn_camera_pop_camera);
        Button albumButton = (Button) menuView.findViewById(com.app.core.R.id.btn_camera_pop_album);
        Button cancleButton = (Button) menuView.findViewById(com.app.core.R.id.btn_camera_pop_cancel);
        int pw = getResources().getDisplayMetrics().widthPixels;
        int ph = getResources().getDisplayMetrics().heightPixels;
        // The popup is sized to the full display, so its backdrop covers the whole screen behind
        // the menu buttons.
        final PopupWindow popupWindow = new PopupWindow(menuView, pw, ph);
        popupWindow.setAnimationStyle(com.app.core.R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is matched by identity. The popup is dismissed after every
                // choice, cancel included.
                if (view.equals(cameraButton)) {
                    // From API 23 on, camera permission is requested at run time and the camera
                    // opens from onRequestPermissionsResult. Older versions open it directly.
                    if (Build.VERSION.SDK_INT > 22) {
                        requestPermissions(permissions, permissionRequestCode);
                    } else {
                        openCamera();
                    }
                } else if (view.equals(albumButton)) {
                    openImagePicker();
                } else if (view.equals(cancleButton)) {

                }
                popupWindow.dismiss();
            }
        };
        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
        cancleButton.setOnClickListener(listener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // 如果请求被取消，则结果数组为空。
                boolean isSucessful = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                //判断请求是否成功
                if (isSucessful) {
                    //请求成功
                    openCamera();
                } else {
                    //请求失败
                    showToast(com.app.core.R.string.no_permissions);
                }
                return;
            }
        }
    }

    void showDeleteVoiceDialog() {
        DialogHelper.getInstance().showDialogWithExtra(getActivity(), "确认删除", "是否确定删除该段录音!", "取消", "删除", "", new DialogCallback() {


            @Override
            public void onConfirm() {
                // Clearing the url and duration makes the empty-draft checks and the video rules
                // ignore the removed clip.
                feeds.setDuration(0);
                feeds.setVoice_file_url(null);
                audioContent.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Object object) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        List<FeedsImageInfo> fileInfos;
        if (requestCode == 11200 && data != null) { //图库
            fileInfos = new ArrayList<FeedsImageInfo>();
            ArrayList<ImageItem> images = new ArrayList<>();
            // The chosen items come back under extra_result_items.
            images.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));

            if (images.size() > 0) {
                // New items are appended and the whole list is rebuilt. Trace: 2 held plus 3
                // returned gives 5 FeedsImageInfo entries shown in the grid.
                selectedImages.addAll(images);
                //图片转成FeedsImageInfo
                for (ImageItem iamgeItem : selectedImages) {
                    FeedsImageInfo info = new FeedsImageInfo();
                    info.image_big_url = iamgeItem.getPath();
                    fileInfos.add(info);
                }
                // imageInfos is cleared and refilled rather than replaced, so the list instance
                // already passed to feeds stays the same object.
                imageInfos.clear();
                imageInfos.addAll(fileInfos);
                feeds.setFeed_images(imageInfos);
                adapter.setData(fileInfos);
            }
        } else if (requestCode == 19902 && data != null) {//选择话题
            String topicName = data.getStringExtra("topic_name");
            String topicId = data.getStringExtra("topic_id");
            // A result missing either value is ignored and the current topic is kept.
            if (!TextUtils.isEmpty(topicName) && !TextUtils.isEmpty(topicId)) {
                showTopic(topicName, topicId);
            }
        } else if (requestCode == 19001 && data != null) { //语音
            String filePath = data.getStringExtra("voice_path");
            int duration = data.getIntExtra("voice_duration", 0);
            // With a path, the clip goes on the draft and AudioViewHolder binds playback to
            // audioLayout. Without one, the audio row is hidden and any voice already on the draft
            // stays.
            if (!TextUtils.isEmpty(filePath)) {
                feeds.setVoice_file_url(filePath);
                feeds.setDuration(duration);
                audioContent.setVisibility(View.VISIBLE);
                new AudioViewHolder(filePath, duration, audioLayout);
            } else {
                audioContent.setVisibility(View.GONE);
            }
        } else if (requestCode == 19903 && data != null) { //视频
            fileInfos = new ArrayList<FeedsImageInfo>();
            Uri videoUri = data.getData();
            String[] filePathColumn = {MediaStore.Video.Media.DATA};
            // The content URI is resolved to a file path through the DATA column, because the
            // duration, thumbnail and upload all use a path.
            Cursor cursor = getContentResolver().query(videoUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String videoPath = cursor.getString(columnIndex);
            long time = AppUtils.getVideoDuration(videoPath);
            LogUtil.debug(TAG, videoPath + ",时间:" + time);
            // time is in milliseconds. The window is 10001 to 600000 ms: 45300 ms passes, 8000 ms
            // gets the too-short toast, and 700000 ms gets the too-long toast.
            if (10001 < time && time <= 10 * 60 * 1000) {//10秒 10分钟内
                this.videoPath = videoPath;

                FeedsImageInfo videoInfo = new FeedsImageInfo();
                videoInfo.image_big_url = this.videoPath;
                videoInfo.isVideo = true;

                //视频封面
                String videoImagePath = FileUtils.saveBitmap(this, AppUtils.getVideoThumbnail(this.videoPath));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // inJustDecodeBounds reads only the cover image's width and height without
                // decoding its pixels.
                BitmapFactory.decodeFile(videoImagePath, options);
                videoInfo.height = options.outHeight;
                videoInfo.width = options.outWidth;
                fileInfos.add(videoInfo);

                feeds.setVideo_file_url(this.videoPath);//视频
                feeds.setVideo_image_file_url(videoImagePath);//封面
                // The cast applies to time before the division, so 45300 ms becomes 45 seconds
                // with the fraction dropped.
                feeds.setVideo_duration((int)time/1000);//时长
                // Stored as width x height, for example "720x1280".
                feeds.setVideo_image_size(videoInfo.width + "x" + videoInfo.height);
                adapter.setData(fileInfos);
            } else if (10 * 1000 > time) {
                showToast("视频至少需要10秒钟哦~");
            } else if (time > 10 *60* 1000) {
                showToast("视频最长10分钟哦~");
            }

            // The cursor is closed whichever duration branch ran.
            cursor.close();
        } else if (resultCode == RESULT_OK && cameraImageUri != null && !TextUtils.isEmpty(cameraImageUri.getPath())) { //照相
            ImageItem imageItem = new ImageItem();
            imageItem.path = cameraImageUri.getPath();
            // The photo is appended and the whole grid list rebuilt, the same way as for gallery
            // results.
            selectedImages.add(imageItem);
            fileInfos = new ArrayList<FeedsImageInfo>();
            //图片转成FeedsImageInfo
            for (ImageItem iamgeItem : selectedImages) {
                FeedsImageInfo info = new FeedsImageInfo();
                info.image_big_url = iamgeItem.path;
                fileInfos.add(info);
            }
            if (fileInfos.size() > 0) {
                adapter.setData(fileInfos);
                imageInfos.clear();
                imageInfos.addAll(fileInfos);
                feeds.setFeed_images(imageInfos);//图片
            }
        }
    }

    /**
     * 删除某个图片
     */
    @Override
    public void removeImage(int position) {
        // Positions come from the grid, whose order is built from selectedImages. imageInfos is
        // trimmed only when it is long enough to hold that position.
        selectedImages.remove(position);
        if (imageInfos.size() > position)
            imageInfos.remove(position);
        feeds.setFeed_images(imageInfos);
    }

    @Override
    public void showLoadingMore() {
    }

    @Override
    public void setLoadMoreState(int state) {
    }

    /**
     * 删除视频
     */
    @Override
    public void clearVideo() {
        // Resets every video field on the draft and the presenter's path, which unblocks photos
        // and voice again.
        feeds.setVideo_image_size("");
        feeds.setVideo_image_file_url("");
        feeds.setVideo_file_url("");
        presenter.setVideoPath("");
        feeds.setVideo_duration(0);
    }

    public void openImagePicker() {
        // Trace: with 3 photos held, the picker gets a limit of 9 - 3 = 6.
        int total = 9;
        if (selectedImages.size() > 0) {
            ImagePicker.getInstance();
            total = 9 - selectedImages.size();
        }

        Intent intent = new Intent(this, ImageChooseActivity.class);
        // The current selection is passed along together with the remaining limit.
        intent.putExtra("extra_image_items", selectedImages);
        intent.putExtra("isUpload", true);
        intent.putExtra("SelectLimit", total);
        startActivityForResult(intent, 11200);
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output URI is kept in a field so onActivityResult can read the file path after the
        // camera returns.
        cameraImageUri = Uri.fromFile(createImageFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); // 自动对焦

        intent.putExtra("fullScreen", false);

        intent.putExtra("showActionIcons", false);

        intent.putExtra("actionId", "camera");

        intent.putExtra("android.intent.extra.videoQuality", 1); // 视频质量高

        intent.putExtra("orientation", Configuration.ORIENTATION_PORTRAIT);

        // A failed launch, for example when no camera app handles the intent, is swallowed and
        // printed only in debug builds.
        try {
            startActivityForResult(intent, 10000);
        } catch (Exception e) {
            if (LogUtil.isDebug) {
                e.printStackTrace();
            }
        }
    }


    private File createImageFile() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "temp");
        if (!mediaStorageDir.exists()) {
            // If the temp folder cannot be created, the file goes in the external storage root
            // instead.
            if (!mediaStorageDir.mkdirs()) {
                //失败
                LogUtil.error("XX", "Failed to create directory");
                mediaStorageDir = Environment.getExternalStorageDirectory();
            }

        }
        // The name is precise to the second, so two captures in the same second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("MMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }


    @Override
    public void startRequestData() {
        // The progress dialog shows "正在上传中..." while the presenter's request runs;
        // requestDataFinish hides it.
        showProgress("正在上传中...", true);
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    public void doNothing() {

    }

    private  boolean isIdCardAuthed() {//是否实名认证过了
        UserDetailP user = AppController.getUserController().getCurrentUser();
        // Only an auth value of exactly 1 counts as verified; with no current user the result is
        // false.
        return (user != null && user.getId_card_auth() == 1);
    }

    private int getMobileAuthState() {//是否绑定了手机号码
        UserDetailP user = AppController.getUserController().getCurrentUser();
        // Returns 1 when the current user has a non-empty mobile number and 0 otherwise, including
        // when there is no user.
        return (user != null && !TextUtils.isEmpty(user.getMobile())) ? 1 : 0;
    }
}
