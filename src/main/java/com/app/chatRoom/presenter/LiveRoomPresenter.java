/*
 * Runs a live voice chat room screen. It keeps room state (room id, channel name, seat, manager
 * rights, theme and gift settings), sends user actions as requests through the GroupChatController
 * it takes from AppController, and passes the replies to the RoomEventListener view. Most requests
 * follow one pattern: an init method builds a DataCallback, the request is sent with it, and the
 * callback checks the reply with checkCallbackData and isErrorNone before calling the view. Seat
 * replies mostly go through handleSeatInfo. The presenter also listens to AudioPlayManager to play
 * an album page by page, and to AudioEventBroadcaster for RTC volume and music events, which it
 * passes on to the view.
 */
package com.app.chatRoom.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.controller.ConfigManager;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.AudioB;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.mvp.BasePresenter;
import com.app.service.AudioPlayManager;
import com.app.util.LogUtil;
import com.app.iview.BaseView2;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AudioEventBroadcaster;
import com.io.agoralib.AudioEventListener;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements two listener interfaces. Through AudioPlayManager.AudioLinstener it gets album
 * playback events, mainly onCompletion, which drives paging. Through AudioEventListener it gets
 * events relayed by AudioEventBroadcaster. The constructor registers the AudioEventListener side
 * and unregisterAgora removes it. The AudioPlayManager registration is added in startAudioPlay and
 * removed in stopAudio and onCreate.
 */
public class LiveRoomPresenter extends BasePresenter implements AudioPlayManager.AudioLinstener, AudioEventListener {


    private DataCallback<AgoraConfigP> agoraConfigCallback;//Agora配置回调

    /**
     * Both gift callbacks start as null. They are built on first use by initGiftInfoCallback and
     * initGiftBackCallback, then reused for every later gift-list load or gift send.
     */
    private DataCallback<GiftInfoP> giftInfoCallback = null;
    private DataCallback<GiftBackP> giftBackCallback = null;

    public String getRoomBackground() {
        return roomBackground;
    }

    public void setRoomBackground(String roomBackground) {
        this.roomBackground = roomBackground;
    }

    private String roomBackground;

    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    private String roomKey;
    /**
     * Expiry of the current user's admin rights in epoch seconds, compared with
     * System.currentTimeMillis() / 1000 in checkManagerAccess. A value of -1 means no expiry is
     * tracked, and it is also written back once a deadline has passed. A value of 0 makes
     * checkManagerAccess grant access. A positive value is a deadline.
     */
    private long adminExpireTime = -1;


    /**
     * Re-evaluates managerAccess on each call. A positive deadline that has passed clears the
     * flag, resets adminExpireTime to -1 so the toast is not raised again, and shows the toast. A
     * value of 0 grants access. Otherwise the stored flag is returned unchanged. Example: with
     * adminExpireTime 1000 and now 1500 s it returns false and stores -1; with now 900 s it
     * returns the current managerAccess.
     */
    public boolean checkManagerAccess() {
        if (adminExpireTime > 0 && adminExpireTime < System.currentTimeMillis() / 1000) {
            adminExpireTime = -1;
            managerAccess = false;
            chatView.showToast("您的管理员权限已过期");
        } else if (adminExpireTime==0){
            managerAccess=true;
        }
        return managerAccess;
    }

    /**
     * Applies the same deadline rule to another manager's expiry without touching this presenter's
     * state. It returns false only when tempTime is positive and earlier than the current epoch
     * second, so 0 and negative values count as valid. Setting the parameter to -1 only changes
     * the value written to the debug log.
     */
    public boolean isAdminValid(long tempTime) {
        boolean result = true;
        if (tempTime > 0 && tempTime < System.currentTimeMillis() / 1000) {
            tempTime = -1;
            result = false;
        }
        LogUtil.debug("XX", "判断其它管理员是否过期:" + tempTime + "," + System.currentTimeMillis() / 1000 + ",结果:" + result);
        return result;
    }

    /**
     * Whether the current user may use manager actions. It is set from outside through
     * setManagerAccess and may be changed by checkManagerAccess when the expiry time is checked.
     */
    private boolean managerAccess;

    public void setContinueGift(ContinueGiftB continueGift) {
        this.continueGift = continueGift;
    }

    /**
     * Combo-gift state held for the view; this class only stores and returns it.
     */
    private ContinueGiftB continueGift;

    public ContinueGiftB getContinueGift() {
        return continueGift;
    }

    public void setManagerAccess(boolean managerAccess) {
        this.managerAccess = managerAccess;
    }


    public List<RManagerB> getManagers() {
        return managers;
    }

    public long getAdminExpireTime() {
        return adminExpireTime;
    }

    public void setAdminExpireTime(long adminExpireTime) {
        this.adminExpireTime = adminExpireTime;
    }

    /**
     * Room manager list, empty at construction. setManagers stores the caller's list reference
     * itself, so later changes made through either reference are seen by both.
     */
    private List<RManagerB> managers = new ArrayList<>();

    public void setManagers(List<RManagerB> managers) {
        this.managers = managers;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    /**
     * Current user's details. The constructor takes them from AppController, and setUserDetail can
     * replace them.
     */
    private UserDetailP userDetail; //玩家详情
    public int getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    /**
     * This user's seat number. refreshRoomStatus sends it as the argument of updateRoomStatus.
     */
    private int seatNo;//座位号

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    private int seatType;//座位类型

    /**
     * View that receives all results. getView returns it, and showToastIfActive compares it by
     * reference with the current activity.
     */
    private RoomEventListener chatView;
    /**
     * Controller through which every room request goes; it is the AppController singleton, held as
     * a GroupChatController.
     */
    private GroupChatController roomApi;//房间接口

    private String roomCode;

    public void setCommonsId(int commonsId) {
        this.commonsId = commonsId;
    }

    public int getCommonsId() {
        return commonsId;
    }

    /**
     * Id of the applied theme. sendTheme sets it. clearThemeImage sends a request only while it is
     * positive, and resets it to 0 after a successful clear.
     */
    private int commonsId;//主题Id

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getGiftTarget() {
        return giftTarget;
    }

    /**
     * Room id sent with most requests. loadLiveRoomInfo sets it from the cached room info; until
     * then it is 0 or whatever setRoomId last stored.
     */
    private int roomId;//房间Id

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }


    /**
     * Stores the view and takes the controller and current user from the AppController singleton.
     * It then registers this presenter as the AudioEventBroadcaster listener, so RTC volume and
     * music events arrive in the overrides further down.
     */
    public LiveRoomPresenter(RoomEventListener chatView) {
        this.chatView = chatView;
        roomApi = AppController.getInstance();
        userDetail = AppController.getInstance().getCurrentUser();
        AudioEventBroadcaster.getInstance().setListener(this);
    }

    @Override
    public BaseView2 getView() {
        return chatView;
    }

    /**
     * Only asks the view to reset the room; no request is sent.
     */
    public void refreshRoom() {
        chatView.onRoomReset();
    }

    /**
     * Set by sendGift and sendAllSeatGift from the gift_type config value. When it is true, a
     * successful send calls refreshGiftInfo so backpack counts are reloaded.
     */
    private boolean backpackGift = false;//是否背包礼物
    /**
     * Page identity passed with the last gift send. showAccountPage passes it on when a send fails
     * with error -2.
     */
    private String giftTarget = "";

    /**
     * 设置用户详情
     */
    public void setUserDetail(UserDetailP userDetail) {
        this.userDetail = userDetail;
    }

    /**
     * 获取用户详情
     */
    public UserDetailP getUserDetail() {
        return userDetail;
    }

    /**
     * RTC channel name; loadLiveRoomInfo sets it from the cached room info.
     */
    private String channelName;//声网通道名称

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void onSeatTalkChanged(int seatState) {
    }

    /**
     * Paged album playback state. audioId selects the album. audioPage is read from FRuntimeData
     * before each fetch. totalAudioPages comes from the last reply and limits the page advance in
     * onCompletion. audioChapters holds only the chapters of the current page.
     */
    private int audioId;//音频专辑ID
    private int audioPage;//音频专辑页码
    private int totalAudioPages;//音频总页数
    private List<AudioB> audioChapters = new ArrayList<>();//音频章节列表


    /**
     * 加载房间信息
     */
    public void loadLiveRoomInfo() {
        // Does nothing unless FRuntimeData already holds room info. theme_type 0 stops album
        // playback; 1 stores the album id and starts paged playback; any other value leaves audio
        // as it is. The view is bound last, after the room id and channel name are stored, so
        // those values are already set when the view receives the info.
        if (FRuntimeData.getInstance().getLiveRoomInfoP() != null) {
            LiveRoomInfoP liveRoomInfoP = FRuntimeData.getInstance().getLiveRoomInfoP();
            setRoomId(liveRoomInfoP.getId());

            if (liveRoomInfoP.getTheme_type() == 0) {
                stopAudio();
            } else if (liveRoomInfoP.getTheme_type() == 1) {
                this.audioId = liveRoomInfoP.getAudio_id();
                startAudioPlay();
            }
            //设置声网通道名称
            this.channelName = liveRoomInfoP.getChannel_name();

            chatView.bindRoomInfo(liveRoomInfoP);
        }
    }

    //停止播放音频
    public void stopAudio() {
        // Stops the player and unregisters this listener, so onCompletion no longer fetches more
        // pages. It then resets the shared page counter to 1, so the next startAudioPlay begins at
        // the first page.
        AudioPlayManager.instance().stop();
        AudioPlayManager.instance().unRegLinstener(this);
        FRuntimeData.getInstance().setCurrentAudioPage(1);
    }

    private void startAudioPlay() {
        // Registers before fetching so that completion events from the new playback reach
        // onCompletion. The page number comes from FRuntimeData, which onCompletion advances, so
        // each fetch loads the page after the last one played.
        AudioPlayManager.instance().regLinstener(this);
        this.audioPage = FRuntimeData.getInstance().getCurrentAudioPage();
        //获取音频章节
        roomApi.getAudioChapters(audioId, audioPage, new DataCallback<AudioP>() {
            @Override
            public void dataCallback(AudioP data) {
                // A valid page with chapters stores the server's total and current page, replaces
                // the chapter list, and starts playback. An empty page stops audio, which also
                // resets the page to 1. Replies that fail checkCallbackData or carry an error are
                // ignored, and playback continues as it was.
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        if (data.getAudio_chapters().size() > 0) {
                            totalAudioPages = data.getTotal_page();
                            FRuntimeData.getInstance().setCurrentAudioPage(data.getCurrent_page());
                            if (audioChapters.size() > 0) {
                                audioChapters.clear();
                            }
                            audioChapters.addAll(data.getAudio_chapters());
                            playAudioList();
                        } else {
                            stopAudio();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the URL list only from chapters with a non-empty file_url. If a track is playing and
     * its URL is in the new list, only the queue is replaced, starting at that URL, so the current
     * track is not restarted. Otherwise the whole list plays from its start. Example: with urls
     * [a, b, c] while b plays, the call is setUrls([b, c]).
     */
    private void playAudioList() {
        List<String> urls = new ArrayList<>();
        for (AudioB audioB : audioChapters) {
            if (!TextUtils.isEmpty(audioB.getFile_url())) {
                urls.add(audioB.getFile_url());
            }
        }

        if (AudioPlayManager.instance().isPlaying()) {
            String currentUrl = AudioPlayManager.instance().getPlayUrl();
            int currentIndex = -1;
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (currentUrl.equals(url)) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex != -1) {
                // subList is a view backed by urls; urls is local and is not changed after this
                // point.
                List<String> subUrls = urls.subList(currentIndex, urls.size());

                AudioPlayManager.instance().setUrls(subUrls);
            } else {
                AudioPlayManager.instance().play(urls);
            }
        } else {
            AudioPlayManager.instance().play(urls);
        }
    }

    /**
     * 设置房间信息
     *
     * @param title 房间名
     * @param desc  房间简介
     */
    public void updateRoomInfo(String title, String desc) {
        // Sends the title and description with an empty string in the third position. The reply
        // goes to roomCallback, which initRoomCallback rebuilds on each call.
        initRoomCallback();
        roomApi.updateRoomInfo(roomId, title, desc, "", roomCallback);
    }


    /**
     * 设置房间图片
     *
     * @param files 房间图片
     */
    public void updateRoomImages(final List<String> files) {
        initRoomCallback();
        // Needs at least two entries, or files.get(1) throws IndexOutOfBoundsException. The first
        // entry goes in the second argument position of updateRoomInfo and the second in the
        // fourth. The inline callback does nothing beyond the checkCallbackData check.
        roomApi.updateRoomInfo(roomId, files.get(0), "", files.get(1), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (checkCallbackData(object, false)) {

                }
            }
        });
    }

    /**
     * Some init methods build their callback once, while the field is still null, and reuse it.
     * Others rebuild it on every call, such as initRoomCallback and the ones that capture per-call
     * values (initSeatHostCallback, initSeatReleaseCallback, initKickCallback).
     */
    private DataCallback<GeneralResultP> roomCallback;//房间回调
    private DataCallback<GeneralResultP> noticeCallback;//房间公告回调
    private DataCallback<GeneralResultP> muteCallback;//禁言回调
    private DataCallback<GeneralResultP> lockSeatCallback;//锁座位回调
    /**
     * Despite its comment, this is the callback muteMic uses, built by initMuteCallback.
     */
    private DataCallback<GeneralResultP> unlockSeatCallback;//静音回调
    private DataCallback<GeneralResultP> banMicCallback;//禁麦回调
    private DataCallback<LiveSeatP> kickSeatCallback;//下座踢人Callback
    private DataCallback<LiveSeatP> inviteSeatCallback;//邀请上麦Callback
    private DataCallback<LiveSeatP> seatHostCallback;
    /**
     * releaseSeatCallback serves releaseSeat and is rebuilt per call. downSeatCallback serves
     * seatDown and is built once.
     */
    private DataCallback<LiveSeatP> releaseSeatCallback;//下麦Callback

    private DataCallback<LiveSeatP> upSeatCallback;//上麦Callback
    private DataCallback<LiveSeatP> downSeatCallback;//下麦Callback
    private DataCallback<LiveSeatP> micOnCallback;//打开麦克风
    private DataCallback<LiveSeatP> micOffCallback;//关闭麦克风

    /**
     * 初始化房间回调
     */
    void initRoomCallback() {
        // Rebuilt on every call, so each room update gets a new callback instance.
        roomCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.requestDataFail(data.getError_reason());
                    }
                }
            }
        };
    }


    /**
     * 设置房间公告
     *
     * @param notice 公告
     */
    public void setRoomNotice(String notice) {
        initNoticeCallback();
        roomApi.updateRoomNotice(roomId, notice, noticeCallback);
    }

    /**
     * 初始化公告回调
     */
    void initNoticeCallback() {
        // Built once. On success the view is told the notice changed. Error code -1 shows the
        // server's reason if there is one. Any other error code is dropped with no feedback.
        if (noticeCallback == null) {
            noticeCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                            chatView.onNoticeUpdated();
                        } else if (data.getError_code() == -1) {
                            if (!TextUtils.isEmpty(data.getError_reason())) {
                                chatView.requestDataFail(data.getError_reason());
                            }
                        }
                    }
                }
            };
        }
    }


    /**
     * 禁言房间
     */
    public void lockRoom() {
        initLockCallback();
        roomApi.muteRoom(roomId, muteCallback);
    }

    /**
     * 初始化禁言房间回调
     */
    void initLockCallback() {
        if (muteCallback == null) {
            muteCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {

                        }
                    }
                }
            };
        }
    }

    /**
     * 解除房间禁言
     */
    public void unlockRoom() {
        initUnlockCallback();
        roomApi.unmuteRoom(roomId, unmuteCallback);
    }

    private DataCallback<GeneralResultP> unmuteCallback;//解除房间禁言Callback

    /**
     * 初始化解除房间禁言回调
     */
    void initUnlockCallback() {
        if (unmuteCallback == null) {
            unmuteCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {

                        }
                    }
                }
            };
        }
    }

    /**
     * 关闭座位
     */
    public void closeSeat() {
        initCloseCallback();
        roomApi.closeSeats(roomId, lockSeatCallback);

    }

    /**
     * 初始化关闭座位的回调
     */
    void initCloseCallback() {
        if (lockSeatCallback == null) {
            lockSeatCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {

                        }
                    }
                }
            };
        }
    }

    /**
     * 静音或取消静音
     */
    public void muteMic(final boolean enabled) {
        // enabled is passed straight to muteMicrophone with no room id. The reply goes to
        // unlockSeatCallback, which is built on first use.
        initMuteCallback();
        roomApi.muteMicrophone(enabled, unlockSeatCallback);
    }

    /**
     * 初始化静音回调
     */
    void initMuteCallback() {
        if (unlockSeatCallback == null) {
            unlockSeatCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                        }
                    }
                }
            };
        }
    }

    /**
     * 禁麦
     */
    public void banMic(boolean state) {
        initBanCallback();
        // state is passed to banMicrophone with no room id. The shared banMicCallback is built on
        // first use.
        roomApi.banMicrophone(state, banMicCallback);

    }

    /**
     * 初始禁麦回调
     */
    void initBanCallback() {
        if (banMicCallback == null) {
            banMicCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                        }
                    }
                }
            };
        }
    }


    /**
     * 上座位
     *
     * @param seatNo 座位号
     */
    public void seatUp(final int seatNo) {
        // seatUp, seatDown, kickSeat and inviteSeat each send the reply to handleSeatInfo through
        // a callback built once. Each successful reply gives the view one seat-info push, and a
        // failure with a reason shows that reason.
        initSeatUpCallback();

        roomApi.seatUp(seatNo, upSeatCallback);
    }

    /**
     * 初始化上麦回调
     */
    void initSeatUpCallback() {
        if (upSeatCallback == null) {
            upSeatCallback = new DataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP data) {
                    handleSeatInfo(data);
                }
            };
        }
    }


    /**
     * 下座位
     *
     * @param seatNo 座位号
     */
    public void seatDown(final int seatNo) {
        initSeatDownCallback();
        roomApi.seatDown(seatNo, downSeatCallback);
    }

    /**
     * 初始化下麦回调
     */
    void initSeatDownCallback() {
        if (downSeatCallback == null) {
            downSeatCallback = new DataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP data) {
                    handleSeatInfo(data);
                }
            };
        }
    }

    /**
     * 踢下座位
     *
     * @param seatNo 座位号
     */
    public void kickSeat(final int seatNo) {
        initKickSeatCallback();
        roomApi.kickSeat(seatNo, kickSeatCallback);
    }

    /**
     * 初始化踢下麦回调
     */
    void initKickSeatCallback() {
        if (kickSeatCallback == null) {
            kickSeatCallback = new DataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP data) {
                    handleSeatInfo(data);
                }
            };
        }
    }


    /**
     * 邀请上麦
     *
     * @param seatNo 座位号
     */
    public void inviteSeat(final int seatNo) {
        initInviteCallback();
        roomApi.inviteSeat(seatNo, inviteSeatCallback);
    }

    /**
     * 初始化邀请上麦回调
     */
    void initInviteCallback() {
        if (inviteSeatCallback == null) {
            inviteSeatCallback = new DataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP data) {
                    handleSeatInfo(data);
                }
            };
        }
    }


    /**
     * 抢麦
     *
     * @param i     座位号
     * @param seat  麦序信息
     */
    public synchronized void takeSeat(final int i, final LiveSeatB seat, final DataCallback<LiveSeatB> callback) {
        // Requests seat i for the current user, passing user id 0. On success the caller's
        // callback gets the local seat object before handleSeatInfo pushes the server's version.
        // Error -10 with a positive user_id is treated as a report of the seat's current occupant:
        // a LiveSeatB is built from it and the view's seat is updated, with no failure message.
        // Any other error shows the reason.
        roomApi.upSeat(i, 0, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        callback.dataCallback(seat);
                        handleSeatInfo(data);
                    } else if (data.getError_code() == -10) {
                        if (data.user_id > 0) {
                            // Only fields present in the reply are copied. Null nickname and
                            // avatar, and empty medal and ornament URLs, keep the new object's
                            // defaults.
                            LiveSeatB simpleSeatAgoraInfo = new LiveSeatB();
                            simpleSeatAgoraInfo.setId(data.id);
                            if (data.avatar_small_url != null) {
                                simpleSeatAgoraInfo.setAvatar_small_url(data.avatar_small_url);
                            }
                            simpleSeatAgoraInfo.setMicrophone(data.microphone);
                            if (data.nickname != null) {
                                simpleSeatAgoraInfo.setNickname(data.nickname);
                            }
                            simpleSeatAgoraInfo.setRank(data.rank);
                            simpleSeatAgoraInfo.setUser_id(data.user_id);
                            simpleSeatAgoraInfo.setRoom_id(data.room_id);
                            simpleSeatAgoraInfo.setStatus(data.status);

                            if (!TextUtils.isEmpty(data.medal_image_url)) {
                                simpleSeatAgoraInfo.setMedal_image_url(data.medal_image_url);
                            }

                            if (!TextUtils.isEmpty(data.ornament_dynamic_image_url)) {
                                simpleSeatAgoraInfo.ornament_dynamic_image_url = data.ornament_dynamic_image_url;
                            }
                            simpleSeatAgoraInfo.setByHost(data.isByHost);
                            simpleSeatAgoraInfo.setLastUpdateSeatTime(data.getService_time());
                            simpleSeatAgoraInfo.setCan_play_music(data.can_play_music);
                            simpleSeatAgoraInfo.setAvatar_100x100_url(data.avatar_100x100_url);
                            simpleSeatAgoraInfo.setLastUpdateSeatTime(data.getService_time());
                            chatView.onSeatUpdated(simpleSeatAgoraInfo);
                        }
                    } else {
                        chatView.requestDataFail(data.getError_reason());
                    }
                }
            }
        });
    }


    /**
     * 更新座位
     *
     * @param seatNo 座位号
     * @param userId 用户ID
     * @param b      是否由房主操作
     */
    public synchronized void updateSeatHost(int seatNo, final int userId, boolean b) {
        // Puts the given user on the seat through upSeat, where takeSeat passes 0. The callback is
        // rebuilt per call because it captures userId and b.
        initSeatHostCallback(userId, b);
        roomApi.upSeat(seatNo, userId, seatHostCallback);
    }

    /**
     * 初始化更新座位回调
     */
    private void initSeatHostCallback(final int userId, final boolean b) {
        seatHostCallback = null;
        if (seatHostCallback == null) {
            seatHostCallback = new DataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP data) {
                    // A null reply is ignored, and success is tested with getError rather than
                    // isErrorNone. On success isByHost is set to b before handleSeatInfo copies
                    // it. Error -10 with a positive user_id rebuilds the occupant as a LiveSeatB,
                    // as in takeSeat. Any other error is shown as a toast rather than through
                    // requestDataFail.
                    if (data != null) {
                        if (data.getError() == 0) {
                            if (userId > 0) {
                                data.isByHost = true;
                            }
                            data.isByHost = b;
                            handleSeatInfo(data);
                        } else if (data.getError_code() == -10) {
                            if (data.user_id > 0) {
                                LiveSeatB simpleSeatAgoraInfo = new LiveSeatB();
                                simpleSeatAgoraInfo.setId(data.id);
                                if (data.avatar_small_url != null) {
                                    simpleSeatAgoraInfo.setAvatar_small_url(data.avatar_small_url);
                                }
                                simpleSeatAgoraInfo.setMicrophone(data.microphone);
                                if (data.nickname != null) {
                                    simpleSeatAgoraInfo.setNickname(data.nickname);
                                }
                                simpleSeatAgoraInfo.setRank(data.rank);
                                simpleSeatAgoraInfo.setUser_id(data.user_id);
                                simpleSeatAgoraInfo.setRoom_id(data.room_id);
                                simpleSeatAgoraInfo.setStatus(data.status);

                                if (!TextUtils.isEmpty(data.medal_image_url)) {
                                    simpleSeatAgoraInfo.setMedal_image_url(data.medal_image_url);
                                }

                                if (!TextUtils.isEmpty(data.ornament_dynamic_image_url)) {
                                    simpleSeatAgoraInfo.ornament_dynamic_image_url = data.ornament_dynamic_image_url;
                                }
                                simpleSeatAgoraInfo.setByHost(data.isByHost);
                                simpleSeatAgoraInfo.setLastUpdateSeatTime(data.getService_time());
                                simpleSeatAgoraInfo.setCan_play_music(data.can_play_music);
                                simpleSeatAgoraInfo.setAvatar_100x100_url(data.avatar_100x100_url);
                                simpleSeatAgoraInfo.setLastUpdateSeatTime(data.getService_time());
                                chatView.onSeatUpdated(simpleSeatAgoraInfo);

                            }
                        } else {
                            chatView.showToast(data.getError_reason());
                        }
                    }


                }
            };
        }
    }


    /**
     * 下麦
     *
     * @param seatNoOff 座位号
     * @param userId    用户ID
     */
    public synchronized void releaseSeat(final int seatNoOff, final int userId) {
        // Takes the user off seat seatNoOff through downSeat. The per-call callback marks the
        // resulting seat info as host-initiated when userId is positive.
        initSeatReleaseCallback(userId);
        roomApi.downSeat(seatNoOff, userId, releaseSeatCallback);
    }

    /**
     * 下麦
     *
     * @param id       座位号
     * @param callback 回调
     */
    public synchronized void requestMic(int id, final DataCallback<Boolean> callback) {
        // Calls downSeat on seat id for the current user, passing user id 0. Only success is
        // reported: the caller gets true, then handleSeatInfo pushes the seat. On failure the
        // caller's callback is never called.
        roomApi.downSeat(id, 0, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        callback.dataCallback(true);
                        handleSeatInfo(data);
                    }
                }
            }
        });
    }

    /**
     * 初始化下麦回调
     */
    void initSeatReleaseCallback(final int userId) {
        releaseSeatCallback = null;
        if (releaseSeatCallback == null) {
            // Rebuilt per call to capture userId. For a non-null reply and a positive userId it
            // sets isByHost before the reply goes to handleSeatInfo.
            releaseSeatCallback = new DataCallback<LiveSeatP>() {
                @Override
                public void dataCallback(LiveSeatP data) {
                    if (data != null && userId > 0) {
                        data.isByHost = true;
                    }
                    handleSeatInfo(data);
                }
            };
        }
    }

    private DataCallback<GeneralResultP> logCallback;//日志回调

    /**
     * 加入房间日志记录
     */
    public void logRoom() {
        initLogCallback();
        // Records that the user entered the room. The reply is written to the info log as JSON
        // through Gson and not used further.
        roomApi.logEnterRoom(roomId, logCallback);
    }


    /**
     * 初始化日志回调
     */
    void initLogCallback() {
        if (logCallback == null) {
            logCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        LogUtil.info("dev", new Gson().toJson(data));
                        if (data.isErrorNone()) {

                        }
                    }
                }
            };
        }
    }


    /**
     * 处理LiveSeatP实体
     */
    private void handleSeatInfo(LiveSeatP data) {
        // Shared handler for seat replies. On success it copies the reply field by field into a
        // SimpleSeatAgoraInfoB and passes it to sendSeatInfo. Unlike the -10 paths, which build a
        // LiveSeatB for onSeatUpdated with the single medal URL, this path copies the medal URL
        // list, and only when it is non-empty. isByHost set by a caller on the reply is carried
        // over. On error the reason is shown only when it is non-empty.
        if (checkCallbackData(data, false)) {
            if (data.isErrorNone()) {
                SimpleSeatAgoraInfoB simpleSeatAgoraInfo = new SimpleSeatAgoraInfoB();
                simpleSeatAgoraInfo.setId(data.id);
                simpleSeatAgoraInfo.setMicrophone(data.microphone);
                if (data.nickname != null) {
                    simpleSeatAgoraInfo.setNickname(data.nickname);
                }
                simpleSeatAgoraInfo.setRank(data.rank);
                simpleSeatAgoraInfo.setUser_id(data.user_id);
                simpleSeatAgoraInfo.setRoom_id(data.room_id);
                simpleSeatAgoraInfo.setStatus(data.status);

                if (data.medal_image_urls != null && data.medal_image_urls.size() > 0) {
                    simpleSeatAgoraInfo.setMedal_image_urls(data.medal_image_urls);
                }
                if (!TextUtils.isEmpty(data.ornament_dynamic_image_url)) {
                    simpleSeatAgoraInfo.setOrnament_dynamic_image_url(data.ornament_dynamic_image_url);
                }

                simpleSeatAgoraInfo.setByHost(data.isByHost);
                simpleSeatAgoraInfo.setLastUpdateSeatTime(data.getService_time());
                simpleSeatAgoraInfo.setCan_play_music(data.can_play_music);
                simpleSeatAgoraInfo.setAvatar_100x100_url(data.avatar_100x100_url);
                simpleSeatAgoraInfo.setAvatar_small_url(data.avatar_small_url);
                simpleSeatAgoraInfo.setLastUpdateSeatTime(data.getService_time());
                chatView.sendSeatInfo(simpleSeatAgoraInfo);
            } else {
                if (!TextUtils.isEmpty(data.getError_reason())) {
                    chatView.requestDataFail(data.getError_reason());
                }
            }
        }
    }


    /**
     * 绘制麦序
     *
     * @param id       座位号
     * @param liveSeat 麦序信息
     */
    public synchronized void showSeat(final int id, final LiveSeatB liveSeat) {
        // Only passes the seat click to the view; no request is sent.
        chatView.onSeatClicked(id, liveSeat);
    }


    /**
     * 踢人
     *
     * @param kickUserId 踢出用户
     */
    public void kickUser(final int kickUserId) {
        // The callback is rebuilt per call so that on success it can pass kickUserId to
        // sendKickMessage along with the reply.
        initKickCallback(kickUserId);
        roomApi.kickUser(roomId, kickUserId, kickUserCallback);
    }

    private DataCallback<KickUserInfoP> kickUserCallback;

    private void initKickCallback(final int kickUserId) {

        kickUserCallback = new DataCallback<KickUserInfoP>() {
            @Override
            public void dataCallback(KickUserInfoP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.sendKickMessage(data, kickUserId);
                    }
                }
            }
        };
    }

    /**
     * 设置管理员
     */
    public void addAdmin(final int userId) {
        // Builds the shared callback on first use, then sends the request. removeAdmin follows the
        // same pattern with its own field.
        if (adminCallback == null) {
            adminCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {

                        }
                    }
                }
            };
        }
        roomApi.addAdmin(roomId, userId, adminCallback);
    }

    private DataCallback<GeneralResultP> adminCallback;//设置管理员

    /**
     * 移除管理员
     */
    public void removeAdmin(final int userId) {
        if (removeAdminCallback == null) {
            removeAdminCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {

                        }
                    }
                }
            };
        }
        roomApi.removeAdmin(roomId, userId, removeAdminCallback);
    }

    private DataCallback<GeneralResultP> removeAdminCallback;//移除管理员

    /**
     * initReportCallback replaces this each time reportRoom runs.
     */
    private DataCallback<GeneralResultP> reportCallback;//举报回调

    /**
     * 拉黑
     */
    public void blockUser(final int userId) {
        roomApi.blockUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {

                }
            }
        });
    }


    /**
     * 请求座位信息
     */
    public void fetchSeatUser(int seatId) {
        // Loads one seat's occupant. The reply goes through checkCallbackData here and again
        // inside handleSeatInfo before it reaches the view.
        roomApi.getSeatUser(seatId, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (checkCallbackData(data, false)) {
                    handleSeatInfo(data);
                }
            }
        });
    }


    /**
     * 下载音乐mp3回调
     *
     * @param musicFile    音乐文件
     * @param downProcress 进度
     */
    @Override
    public void onMusicProgress(String musicFile, int downProcress) {
        // Download progress from AudioEventBroadcaster is passed to the view unchanged.
        chatView.onMusicProgress(musicFile, downProcress);
    }

    private DataCallback<EmojiP> emojiCallback;//表情回调

    /**
     * 获取表情列表
     */
    public void loadEmojis() {
        // The emoji list is sent to the view only when the reply succeeds and holds at least one
        // image. An empty list leaves the view as it is.
        initEmojiCallback();
        roomApi.getEmojis(emojiCallback);
    }

    /**
     * 初始化表情回调
     */
    private void initEmojiCallback() {
        if (emojiCallback == null) {
            emojiCallback = new DataCallback<EmojiP>() {
                @Override
                public void dataCallback(EmojiP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone() && data.getEmoticon_images().size() > 0) {
                            chatView.sendEmojiMessage(data.getEmoticon_images());
                        }
                    }
                }
            };
        }
    }

    /**
     * 播放表情
     *
     * @param seatNo 座位号
     * @param gifB   表情实体
     */
    public void onEmojiSent(int seatNo, EmojiB gifB) {
    }

    /**
     * 显示表情
     *
     * @param seatNo  座位号
     * @param seatPos 座位信息
     * @param imgPos  表情控件
     */
    public void showSeatGif(final int seatNo, final LiveSeatB seatPos, final GifImageView imgPos) {
        chatView.showGifEffect(seatNo, seatPos, imgPos);
    }

    /**
     * 显示图片
     *
     * @param seatNo   座位号
     * @param seatPos  座位信息
     * @param imgPos   图片控件
     * @param idPhtots 边框控件
     * @param nums     附加参数
     */
    public void showSeatImageAt(final int seatNo, final LiveSeatB seatPos, final ImageView imgPos, final ImageView[] idPhtots, int[] nums) {
        chatView.playRandomAnimation(seatNo, seatPos, imgPos, idPhtots, nums);
    }

    /**
     * 显示图片
     *
     * @param seatNo   座位号
     * @param seatPos  座位信息
     * @param imgPos   图片控件
     * @param idPhtots 边框控件
     */
    public void showSeatImage(final int seatNo, final LiveSeatB seatPos, final ImageView imgPos, final ImageView[] idPhtots) {
        // Same as showSeatImageAt with nums set to null, so the view's playRandomAnimation
        // receives null for that array.
        showSeatImageAt(seatNo, seatPos, imgPos, idPhtots, null);
    }

    /**
     * 当前页面为房间时显示提示
     *
     * @param txt Tip
     */
    public void showToastIfActive(String txt) {
        // Compares by reference. The toast appears only when the activity RuntimeData reports as
        // current is this presenter's view object, so a toast raised while another screen is in
        // front is dropped.
        if (RuntimeData.getInstance().getCurrentActivity() == chatView) {
            chatView.showToast(txt);
        }
    }


    @Override
    public void onStartPlay(String playUrl) {

    }

    @Override
    public void onError(int code) {

    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion() {
        // Acts only when the player's URL queue is empty. It advances the shared page counter, or
        // wraps to page 1 after the last page, then clears the chapters and calls startAudioPlay,
        // which reads the counter back. Example: page 2 of 3 moves to 3; page 3 of 3 goes back to
        // 1, so the album repeats.
        if (AudioPlayManager.instance().getUrls().size() == 0) {

            if (FRuntimeData.getInstance().getCurrentAudioPage() < totalAudioPages) {
                int currentAudioPage = FRuntimeData.getInstance().getCurrentAudioPage() + 1;
                FRuntimeData.getInstance().setCurrentAudioPage(currentAudioPage);
            } else {
                audioPage = 1;
                FRuntimeData.getInstance().setCurrentAudioPage(1);
            }
            audioChapters.clear();
            startAudioPlay();
        }
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> speakerList) {
        // RTC speaker volume reports are passed to the view unchanged; this and the following
        // overrides come through AudioEventBroadcaster.
        chatView.onAudioVolumeIndication(speakerList);
    }

    @Override
    public void onMusicListUpdated(List<String> musicNames) {
        chatView.updateMusicList(musicNames);
    }

    @Override
    public void onDurationUpdate(int totalDuration) {
        chatView.updateDuration(totalDuration);
    }

    @Override
    public void onProgressUpdate(int currentDuration) {
        chatView.updateProgress(currentDuration);
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        chatView.showToastIfNotEmpty(errorMessage);
    }

    @Override
    public void onMusicStateChanged(String state, int musicID) {
        chatView.onMusicStateChanged(state, musicID);
    }

    @Override
    public void onMusicEvent(String fileName, String result) {

    }


    @Override
    public void onMusicEventDetail(String fileName, String msg, String extraMsg) {
        // IllegalStateException and the parser's JSONException are caught, and then the message
        // is dropped without reaching the view.
        try {
            AgroaMsg agroaMsg = JSON.parseObject(extraMsg, AgroaMsg.class);
            chatView.onAgroaMsg(agroaMsg);
        } catch (IllegalStateException | JSONException e) {

        }
    }

    /**
     * 刷新房间主题
     *
     * @param themeId
     * @param hasTheme
     */
    public void sendTheme(int themeId, boolean hasTheme) {
        // The id is stored before branching. With hasTheme true the current theme is cleared
        // instead of applied. Because commonsId now equals themeId, the clear request is sent only
        // when themeId is positive. Otherwise setRoomTheme is sent and a successful reply goes to
        // the view.
        setCommonsId(themeId);
        if (hasTheme) {
            clearThemeImage();
        } else {
            roomApi.setRoomTheme(getRoomId(), getCommonsId(), new DataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                            chatView.onRoomThemeChanged(data);
                        }
                    }
                }
            });
        }
    }


    /**
     * 清除房间主题
     */
    public void clearThemeImage() {
        if (getCommonsId() > 0) {
            // On success the theme image URL in the reply is set to empty before the view receives
            // it, so the view gets a blank image. commonsId then returns to 0, which stops further
            // clear requests until a theme is set again.
            roomApi.clearRoomTheme(getRoomId(), new DataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                            data.setTheme_image_url("");
                            chatView.onRoomThemeChanged(data);

                            commonsId = 0;
                        }
                    }
                }
            });
        }
    }

    private DataCallback<ShareDetailsP> shareCallback;

    /**
     * 分享房间
     */
    public void shareRoom() {
        // Asks for share details of kind room for this room. initShareCallback rebuilds the
        // callback per call, and it passes successful details to the view.
        initShareCallback();
        roomApi.getShareDetails(getRoomId(), "", "room", 0, shareCallback);
    }

    private void initShareCallback() {
        shareCallback = new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.setShareDetails(data);
                    }
                }
            }
        };
    }

    /**
     * 免费送礼
     *
     * @param giftId   礼物id
     * @param amount   连击数
     * @param receiver 接收人
     */
    public void sendGiftFree(int giftId, int amount, int receiver) {
        // The null is cast to Map so the call resolves to the sendFreeGift overload that takes a
        // Map parameter. The reply is only checked.
        roomApi.sendFreeGift(giftId, amount, receiver, (Map) null, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {

                    }
                }
            }
        });
    }


    /**
     * 申请音乐权限
     *
     * @param onOrOff 开关
     * @param seatNo  座位号
     */
    public void applyMusicPermission(boolean onOrOff, int seatNo) {
        // The reply is a bare LiveSeatB with no error wrapper. Any non-null reply is marked as a
        // host-set music permission and given to modifySeat, with no further check.
        roomApi.setMusicPermission(onOrOff, seatNo, new DataCallback<LiveSeatB>() {
            @Override
            public void dataCallback(LiveSeatB data) {
                if (data != null) {
                    data.setMusicPowerByHost(true);
                    chatView.modifySeat(data);
                }
            }
        });
    }

    /**
     * 设置全麦状态
     */
    public void setRoomMic(boolean state) {
        // Sets the microphone state of all seats in the room. Only success reaches the view;
        // failures are not reported.
        roomApi.setAllMic(state, getRoomId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.onRoomMicChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {
        // Removes this presenter from AudioPlayManager when onCreate runs. startAudioPlay
        // registers it again when an album page is fetched.
        AudioPlayManager.instance().unRegLinstener(this);
    }

    /**
     * 取消注册Agora
     */
    public void unregisterAgora() {
        AudioEventBroadcaster.getInstance().removeListener(this);
    }

    private boolean giftSwitch;

    public boolean isGiftSwitch() {
        return giftSwitch;
    }

    public void setGiftSwitch(boolean giftSwitch) {
        this.giftSwitch = giftSwitch;
    }

    /**
     * 初始化送礼回调
     */
    private void initGiftBackCallback() {
        // Built once and reused by sendGift. Success notifies the view and, for backpack gifts,
        // reloads the backpack. On failure, error -2 first opens the account dialog; then any
        // non-empty reason is shown and onGiftSendFailed is called. The view is therefore told of
        // every failure, including -2.
        if (giftBackCallback == null) {
            giftBackCallback = new DataCallback<GiftBackP>() {
                @Override
                public void dataCallback(GiftBackP data) {
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                            chatView.onGiftSent(data);
                            if (backpackGift) {
                                refreshGiftInfo();
                            }
                        } else {
                            if (data.getError_code() == -2) {
                                showAccountPage();
                            }
                            if (!TextUtils.isEmpty(data.getError_reason())) {
                                chatView.requestDataFail(data.getError_reason());
                            }
                            chatView.onGiftSendFailed();
                        }
                    }
                }
            };
        }
    }

    private void showAccountPage() {
        // Opens the account dialog on the activity RuntimeData reports as current, passing the
        // last giftTarget. A gift send that fails with error -2 calls this.
        DialogHelper.getInstance().showAccountDialog(RuntimeData.getInstance().getCurrentActivity(), giftTarget, "/m/users/account");
    }

    /**
     * 初始化礼物信息回调
     */
    private void initGiftInfoCallback() {
        // Unlike most callbacks here, it checks only for null and not checkCallbackData. Any error
        // calls requestDataFail, even when the reason is empty.
        if (giftInfoCallback == null) {
            giftInfoCallback = new DataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP data) {
                    if (data != null) {
                        if (data.isErrorNone()) {
                            chatView.showGiftInfo(data);
                        } else {
                            chatView.requestDataFail(data.getError_reason());
                        }
                    }
                }
            };
        }
    }

    /**
     * 送礼
     *
     * @param giftId   礼物id
     * @param amount   连击数
     * @param receiver 接收人
     * @param target   页面身份
     */
    public void sendGift(int giftId, int amount, int receiver, String target) {
        // Validates amount first, then receiver; each failure shows a message and sends no
        // request. Example: amount 0 with receiver 0 reports only the amount. gift_type is read
        // from ConfigManager when the gift is sent. Only the exact value backpack sets
        // backpackGift; any other or missing value clears it.
        if (amount <= 0) {
            chatView.requestDataFail("您还未选择礼物数量");
        } else if (receiver <= 0) {
            chatView.requestDataFail("请选择赠送用户");
        } else {
            this.giftTarget = target;
            String gift_type = (String) ConfigManager.getInstance().getValue("gift_type", false);
            if (!TextUtils.isEmpty(gift_type) && gift_type.equals("backpack")) {
                backpackGift = true;
            } else {
                backpackGift = false;
            }

            initGiftBackCallback();
            //发送普通礼物
            roomApi.sendGift(giftId, amount, receiver, "room", giftBackCallback);
        }
    }

    /**
     * 获取礼物列表
     */
    public void loadGiftList() {
        // Sends two separate requests. Page 1 of the room gift list goes to the view through
        // giftInfoCallback. The backpack result is stored in giftInfo by backpackInfoCallback
        // without notifying the view. This code does not fix which reply arrives first.
        initGiftInfoCallback();
        roomApi.getGiftList(1, 0, "", "room", null, giftInfoCallback);
        //获取背包礼物
        roomApi.getBackpackGifts((GiftInfoP) null, backpackInfoCallback);
    }

    /**
     * 刷新礼物列表
     */
    public void refreshGiftInfo() {
        // Reloads only the backpack. The reply replaces giftInfo, which getGiftInfo returns.
        roomApi.getBackpackGifts((GiftInfoP) null, backpackInfoCallback);
    }

    /**
     * Created with the field, so it exists before any request is sent. On success it keeps the
     * whole reply in giftInfo and copies each backpack gift's image_url into image_small_url, so
     * readers of the small image get the full image URL.
     */
    private DataCallback<GiftInfoP> backpackInfoCallback = new DataCallback<GiftInfoP>() {
        @Override
        public void dataCallback(GiftInfoP data) {
            handleResult(data);
        }

        public void handleResult(GiftInfoP data) {
            if (checkCallbackData(data, false)) {
                if (data != null && data.isErrorNone()) {
                    giftInfo = data;
                    if (giftInfo.getBackpacks().size() > 0) {
                        for (GiftB giftB : giftInfo.getBackpacks()) {
                            giftB.setImage_small_url(giftB.getImage_url());
                        }
                    }

                }
            }
        }
    };

    public GiftInfoP getGiftInfo() {
        return giftInfo;
    }

    private GiftInfoP giftInfo;

    /**
     * 全麦送礼
     *
     * @param giftId   礼物id
     * @param amount   连击数
     * @param target   页面身份
     * @param userIds  接收用户id
     */
    public void sendAllSeatGift(int giftId, int amount, String target, final List<String> userIds) {
        // Joins the ids with commas and no spaces before any validation: [12, 34, 56] becomes
        // 12,34,56, and an empty list gives an empty string. Only amount is validated; there is no
        // receiver check as in sendGift.
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < userIds.size(); i++) {
            if (i == 0) {
                ids.append(userIds.get(i));
            } else {
                ids.append("," + userIds.get(i));
            }
        }
        if (amount <= 0) {
            chatView.requestDataFail("您还未选择礼物数量");
        } else {

            this.giftTarget = target;
            String gift_type = (String) ConfigManager.getInstance().getValue("gift_type", false);
            if (!TextUtils.isEmpty(gift_type) && gift_type.equals("backpack")) {
                backpackGift = true;
            } else {
                backpackGift = false;
            }

            this.roomApi.sendGiftToUsers(giftId, amount, ids.toString(), new DataCallback<GiftBackP>() {
                @Override
                public void dataCallback(GiftBackP data) {
                    // On success the reply's data object is filled in as an all-seat gift before
                    // the backpack refresh and onGiftSent: the receiver list, the all-seat flag, a
                    // nickname from string resources, and the pay type and total copied from the
                    // outer reply. Error -2 only opens the account dialog, other errors show the
                    // reason, and onGiftSendFailed is not called on this path.
                    if (checkCallbackData(data, false)) {
                        if (data.isErrorNone()) {
                            data.getData().setList_receiver(userIds);
                            data.getData().setAllSeat(true);
                            data.getData().setUser_nickname(RuntimeData.getInstance().getContext().getString(R.string.txt_allseat_brod));
                            data.getData().setPay_type(data.getPay_type());
                            data.getData().setTotal_amount(data.getTotal_amount());
                            if (backpackGift) {
                                refreshGiftInfo();
                            }
                            chatView.onGiftSent(data);
                        } else if (data.getError_code() == -2) {
                            showAccountPage();
                        } else {
                            chatView.requestDataFail(data.getError_reason());
                        }
                    }
                }
            });
        }
    }


    /**
     * 获取麦序位坐标
     *
     * @return 座位坐标
     */
    public List<int[]> getSeatPositions() {
        // Returns the view's getGameResults list as seat coordinates; nothing is computed here.
        return chatView.getGameResults();
    }

    /**
     * 换麦
     *
     * @param lastSeatNo
     * @param currentSeatNo
     */
    public void changeSeat(final int lastSeatNo, final int currentSeatNo) {
        // The new seat number is passed first and the previous one second. A successful reply with
        // a positive id is pushed as seat info. A reply with no id and no user clears the previous
        // seat on the view. A reply with no id but a positive user_id is ignored.
        this.roomApi.changeSeat(currentSeatNo, lastSeatNo, roomId, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP data) {
                if (data != null && data.isErrorNone()) {
                    if (data.id > 0) {
                        handleSeatInfo(data);
                    } else if (data.user_id <= 0) {
                        chatView.clearSeat(lastSeatNo, true);

                    }
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param msg     消息内容
     * @param content socket内容
     */
    public void sendMessage(final SimpleLiveMsgAgora msg, String content) {
        // The message goes to the server first and reaches the view only after success, stamped
        // with the server time. not_signalling_notify is only ever raised to 1 from the reply and
        // never cleared, so a message that already had 1 keeps it.
        ChatMessageP chatMessage = new ChatMessageP();
        chatMessage.setRoom_id(roomId);
        chatMessage.setContent(content);

        roomApi.sendChatMessage(chatMessage, new DataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP data) {
                if (data != null) {
                    if (data.isErrorNone()) {
                        msg.service_time = data.getService_time();
                        if (data.not_signalling_notify == 1) {
                            msg.not_signalling_notify = 1;
                        }
                        chatView.sendLiveMsg(msg);
                    } else {
                        if (!TextUtils.isEmpty(data.getError_reason())) {
                            chatView.requestDataFail(data.getError_reason());
                        }
                    }
                }
            }
        });
    }



    /**
     * 财富榜
     */
    public void openWealthRank() {
        // Opens the room's wealth ranking web page with roomId in the query string; false is the
        // second openWebView argument.
        getController().getRouter().openWebView("/m/rooms/wealth_rank_list?room_id=" + roomId, false);
    }


    /**
     * 展开菜单
     */
    public void showPanel() {
        chatView.showBottomPanel();
    }

    /**
     * 收起菜单
     */
    public void hidePanel() {
        chatView.openMusicLibrary();
    }

    /**
     * 展开审核列表
     */
    public void showList() {
        chatView.openRoomManager();
    }


    /**
     * Branches on type, in order. pk, or any item whose url starts with the users/pk app link,
     * opens PK. red_packet opens a non-null url and dismisses the menu. game with a non-empty url
     * does the same. assemble shows the assemble view. Any other type opens a non-empty url. An
     * item with an empty type still opens its url if it has one. Example: game with an empty url
     * falls to the last branch, which does nothing.
     */
    public void handleMenuAction(MenuActionItemB menuActionItem) {
        if (menuActionItem != null && !TextUtils.isEmpty(menuActionItem.type)) {
            if (menuActionItem.type.equals("pk") || (!TextUtils.isEmpty(menuActionItem.getUrl()) && menuActionItem.getUrl().startsWith("app://users/pk"))) {
                chatView.openPk();
            } else if (menuActionItem.type.equals("red_packet")) {
                if (menuActionItem.getUrl() != null) {
                    getController().getRouter().openWeex(menuActionItem.getUrl());
                }
                chatView.dismissMenu();
            } else if (!TextUtils.isEmpty(menuActionItem.getUrl()) && menuActionItem.type.equals("game")) {
                //游戏跳转
                getController().getRouter().openWeex(menuActionItem.getUrl());
                chatView.dismissMenu();
            } else if (menuActionItem.type.equals("assemble")) {
                chatView.showAssemble();
            } else {
                if (!TextUtils.isEmpty(menuActionItem.getUrl())) {
                    getController().getRouter().openWeex(menuActionItem.getUrl());
                }
            }
        } else {
            if (menuActionItem != null && !TextUtils.isEmpty(menuActionItem.getUrl())) {
                getController().getRouter().openWeex(menuActionItem.getUrl());
            }
        }
    }

    /**
     * 举报房间
     */
    public void reportRoom() {
        initReportCallback();
        roomApi.reportRoom(roomId, reportCallback);
    }

    private void initReportCallback() {
        // Any non-empty error_reason is shown, whatever the result of the report.
        reportCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getError_reason())) {
                            chatView.requestDataFail(data.getError_reason());
                            return;
                        }
                    }
                }
            }
        };
    }


    /**
     * 关闭房间，结束直播
     */
    public void closeRoomStatus(int auto_close_room) {
        // auto_close_room is the only argument sent to updateRoomStatus.
        roomApi.updateRoomStatus(auto_close_room, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data != null) {
                        if (data.isErrorNone()) {
                            chatView.requestDataFail(data.getError_reason());
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新房间状态
     */
    public void refreshRoomStatus() {
        roomApi.updateRoomStatus(getSeatNo(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.showToastIfNotEmpty(data.getError_reason());
                        return;
                    }
                }
            }
        });
    }

    /**
     * 获取房间活动列表
     */
    public void loadActivities() {
        roomApi.getRoomActivities(getRoomId(), new DataCallback<RoomActivitiesP>() {
            @Override
            public void dataCallback(RoomActivitiesP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.showActivities(data);
                    }
                }
            }
        });
    }

    /**
     * 获取用户详情
     *
     * @param callback 回调
     */
    public void loadUserDetail(DataCallback<UserDetailP> callback) {
        // The caller's callback receives the raw reply; nothing is checked here.
        roomApi.getUserDetail(callback);
    }

    @Override
    public void onPlayFinished() {
        chatView.onPlayFinished();
    }

    private DataCallback<RoomPlayReportP> playReportCallback;//播放表情上报

    /**
     * 上报表情是否刷新
     */
    public void sendEmojiReport(final EmojiB emoji) {
        // Rebuilt per call to capture emoji. The view gets the emoji only after the server accepts
        // the play report, together with the reply's random value as a string. A failure with a
        // reason shows it; a failure without one is silent.
        playReportCallback = new DataCallback<RoomPlayReportP>() {
            @Override
            public void dataCallback(RoomPlayReportP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.sendEmoji(emoji, String.valueOf(data.getRandom()));
                    } else {
                        if (!TextUtils.isEmpty(data.getError_reason())) {
                            chatView.requestDataFail(data.getError_reason());
                            return;
                        }
                    }
                }
            }
        };
        roomApi.reportEmojiPlay(roomId, emoji.getCode(), playReportCallback);
    }


    private DataCallback<LiveSeatP> seatListCallback;//麦序列表回调
    private DataCallback<ThemeP> themeCallback;//主题回调
    private DataCallback<FollowerP> followerCallback;//关注回调
    private DataCallback<LiveRoomInfoP> roomInfoCallback;//房间信息回调
    private DataCallback<ParticleResultP> particleCallback;
    private DataCallback<ParticleResultP> particleListCallback;
    private DataCallback<ParticleResultP> particleSendCallback;
    private DataCallback<ParticleResultP> particleRecordCallback;


    /**
     * 获取会员对应主题
     *
     * @param typeId
     */
    public void loadTheme(int typeId) {
        // On success the reply's room themes go to applyThemes. initThemeCallback rebuilds the
        // callback on each call.
        initThemeCallback();
        roomApi.getThemes(typeId, themeCallback);
    }

    private void initThemeCallback() {
        themeCallback = new DataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.applyThemes(data.getRoom_themes());
                    }
                }
            }
        };
    }

    /**
     * 封住/解封麦克风
     *
     * @param seatNo 位置
     */
    public void updateSeatLock(final int seatNo) {
        // Success reports the toggled seat number to the view. Error -1 shows a non-empty reason;
        // any other error is dropped.
        roomApi.updateSeatLock(roomId, seatNo, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.onSeatLockChanged(seatNo);
                    } else if (data.getError_code() == -1) {
                        if (!TextUtils.isEmpty(data.getError_reason())) {
                            chatView.requestDataFail(data.getError_reason());
                        }
                    }
                }
            }
        });
    }

    /**
     * 封住/解封麦克风，结果交给调用方处理
     *
     * @param callbackData 回调
     */
    public void requestGeneral(int userApply, int roomApply, DataCallback<GeneralResultP> callbackData) {
        // Calls the same updateSeatLock request with userApply and roomApply in the room and seat
        // positions. Handling the reply is left to the caller's callback.
        roomApi.updateSeatLock(userApply, roomApply, callbackData);
    }

    /**
     * 加载主题详情
     *
     * @param themeId 房间主题
     */
    public void loadTopicDetails(int themeId) {
        roomApi.getTopicDetails(themeId, new DataCallback<TopicDetailsP>() {
            @Override
            public void dataCallback(TopicDetailsP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.onTopicDetails(data);
                    }
                }
            }
        });
    }


    /**
     * 请求PK信息
     *
     * @param roomIdValue 房间ID
     */
    public void loadPkInfo(int roomIdValue) {
        // Uses the given room id rather than the roomId field, and passes successful PK data to
        // the view.
        roomApi.getPkInfo(roomIdValue, new DataCallback<PkActionInfoP>() {
            @Override
            public void dataCallback(PkActionInfoP data) {
                if (checkCallbackData(data, false)) {
                    if (data.isErrorNone()) {
                        chatView.onPkAction(data);
                    }
                }
            }
        });
    }


    /**
     * 显示错误
     *
     * @param errorMsg 错误信息
     */
    public void showError(String errorMsg) {
        chatView.requestDataFail(errorMsg);
    }

    private DataCallback<GeneralResultP> seatStateCallback;

    /**
     * Creates one callback on first use and shares it among muteSeat, unmuteSeat, muteUserMsg and
     * allowUserMsg. It reports only failures that carry a non-empty reason; success gives no view
     * update.
     */
    private DataCallback<GeneralResultP> getSeatStateCallback() {
        if (seatStateCallback == null) {
            seatStateCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP data) {
                    if (checkCallbackData(data, false) && !data.isErrorNone()
                            && !TextUtils.isEmpty(data.getError_reason())) {
                        chatView.requestDataFail(data.getError_reason());
                    }
                }
            };
        }
        return seatStateCallback;
    }

    /**
     * 闭麦
     */
    public void muteSeat(int seatNo) {
        roomApi.muteSeat(roomId, seatNo, getSeatStateCallback());
    }

    /**
     * 开麦
     */
    public void unmuteSeat(int seatNo) {
        roomApi.unmuteSeat(roomId, seatNo, getSeatStateCallback());
    }

    /**
     * 禁言
     */
    public void muteUserMsg(int userId) {
        roomApi.muteUserMsg(roomId, userId, getSeatStateCallback());
    }

    /**
     * 解除禁言
     */
    public void allowUserMsg(int userId) {
        roomApi.allowUserMsg(roomId, userId, getSeatStateCallback());
    }

    /**
     * 关注
     */
    public void followUser(int userId) {
        // Same failure-only reporting as getSeatStateCallback, but with a new callback for each
        // call.
        roomApi.followUser(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                if (checkCallbackData(data, false) && !data.isErrorNone()
                        && !TextUtils.isEmpty(data.getError_reason())) {
                    chatView.requestDataFail(data.getError_reason());
                }
            }
        });
    }

    public void handleGameEvent(int type, boolean result) {
    }

    private String hostAvatarUrl;

    public String getHostAvatarUrl() {
        return hostAvatarUrl;
    }

    public void setHostAvatarUrl(String hostAvatarUrl) {
        this.hostAvatarUrl = hostAvatarUrl;
    }
}
