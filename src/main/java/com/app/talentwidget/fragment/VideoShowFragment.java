/*
 * Plays an anchor's talent video inside AnchorShowActivity, with a thumbnail and play button
 * overlaid until playback starts. initViews reads the AnchorDetailP argument, sizes the video and
 * thumbnail views from its dimensions and sets the video URI. setListeners auto-starts playback
 * once the video is prepared, loops it on completion and reports errors. Loading state is
 * forwarded to the host by casting the context to AnchorShowActivity. autoPlay and isPaused record
 * whether the screen was left and which click path resumes playback.
 */
package com.app.talentwidget.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.app.fragment.BaseFragment;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.model.protocol.AnchorDetailP;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.AnchorShowActivity;
import com.app.talentwidget.views.AllScreenVideoView;
import com.app.talentwidget.views.ChangeSizeImageView;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.zxing.util.ScreenUtils;

/**
 * 才艺视频展示
 */
public class VideoShowFragment extends BaseFragment implements View.OnClickListener {

    private AllScreenVideoView videoView;
    private View playButton;
    /**
     * Set by onPause or by a non-looping completion. It tells onPlayClicked to restart playback in
     * non-looping mode.
     */
    private boolean isPaused;
    private AnchorDetailP anchor;

    /**
     * Cleared in onPause and never set again, so a later prepare does not auto-start and onResume
     * shows the overlay.
     */
    private boolean autoPlay = true;

    private View tempView;
    private ChangeSizeImageView thumbView;
    private ImageLoader imageLoader;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_show;
    }

    @Override
    public void initViews() {
        // A null result skips all video setup, and the views stay empty.
        anchor = (AnchorDetailP) getArguments().getSerializable("ANCHORDETAILP");
        playButton = rootView.findViewById(R.id.v_play);
        videoView = (AllScreenVideoView) rootView.findViewById(R.id.v_video);
        tempView = rootView.findViewById(R.id.v_temp);
        thumbView = (ChangeSizeImageView) rootView.findViewById(R.id.v_temp2);
        if (anchor != null) {
            // Both views get the real dimensions so the video and its still frame scale alike.
            videoView.setVideoRealSize(anchor.getVideo_width(), anchor.getVideo_height());
            thumbView.setVideoRealW(anchor.getVideo_width());
            thumbView.setVideoRealH(anchor.getVideo_height());
            videoView.setVideoURI(Uri.parse(anchor.getVideo_url()));
            imageLoader = new ImageLoader(R.drawable.avatar_default_round);
            if (!AppUtils.isEmpty(anchor.getVideo_fragment_image())) {
                imageLoader.displayImage(anchor.getVideo_fragment_image(), thumbView, R.drawable.img_anchor_default);
            }
            LogUtil.log("XX测试", ScreenUtils.getScreenWidth() + "," + ScreenUtils.getScreenHeight());
        }
    }

    @Override
    public void setListeners() {
        videoView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        tempView.setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Auto-start applies only until the first pause. After that, the user has to press
                // play.
                if (autoPlay) {
                    onFinishRequest();
                    videoView.start();
                    hideView(thumbView);
                    hideView(playButton);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion loops the video until onPlayClicked replaces this
                // listener.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                onFinishRequest();
                showToast("播放视频出错~");
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        // Besides pausing, this turns off future auto-start and shows the play button for when the
        // user returns.
        videoView.pause();
        autoPlay = false;
        showView(playButton);
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!autoPlay) {
            showView(playButton);
            showView(thumbView);
        }
    }

    /**
     * Loading indicators belong to the host activity, reached by casting the context.
     */
    @Override
    public void onStartRequest(String requestKey) {
        ((AnchorShowActivity) getContext()).startRequestData();
    }

    @Override
    public void onFinishRequest() {
        ((AnchorShowActivity) getContext()).requestDataFinish();
    }

    public void pauseAndShowPlay() {
        // Does nothing while videoView has not been set yet.
        if (!AppUtils.isNull((Object) videoView)) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_play) {
            onPlayClicked();
        } else if (id == R.id.v_video) {
            togglePlayback();
        } else if (id == R.id.v_temp) {
            togglePlayback();
        }
    }

    private void onPlayClicked() {
        // After a pause or a finished run, play restarts the video and swaps in a completion
        // listener that stops looping and shows the button again.
        if (isPaused) {
            videoView.start();
            // 此后播放结束不再循环，改为显示播放按钮
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPaused = true;
                    playButton.setVisibility(View.VISIBLE);
                }
            });
            hideView(thumbView);
            hideView(playButton);
            isPaused = false;
        } else {
            togglePlayback();
        }
    }

    /**
     * Shared by taps on the video and on the overlay view. If the video is playing, it pauses and
     * shows the button; otherwise it starts and hides the button. The thumbnail is hidden either
     * way.
     */
    private void togglePlayback() {
        hideView(thumbView);
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
            isPaused = false;
        } else {
            videoView.start();
            playButton.setVisibility(View.GONE);
        }
    }

}
