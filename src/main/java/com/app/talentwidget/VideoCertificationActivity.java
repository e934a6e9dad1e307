/*
 * Lets the user pick a short video and a cover image from the gallery, previews both, and hands
 * their paths and the thumbnail size to TalentVideoPresenter for upload. The next button turns on
 * only when agreed is true and both videoPath and coverPath are non-empty. toggleAgreement,
 * showVideoThumbnail, showCoverPreview and showVideoHistory each re-check that; clearVideo and
 * clearCover turn it off. When the current user's talent status is 2 or 3, initView asks the
 * presenter for an earlier submission, and showVideoHistory fills the same fields with remote
 * URLs. Finishing happens after onVideoUploaded, or through a local finish broadcast whose
 * receiver is registered in initView and unregistered in onDestroy.
 */
package com.app.talentwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.app.base.CommonActivity;
import com.app.controller.AppController;
import com.app.controller.impl.UserController;
import com.app.jokes.model.VideoParams;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.TalentAuthHistoryB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.presenter.TalentVideoPresenter;
import com.app.talentwidget.view.TalentVideoView;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.utils.FileUtils;
import com.app.widget.CircleImageView;
import com.app.zxing.util.ScreenUtils;

public class VideoCertificationActivity extends CommonActivity implements View.OnClickListener,TalentVideoView {
    /**
     * Starts true, so the checkbox begins ticked; the next button still waits for both a video and
     * a cover.
     */
    private boolean agreed = true;
    /**
     * The request codes tell onActivityResult whether a result came from the photo picker or the
     * video picker.
     */
    private static final int REQUEST_PHOTO= 153;
    private static final int REQUEST_VIDEO = 152;

    private CircleImageView videoImage;
    private View nextButton;
    private View videoDeleteButton;

    private View photoCloseButton;
    private CircleImageView photoImage;
    private View checkView;

    /**
     * Holds a local file path from the picker or a remote URL from showVideoHistory; clearing sets
     * these strings to empty rather than null, and the AppUtils.isEmpty checks treat both alike.
     */
    private String videoPath;
    private String thumbPath;
    private String coverPath;
    /**
     * Taken from the saved thumbnail bitmap's bounds, or from the history record, and sent with
     * the upload.
     */
    private int videoWidth;
    private int videoHeight;

    private TalentVideoPresenter presenter;
    private ImageLoader imageLoader;
    private LocalBroadcastManager broadcastManager;
    private FinishAppReceiver finishReceiver;

    @Override
    protected BasePresenter getPresenter() {
        return getTalentPresenter();
    }

    /**
     * Created lazily so getPresenter and every direct call share one presenter instance.
     */
    protected TalentVideoPresenter getTalentPresenter() {
        if (AppUtils.isNull(presenter)) {
            presenter = new TalentVideoPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_certifaction;
    }

    @Override
    public void initView() {
        setTitle("编辑视频资料");
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        videoImage = (CircleImageView) findViewById(R.id.iv_video);
        photoImage = (CircleImageView) findViewById(R.id.iv_photo);
        videoImage.setRoundRadius(5, 5);
        photoImage.setRoundRadius(5, 5);
        videoDeleteButton = findViewById(R.id.iv_video_del);
        photoCloseButton = findViewById(R.id.iv_img_close);
        nextButton = findViewById(R.id.v_next);
        checkView = findViewById(R.id.v_check);

        // Only statuses 2 and 3 trigger loading the earlier video submission; any other status
        // starts with an empty form.
        int talentStatus = UserController.getInstance().getCurrentUser().getTalent_status();
        if (talentStatus==2||talentStatus==3){
            getTalentPresenter().loadVideoHistory();
        }


        // Lets another screen close this one by sending a local broadcast with this action;
        // onDestroy unregisters the receiver.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("action.finish.app.activity");
        finishReceiver = new FinishAppReceiver();
        broadcastManager.registerReceiver(finishReceiver, filter);

    }

    @Override
    public void showProgress(String msg) {
        // The msg argument is not used; the dialog always shows the fixed uploading text with the
        // custom layout.
        showProcess("上传中...", R.layout.layout_custom_progress_dialog, true);
    }

    @Override
    public void setListeners() {
        videoImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        videoDeleteButton.setOnClickListener(this);
        checkView.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        photoCloseButton.setOnClickListener(this);
        findViewById(R.id.v_xieyi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The iv_video listener is swapped for a playback listener once a video exists, so this
        // branch runs only while no video is set; clearVideo restores it.
        int id = v.getId();
        if (id == R.id.iv_video) {
            pickVideo();
        } else if (id == R.id.v_next) {
            submit();
        } else if (id == R.id.iv_video_del) {
            clearVideo();
        } else if (id == R.id.v_check) {
            toggleAgreement();
        } else if (id == R.id.v_xieyi) {
            AppUtils.openUrl("m/talent_auth_histories/protocol", true);
        } else if (id == R.id.iv_photo) {
            pickPhoto();
        } else if (id == R.id.iv_img_close) {
            clearCover();
        }
    }

    private void pickPhoto() {
        Intent photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photo, REQUEST_PHOTO);
    }

    private void submit() {
        // Only videoPath is checked here; the agreement and cover requirements are enforced by the
        // next button being disabled until they hold.
        if (!AppUtils.isEmpty(videoPath)) {
            getTalentPresenter().uploadVideo(VideoCertificationActivity.this, videoPath, coverPath, thumbPath, videoWidth, videoHeight);
        }
    }

    private void pickVideo() {
        Intent video = new Intent();
        // On the newer branch the intent carries only a MIME type and the action depends on the
        // device fingerprint; otherwise it picks straight from the external video collection.
        if (isKitKat()) {
            video.setType("video/*;image/*");
            // OnePlus builds use ACTION_PICK instead of ACTION_GET_CONTENT
            if (Build.FINGERPRINT.contains("OnePlus")) {
                video.setAction(Intent.ACTION_PICK);
            } else {
                video.setAction(Intent.ACTION_GET_CONTENT);
            }
        } else {
            video = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(video, REQUEST_VIDEO);
    }

    private void toggleAgreement() {
        // Unticking always disables next; ticking re-enables it only if both a video and a cover
        // are already chosen.
        if (agreed) {
            checkView.setBackground(getResources().getDrawable(R.drawable.img_talent_normal));
            agreed = false;
            nextButton.setEnabled(false);
        } else {
            checkView.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
            agreed = true;
            if (!AppUtils.isEmpty(videoPath)&&!AppUtils.isEmpty(coverPath)) {
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data leave the form unchanged.
        if (requestCode ==  REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The returned content URI is turned into a file path by querying the media DATA
            // column; the images constant names the same column that video rows use.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            // An empty cursor or a missing column closes the cursor and returns with no state
            // change.
            if (!cursor.moveToFirst() || cursor.getColumnIndex(proj[0]) < 0) {
                cursor.close();
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(proj[0]));

            // Duration is in milliseconds; for example 15000 passes and 45000 hits the too-long
            // toast. Exactly 1000 or 30000 matches none of the branches, so nothing is stored and
            // no toast shows.
            long duration = AppUtils.getVideoDuration(path);
            LogUtil.log("XX测试", path + ",时间:" + duration);

            // only videos between 1 and 30 seconds are accepted
            if(1000<duration&&duration<30000) {
                videoPath = path;
                showVideoThumbnail(path, duration);
                // After a valid pick, tapping the thumbnail plays the chosen file full screen
                // instead of opening the picker again.
                videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoParams video = new VideoParams();
                        video.setUrl(videoPath);
                        video.setHeight(ScreenUtils.getScreenHeight());
                        video.setWidth(ScreenUtils.getScreenWidth());
                        AppController.getInstance().startActivity(VideoPlayActivity.class, video);
                    }
                });
            } else if(1000>duration){
                showToast("视频至少需要1秒钟哦~");
            } else if(duration>30000){
                showToast("视频最长30秒哦~");
            }

            // Closed after every duration branch, so a rejected video still releases the cursor.
            cursor.close();

        } else if (requestCode == REQUEST_PHOTO&&resultCode==RESULT_OK&&data!=null) {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst() || cursor.getColumnIndex(proj[0]) < 0) {
                cursor.close();
                return;
            }
            // Picking a new cover replaces any earlier one, including a remote URL loaded from
            // history.
            coverPath = cursor.getString(cursor.getColumnIndex(proj[0]));
            showCoverPreview();
            cursor.close();
        }
    }

    /**
     * Decodes the image file scaled down to the preview size, then re-checks the same three conditions as
     * toggleAgreement.
     */
    private void showCoverPreview() {
        if (!AppUtils.isEmpty(coverPath)) {
            // The first decode reads only the image size; the loop then doubles inSampleSize while
            // half of the next step still covers the view. For a 4000x3000 image in a 200x200 view
            // it stops at 8, giving about 500x375, because 3000/16 is under 200.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverPath, options);
            options.inSampleSize = 1;
            // A width of 0 means the view is not yet laid out, so the image is decoded at full
            // size.
            while (photoImage.getWidth() > 0
                    && options.outWidth / (options.inSampleSize * 2) >= photoImage.getWidth()
                    && options.outHeight / (options.inSampleSize * 2) >= photoImage.getHeight()) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(coverPath, options);
            photoImage.setImageBitmap(bitmap);
            photoCloseButton.setVisibility(View.VISIBLE);
        }
        // The cover may arrive after the video, so this is one of the places the next button can
        // turn on.
        if (agreed && !AppUtils.isEmpty(videoPath) && !AppUtils.isEmpty(coverPath)) {
            nextButton.setEnabled(true);
        }
    }

    private void showVideoThumbnail(String path, long duration) {
        // The transparent background keeps the placeholder drawable from showing around the
        // thumbnail.
        videoImage.setBackgroundColor(getResources().getColor(R.color.transparent));
        videoImage.setImageBitmap(AppUtils.getVideoThumbnail(path));
        // The thumbnail frame is saved to a file; that path is uploaded with the video and is
        // measured below.
        thumbPath = FileUtils.saveBitmap(getActivityContext(), AppUtils.getVideoThumbnail(path));
        // read only the bounds to get the thumbnail size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath, options);
        // The thumbnail's pixel size stands in for the video's width and height sent to the
        // presenter.
        videoHeight = options.outHeight;
        videoWidth = options.outWidth;
        LogUtil.log("XX测试", "img_url:" + thumbPath + ",缩略宽:" + videoWidth + "长:" + videoHeight);
        showView(videoDeleteButton);
        if (agreed && !AppUtils.isEmpty(videoPath) && !AppUtils.isEmpty(coverPath)) {
            nextButton.setEnabled(true);
        }
    }

    private void clearVideo() {
        // Resets every video field together, restores the placeholder and makes tapping pick a new
        // video again; next is always disabled because no video remains.
        thumbPath = "";
        videoPath = "";
        videoWidth = 0;
        videoHeight = 0;
        videoImage.setBackground(getResources().getDrawable(R.drawable.img_edit_video_data));
        videoImage.setImageBitmap(null);
        hideView(videoDeleteButton);
        nextButton.setEnabled(false);
        videoImage.setOnClickListener(this);
    }

    private void clearCover() {
        // Only the cover is reset; the video and its playback listener stay as they are.
        coverPath = "";
        photoImage.setBackground(getResources().getDrawable(R.drawable.bg_voice_photo));
        photoImage.setImageBitmap(null);
        hideView(photoCloseButton);
        nextButton.setEnabled(false);
    }

    @Override
    public void onVideoUploaded() {
        // Users missing either the talent flag or ID certification are sent to
        // TalentDescriptionActivity first; in both cases the cached user gets status 3 and this
        // screen closes.
        UserDetailP user=UserController.getInstance().getCurrentUser();
        if(!user.isHasTalent()||!user.isCertificationId()){
            goTo(TalentDescriptionActivity.class);
        }
        user.setTalent_status(3);
        UserController.getInstance().setCurrentUser(user);
        finish();
    }
    @Override
    public void showVideoHistory(TalentVideoHistoryP p) {
        // Each history field overwrites local state only when non-empty, except width and height,
        // which are always copied. Next turns on only if a video URL exists, agreement is ticked
        // and a cover is present, and tapping plays the remote video at the recorded size.
        if (!AppUtils.isNull(p)) {
            final TalentAuthHistoryB authHistory = p.getTalent_auth_history();
            if (!AppUtils.isNull(authHistory)) {
                if (!AppUtils.isEmpty(authHistory.getVideo_fragment_image())) {
                    imageLoader.displayImage(authHistory.getVideo_fragment_image(), videoImage,R.drawable.img_edit_video_data);
                    thumbPath = authHistory.getVideo_fragment_image();
                    videoDeleteButton.setVisibility(View.VISIBLE);
                }
                if (!AppUtils.isEmpty(authHistory.getVideo_cover_image())) {
                    imageLoader.displayImage(authHistory.getVideo_cover_image(), photoImage,R.drawable.bg_voice_photo);
                    coverPath = authHistory.getVideo_cover_image();
                    photoCloseButton.setVisibility(View.VISIBLE);
                }
                videoWidth = authHistory.getVideo_width();
                videoHeight = authHistory.getVideo_height();
                if (!AppUtils.isEmpty(authHistory.getVideo_url())) {
                    videoPath = authHistory.getVideo_url();
                    if (agreed && !AppUtils.isEmpty(coverPath)) {
                        nextButton.setEnabled(true);
                    }
                    videoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoParams video = new VideoParams();
                            video.setUrl(authHistory.getVideo_url());
                            video.setHeight(authHistory.getVideo_height());
                            video.setWidth(authHistory.getVideo_width());
                            AppController.getInstance().startActivity(VideoPlayActivity.class, video);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView so the manager no longer holds this
        // activity.
        if (finishReceiver != null) {
            broadcastManager.unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }
    class FinishAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the receiver only reacts to this one action
            // string.
            if (intent.getAction() != null && intent.getAction().equals("action.finish.app.activity")) {
                finish();
            }
        }
    }

}
