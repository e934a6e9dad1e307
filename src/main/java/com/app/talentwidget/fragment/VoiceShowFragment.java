/*
 * Shows a recorded voice sample with a picture carousel and a play/stop control. onCreateView
 * builds the views, fills the pager and labels from the AnchorDetailP passed in the arguments,
 * then registers with the shared AudioPlayManager. A click on the play button either starts
 * playback through the manager or stops it. The manager calls back onStartPlay, onCompletion or
 * onError, and onStartPlay starts a CountDownTimer that moves the seek bar and the seconds text
 * once per second. isPlaying, the timer and the button icon are the state that these callbacks and
 * stopPlayback keep in step.
 */
package com.app.talentwidget.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.fragment.BaseFragment2;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.service.AudioPlayManager;
import com.app.talentcenterwidget.R;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音展示
 */
public class VoiceShowFragment extends BaseFragment2 implements View.OnClickListener, AudioPlayManager.AudioLinstener {

    /**
     * Read once from the fragment arguments in initImages; its duration and voice URL feed the
     * seek bar, the labels, the timer and playback.
     */
    private AnchorDetailP anchorDetail;
    /**
     * Shared instance from AudioPlayManager.instance(); this fragment registers as its listener in
     * initAudio and unregisters in onDestroyView.
     */
    private AudioPlayManager audioPlayManager;
    /**
     * Set by onStartPlay and cleared by onCompletion and stopPlayback; onClick reads it to choose
     * between stopping and playing.
     */
    private boolean isPlaying = false;//是否正在播放
    /**
     * A new timer is made on each onStartPlay; it is cancelled before each new play, on stop and
     * when the view is destroyed.
     */
    private CountDownTimer countDownTimer;//播放计时器
    private ViewPager viewPager;//图片轮播控件
    private TextView timbreText;//音色种类文本
    private TextView pageText;//当前图片轮播第几张
    private SeekBar seekBar;//播放控件
    private ImageView playButton;//播放按钮
    private TextView timeText;//播放时间文本
    /**
     * Holds one RelativeLayout page per voice image URL; the same list object is handed to the
     * pager adapter, so its size is also the page count shown in pageText.
     */
    private List<View> imageViews;
    private VoiceShowFragment.VoicePagerAdapter pagerAdapter;
    private ImageLoader imageLoader;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_show, container, false);
        // initViews must run before initImages, because initImages writes into the pager, labels
        // and seek bar and uses the image loader made in initViews.
        initViews(view);
        initImages();
        initAudio();
        return view;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initViews(View view) {
        imageLoader=new ImageLoader(0);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        timbreText = (TextView) view.findViewById(R.id.tv_timbre);
        pageText = (TextView) view.findViewById(R.id.tv_page);
        playButton = (ImageView) view.findViewById(R.id.img_play);
        // Only the play button gets a click listener, and onClick dispatches on its id.
        playButton.setOnClickListener(this);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
    }

    /**
     * 初始化语音服务
     */
    private void initAudio() {
        audioPlayManager = AudioPlayManager.instance();
        audioPlayManager.regLinstener(this);
    }

    /**
     * 初始化语音及语音下面的图片
     */
    private void initImages() {
        // getArguments() must carry an AnchorDetailP under "ANCHORDETAILP"; there is no fallback
        // when it is absent.
        anchorDetail = (AnchorDetailP) getArguments().get("ANCHORDETAILP");
        imageViews = new ArrayList<>();
        // With no image URLs the list stays empty and the pager shows no pages.
        if (!AppUtils.isEmpty(anchorDetail.getVoice_image_urls())) {
            for (int i = 0; i < anchorDetail.getVoice_image_urls().size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                CircleImageView imageView = new CircleImageView(getContext());
                //设置默认充满父布局
                RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(imgLayout);
                imageView.setCornerRadius(20, 20);
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.bg_voice_show_timbre);
                //遮罩层
                RelativeLayout.LayoutParams viewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.dp2px(getContext(), 81.0F));
                viewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(viewLayout);
                //设置背景
                relativeLayout.setBackgroundResource(R.drawable.shape_voice_show_img_bg);
                relativeLayout.setPadding(4, 4, 4, 4);
                imageLoader.displayImage(anchorDetail.getVoice_image_urls().get(i), imageView);
                // The image is added first so that the 81dp bottom overlay added next is drawn on
                // top of it.
                relativeLayout.addView(imageView);
                relativeLayout.addView(view);
                imageViews.add(relativeLayout);
            }
        }
        pagerAdapter = new VoiceShowFragment.VoicePagerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Shows "1/n" for the first page, or "0/0" when there are no images, so the counter never
        // reads "1/0".
        pageText.setText((imageViews.isEmpty() ? 0 : 1) + "/" + imageViews.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pages shows "3/5".
                pageText.setText((position + 1) + "/" + imageViews.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        timbreText.setText(anchorDetail.getVoice_tab());
        // The max is the duration in seconds, which matches the per-second progress that the timer
        // sets in onTick.
        seekBar.setMax(anchorDetail.getVoice_file_duration());
        timeText.setText(anchorDetail.getVoice_file_duration() + "s");
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot drag the bar and only
                // the timer moves it.
                return true;
            }
        });
    }

    /**
     * 播放录音
     */
    private void playAudio() {
        // Playback is refused with a toast when the manager is missing or the user is in a room (a
        // current room id above zero).
        if (AppUtils.isEmpty(audioPlayManager)) {
            showToast("音频播放服务错误!");
        } else if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
        } else {
            LogUtil.e("XX", "VoiceShowFragment:播放");
            // Stopping any earlier sound and cancelling the old timer first keeps two timers from
            // driving the same seek bar; the new timer is made only once the manager reports
            // onStartPlay.
            audioPlayManager.stop();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            audioPlayManager.playNewUrl(anchorDetail.getVoice_url());
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and unregistering here keeps the timer and the shared manager from
        // updating views that are being torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        audioPlayManager.unRegLinstener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_play) {
            if (isPlaying) {//正在播放，切换停止
                // The button stays disabled until stopPlayback re-enables it at its end.
                playButton.setEnabled(false);
                stopPlayback();
            } else {//未播放，开始播放
                playAudio();
            }
        }
    }

    @Override
    public void onError(int error) {
        // Only a toast is shown; isPlaying and the icon are left as they are.
        LogUtil.e("XX", "VoiceShowFragment:error");
        showToast("播放失败");
    }

    @Override
    public void onStartPlay(String url) {
        isPlaying = true;
        playButton.setImageResource(R.drawable.icon_voice_show_stop);
        // The timer runs one second longer than the clip and ticks each second, so a 10 s clip
        // gives an 11000 ms countdown.
        countDownTimer = new CountDownTimer((anchorDetail.getVoice_file_duration() + 1) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.e("DEV",""+millisUntilFinished);
                // Progress counts up as the remaining seconds count down: with a 10 s duration and
                // 4000 ms left, progress is 10 - 4 = 6 and the text reads "4s". While more than
                // the duration remains the value is negative, and SeekBar clamps it to 0.
                seekBar.setProgress(anchorDetail.getVoice_file_duration() - (int) (millisUntilFinished / 1000));
                timeText.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the bar returns to 0 and the text to the full duration,
                // the same idle state that stopPlayback sets.
                seekBar.setProgress(0);
                timeText.setText(anchorDetail.getVoice_file_duration() + "s");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCompletion() {
        // Only the flag and the icon are reset here; the seek bar and the text are left to the
        // timer's own onFinish.
        isPlaying = false;
        playButton.setImageResource(R.drawable.icon_voice_show_play);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // The manager and the timer are both checked before use, since the timer exists only after
        // a first onStartPlay; the steps after that reset the UI to idle and re-enable the button
        // that onClick disabled.
        if (!AppUtils.isEmpty(audioPlayManager)) {
            audioPlayManager.stop();
        }
        if (!AppUtils.isEmpty(countDownTimer)) {
            countDownTimer.cancel();
        }
        seekBar.setProgress(0);
        timeText.setText(anchorDetail.getVoice_file_duration() + "s");
        playButton.setImageResource(R.drawable.icon_voice_show_play);
        isPlaying = false;
        playButton.setEnabled(true);
    }

    /**
     * Pager adapter over a fixed list of prebuilt page views. Pages are added to and removed from
     * the container but never recreated, and isViewFromObject compares by identity because
     * instantiateItem returns the view itself as the page key.
     */
    public class VoicePagerAdapter extends PagerAdapter {

        private List<View> views;

        public VoicePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //初始化位置
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //销毁位置
            container.removeView(views.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //返回CharSequence 设置ViewPager的标题
            return "标题" + position;
        }

    }
}
