/*
 * Binds FeedsB items into feed list rows, showing the author, a location and time line, text with
 * an optional clickable topic tag and a six-line collapse, then either a video cover or an image
 * grid, a voice clip with a countdown, counters and room status. Paging goes to FeedCallback, and
 * follow, like, step, delete, topic, preview and detail actions go to the abstract methods. One
 * clip plays at a time: playingPosition, playingHolders and the single countdownTimer track it,
 * and getView restarts the countdown when the playing row is bound again. expandStates keeps each
 * feed's collapse state across row recycling.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.model.VideoParams;
import com.app.jokes.dialog.ShareDialog;
import com.app.jokes.presenter.FeedCallback;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.jokes.widgets.ContentPopup;
import com.app.jokes.widgets.TopicSpan;
import com.app.model.RuntimeData;
import com.app.mvp.ImageLoader;
import com.app.service.AudioPlayManager;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.utils.AppUtils;
import com.app.widget.BaseListAdapter;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.widget.NoScrollGridView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Jokes 统一条目
 */
public abstract class FeedAdapter extends BaseListAdapter<FeedsB> implements
		AudioPlayManager.AudioLinstener {
	/**
	 * Text measured at more than this many lines is cut to it and gets the "全文" toggle.
	 */
	private final int collapsedLines = 6;
	/**
	 * The four states below are the values stored in expandStates; noState means the feed's text
	 * has not been measured yet.
	 */
	private final int noState = -1;
	private final int stateShort = 1;
	private final int stateCollapsed = 2;
	private final int stateExpanded = 3;
	private FeedCallback callback;
	private boolean deleteMode;
	private HashMap<String, Boolean> flagStates = new HashMap<>();
	private ImageLoader imageLoader = new ImageLoader(0);
	Context context;
	private ListView listView;
	/**
	 * Keyed by feed id rather than position, so a recycled row shows the state of whichever feed
	 * it is bound to; entries are never removed here.
	 */
	private HashMap<String, Integer> expandStates = new HashMap<String, Integer>();
	/**
	 * Maps the playing position to the holder whose views show its timer, so starting another clip
	 * can reset the old row's label, icon and animation.
	 */
	private HashMap<Integer, FeedViewHolder> playingHolders;
	/**
	 * -1 when no clip is playing; set by a play tap and cleared by onFinish or by tapping the
	 * playing row again.
	 */
	private int playingPosition = -1;
	private boolean compact = false;
	/**
	 * startAudioCountDown does nothing while this is non-null, so every caller cancels it and sets
	 * it to null before starting a new one.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * True while a row that comes back into view restarts the countdown of a clip that is still
	 * playing, so the clip is not started again.
	 */
	private boolean resumingAudio = false;
	private ShareDialog shareDialog = null;

	public FeedAdapter(Context context, FeedCallback callback, ListView listView) {
		super(listView);
		this.context = context;
		this.listView = listView;
		this.callback = callback;
		playingHolders = new HashMap<>();
	}

	/**
	 * A null or empty list clears the rows and refreshes them; a non-empty one replaces the data
	 * through setData.
	 */
	public void setFeeds(List<FeedsB> list) {
		if (list != null && list.size() > 0) {
			setData(list);
		} else {
			clearData();
			notifyDataSetChanged();
		}
	}

	/**
	 * 精简模式，不显示发布时间
	 * 
	 * @param compact
	 *            是否精简
	 */
	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	@Override
	protected void onLoadMore() {
		callback.loadMore();
	}

	@Override
	protected void onRefresh() {
		callback.refresh();
	}

	/**
	 * 管理模式布局调整，删除按钮
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	/** Drops the feed with this id from the rows. */
	public void removeFeed(int id) {
		// The feed's string id is compared with the int id as text; breaking right after the
		// remove stops the loop from continuing over a list it has just changed. No refresh is
		// triggered here.
		for (FeedsB feed : getDataList()) {
			if (String.valueOf(id).equals(feed.getId())) {
				getDataList().remove(feed);
				break;
			}
		}
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup data) {
		FeedViewHolder holder;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
		// holder.
		if (contentView == null) {
			holder = new FeedViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.item_feed_content, data, false);
			holder.avatarView = (CircleImageView) contentView
					.findViewById(R.id.civ_avatar);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.txt_name);
			holder.highQualityView = (TextView) contentView
					.findViewById(R.id.txt_high_quality);
			holder.infoView = (TextView) contentView
					.findViewById(R.id.txt_info);
			holder.sexView = (TextView) contentView.findViewById(R.id.txt_sex);
			holder.followView = (ImageView) contentView
					.findViewById(R.id.img_follow);

			holder.imageGrid = (NoScrollGridView) contentView
					.findViewById(R.id.grid_view);
			holder.likeLayout = (LinearLayout) contentView
					.findViewById(R.id.view_bottom_dianzan);
			holder.stepLayout = (LinearLayout) contentView
					.findViewById(R.id.view_bottom_stepup);
			holder.commentLayout = (LinearLayout) contentView
					.findViewById(R.id.view_bottom_comment);
			holder.shareLayout = (LinearLayout) contentView
					.findViewById(R.id.view_bottom_share);
			holder.audioLayout = contentView.findViewById(R.id.layout_audio);
			holder.contentLayout = contentView.findViewById(R.id.layout_content);
			holder.contentText = (TextView) contentView
					.findViewById(R.id.expand_text_view);
			holder.expandView = (TextView) contentView
					.findViewById(R.id.tv_expand);
			holder.removeView = (View) contentView
					.findViewById(R.id.img_remove);
			holder.voiceBg = (ImageView) contentView
					.findViewById(R.id.img_voice_bg);
			holder.audioTimer = (TextView) contentView
					.findViewById(R.id.txt_audio_timer);
			holder.playIcon = (ImageView) contentView
					.findViewById(R.id.icon_play_audio);
			holder.videoLayout = contentView.findViewById(R.id.layout_play_video);
			holder.videoImage = (ImageView) contentView
					.findViewById(R.id.img_video_url);
			holder.topTag = (ImageView) contentView
					.findViewById(R.id.img_topic_top);
			holder.feedLayout = (View) contentView
					.findViewById(R.id.view_feed);
			holder.roomLayout = (View) contentView
					.findViewById(R.id.layout_room_status);
			holder.statusText = (TextView) contentView
					.findViewById(R.id.txt_status);
			contentView.setTag(holder);
		} else {
			holder = (FeedViewHolder) contentView.getTag();
		}
		final FeedsB feed = getItemAt(position);
		if (feed != null) {
			if (!TextUtils.isEmpty(feed.getAvatar_small_url()))
				imageLoader.displayImage(feed.getAvatar_small_url(), holder.avatarView);
			else
				holder.avatarView.setImageDrawable(null);
			holder.nameView.setText(!TextUtils.isEmpty(feed.getNickname()) ? feed
					.getNickname() : "");
			// The age shows only when positive, and the icon padding drops to 0 so an empty label
			// has no gap.
			if (feed.getAge() > 0) {
				holder.sexView.setText(feed.getAge() + "");
				holder.sexView.setCompoundDrawablePadding(5);
			} else {
				holder.sexView.setText("");
				holder.sexView.setCompoundDrawablePadding(0);
			}
			// Sex 0 gets the female background and icon; any other value gets the male ones.
			if (feed.getSex() == 0) {
				holder.sexView
						.setBackground(getDrawable2(R.drawable.shape_details_woman));
				holder.sexView.setCompoundDrawablesWithIntrinsicBounds(
						getDrawable2(R.drawable.icon_room_gril), null, null,
						null);
			} else {
				holder.sexView
						.setBackground(getDrawable2(R.drawable.shape_details_man));
				holder.sexView.setCompoundDrawablesWithIntrinsicBounds(
						getDrawable2(R.drawable.icon_room_boy), null, null,
						null);
			}
			// Builds the info line: with location "Beijing" and compact off it is "Beijing  |  "
			// plus the formatted created_at; in compact mode only "Beijing". A location containing
			// "null" is left out.
			StringBuffer stringBuffer = new StringBuffer();
			if (!TextUtils.isEmpty(feed.getLocation())
					&& !feed.getLocation().contains("null")) {
				stringBuffer.append(feed.getLocation() + "");
				if (!compact)
					stringBuffer.append("  |  ");
			}
			if (!TextUtils.isEmpty(feed.getCreated_at_text()) && !compact) {
				stringBuffer.append(AppUtils.formatTime((long) feed.getCreated_at()) + "");
			}
			if (!TextUtils.isEmpty(stringBuffer)) {
				holder.infoView.setText(stringBuffer.toString());
			} else {
				holder.infoView.setText("");
			}

			// The voice background must be an AnimationDrawable (or absent) or this cast fails;
			// the same object is driven by both the click handler and the resume path below.
			final AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceBg
					.getBackground();
			// The audio block shows only with a non-empty URL and a positive duration.
			if (!TextUtils.isEmpty(feed.getVoice_file_url())
					&& feed.getDuration() > 0) {
				holder.audioLayout.setVisibility(View.VISIBLE);
				holder.audioTimer
						.setText(AppUtils.formatDuration(feed.getDuration()) + "");
				final FeedViewHolder fdh = holder;
				// A tap first stops any clip already playing and resets that row and its feed;
				// tapping the playing row again stops it and nothing more, otherwise this row's
				// clip starts.
				holder.playIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 如果别的在播，终止
						if (playingPosition > -1) {
							if (AudioPlayManager.instance().isPlaying()) {
								AudioPlayManager.instance().stop();
							}
							if (voiceAnimation != null
									&& voiceAnimation.isRunning()) {
								voiceAnimation.stop();
							}

							if (countDownTimer != null) {
								countDownTimer.cancel();
								countDownTimer = null;
							}
							// Clearing the old feed's countdown flag and end time keeps a later
							// bind of that row from resuming it.
							if (getItemAt(playingPosition).isCountDown()) {
								getItemAt(playingPosition).setRemin_duration(0);
								getItemAt(playingPosition).setCountDown(false);
							}

							if (playingHolders != null
									&& playingHolders
											.containsKey(playingPosition)) {
								FeedViewHolder oldHolder = playingHolders
										.get(playingPosition);
								TextView audioTimer = oldHolder.audioTimer;
								ImageView playIcon = oldHolder.playIcon;
								ImageView bgView = oldHolder.voiceBg;
								audioTimer.setText(AppUtils.formatDuration(getItemAt(
										playingPosition).getDuration())
										+ "");
								playIcon.setSelected(false);
								// 图像播放结束
								AnimationDrawable voiceAnimation = null;
								voiceAnimation = (AnimationDrawable) bgView
										.getBackground();
								if (voiceAnimation != null
										&& voiceAnimation.isRunning()) {
									voiceAnimation.selectDrawable(0);
									voiceAnimation.stop();
								}

								// Remove followed by clear leaves the map empty before the new row
								// is put in.
								playingHolders.remove(playingPosition);
								playingHolders.clear();
							}
							fdh.playIcon.setSelected(false);
							fdh.audioTimer.setText(AppUtils.formatDuration(getItemAt(
									playingPosition).getDuration())
									+ "");
							// 如果点击之前的在播的，终止
							if (playingPosition == position) {
								playingPosition = -1;
								return;
							}
						}

						// The end time is kept as epoch seconds: now 1000 s plus a 15 s clip gives
						// 1015, from which getView later derives what is left.
						long min_duration = System.currentTimeMillis() / 1000
								+ feed.getDuration();
						feed.setRemin_duration(min_duration);
						feed.setCountDown(true);
						playingPosition = position;
						playingHolders.put(Integer.valueOf(position), fdh);

						// The clip length is passed in milliseconds, 15 s becoming 15000.
						startAudioCountDown(getItemAt(position)
								.getVoice_file_url(), voiceAnimation,
								fdh.audioTimer, fdh.playIcon, feed
										.getDuration() * 1000);
					}
				});
			} else {
				holder.audioLayout.setVisibility(View.GONE);
			}

			LogUtil.log("FeedLog", "fPosition:" + listView.getFirstVisiblePosition()
					+ "---lPosition:" + listView.getLastVisiblePosition());
			// 可见区域不包含播放区域
			if (playingPosition > -1
					&& (playingPosition < listView.getFirstVisiblePosition() - 1 || playingPosition > listView
							.getLastVisiblePosition() - 1)) {

				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}

				if (voiceAnimation != null && voiceAnimation.isRunning()) {
					voiceAnimation.selectDrawable(0);
					voiceAnimation.stop();
					holder.playIcon.setSelected(false);
					holder.audioTimer
							.setText(AppUtils.formatDuration(getItemAt(position).getDuration())
									+ "");
				}

			}
			// 这一个具体处理 没播完的语音控制处理
			if (position == playingPosition && getItemAt(playingPosition).isCountDown()
					&& getItemAt(position).getRemin_duration() > 0) {

				long currentTime = System.currentTimeMillis() / 1000;
				if (getItemAt(position).getRemin_duration() > currentTime) {

					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}

					long duration = ((int) (getItemAt(position).getRemin_duration() - currentTime) * 1000);

					// The flag wraps the call so startAudioCountDown skips play() when the manager
					// is still playing, and is reset right after.
					resumingAudio = AudioPlayManager.instance().isPlaying();
					startAudioCountDown(getItemAt(position)
							.getVoice_file_url(), voiceAnimation,
							holder.audioTimer, holder.playIcon, duration);
					resumingAudio = false;
				}
			}

			// 点击头像
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserForm form = new UserForm();
					form.user_id = feed.getUser_id();
					AppController.getFunctionRouter().goToUserDeatails(form);
				}
			});

			// Like and step each lock out the other once set, see their setup methods.
			setupLikeButton(feed, holder.likeLayout, position);
			setupStepButton(feed, holder.stepLayout, position);
			// Child 1 of the comment and share layouts is the count label; a count of 0 shows the
			// action word.
			if (feed.getComment_users_num() == 0)
				((TextView) (holder.commentLayout.getChildAt(1))).setText("评论");
			else
				((TextView) (holder.commentLayout.getChildAt(1)))
						.setText(feed.getComment_users_num() + "");

			if (feed.getShare_num() == 0)
				((TextView) (holder.shareLayout.getChildAt(1))).setText("分享");
			else
				((TextView) (holder.shareLayout.getChildAt(1)))
						.setText(feed.getShare_num() + "");

			holder.shareLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// One ShareDialog is created on first use and reused for every row; its feed
					// is replaced only when it differs.
					if (shareDialog == null) {
						shareDialog = new ShareDialog(context) {
							@Override
							protected void onFeedBlocked() {

							}
						};
					}
					if (shareDialog.getFeed() == null
							|| !shareDialog.getFeed().equals(feed)) {
						shareDialog.setFeed(feed);
					}

					// The option toggled by setBlackFeedHidden is hidden when the current user
					// wrote the feed.
					if (callback.getCurrentUser() != null
							&& callback.getCurrentUser().getId() == feed.getUser_id()) {
						shareDialog.setBlackFeedHidden(true);
					} else {
						shareDialog.setBlackFeedHidden(false);
					}
					if (shareDialog != null && !shareDialog.isShowing()) {
						shareDialog.setWindowAlpha(0.7f);
					}
					shareDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});

			// Delete mode swaps the follow button for a remove button that asks for confirmation
			// before deleteFeed.
			if (deleteMode) {
				holder.removeView.setVisibility(View.VISIBLE);
				holder.followView.setVisibility(View.GONE);

				holder.removeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete(feed.getId(), position);
					}
				});
			} else {
				holder.removeView.setVisibility(View.GONE);
				// Follow is hidden for the user's own feeds and for authors already followed;
				// otherwise the button carries the feed in its tag for the shared
				// followClickListener.
				if (AppController.getInstance().getCurrentUser().getId() == feed.getUser_id())
					holder.followView.setVisibility(View.GONE);
				else {
					if (feed.isIs_follow()) {
						holder.followView.setVisibility(View.GONE);
					} else {
						holder.followView.setVisibility(View.VISIBLE);
					}
					if (!feed.isIs_follow()) {
						holder.followView.setTag(feed);
						holder.followView.setOnClickListener(followClickListener);
					}
				}
			}

			// The topic text is a leading space, "#name#", a space, then the content; the span
			// runs from 0 to the hashtag length plus one, so for "abc" it covers " #abc#" (indices
			// 0 to 5). LinkMovementMethod makes the span receive taps.
			if (!TextUtils.isEmpty(feed.getContent())) {
				if(!TextUtils.isEmpty(feed.getFeed_topic_name())) {
					int end = ("#" + feed.getFeed_topic_name() + "#").length() +1;
					String newText = " #" + feed.getFeed_topic_name() + "# " + feed.getContent();
					SpannableString ss = new SpannableString(newText);
					ss.setSpan(new TopicSpan(topicClickListener, buildTopicForm(feed)),0,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.contentText.setText(ss);
					holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
				} else
					holder.contentText.setText(feed.getContent());

				holder.contentLayout.setVisibility(View.VISIBLE);
			}else if (!TextUtils.isEmpty(feed.getFeed_topic_name())) {
				holder.contentLayout.setVisibility(View.VISIBLE);
				int end = ("#" + feed.getFeed_topic_name() + "#").length() +1;
				String newText = " #" + feed.getFeed_topic_name() + "# ";
				SpannableString ss = new SpannableString(newText);
				ss.setSpan(new TopicSpan(topicClickListener, buildTopicForm(feed)),0,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentText.setText(ss);
				holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
			}  else
				holder.contentLayout.setVisibility(View.GONE);

			// In list mode the text gets the collapse toggle; in detail mode a long press opens a
			// popup with the plain content, without the topic prefix.
			if (!TextUtils.isEmpty(holder.contentText.getText().toString()
					.trim())) {
				if (!callback.isDetailMode()) {
					setupExpandText(holder.contentText, holder.expandView,
							holder, feed);
				} else {
					holder.contentText
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									new ContentPopup(context, feed
											.getContent(), v);
									return false;
								}
							});
				}
			}

			// Video needs the video object and both URLs; it then replaces the image grid, and a
			// tap opens the player only when width and height are positive.
			if (feed.getVideo() != null
					&& !TextUtils.isEmpty(feed.getVideo().getVideo_file_url())
					&& !TextUtils.isEmpty(feed.getVideo()
							.getVideo_image_file_url())) {
				holder.videoLayout.setVisibility(View.VISIBLE);
				applyVideoSize(feed.getVideo().getWidth(), feed.getVideo()
						.getHeight(), holder.videoLayout);
				holder.imageGrid.setVisibility(View.GONE);
				imageLoader.displayImage(feed.getVideo()
						.getVideo_image_file_url(), holder.videoImage);
				holder.videoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (feed.getVideo().getHeight() > 0
								&& feed.getVideo().getWidth() > 0) {
							VideoParams videoParams = new VideoParams();
							videoParams
									.setHeight(feed.getVideo().getHeight());
							videoParams
									.setWidth(feed.getVideo().getWidth());
							videoParams.setVideoUrl(feed.getVideo()
									.getVideo_file_url());
							callback.getPresenter().goTo(
									VideoPlayActivity.class, videoParams);
						}
					}
				});
			} else {
				holder.videoLayout.setVisibility(View.GONE);
				setupImageGrid(feed.getFeed_images(), holder.imageGrid);
			}

			holder.topTag.setVisibility(feed.isTop() ? View.VISIBLE
					: View.GONE);

			holder.feedLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFeedDetail(feed);
				}
			});

			// A positive room id shows the in-room line, worded by sex, and a tap opens that room
			// from the current activity.
			if (feed.getCurrent_room_id() > 0) {
				if (feed.getSex() == 0) {
					holder.statusText.setText("她正在房间中");
				} else {
					holder.statusText.setText("他正在房间中");
				}
				holder.roomLayout.setVisibility(View.VISIBLE);
				holder.roomLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserForm form = new UserForm();
						form.room_id = feed.getCurrent_room_id();
						AppController.getFunctionRouter().gotoChatRoom(
								(CoreActivity) RuntimeData.getInstance()
										.getCurrentActivity(), form);
					}
				});
			} else {
				holder.roomLayout.setVisibility(View.GONE);
			}
		}

		return contentView;
	}

	/**
	 * This form is attached to the TopicSpan; topicClickListener later reads a MessageForm from
	 * the clicked view's tag.
	 */
	public MessageForm buildTopicForm(FeedsB feedsB) {
		MessageForm topic = new MessageForm();
		topic.setTopicId(feedsB.getFeed_topic_id());
		topic.setTopicName(feedsB.getFeed_topic_name());
		return topic;
	}

	/**
	 * Called with the MessageForm found in the tapped view's tag.
	 */
	public abstract void openTopic(MessageForm topic);

	/**
	 * Shared by all rows: the feed comes from the tag, is marked followed locally and the button
	 * is hidden at once, without waiting for sendAction to finish.
	 */
	private View.OnClickListener followClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FeedsB feed = (FeedsB) v.getTag();
			sendAction("followUser", feed.getUser_id() + "");
			feed.setIs_follow(true);
			v.setVisibility(View.GONE);
		}
	};

	private View.OnClickListener topicClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on a view without a tag does nothing.
			if(null != v.getTag()) {
				openTopic((MessageForm) v.getTag());
			}
		}
	};

	/**
	 * Sizes the video block from the screen width W: landscape gives W by 0.6W, square W by W,
	 * portrait 0.6W by W, so with W 1080 a portrait clip is 648 by 1080. A zero or negative size
	 * leaves the layout params unchanged.
	 */
	private void applyVideoSize(int vWidth, int vHeight, View videoLayout) {
		if (vWidth > 0 && vHeight > 0) {
			if (vWidth > vHeight)
				videoLayout.setLayoutParams(new FrameLayout.LayoutParams(
						ScreenUtil.getScreenWidth(context),
						(int) (ScreenUtil.getScreenWidth(context) * 0.6)));
			else if (vWidth == vHeight)
				videoLayout.setLayoutParams(new FrameLayout.LayoutParams(
						ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenWidth(context)));
			else
				videoLayout.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (ScreenUtil.getScreenWidth(context) * 0.6),
						ScreenUtil.getScreenWidth(context)));
		}
	}

	/**
	 * Receives an action name ("followUser", "likeUser" or "stepUp") with the user or feed id.
	 */
	public abstract void sendAction(String url, String id);

	/**
	 * The audio listener callbacks do nothing; the countdown alone decides when a row's playback
	 * ends.
	 */
	@Override
	public void onStartPlay(String voiceUrl) {

	}

	@Override
	public void onCompletion() {
	}

	@Override
	public void onError(int what) {
	}

	/**
	 * Starts the animation, selects the icon, plays unless resuming, then ticks the label each
	 * second until onFinish resets the feed at playingPosition and the views. The value from
	 * takeOver is handed back to stop() when the countdown ends.
	 */
	synchronized void startAudioCountDown(final String voiceUrl,
			final AnimationDrawable voiceAnimation, final TextView audioTimer,
			final ImageView playIcon, long duration) {

		if (countDownTimer == null) {

			if (voiceAnimation != null) {
				voiceAnimation.start();
			}

			playIcon.setSelected(true);
			if (!resumingAudio)
				AudioPlayManager.instance().play(
						voiceUrl);
			final int playSeq = AudioPlayManager.instance().takeOver();

			countDownTimer = new CountDownTimer(duration, 1000) {
				public void onTick(long millisUntilFinished) {
					// Whole seconds are truncated, so 14999 ms remaining shows as 14.
					audioTimer.setText(AppUtils
							.formatDuration((int) (millisUntilFinished / 1000)) + "");
				}

				@Override
				public void onFinish() {

					// Nulling the field lets the next startAudioCountDown call create a timer.
					countDownTimer.cancel();
					countDownTimer = null;

					// Uses playingPosition as it is when the timer ends, not the position the
					// countdown started for.
					getItemAt(playingPosition)
							.setRemin_duration(0);
					getItemAt(playingPosition).setCountDown(false);
					audioTimer.setText(AppUtils.formatDuration(getItemAt(
							playingPosition).getDuration())
							+ "");
					Log.i("FeedLog", "text:"
							+ AppUtils.formatDuration(getItemAt(playingPosition)
									.getDuration()));
					playingPosition = -1;
					playIcon.setSelected(false);
					AudioPlayManager.instance().stop(playSeq);
					voiceAnimation.selectDrawable(0);
					voiceAnimation.stop();
				}
			}.start();
		}
	}

	/**
	 * Only the confirm button acts; cancel and result callbacks do nothing.
	 */
	void confirmDelete(final String id, final int position) {
		DialogHelper.getInstance().showDialog(context, "确认删除", "删除后就不能找回来了!",
				"取消", "删除", "", new DialogHelper.DialogCallback() {

					@Override
					public void onCancel() {
					}

					@Override
					public void onResult(Object value) {
					}

					@Override
					public void onConfirm() {
						deleteFeed(id, position);
					}
				});
	}

	/**
	 * Called after the user confirms; removing the row and calling the server are left to the
	 * subclass.
	 */
	public abstract void deleteFeed(String id, int position);

	/**
	 * Caches one row's child views so getView can rebind without lookups.
	 */
	public class FeedViewHolder {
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
		private TextView contentText;
		private TextView expandView;
		private View removeView;
		private ImageView voiceBg;
		private ImageView playIcon;
		private TextView audioTimer;
		private AnimationDrawable voiceAnimation;
		private View videoLayout;
		private ImageView videoImage;
		private ImageView topTag;
		private View feedLayout;
		private View roomLayout;
		private TextView statusText;
	}

	/**
	 * Null when no clip is counting down; lets the owner cancel the running timer.
	 */
	public CountDownTimer getCountDownTimer() {
		return countDownTimer;
	}

	private Drawable getDrawable2(int resId) {
		Drawable d = context.getResources().getDrawable(resId);
		return d;
	}

	/**
	 * On a feed's first bind the text is measured once before drawing and the result stored; later
	 * binds apply the stored state. Example: nine lines exceed six, so the view is cut to six,
	 * "全文" shows and stateCollapsed is recorded.
	 */
	private void setupExpandText(final TextView contentView,
			final TextView expandView, final FeedViewHolder holder,
			final FeedsB feed) {
		int curState = noState;
		if (expandStates.containsKey(feed.getId()))
			curState = expandStates.get(feed.getId());
		if (curState == noState) {
			holder.contentText.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// Removing the listener first makes the measurement run for one draw
							// only.
							contentView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							if (contentView.getLineCount() > collapsedLines) {
								contentView.setMaxLines(collapsedLines);
								expandView.setVisibility(View.VISIBLE);
								expandView.setText("全文");
								expandStates.put(feed.getId(), stateCollapsed);
							} else {
								expandView.setVisibility(View.GONE);
								expandStates.put(feed.getId(), stateShort);
							}
							return true;
						}
					});
			// Lifting the line limit lets the measurement see the full text even if the recycled
			// view was cut to six lines.
			holder.contentText.setMaxLines(Integer.MAX_VALUE);
		} else {
			switch (curState) {
			case stateShort:
				holder.expandView.setVisibility(View.GONE);
				break;
			case stateCollapsed:
				holder.contentText.setMaxLines(collapsedLines);
				holder.expandView.setVisibility(View.VISIBLE);
				holder.expandView.setText("全文");
				break;
			case stateExpanded:
				holder.contentText.setMaxLines(Integer.MAX_VALUE);
				holder.expandView.setVisibility(View.VISIBLE);
				holder.expandView.setText("收起");
				break;
			}
		}
		// The toggle flips only between collapsed and expanded; short text has no visible toggle.
		holder.expandView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int curState = expandStates.get(feed.getId());
				if (curState == stateCollapsed) {
					contentView.setMaxLines(Integer.MAX_VALUE);
					expandView.setText("收起");
					expandView.setCompoundDrawablesWithIntrinsicBounds(null,
							null,
							getDrawable2(R.drawable.img_close_fulltext), null);
					expandStates.put(feed.getId(), stateExpanded);
				} else if (curState == stateExpanded) {
					contentView.setMaxLines(collapsedLines);
					expandView.setText("全文");
					expandView.setCompoundDrawablesWithIntrinsicBounds(null,
							null,
							getDrawable2(R.drawable.img_open_fulltext), null);
					expandStates.put(feed.getId(), stateCollapsed);
				}
			}
		});
	}

	/**
	 * Columns follow the image count: 1 gives one column, 2 or 4 give two, any other count three.
	 * A new adapter is set on every bind.
	 */
	private void setupImageGrid(final List<FeedsImageInfo> images,
			NoScrollGridView gridView) {
		if (images == null || images.size() == 0) {
			gridView.setVisibility(View.GONE);
			return;
		}

		gridView.setVisibility(View.VISIBLE);
		if (images.size() == 1)
			gridView.setNumColumns(1);
		else if (images.size() == 2 || images.size() == 4)
			gridView.setNumColumns(2);
		else
			gridView.setNumColumns(3);
		FeedImageAdapter gridAdapter = new FeedImageAdapter(context, images);
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Images with an empty URL are left out of the preview list, and each item keeps
				// its index in the original list.
				ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
				for (int i = 0; i < images.size(); i++) {
					if (!TextUtils.isEmpty((images.get(i)).image_url)) {
						ImageItem item = new ImageItem();
						item.setUrl((images.get(i)).image_url);
						item.setHeight((images.get(i)).height);
						item.setWidth((images.get(i)).width);
						item.setIndex(i);
						imageItems.add(item);
					}
				}
				if (imageItems != null && imageItems.size() > 0)
					openImagePreview(imageItems, position);
			}
		});
	}

	/**
	 * Receives the preview items and the tapped grid position.
	 */
	public abstract void openImagePreview(ArrayList<ImageItem> images,
			int position);

	/**
	 * A like is sent only when the feed is neither liked nor stepped; the count rises by one
	 * locally, the label and icon update at once and the callback is told.
	 */
	private void setupLikeButton(final FeedsB feed, final LinearLayout likeBtn,
			final int position) {
		final ImageView likeImage = (ImageView) likeBtn.getChildAt(0);
		final TextView likeText = (TextView) likeBtn.getChildAt(1);
		likeImage.setSelected(feed.isIs_liked());
		feed.getLike_users_num();
		likeText.setText(feed.getLike_users_num() == 0 ? "送花"
				: feed.getLike_users_num() + "");
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!feed.isIs_liked() && !feed.isIs_step()) {

					sendAction("likeUser", feed.getId());

					feed.setIs_liked(true);
					feed.setLike_users_num(feed.getLike_users_num() + 1);
					likeText.setText(feed.getLike_users_num() + "");
					likeImage.setSelected(true);
					Animation animationUp = AnimationUtils.loadAnimation(
							context, R.anim.anim_dianzan);
					likeImage.startAnimation(animationUp);
					callback.onLiked(true);

				}
			}
		});
	}

	/**
	 * Works like the like button for the step action, with the same lock between the two, but does
	 * not notify the callback.
	 */
	private void setupStepButton(final FeedsB feed, final LinearLayout likeBtn,
			final int position) {
		final ImageView likeImage = (ImageView) likeBtn.getChildAt(0);
		final TextView likeText = (TextView) likeBtn.getChildAt(1);
		likeImage.setSelected(feed.isIs_step());
		feed.getStep_users_num();
		likeText.setText(feed.getStep_users_num() == 0 ? "踩"
				: feed.getStep_users_num() + "");
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!feed.isIs_step() && !feed.isIs_liked()) {

					sendAction("stepUp", feed.getId());

					feed.setIs_step(true);
					feed.setStep_users_num(feed.getStep_users_num() + 1);
					likeText.setText(feed.getStep_users_num() + "");

					likeImage.setSelected(true);
					Animation animationUp = AnimationUtils.loadAnimation(
							context, R.anim.anim_dianzan);
					likeImage.startAnimation(animationUp);
				}
			}
		});
	}

	/**
	 * Called when the body of a row is tapped.
	 */
	public abstract void openFeedDetail(FeedsB feed);
}
