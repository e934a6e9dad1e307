/*
 * Fills one feed row's views from a FeedsB and wires their clicks: avatar and name, age/sex badge,
 * location and time, an optional voice clip with countdown, like and step counters, comment and
 * share counts, the follow button, topic-prefixed text, and either a video thumbnail or an image
 * grid. The constructor looks up every view and then runs bindData() once, so each holder serves a
 * single feed. Work that needs the server or another screen goes to the subclass through
 * onAction(), onTopicClick() and onImagePreview(), while like, step and follow change the FeedsB
 * and the views at once. Voice playback shares AudioPlayManager with other rows, and the holder
 * tracks its own play state in audioPlaying and countDownTimer.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.model.VideoParams;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.adapter.FeedImageAdapter;
import com.app.jokes.dialog.ShareDialog;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.ImageLoader;
import com.app.service.AudioPlayManager;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedItemHolder {

    /**
     * Changed in place by like, step and follow taps, so the caller's FeedsB reflects them.
     */
    private FeedsB feed;
    private Context context;
    /**
     * Read once at construction and used only by the share tap to decide whether the block option
     * is hidden.
     */
    private UserDetailP currentUser;
    private ImageLoader imageLoader = new ImageLoader(0);

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView highQualityView;
    private TextView infoView;
    private TextView sexView;
    private ImageView followView;
    private NoScrollGridView imageGrid;
    private LinearLayout likeLayout;
    private LinearLayout stepLayout;
    private LinearLayout commentLayout;
    private LinearLayout shareLayout;
    private View audioLayout;
    private View contentLayout;
    private TextView contentView;
    private TextView expandView;
    private View removeView;

    private ImageView audioBgView;
    private TextView audioTimerView; //语音时长
    private ImageView playIconView; //语音播放
    /**
     * Read from audioBgView's background, the same view bindData() reads for bgAnimation.
     */
    private AnimationDrawable audioAnimation;

    private View videoLayout;
    private ImageView videoImageView;

    private CountDownTimer countDownTimer;
    /**
     * Flipped on each tap of the play icon and reset in the countdown's onFinish; the tap handler
     * uses it, not the manager's state, to choose between starting and stopping.
     */
    private boolean audioPlaying = false;
    private ShareDialog shareDialog = null;
    private ImageView topView; //置顶
    private View roomStatusLayout;//当前房间状态

    public FeedItemHolder(Context context, View view, FeedsB feedsB) {
        this.feed = feedsB;
        this.context = context;
        this.currentUser = UserController.getInstance().getCurrentUser();

        avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);
        nameView = (TextView) view.findViewById(R.id.txt_name);
        highQualityView = (TextView) view.findViewById(R.id.txt_high_quality);
        infoView = (TextView) view.findViewById(R.id.txt_info);
        sexView = (TextView) view.findViewById(R.id.txt_sex);
        followView = (ImageView) view.findViewById(R.id.img_follow);
        imageGrid = (NoScrollGridView) view.findViewById(R.id.grid_view);

        likeLayout = (LinearLayout) view.findViewById(R.id.view_bottom_dianzan);
        stepLayout = (LinearLayout) view.findViewById(R.id.view_bottom_stepup);
        commentLayout = (LinearLayout) view.findViewById(R.id.view_bottom_comment);
        shareLayout = (LinearLayout) view.findViewById(R.id.view_bottom_share);
        audioLayout = view.findViewById(R.id.layout_audio);
        contentLayout = view.findViewById(R.id.layout_content);
        contentView = (TextView) view.findViewById(R.id.expand_text_view);
        expandView = (TextView) view.findViewById(R.id.tv_expand);
        removeView = view.findViewById(R.id.img_remove);
        audioBgView = (ImageView) view.findViewById(R.id.img_voice_bg);
        audioTimerView = (TextView) view.findViewById(R.id.txt_audio_timer);
        playIconView = (ImageView) view.findViewById(R.id.icon_play_audio);
        // audioBgView's background must be an AnimationDrawable, else this cast throws during
        // construction.
        audioAnimation= (AnimationDrawable)audioBgView.getBackground();
        playIconView = (ImageView) view.findViewById(R.id.icon_play_audio);

        //视频
        videoLayout = view.findViewById(R.id.layout_play_video);
        videoImageView = (ImageView) view.findViewById(R.id.img_video_url);
        topView=(ImageView)view.findViewById(R.id.img_topic_top);
        //进入状态
        roomStatusLayout = view.findViewById(R.id.layout_room_status);


        //绑定数据
        bindData();
    }

    /**
     * Runs once from the constructor, after all views are found; every click listener it sets
     * closes over this holder's feed.
     */
    private void bindData() {

        //设置头像
        if (!TextUtils.isEmpty(feed.getAvatar_small_url())){
            imageLoader.displayImage(feed.getAvatar_small_url(),avatarView);
        }
       //设置名字
        nameView.setText(!TextUtils.isEmpty(feed.getNickname())?feed.getNickname():"");

        // 设置性别
        if(feed.getAge() > 0){
            // Age shows only when positive; with no text the drawable padding drops to 0 so the
            // icon sits alone.
            sexView.setText(feed.getAge() + "");
            sexView.setCompoundDrawablePadding(5);
        }
        else{
            sexView.setText("");
            sexView.setCompoundDrawablePadding(0);
        }

        // sex 0 selects the female style; any other value gets the male style.
        if(feed.getSex() == 0){
            sexView.setBackground(getDrawable3(R.drawable.shape_details_woman));
            sexView.setCompoundDrawablesWithIntrinsicBounds(getDrawable3(R.drawable.icon_room_gril), null, null, null);
        }
        else {
            sexView.setBackground(getDrawable3(R.drawable.shape_details_man));
            sexView.setCompoundDrawablesWithIntrinsicBounds(getDrawable3(R.drawable.icon_room_boy), null, null, null);
        }
        //设置信息
        StringBuffer sb=new StringBuffer();
        // The info line reads location, " | ", then a time formatted from created_at, though the
        // time is included only when created_at_text is non-empty. With a location but no time
        // text, the trailing " | " remains; with neither, the view keeps its earlier text.
        if (!TextUtils.isEmpty(feed.getLocation())){
            sb.append(feed.getLocation()+"");
            sb.append(" | ");
        }
        if (!TextUtils.isEmpty(feed.getCreated_at_text())){
            sb.append(AppUtils.formatTime((long) feed.getCreated_at()));
        }
        if (!TextUtils.isEmpty(sb)){
            infoView.setText(sb.toString());
        }
        //音频
        final AnimationDrawable bgAnimation= (AnimationDrawable) audioBgView.getBackground();
        // The voice row is shown and given a click handler only when there is both a URL and a
        // positive duration; otherwise audioLayout keeps its laid-out visibility.
        if (!TextUtils.isEmpty(feed.getVoice_file_url())&&feed.getDuration()>0){
             audioLayout.setVisibility(View.VISIBLE);
            audioTimerView.setText(AppUtils.formatDuration(feed.getDuration())+"");
            playIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!audioPlaying){
                        // Duration is taken in seconds and turned into milliseconds; for example,
                        // 15 gives a 15000 ms countdown.
                        startAudioTimer(feed.getDuration()*1000);
                    }else{
                        // Stopping cancels the countdown and animation and restores the full
                        // duration label, so the next tap starts from the beginning.
                        if (AudioPlayManager.instance().isPlaying()) {
                            AudioPlayManager.instance().stop();
                        }
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if(bgAnimation != null && bgAnimation.isRunning()){
                            bgAnimation.stop();
                        }

                        playIconView.setSelected(false);
                        audioTimerView.setText(AppUtils.formatDuration(feed.getDuration()) + "");
                    }
                    // Toggled after the branch above has used the old value, so the next tap takes
                    // the other branch.
                    audioPlaying = !audioPlaying ? true : false;
                }
            });
        }
        //查看用户信息
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm=new UserForm();
                userForm.user_id = feed.getUser_id();
                AppController.getFunctionRouter().goToUserDeatails(userForm);
            }
        });

        //赞
        bindLikeButton(likeLayout);
        //踩
        bindStepButton(stepLayout);
        //评论
        if (feed.getComment_users_num()==0){
            ((TextView)commentLayout.getChildAt(1)).setText("评论");
        }else {
            ((TextView)commentLayout.getChildAt(1)).setText(feed.getComment_users_num()+"");
        }
        //分享
        if (feed.getShare_num()==0){
            ((TextView)shareLayout.getChildAt(1)).setText("分享");
        }else {
            ((TextView)shareLayout.getChildAt(1)).setText(feed.getShare_num()+"");
        }
        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //初始化分享弹窗
                if (shareDialog==null) {
                    // Built on the first tap and reused on later taps; its onFeedBlocked override
                    // does nothing.
                    shareDialog = new ShareDialog(context) {
                        @Override
                        protected void onFeedBlocked() {

                        }
                    };
                }
                // The feed is rebound only when the dialog holds none or holds one that is not
                // equal to this feed.
                if (shareDialog.getFeed() == null || !shareDialog.getFeed().equals(feed)) {
                    shareDialog.setFeed(feed);
                }
                // The block-feed option is hidden when the viewer wrote this feed, and shown
                // otherwise or when no user was loaded.
                if (currentUser != null  && currentUser.getId()==feed.getUser_id()) {
                    shareDialog.setBlackFeedHidden(true);
                } else {
                    shareDialog.setBlackFeedHidden(false);
                }
                // The window is dimmed to 0.7 alpha only if the dialog is not already showing;
                // either way it is then anchored at the bottom center of shareLayout.
                if (shareDialog != null && !shareDialog.isShowing()) {
                    shareDialog.setWindowAlpha(0.7f);
                }
                shareDialog.showAtLocation(shareLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        removeView.setVisibility(View.GONE);

        //关注 //判断是不是自己
        if (AppController.getUserController().getCurrentUser().getId()  == feed.getUser_id()) {
            // The viewer's own feeds never show follow; here the user is read again from
            // AppController rather than from currentUser.
            followView.setVisibility(View.GONE);
        }else {
            //是否已关注
            if (feed.isIs_follow()) {
                followView.setVisibility(View.GONE);
            }else {
                followView.setVisibility(View.VISIBLE);
            }
            // The click listener is attached only while not followed, and followClickListener
            // hides the button after one tap.
            if (!feed.isIs_follow()) {
                // The feed goes in the view's tag because followClickListener is shared and reads
                // the user to follow from there.
                followView.setTag(feed);
                followView.setOnClickListener(followClickListener);
            }
        }
        //设置内容
        if (!TextUtils.isEmpty(feed.getContent())){
            contentLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(feed.getFeed_topic_name())) {
                //话题长度 +1 (空格)
                int topicLen = ("#" + feed.getFeed_topic_name() + "#").length()+1;
                // For topic "cats", topicLen is 6 + 1 = 7, and the text starts with a space, so
                // span 0 to 7 covers " #cats#" and stops before the separating space.
                SpannableString spannableString = new SpannableString(" #" + feed.getFeed_topic_name() + "# " + feed.getContent());
                // TopicSpan receives the topic click listener together with this feed's topic name
                // and id.
                spannableString.setSpan(new TopicSpan(topicClickListener, buildTopicMessage(feed)), 0, topicLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);
                // A LinkMovementMethod lets taps inside the text reach the span.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText(feed.getContent());
            }
            //长按复制内容
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new ContentPopup(context, feed.getContent(), v);
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling can still run after the copy popup opens.
                    return false;
                }
            });
        }

        //隐藏内容未展开
        expandView.setVisibility(View.GONE);

        //判断是否有视频
        if (feed.getVideo()!=null&&!TextUtils.isEmpty(feed.getVideo().getVideo_file_url())&&!TextUtils.isEmpty(feed.getVideo().getVideo_image_file_url())){
            // A video needs both a file URL and a thumbnail URL; when present, the thumbnail
            // replaces the image grid, and otherwise the images are bound instead.
            videoLayout.setVisibility(View.VISIBLE);
            setVideoSize(feed.getVideo().getWidth(),feed.getVideo().getHeight(),videoLayout);
            imageGrid.setVisibility(View.GONE);
            imageLoader.displayImage(feed.getVideo().getVideo_image_file_url(),videoImageView);
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放视频
                    VideoParams params=new VideoParams();
                    params.setVideoUrl(feed.getVideo().getVideo_file_url());
                    // Size is copied only when both sides are positive; otherwise VideoParams
                    // keeps its own starting width and height.
                    if (feed.getVideo().getWidth()>0&&feed.getVideo().getHeight()>0) {
                        params.setWidth(feed.getVideo().getWidth());
                        params.setHeight(feed.getVideo().getHeight());
                    }
                    AppController.getActivityRouter().goToActivity(VideoPlayActivity.class,params);
                }
            });
        }else {
            videoLayout.setVisibility(View.GONE);
            bindImages(feed.getFeed_images(),imageGrid);//图片处理
        }
        //置顶
        topView.setVisibility(feed.isTop()? View.VISIBLE:View.GONE);
        //在房间
        if (feed.getCurrent_room_id()>0) {
            // A positive room id shows the badge; a tap opens that room from whatever activity
            // RuntimeData holds as current, which must be a CoreActivity for the cast to succeed.
            roomStatusLayout.setVisibility(View.VISIBLE);
            roomStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm userForm=new UserForm();
                    userForm.room_id = feed.getCurrent_room_id();
                    AppController.getFunctionRouter().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(),userForm);
                }
            });
        }else {
            roomStatusLayout.setVisibility(View.GONE);
        }
    }



    //设置视频
    private void setVideoSize(int videoWidth, int videoHeight, View videoLayout) {
        // 根据视频的属性调整视频显示的比例：横屏参考视频宽度，竖屏参考视频高度
        if (videoWidth > 0 && videoHeight > 0) {
            // With a 1080-pixel screen, landscape gives 1080×648, square gives 1080×1080, and
            // portrait gives 648×1080; a zero or negative side leaves the layout params unchanged.
            if (videoWidth > videoHeight) {// 横屏参考视频宽度
                videoLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(context), (int) (ScreenUtil.getScreenWidth(context) * 0.6)));
            } else if (videoWidth == videoHeight) {// 方屏
                videoLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenWidth(context)));
            } else {
                videoLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (ScreenUtil.getScreenWidth(context) * 0.6), ScreenUtil.getScreenWidth(context)));
            }
        }
    }

    /**
     * Packs the topic's name and id into a new MessageForm for TopicSpan, so a form is always
     * returned.
     */
    private MessageForm buildTopicMessage(FeedsB feedsB) {
        MessageForm messageForm=new MessageForm();
        messageForm.setTopicName(feedsB.getFeed_topic_name());
        messageForm.setTopicId(feedsB.getFeed_topic_id());
        if (messageForm==null) {
            messageForm = null;
        }
        return  messageForm;
    }

    /**
     * Does nothing while a countdown already exists. Otherwise it starts the animation, plays the
     * URL, and keeps the sequence number from takeOver(), which onFinish passes back to
     * stop(playSeq). The countdown length, not the player, decides when the UI resets.
     */
    private void startAudioTimer(int timerLong) {
        if(countDownTimer == null){
            if(audioAnimation != null){
                audioAnimation.start();
            }
            playIconView.setSelected(true);
            AudioPlayManager.instance().play(feed.getVoice_file_url());
            final int playSeq = AudioPlayManager.instance().takeOver();
            countDownTimer = new CountDownTimer(timerLong, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks every 1000 ms with the remaining whole seconds; for example, 9400 ms
                    // left is shown as 9 seconds.
                    audioTimerView.setText(AppUtils.formatDuration((int) (millisUntilFinished / 1000)) + "");
                }

                @Override
                public void onFinish() {
                    // The timer is cleared so the next tap can create a new one, and audioPlaying
                    // is reset here because the tap toggle does not run when playback finishes on
                    // its own.
                    countDownTimer.cancel();
                    countDownTimer = null;
                    audioTimerView.setText(AppUtils.formatDuration(feed.getDuration()) + "");
                    playIconView.setSelected(false);
                    AudioPlayManager.instance().stop(playSeq);
                    audioAnimation.stop();
                    audioPlaying = false;
                }
            }.start();
        }
    }


    /**
     * Acts only when the clicked view has a tag, which must be a MessageForm or the cast throws.
     */
    private View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                MessageForm messageForm=(MessageForm)v.getTag();
                onTopicClick(messageForm);
            }
        }
    };
  //设置关注
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        // Sends followUser with the author id, then marks the feed followed and hides the button
        // at once, without waiting for a result.
        @Override
        public void onClick(View v) {
            FeedsB feedsB=(FeedsB)v.getTag();
            onAction("followUser",String.valueOf(feedsB.getUser_id()));
            feedsB.setIs_follow(true);
            //隐藏关注
            v.setVisibility(View.GONE);
        }
    };




    //绑定踩
    private void bindStepButton(LinearLayout stepLayout) {
        // The layout's first child must be the icon and its second the count text.
        final ImageView imageView=(ImageView)stepLayout.getChildAt(0);
        final TextView textView=(TextView)stepLayout.getChildAt(1);
        imageView.setSelected(feed.isIs_step());
        feed.getStep_users_num();
        textView.setText(feed.getStep_users_num()==0?"踩":feed.getStep_users_num()+"");
        stepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored if the feed is already stepped or liked, so a viewer gets at
                // most one of the two, once.
                if (feed.isIs_step() || feed.isIs_liked()) {
                    // 已踩过 和 点赞过
                } else {
                    onAction("stepUp", feed.getId());
                    feed.setIs_step(true);
                    // The count rises locally after onAction; for example, 0 steps, shown as "踩",
                    // becomes "1".
                    feed.setStep_users_num(feed.getStep_users_num() + 1);
                    textView.setText(feed.getStep_users_num()+ "");
                    imageView.setSelected(true);
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dianzan));
                }
            }
        });
    }

    //绑定点赞
    private void bindLikeButton(LinearLayout likeLayout) {
        final ImageView imageView=(ImageView)likeLayout.getChildAt(0);
        final TextView textView=(TextView)likeLayout.getChildAt(1);
        imageView.setSelected(feed.isIs_liked());
        feed.getLike_users_num();
        // Zero likes shows the word "送花" instead of 0.
        textView.setText(feed.getLike_users_num()==0?"送花":feed.getLike_users_num()+"");
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed.isIs_liked() || feed.isIs_step()) {
                    // 已经点过赞和踩
                } else {
                    onAction("likeUser", feed.getId());
                    feed.setIs_liked(true);
                    feed.setLike_users_num(feed.getLike_users_num() + 1);
                    textView.setText(feed.getLike_users_num()+ "");
                    imageView.setSelected(true);
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dianzan));
                }
            }
        });
    }

    //绑定图片
    private void bindImages(final List<FeedsImageInfo> feedsImageInfoList,NoScrollGridView imageGrid) {
        // A null or empty list hides the grid and sets no adapter.
        if (feedsImageInfoList==null||feedsImageInfoList.size()==0) {
            imageGrid.setVisibility(View.GONE);
            return;
        }
        imageGrid.setVisibility(View.VISIBLE);
        // One image gets 1 column, two or four get 2 columns (four as 2×2), and any other count
        // gets 3.
        if (feedsImageInfoList.size()==1){
            imageGrid.setNumColumns(1);
         }
        else if (feedsImageInfoList.size()==2||feedsImageInfoList.size()==4){
            imageGrid.setNumColumns(2);
        }else {
            imageGrid.setNumColumns(3);
        }
        imageGrid.setAdapter(new FeedImageAdapter(context, feedsImageInfoList));
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                // Images with empty URLs are skipped, but each kept item's position is its index
                // in the full list.
                for (int i = 0; i< feedsImageInfoList.size(); i++) {
                    if (!TextUtils.isEmpty(feedsImageInfoList.get(i).image_url)) {
                        ImageItem imageItem=new ImageItem();
                        imageItem.setUrl(feedsImageInfoList.get(i).image_url);
                        imageItem.setHeight(feedsImageInfoList.get(i).height);
                        imageItem.setWidth(feedsImageInfoList.get(i).width);
                        imageItem.setPosition(i);
                        imageItems.add(imageItem);
                    }
                }
                if (imageItems != null && imageItems.size() > 0) {
                    onImagePreview(imageItems, pos);
                }
            }
        });
    }

    /**
     * Called from topicClickListener with the tag's MessageForm.
     */
    protected abstract void onTopicClick(MessageForm messageForm);

    /**
     * Receives "followUser" with the author id, or "stepUp" or "likeUser" with the feed id.
     */
    protected abstract void onAction(String name, String id);

    /**
     * Receives only images with non-empty URLs, along with the tapped grid position.
     */
    protected abstract void onImagePreview(ArrayList<ImageItem> imageItems,int pos);

    /**
     * Drawables are loaded through RuntimeData's app-wide context, not the holder's own context.
     */
    private Drawable getDrawable3(int res) {
        return RuntimeData.getInstance().getContext().getResources().getDrawable(res);
    }

}
