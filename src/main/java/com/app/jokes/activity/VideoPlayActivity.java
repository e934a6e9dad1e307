/*
 * Plays one video full screen from a URL and pixel size passed as a VideoParams screen parameter.
 * Setup runs only when the URL is non-empty and both sizes are positive: the view gets the real
 * size, the three listeners, a media controller and finally the URI. Once prepared it starts
 * playing, on completion the screen closes, and on error a toast is shown; the back button stops
 * playback if it is running and closes the screen.
 */
package com.app.jokes.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import com.app.activity.YWBaseActivity;
import com.app.jokes.model.VideoParams;
import com.app.widgets.FullVideoView;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;

public class VideoPlayActivity extends YWBaseActivity {
    private FullVideoView videoView;
    private String videoUrl;
    private int videoWidth, videoHeight;

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_videoplay);
        super.onCreateContent(bundle);
        // Fields keep their defaults, null and 0, when the URL is empty, so the check below skips
        // setup.
        if (null != getIntent() && !TextUtils.isEmpty(((VideoParams) getParam()).getUrl())) {
            videoUrl = ((VideoParams) getParam()).getUrl();
            videoWidth = ((VideoParams) getParam()).getWidth();
            videoHeight = ((VideoParams) getParam()).getHeight();
        }
        videoView = (FullVideoView) findViewById(R.id.video_view);
        // A zero or negative size leaves an idle view where only the back button works.
        if (!TextUtils.isEmpty(videoUrl) && videoHeight > 0 && videoWidth > 0) {
            videoView.setVideoRealW(videoWidth);
            videoView.setVideoRealH(videoHeight);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setMediaController(new MediaController(this));
            // The URI is set last, so the prepared and error listeners are attached before loading
            // starts.
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != videoView && videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                AppUtils.finishActivity(VideoPlayActivity.this);// 退出
            }
        });
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts on its own as soon as the player is ready, without waiting for the
            // controller.
            videoView.start();// 播放视频
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The toast appears only in debug builds; the screen closes either way.
            if (LogUtil.DEBUG) showToast("播放结束！");
            AppUtils.finishActivity(VideoPlayActivity.this);
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            showToast("播放失败,请退出重试！");
            // Returning false marks the error unhandled, so the player then calls the completion
            // listener, which closes this screen.
            return false;
        }
    };

}
