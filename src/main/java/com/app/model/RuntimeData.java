/*
 * One process-wide RuntimeData, created lazily by getInstance, holds app state that other code
 * reads and writes through plain getters and setters. It covers the app context and current
 * activity, the session id, the shared config and request headers, data supplied by the server,
 * and the state of the voice room the user is in. Nothing here is saved or checked. Values last
 * until the process ends or a setter replaces them.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.app.controller.HttpHelper;
import com.app.form.UserForm;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the running app keeps in memory: context, foreground screen, session id, the commons and
 * banners from the server, and the state of the voice room the user is in.
 */
public class RuntimeData {

    /**
     * Created on the first getInstance call; getInstance always builds a plain RuntimeData.
     */
    private static RuntimeData instance;

    private Context context;
    private Activity currentActivity;
    /**
     * Starts as an empty string, so getSid returns a String, not null, until setSid is given null.
     */
    private String sid = "";
    /**
     * Created together with this object and never replaced; callers change its fields, such as the
     * WeChat keys, in place.
     */
    private final AppConfig appConfig = new AppConfig();
    /**
     * The same mutable map is returned every time, so entries one caller adds are seen by every
     * later reader.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * updateLocation keeps the array it is passed as it is, without copying it.
     */
    private double[] location;
    private boolean hasNewVersion;

    /**
     * These server values stay null, or 0 for default_tab_index, until their setter is called.
     */
    private BannerP bannerP;
    private RoomsTypeP roomsTypeP;
    private String qr_code_image_url;
    private List<RoomsTypeB> product_menus;
    private PosterB posterB;
    private int default_tab_index;

    /**
     * The room id of the current room, 0 until set.
     */
    private int currentRoomId;
    private String currentChannelName;
    private LiveRoomInfoP liveRoomInfoP;
    private LiveSeatB currentSeat;
    private UserForm floatUserForm;
    /**
     * SparseArray.get returns null for a room id that was never put, so readers must supply their
     * own default.
     */
    private final SparseArray<Boolean> mapMic = new SparseArray<Boolean>();
    private final SparseArray<Boolean> mapSpeaker = new SparseArray<Boolean>();
    private boolean micState;
    private boolean speakerState;
    private boolean joinVChat;
    private boolean clickMessage;
    private int currentAudioPage;
    private final List list_history = new ArrayList();
    /**
     * Keyed by user id; put replaces any earlier entry for the same id.
     */
    private final SparseArray<AnchorDetailP> callerGiftInfo = new SparseArray<AnchorDetailP>();

    /**
     * Package-private, so only code in this package, such as FRuntimeData, can create or extend
     * it.
     */
    RuntimeData() {
    }

    /**
     * Synchronized, so threads that call it at the same moment still get the same single instance.
     */
    public static synchronized RuntimeData getInstance() {
        if (instance == null)
            instance = new RuntimeData();
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** A server path made absolute against the backend host; full URLs stay as they are. */
    public String getURL(String url) {
        return HttpHelper.getUrl(url);
    }

    /** [latitude, longitude] of the last fix. */
    public void updateLocation(double[] location) {
        this.location = location;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public BannerP getBannerP() {
        return bannerP;
    }

    public void setBannerP(BannerP bannerP) {
        this.bannerP = bannerP;
    }

    public RoomsTypeP getRoomsTypeP() {
        return roomsTypeP;
    }

    public void setRoomsTypeP(RoomsTypeP roomsTypeP) {
        this.roomsTypeP = roomsTypeP;
    }

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }

    public void setQr_code_image_url(String qr_code_image_url) {
        this.qr_code_image_url = qr_code_image_url;
    }

    public List<RoomsTypeB> getProduct_menus() {
        return product_menus;
    }

    public void setProduct_menus(List<RoomsTypeB> product_menus) {
        this.product_menus = product_menus;
    }

    public PosterB getPosterB() {
        return posterB;
    }

    public void setPosterB(PosterB posterB) {
        this.posterB = posterB;
    }

    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public void setDefault_tab_index(int default_tab_index) {
        this.default_tab_index = default_tab_index;
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public String getCurrentChannelName() {
        return currentChannelName;
    }

    public void setCurrentChannelName(String currentChannelName) {
        this.currentChannelName = currentChannelName;
    }

    public LiveRoomInfoP getLiveRoomInfoP() {
        return liveRoomInfoP;
    }

    public void setLiveRoomInfoP(LiveRoomInfoP liveRoomInfoP) {
        this.liveRoomInfoP = liveRoomInfoP;
    }

    public LiveSeatB getCurrentSeat() {
        return currentSeat;
    }

    public void setCurrentSeat(LiveSeatB currentSeat) {
        this.currentSeat = currentSeat;
    }

    public void setFloatUserForm(UserForm floatUserForm) {
        this.floatUserForm = floatUserForm;
    }

    /** Microphone on/off per room id. */
    public SparseArray<Boolean> getMapMic() {
        return mapMic;
    }

    /** Speaker on/off per room id. */
    public SparseArray<Boolean> getMapSpeaker() {
        return mapSpeaker;
    }

    public void setMicState(boolean micState) {
        this.micState = micState;
    }

    public boolean isSpeakerState() {
        return speakerState;
    }

    public boolean isJoinVChat() {
        return joinVChat;
    }

    public void setJoinVChat(boolean joinVChat) {
        this.joinVChat = joinVChat;
    }

    public void setClickMessage(boolean clickMessage) {
        this.clickMessage = clickMessage;
    }

    public int getCurrentAudioPage() {
        return currentAudioPage;
    }

    public void setCurrentAudioPage(int currentAudioPage) {
        this.currentAudioPage = currentAudioPage;
    }

    /** Music search history (strings). */
    public List getList_history() {
        return list_history;
    }

    public void addCallerGiftInfo(int userId, AnchorDetailP anchorDetail) {
        callerGiftInfo.put(userId, anchorDetail);
    }
}
