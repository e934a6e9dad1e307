package com.app.chatRoom.videoChat;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.app.form.CallInfoForm;
import com.app.model.protocol.VideoUserInfoP;
import com.app.util.FileUtil;
import com.app.utils.AppUtils;
import com.example.agoralib.R;
import com.faceunity.wrapper.faceunity;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.VideoEventListener;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import io.agora.rtc.video.VideoCanvas;

/**
 * Video call screen on top of FUBaseUIActivity's call UI: the RTC engine (AgoraHelper) shows the
 * other side, the beauty renderer (FaceUnity) the local preview and its settings. Subclasses run
 * the signalling and say what cancelling, refusing and leaving a live room do.
 */
public abstract class RTCVideoWithFUActivity extends FUBaseUIActivity implements VideoEventListener {

    private static final int[] CLICK_IDS = new int[]{R.id.layout_parent_view, R.id.btn_choose_filter,
            R.id.btn_choose_beauty_filter, R.id.btn_choose_skin_beauty, R.id.btn_choose_face_shape,
            R.id.btn_choose_camera, R.id.btn_recording, R.id.face_shape_0_nvshen, R.id.face_shape_1_wanghong,
            R.id.face_shape_2_ziran, R.id.face_shape_3_default, R.id.img_filter, R.id.img_gift,
            R.id.img_follow_tag, R.id.civ_user_avatar, R.id.img_back_video, R.id.img_add_timer,
            R.id.img_open_camera, R.id.img_report_user, R.id.txt_accept_video, R.id.txt_me_cancle,
            R.id.txt_refused_video};

    protected CallInfoForm callForm = new CallInfoForm();
    /** True from the moment the call is set up until the screen closes. */
    protected boolean isChatting;
    /** Set when the other side ended the call, so this side does not hang up again. */
    protected boolean peerHungUp;

    private int beautyItem;
    private int effectItem;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        for (int id : CLICK_IDS) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        CallInfoForm form = loadCallForm();
        if (form != null) {
            callForm = form;
            // The presenter's requests address the other side of the call.
            presenter.setTargetUserId(isSender() ? form.to_user_id : Integer.parseInt(form.account));
        }
        AgoraHelper.getInstance().ensureEngine();
        AgoraHelper.getInstance().setVideoListener(this);
    }

    protected CallInfoForm loadCallForm() {
        return (CallInfoForm) getParam();
    }

    /**
     * The sender is the user whose id is the form's account.
     */
    protected boolean isSender() {
        return Integer.valueOf(callForm.account).intValue() == userDetail.getId();
    }

    /** Called once the call is set up, to leave a live room the user is in. */
    protected abstract void onExitRoom();

    /** The caller cancels before the call is answered. */
    protected abstract void onCancelCall();

    /** The callee refuses the call. */
    protected abstract void onRefuseCall();

    /** The call was accepted here and the parties' info has loaded. */
    public abstract void onConnectSuccess(VideoUserInfoP videoUserInfo);

    @Override
    public void showVideoUserInfo(VideoUserInfoP info) {
        onConnectSuccess(info);
    }

    @Override
    protected void acceptVideo() {
        presenter.acceptVideo();
    }

    @Override
    protected void cancelVideo() {
        onCancelCall();
    }

    @Override
    protected void refuseVideo() {
        onRefuseCall();
    }

    @Override
    public void onCallInitialized() {
        isChatting = true;
        onExitRoom();
        showLocalPreview();
        if (beautyItem == 0) {
            beautyItem = faceunity.fuCreateItemFromPackage(readBundle("face_beautification.bundle"));
        }
    }

    /**
     * The local preview floats over the screen and can be dragged (FUBaseUIActivity.onTouch).
     */
    private void showLocalPreview() {
        if (glSurfaceView != null) {
            return;
        }
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(new PreviewRenderer());
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.setZOrderMediaOverlay(true);
        glSurfaceView.setOnTouchListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dp2px(this, 120),
                AppUtils.dp2px(this, 160), Gravity.TOP | Gravity.END);
        addContentView(glSurfaceView, params);
    }

    /**
     * Ends the call on this screen: the countdown stops and the video goes away.
     */
    protected void endChat() {
        isChatting = false;
        cancelCountDown();
        AgoraHelper.getInstance().leaveRtcChannel();
        if (remoteVideoContainer != null) {
            remoteVideoContainer.removeAllViews();
        }
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rendererView == null || remoteVideoContainer.getChildCount() > 0) {
                    return;
                }
                remoteVideoContainer.addView(rendererView);
                rendererView.setTag(uid);
                getRtcEngine().setupRemoteVideo(new VideoCanvas(rendererView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remoteVideoContainer.removeAllViews();
            }
        });
    }

    @Override
    protected void switchCamera() {
        AgoraHelper.getInstance().switchCamera();
    }

    // The stand-in beauty renderer draws no camera frames, so there is nothing to record.
    @Override
    protected void startRecording() {
    }

    @Override
    protected void stopRecording() {
    }

    @Override
    protected void setBlurLevel(int level) {
        faceunity.fuItemSetParam(beautyItem, "blur_level", level);
    }

    @Override
    protected void setColorLevel(int pos, int color) {
        faceunity.fuItemSetParam(beautyItem, "color_level", 1.0 * pos / color);
    }

    // The beauty panel sets the colour through setColorLevel only.
    @Override
    protected void setColorSelect(int color) {
    }

    @Override
    protected void setFilterLevel(int level, int maxLevel) {
        faceunity.fuItemSetParam(beautyItem, "filter_level", 1.0 * level / maxLevel);
    }

    @Override
    protected void setCheekThinLevel(int level, int maxLevel) {
        faceunity.fuItemSetParam(beautyItem, "cheek_thinning", 1.0 * level / maxLevel);
    }

    @Override
    protected void setEnlargeEyeLevel(int level, int maxLevel) {
        faceunity.fuItemSetParam(beautyItem, "eye_enlarging", 1.0 * level / maxLevel);
    }

    @Override
    protected void setFaceShapeLevel(int level, int maxLevel) {
        faceunity.fuItemSetParam(beautyItem, "face_shape_level", 1.0 * level / maxLevel);
    }

    @Override
    protected void setRedLevel(int level, int maxLevel) {
        faceunity.fuItemSetParam(beautyItem, "red_level", 1.0 * level / maxLevel);
    }

    @Override
    protected void applyFilterStyle(String filterStyle) {
        faceunity.fuItemSetParam(beautyItem, "filter_name", filterStyle);
    }

    @Override
    protected void applyEffectItem(String effectItemName) {
        if (effectItem != 0) {
            faceunity.fuDestroyItem(effectItem);
        }
        effectItem = faceunity.fuCreateItemFromPackage(readBundle(effectItemName));
    }

    @Override
    protected void setFaceShape(int shapeIndex) {
        faceunity.fuItemSetParam(beautyItem, "face_shape", shapeIndex);
    }

    /**
     * A bundle from the assets; empty when the app ships none under that name.
     */
    private byte[] readBundle(String name) {
        try {
            return FileUtil.readAll(getAssets().open(name));
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /**
     * Ends the call on the server unless the other side already did, and frees the video.
     */
    @Override
    protected void onDestroy() {
        if (isChatting) {
            if (!peerHungUp) {
                presenter.hangUp();
            }
            AgoraHelper.getInstance().leaveRtcChannel();
        }
        AgoraHelper.getInstance().clearVideoListener();
        if (effectItem != 0) {
            faceunity.fuDestroyItem(effectItem);
        }
        if (beautyItem != 0) {
            faceunity.fuDestroyItem(beautyItem);
        }
        super.onDestroy();
    }

    /**
     * Draws the local preview. The stand-in beauty renderer has no camera frames, so it stays dark.
     */
    private static class PreviewRenderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
}
