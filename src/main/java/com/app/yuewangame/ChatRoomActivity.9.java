package com.app.yuewangame;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.yuewangame.GiftAnimator;
import com.app.gift.GiftItem;
import com.app.image.ImageLoader;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.util.ConfigUtil;
import com.app.util.Logger;
import com.app.utils.ActivityChecker;
import com.app.widget.CircleImageView;
import com.app.widget.GiftManager;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.popup.MusicPopWindow;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.particle.ParticleHelper;
import com.app.yuewangame.widget.rocket.RocketView;
import com.dialog.BottomDialog;
import com.d.a.l;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.yuewan.main.R;

import io.agora.rtc.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView,
		AgoraEventListener,RocketView.RocketListener,BottomDialog.ActionListener, AgoraCallback {


	private boolean giftThreadRunning;
	private ParticleHelper particleView;
	private Thread giftThread = null;
	private MainHandler handler;
	private LinkedList<GiftNotifyB> pendingGifts = null;
	private LinkedList<GiftNotifyB> instantGifts = null;
	private boolean svgaPlaying;
	private GiftItem[] giftArray;
	private RoomController roomPresenter;
	private ViewGroup seatContainer;
	private ImageView coverImage;
	public static String moraCode = "mora";
	public static String diceCode = "dice";
	public static String slotMachineCode = "slot_machine";
	public static String pumpingNumberCode = "pumping_number";
	public static String flipCoinCode = "flipcoin";

	private TextView topicView;
	private String gameUrl;
	private boolean chatPaused;
	private ImageView copyTopicIcon;
	private ImageLoader imageLoader;
	private List<LiveSeatB> seatList;
	private List<LiveSeatB> seatList2;
	private GridView seatGrid;
	private View floatingView;
	private l animator;

	private TextView giftInfoText;
	private TextView giftCountTipText;
	private ImageView giftEffectImage;
	private View cardView;
	private LinearLayout bottomLayout;
	private View headerView;
	private TextView lightSenderName;
	private CircleImageView lightSenderAvatar;
	private ImageView crownIcon;
	private CircleImageView lightAccepterAvatar;
	private TextView lightAccepterName;
	private View micView;
	private SVGAImageView svgaImageView;
	private MusicPopWindow confirmDialog;
	private CircleImageView avatarView;
	private TextView crownText;
	private AnimationReceiver roomReceiver;
	private ImageView crystalIcon;
	private ImageView centerIcon;
	private TextView roomNameView;
	private View contentView;
	private TextView titleView;

	private interface IntCallback {
		void onResult(int value);
	}

	@Override
	public void onAudioVolumeChanged(List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfos) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < seatList.size(); i++) {
					for (int j = 0; j < volumeInfos.size(); j++) {
						View view = seatGrid.getChildAt(i);
						if (view != null) {
							View v = view.findViewById(R.id.view_voice_border);
							// Grid child i is matched to seat i. getChildAt counts only children
							// currently laid out, so this holds while the first visible position
							// is 0.
							if (seatList.get(i).getUser_id() != 0 && seatList.get(i).getUser_id() == volumeInfos.get(j).uid && volumeInfos.get(j).volume > 20) {
								v.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				for (IRtcEngineEventHandler.AudioVolumeInfo volumeInfo : volumeInfos) {
					Logger.e("onAudioVolumeIndication", "uid=" + volumeInfo.uid + " volume==" + volumeInfo.volume);
					// In Agora volume reports uid 0 is the local user. A local host lights
					// micView, while any other local speaker lights their own seat border.
					if (volumeInfo.uid == 0 && volumeInfo.volume > 20) {
						if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId()) {
							micView.setVisibility(View.VISIBLE);
						} else {
							for (int i = 0; i < seatList.size(); i++) {
								if (seatList.get(i).getUser_id() == roomPresenter.getCurrentUser().getId()) {
									View view = seatGrid.getChildAt(i);
									if (view != null) {
										view.findViewById(R.id.view_voice_border).setVisibility(View.VISIBLE);
									}
								}
							}
						}
					} else if (volumeInfo.uid == roomPresenter.getHostId() && volumeInfo.volume > 20) {
						micView.setVisibility(View.VISIBLE);
					}

					if (volumeInfo.uid != 0) {
						if (!isUserInRoom(volumeInfo.uid)) {//若不在麦上
							roomPresenter.onSpeakerNotSeated(volumeInfo.uid, 0);
						}
					}
				}
				// Each callback schedules its own reset 2 s later. The reset hides every border
				// and the mic indicator regardless of who is still speaking.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < seatGrid.getCount(); i++) {
							View view = seatGrid.getChildAt(i);
							if (view != null) {
								View v = view.findViewById(R.id.view_voice_border);
								v.setVisibility(View.INVISIBLE);
							}
						}
						micView.setVisibility(View.INVISIBLE);
					}
				}, 2000);
			}
		});

	}
	private void startGiftThread() {
		// A new thread is created only when none is alive. The loop runs only while
		// giftThreadRunning is true, and this method does not set it.
		if (giftThread == null || !giftThread.isAlive()) {
			giftThread = new Thread() {
				public void run() {
					int svgaTime = 0;
					try {
						while (giftThreadRunning) {
							if (svgaPlaying) {//暂停
								Thread.sleep(666);
								svgaTime++;
								// Each tick is 666 ms, and the flag clears itself after 23 ticks
								// (about 15.3 s). The queue resumes even if nothing else clears
								// svgaPlaying.
								if (svgaTime > 22) {
									svgaPlaying = false;
									svgaTime = 0;
								}
							} else {
								if (instantGifts != null && instantGifts.size() > 0) {
									final GiftNotifyB gift = instantGifts.removeFirst();
									playSvgaGift(gift);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// 禮物公告
											showScrollingNotice(gift.getNotice_content());
										}
									});
									svgaTime = 0;
								} else {
									// Walks backwards so that removing by index does not skip the
									// next element. Expire_time is compared with
									// System.currentTimeMillis(), so it is read as epoch
									// milliseconds.
									for (int i = pendingGifts.size() - 1; i >= 0; i--) {
										if (pendingGifts.get(i).getExpire_time() < System.currentTimeMillis()) {
											pendingGifts.remove(i);
										}
									}
									if (pendingGifts != null && pendingGifts.size() > 0) {
										// Uses GiftNotifyB's natural ordering, and only then moves
										// the current user's gift to the front.
										Collections.sort(pendingGifts);
										prioritizeSelfGift(pendingGifts);
										final GiftNotifyB gift = pendingGifts.removeFirst();
										showGift(gift);
										// Spaces queued gifts at least 2 s apart. Instant gifts
										// are checked first on every pass, so they always jump
										// ahead of pending ones.
										Thread.sleep(2000);
										svgaTime = 0;
									} else {
										svgaTime = 0;
									}
								}
							}
						}
					} catch (Exception e) {
						Logger.log("XX", "giftThread:" + e.toString());
						SystemClock.sleep(250);
						// Any exception, including the InterruptedException raised by
						// stopGiftThread, lands here. After 250 ms the same thread re-enters run()
						// with svgaTime reset to 0. It exits only when giftThreadRunning has
						// become false.
						run();//不管出现什么问题 都要一直retry直到停掉线程
					}
				}


			};
			giftThread.start();
		}
	}

	private LinkedList<GiftNotifyB> prioritizeSelfGift(LinkedList<GiftNotifyB> gifts) {
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.get(i).getSender_id() == roomPresenter.getCurrentUser().getId()) {
				// Each gift sent by the current user is swapped into index 0 in turn, so the last
				// such gift in list order ends up first. For example [A, B*, C*] becomes [C*, A,
				// B*].
				GiftNotifyB element = gifts.get(0);
				gifts.set(0, gifts.get(i));
				gifts.set(i, element);
			}
		}
		return gifts;
	}

	private void addQueuedGift(GiftNotifyB gift) {
		if (pendingGifts != null) {
			pendingGifts.add(gift);
		}
	}

	private void addInstantGift(GiftNotifyB gift) {
		if (instantGifts != null) {
			instantGifts.add(gift);
		}
	}

	private void stopGiftThread() {
		// The flag is cleared before the interrupt, so the run() that the catch block re-enters
		// sees false and returns instead of looping again.
		giftThreadRunning = false;
		if (giftThread != null && giftThread.isAlive()) {
			giftThread.interrupt();
		}
	}

	private void playSvgaGift(GiftNotifyB gift) {
		//用于svga idle 和 receiver的头像
		HashMap<String, String> imageUrlMap = new HashMap<String, String>();
		imageUrlMap.put("sender_avatar", gift.getSender_avatar_small_url());

		//用于svga idle 和 receiver的昵称
		HashMap<String, String> textContentMap = new HashMap<String, String>();
		// An all-seat gift gets a fixed receiver name and the GiftManager.ALLSEAT avatar instead
		// of a single user's.
		if (gift.isAllSeat()) {
			textContentMap.put("receiver_nickname", "全麦");
			imageUrlMap.put("receiver_avatar", GiftManager.ALLSEAT);
		} else {
			textContentMap.put("receiver_nickname", gift.getUser_nickname());
			imageUrlMap.put("receiver_avatar", gift.getUser_avatar_small_url());
		}

		textContentMap.put("sender_nickname", gift.getSender_nickname());
		textContentMap.put("sender_receiver", gift.getSender_nickname() + "给" + gift.getUser_nickname() + "送" + gift.getName());

		Logger.e("XX", "播放SVGA礼物：" + gift.getName() + "," + gift.getId());

		// When the spmanager_show_VFX setting is off nothing plays. showGift has still set
		// svgaPlaying, so the gift thread waits for its tick timeout.
		if (ConfigUtil.getInstance().getBoolean("spmanager_show_VFX")) {
			GiftManager.getIntance().showLocalGift(
					svgaImageView,
					gift.getSvga_image_name(),
					gift.getSvga_image_url(),
					imageUrlMap,
					textContentMap,
					true,
					gift.getMusic_url());
		}
	}

	private void showGift(final GiftNotifyB gift) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final int fromIndex = getSeatPosition(gift.getSender_id());
				final int toIndex = getSeatPosition(gift.getUser_id());
				if (gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
					if (ActivityChecker.isForeground()) {
						// Setting svgaPlaying pauses the gift thread until the flag clears. When
						// the activity is not in the foreground, SVGA gifts are dropped.
						svgaPlaying = true;
						playSvgaGift(gift);
					}
				} else {
					// 设置背景图片
					if (gift.isSame_room()) {
						if (!TextUtils.isEmpty(gift.getImage_small_url())) {
							imageLoader.displayImage(gift.getImage_small_url(), coverImage);
						} else if (!TextUtils.isEmpty(gift.getImage_url())) {
							imageLoader.displayImage(gift.getImage_url(), coverImage);
						}
					}

					if (!chatPaused) {
						cacheSeatPositions();
					}
					// 当全麦礼物是SVGA时不显示
					List<Integer> posList = new ArrayList<>();
					if (gift.isAllSeat() && gift.getList_receiver() != null) {
						int seatNum = 0;
						for (int i = 0; i < gift.getList_receiver().size(); i++) {
							// Every receiver entry must parse as an integer. Only seat positions
							// of 8 or less are passed to the all-seat animation.
							seatNum = Integer.parseInt(gift.getList_receiver().get(i));
							if (getSeatPosition(seatNum) <= 8) {
								posList.add(getSeatPosition(seatNum));
							}
						}
						//全麦
						GiftAnimator.playGiftAnimation(
								posList,
								seatContainer,
								coverImage,
								fromIndex,
								toIndex,
								giftArray);

					} else if (gift.isSame_room()) {
						GiftAnimator.playGiftAnimation(
								coverImage,
								fromIndex,
								toIndex,
								giftArray);
					}
					if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
						showIonEffect(gift);
					}
				}
				// A banner and tip appear only for gift types other than 2 with a non-empty
				// pay_type. The tip is further limited to gifts from the same room.
				if (gift.getGift_type() != 2 && !TextUtils.isEmpty(gift.getPay_type())) {
					if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
						showGiftBanner(gift);
					}
					if (gift.isSame_room()) {
						showGiftTip(gift);
					}
				}
			}
		});
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
	}
	// 展示礼物特效
	public void showIonEffect(GiftNotifyB gift) {
		// The caller checks the position is non-empty. Anything other than "up" or "down" falls
		// back to the center anchor.
		if (gift.getIon_effects_position().equals("up")) {
			particleView.showTop(topicView, gift.getImage_small_url(), gift.getIon_effects_num());
		} else if (gift.getIon_effects_position().equals("down")) {
			particleView.showBottom(findViewById(R.id.view_particle_bottom), gift.getImage_small_url(), gift.getIon_effects_num());
		} else {
			particleView.showCenter(findViewById(R.id.view_particle_center), gift.getImage_small_url(), gift.getIon_effects_num());
		}
	}

	/**
	 * 横幅展示礼物
	 */
	void showGiftBanner(GiftNotifyB gift) {
		// Fields whose incoming value is empty are left untouched, so they keep whatever the
		// previous banner showed.
		if (gift == null) {
			return;
		}
		//礼物特效图片
		if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
			imageLoader.displayImage(gift.getGift_effect_image_url(), giftEffectImage);
		}
		if (!TextUtils.isEmpty(gift.getImage_small_url())) {
			imageLoader.displayImage(gift.getImage_small_url(), crownIcon);
		}
		//接受礼物用户昵称
		if (!TextUtils.isEmpty(gift.getUser_nickname())) {
			lightAccepterName.setText(gift.getUser_nickname());
		}
		//发送礼物用户昵称
		if (!TextUtils.isEmpty(gift.getSender_nickname())) {
			lightSenderName.setText(gift.getSender_nickname());
		}
		//发送礼物用户头像
		if (!TextUtils.isEmpty(gift.getSender_avatar_small_url())) {
			imageLoader.displayImage(gift.getSender_avatar_small_url(), lightSenderAvatar);
		}
		//接收礼物用户头像
		if (gift.isAllSeat()) {
			lightAccepterAvatar.setImageResource(
					R.drawable.icon_all_seat_light);
		} else {
			if (!TextUtils.isEmpty(gift.getUser_avatar_small_url())) {
				imageLoader.displayImage(gift.getUser_avatar_small_url(), lightAccepterAvatar);

			}
		}

		// A count of zero or less keeps the previous crown text.
		if (gift.getNum() > 0) {
			crownText.setText("x" + gift.getNum());
		}

		com.d.a.d_2 set = new com.d.a.d_2();
		final l m1 = l.a(cardView, "translationX", new float[]{1100, 0});
		m1.a_(200);
		l m2 = l.a(cardView, "translationX", new float[]{0, -1100});
		m2.a_(200);
		m2.a(1600);

		set.a(m1).b(m2);

		set.a(new LinearInterpolator());
		set.a(new com.d.a.a_2.a_3() {

			@Override
			public void a(com.d.a.a_2 animation) {
			}

			@Override
			public void c(com.d.a.a_2 animation) {
				cardView.setVisibility(View.GONE);
			}

			@Override
			public void d(com.d.a.a_2 animation) {
			}

			@Override
			public void b(com.d.a.a_2 animation) {
			}

		});
		set.a();
		cardView.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据消息显示或隐藏入口图标
	 *
	 * @param msg
	 */
	private void handleClientMessage(AgroaMsg msg) {
		if (msg != null) {
			//游戏链接
			if (!TextUtils.isEmpty(msg.client_url)) {
				gameUrl = msg.client_url;
			}

			// gameUrl is kept from any message carrying client_url. The icon shows only for a
			// "start" message with a url, and any other message hides it. A null message changes
			// nothing.
			if (msg.type != null && msg.type.equals("start") && !TextUtils.isEmpty(msg.client_url)) {

				centerIcon.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(msg.image_url)) {
					imageLoader.displayImage(msg.image_url, centerIcon);
				}
			} else {
				centerIcon.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 网络长时间未连接，断开连接
	 */
	private void showDisconnectDialog() {
		// The dialog cannot be cancelled, so the only way out is confirming. That leaves the
		// channel before exiting the room.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("网络长时间未连接，已断开连接")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AgoraHelper.getInstance(ChatRoomActivity.this).leaveChannel();
						ChatRoomActivity.this.exitRoom2(false);
					}
				})
				.setCancelable(false)
				.create();
		// Showing a dialog for a finishing activity fails with a bad window token.
		if (!this.isFinishing())
			dialog.show();
	}

//----------------------------------------------- override methods --------------------------------

	@Override
	public void onBackPressed() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		UserForm userForm = new UserForm();
		userForm.room_id = roomPresenter.getRoomId();
		userForm.avatar_url = roomPresenter.getAvatarUrl();
		userForm.aClass = getClass();
		Intent intent = new Intent();
		intent.putExtra("data", userForm);
		// The result must be set before super.onBackPressed() finishes the activity. The same form
		// is also stored globally.
		FRuntimeData.getInstance().setFloatUserForm(userForm);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	/**
	 * 礼物提示
	 */
	private void showGiftTip(GiftNotifyB gift) {
		if (floatingView.getVisibility() == View.VISIBLE) {
			float currentValue = floatingView.getTranslationX();
			// The animator is built once, and its keyframes capture the translation at the first
			// call. Later calls replay those same values.
			if (animator == null) {
				animator = l.a(floatingView, "translationX", new float[]{currentValue, -500, currentValue});
			}
		} else {
			float currentValue = floatingView.getTranslationX();
			if (animator == null) {
				animator = l.a(floatingView, "translationX", new float[]{-500, currentValue});
			}
		}
		animator.a_(1800);
		animator.a();

		floatingView.setVisibility(View.VISIBLE);
		floatingView.setOnClickListener(this);
		StringBuffer content = new StringBuffer();
		String sendUserName = gift.getSender_nickname();
		String receiveUserName = gift.getUser_nickname();
		// When either name is empty the text and count are not updated, and the previous gift's
		// text stays visible.
		if (!TextUtils.isEmpty(sendUserName) && !TextUtils.isEmpty(receiveUserName)) {
			//控制赠送方4位
			if (sendUserName != null) {
				// Names are cut to four characters, for example "abcdefg" becomes "abcd..".
				if (sendUserName.length() > 4) {
					sendUserName = sendUserName.substring(0, 4) + "..";
				}
			}
			//控制接收方4位
			if (receiveUserName != null) {
				if (receiveUserName.length() > 4) {
					receiveUserName = receiveUserName.substring(0, 4) + "..";
				}
			}
			content.append("<font color='#FFEB38'>").append(sendUserName).append("</font>")
					.append("送给").append("<font color='#FFEB38'>")
					.append(receiveUserName).append("</font>").append(gift.getName());
			giftInfoText.setText(Html.fromHtml(content.toString()));
			if (gift.getNum() > 1) {
				giftCountTipText.setVisibility(View.VISIBLE);
				giftCountTipText.setText("X" + gift.getNum());
			} else {
				giftCountTipText.setVisibility(View.GONE);
			}
		}
	}


}
