/*
 * Holds the session sid and the signed-in user, and wraps the backend's actions as methods, each
 * naming an action, a response class and a callback. The sid lives in a field, in HttpHelper and
 * in RuntimeData; it is also saved, together with the user as Gson JSON, in the "controller"
 * preferences under "sid" and "current_user". init reloads both into memory and HttpHelper, so
 * requests made after it carry the stored sid. Most methods make one HttpHelper.post call whose
 * trailing arguments alternate key and value, and paged lists turn the caller's last page into a
 * page number through HttpHelper.nextPage. Calls that return the signed-in user's own data pass
 * their callback through userCallback, so a successful user becomes current before the caller sees
 * it.
 */
package com.app.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.model.MatchCpP;
import com.app.model.RuntimeData;
import com.app.util.GaoDeLocationManager;
import com.app.form.UserForm;
import com.app.model.ShareParmes;
import com.app.model.UserRequestParms;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.GameHallP;
import com.app.model.protocol.GameP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GiftResourcesP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.QrcodeP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.TreasureHistoryP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.CallHistoriesP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.model.protocol.bean.RegisterB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.callback.ShareCallback;
import com.app.model.WeexCallbackDataB;
import com.app.model.protocol.bean.ThirdLogin;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The app's data interface: every backend call (through HttpHelper) and the signed-in user with
 * their session sid, kept in memory and in preferences.
 */
public class GroupChatController {

    /**
     * Preferences file name; AppController2.setAutoLogin writes its "auto_login" flag into the
     * same file.
     */
    private static final String PREFS = "controller";
    /**
     * Application context stored by init; getPrefs and logout fall back to RuntimeData's context
     * while this is null.
     */
    private Context context;
    /**
     * Null until init finds a stored user or a setter supplies one; getCurrentUser swaps null for
     * an empty user, while getUser does not.
     */
    private UserDetailP currentUser;
    /**
     * Starts as "" and never becomes null, because updateSid maps a null sid to "" before storing
     * it.
     */
    private String sid = "";

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for as long as this controller lives.
        this.context = context.getApplicationContext();
        SharedPreferences prefs = getPrefs();
        // A missing entry reads as "", so a first start has an empty sid. The value is then copied
        // into HttpHelper and RuntimeData, so requests and other code see the same sid from here
        // on.
        sid = prefs.getString("sid", "");
        HttpHelper.setSid(sid);
        RuntimeData.getInstance().setSid(sid);
        String user = prefs.getString("current_user", null);
        // Parses the stored JSON only when there is some; otherwise currentUser keeps what it
        // held. Malformed JSON makes Gson throw JsonSyntaxException out of init.
        if (!TextUtils.isEmpty(user))
            currentUser = new Gson().fromJson(user, UserDetailP.class);
    }

    private SharedPreferences getPrefs() {
        // Prefers the field. Before init it uses RuntimeData's context, and with both null the
        // next call throws NullPointerException.
        Context c = context != null ? context : RuntimeData.getInstance().getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getSid() {
        return sid;
    }

    /** Stores a new session sid (and the user it belongs to, when given). */
    public void updateSid(String sid, UserDetailP user) {
        // The value goes to the field, HttpHelper, RuntimeData and the preferences, in that order,
        // so a request made right after updateSid uses the new sid. For example, updateSid(null,
        // null) leaves sid as "" in all four places. A null user leaves the current user
        // untouched, which is why logout clears the user separately.
        this.sid = sid == null ? "" : sid;
        HttpHelper.setSid(this.sid);
        RuntimeData.getInstance().setSid(this.sid);
        // commit writes synchronously, so the new sid is already on disk when this method returns.
        getPrefs().edit().putString("sid", this.sid).commit();
        if (user != null)
            setCurrentUser(user);
    }

    /** The signed-in user; an empty user before anyone signed in. */
    public UserDetailP getCurrentUser() {
        // Creates the placeholder once and keeps it, so repeated calls return the same object and
        // callers never get null. The placeholder is not written to the preferences.
        if (currentUser == null)
            currentUser = new UserDetailP();
        return currentUser;
    }

    /** The signed-in user, or null. */
    public UserDetailP getUser() {
        // Counts a user as signed in only when its id is above 0. For example, a current user with
        // id 0 gives null here, while getCurrentUser still returns it.
        return currentUser != null && currentUser.getId() > 0 ? currentUser : null;
    }

    public UserDetailP getUserInfo() {
        return getCurrentUser();
    }

    public UserDetailP getUserDetail() {
        return getCurrentUser();
    }

    public UserDetailP getCurrentUserDetail() {
        return getCurrentUser();
    }

    public void setCurrentUser(UserDetailP user) {
        currentUser = user;
        // Stores the user as Gson JSON. A null user passes null to putString, which Android treats
        // as removing the key, so the next init finds no user.
        getPrefs().edit().putString("current_user", user == null ? null : new Gson().toJson(user)).commit();
    }

    public void updateUserDetail(UserDetailP user) {
        setCurrentUser(user);
    }

    /** True when the time (ms) falls on today. */
    public boolean isTimeValid(long time) {
        // Both calendars use the default time zone, and the check needs both the same year and the
        // same day of year. For example, 23:59 yesterday against 00:01 today gives false, and the
        // same date one year earlier differs in YEAR, so it also gives false.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Forgets the session and the user, then broadcasts the given action (e.g. "app login out"). */
    public void logout(String action) {
        // Clears the sid everywhere first. updateSid with a null user keeps the user, so the next
        // line drops the user separately. The broadcast goes out last, when both are already gone
        // from memory and preferences. The overload that takes a DataCallback only posts the
        // server-side logout and changes none of this local state.
        updateSid("", null);
        setCurrentUser(null);
        LocalBroadcastManager.getInstance(context != null ? context : RuntimeData.getInstance().getContext()).sendBroadcast(new Intent(action));
    }

    /** Keeps a successfully returned user as the current user before the caller sees it. */
    protected DataCallback<UserDetailP> userCallback(final DataCallback<UserDetailP> callback) {
        // The wrapper stores the result only when it is non-null, free of errors and has an id
        // above 0. Anything else, including an error reply, reaches the caller unchanged and
        // leaves the current user as it was. A null callback is allowed, and a good result is
        // still stored.
        return new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (obj != null && obj.isErrorNone() && obj.getId() > 0)
                    setCurrentUser(obj);
                if (callback != null)
                    callback.dataCallback(obj);
            }
        };
    }

    public void acceptGame(int orderId, String accept, String games, DataCallback<GameP> callback) {
        // The arguments after the callback alternate key and value, so this sends order_id, accept
        // and games, in that order, with the action name acceptGame.
        HttpHelper.post("acceptGame", GameP.class, callback, "order_id", orderId, "accept", accept, "games", games);
    }

    public void addAdmin(int roomId, int userId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("addAdmin", GeneralResultP.class, callback, "room_id", roomId, "user_id", userId);
    }

    /** Makes the user a manager of the room for the given hours. */
    public void addAdmin(int roomId, int userId, int hours, DataCallback<GeneralResultP> callback) {
        // Same action and keys as the two-id overload above, plus "hours".
        HttpHelper.post("addAdmin", GeneralResultP.class, callback, "room_id", roomId, "user_id", userId, "hours", hours);
    }

    public void applyTalent(int talentId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("applyTalent", GeneralResultP.class, callback, "talent_id", talentId);
    }

    public void banMicrophone(boolean state, DataCallback<GeneralResultP> callback) {
        // Sends its boolean under "state", while muteMicrophone further down sends its boolean
        // under "enabled" to a different action.
        HttpHelper.post("banMicrophone", GeneralResultP.class, callback, "state", state);
    }

    public void beforeEnterGame(int game_id, DataCallback<BeforeEnterGameP> callback) {
        HttpHelper.post("beforeEnterGame", BeforeEnterGameP.class, callback, "game_id", game_id);
    }

    public void blockUser(int userId, DataCallback<GeneralResultP> callback) {
        // Keyed by user_id alone; unblockUser near the end sends the same key to the reverse
        // action.
        HttpHelper.post("blockUser", GeneralResultP.class, callback, "user_id", userId);
    }

    public void buyOrnament(int ornament_id, int buy_type, int amount_type, DataCallback<OrnamentInfoP> callback) {
        HttpHelper.post("buyOrnament", OrnamentInfoP.class, callback, "ornament_id", ornament_id, "buy_type", buy_type, "amount_type", amount_type);
    }

    public void buyRoomTheme(int selectedThemeId, int roomId, DataCallback<ThemeP> callback) {
        HttpHelper.post("buyRoomTheme", ThemeP.class, callback, "selected_theme_id", selectedThemeId, "room_id", roomId);
    }

    public void cancelGameMatch(String game_card_ids, int game_id, DataCallback<GeneralResultP> callback) {
        // Sends the same game_card_ids and game_id keys as submitGameMatch.
        HttpHelper.post("cancelGameMatch", GeneralResultP.class, callback, "game_card_ids", game_card_ids, "game_id", game_id);
    }

    public void cancelGroupManager(String groupId, DataCallback<GroupChatP> callback) {
        // Keyed by group_id; setGroupManager sends the same key to the reverse action.
        HttpHelper.post("cancelGroupManager", GroupChatP.class, callback, "group_id", groupId);
    }

    public void cancelVideo(int targetUserId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("cancelVideo", GeneralResultP.class, callback, "target_user_id", targetUserId);
    }

    public void changeSeat(int currentSeatNo, int lastSeatNo, int roomId, DataCallback<LiveSeatP> callback) {
        HttpHelper.post("changeSeat", LiveSeatP.class, callback, "current_seat_no", currentSeatNo, "last_seat_no", lastSeatNo, "room_id", roomId);
    }

    public void clearRoomTheme(int roomId, DataCallback<CommomsResultP> callback) {
        HttpHelper.post("clearRoomTheme", CommomsResultP.class, callback, "room_id", roomId);
    }

    public void clearSession(DataCallback<GeneralResultP> callback) {
        // Only posts to the server: the local sid and user stay until logout(String) or updateSid
        // clears them.
        HttpHelper.post("clearSession", GeneralResultP.class, callback);
    }

    public void clickBanner(int bannerId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("clickBanner", GeneralResultP.class, callback, "banner_id", bannerId);
    }

    public void closeSeats(int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("closeSeats", GeneralResultP.class, callback, "room_id", roomId);
    }

    public void commentTopic(int topicId, String comment, String parentId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("commentTopic", GeneralResultP.class, callback, "topic_id", topicId, "comment", comment, "parent_id", parentId);
    }

    public void confirmOrder(int orderId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("confirmOrder", GeneralResultP.class, callback, "order_id", orderId);
    }

    public void createRoom(String name, String type, DataCallback<LiveSimpleP> callback) {
        // Answers with LiveSimpleP, as joinRoom and joinRoomByTag do.
        HttpHelper.post("createRoom", LiveSimpleP.class, callback, "name", name, "type", type);
    }

    public void deleteFriend(int id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("deleteFriend", GeneralResultP.class, callback, "id", id);
    }

    public void deleteGroupMember(String id, String userId, DataCallback<GroupChatP> callback) {
        // Sends the group as "id", while removeGroupMember sends the group as "group_id" with the
        // same user_id key.
        HttpHelper.post("deleteGroupMember", GroupChatP.class, callback, "id", id, "user_id", userId);
    }

    public void dissolveGroup(String id, DataCallback<GroupChatP> callback) {
        HttpHelper.post("dissolveGroup", GroupChatP.class, callback, "id", id);
    }

    public void downSeat(int seatId, int userId, DataCallback<LiveSeatP> callback) {
        // Addresses a seat by seat_id together with user_id, while seatDown and seatUp send only
        // seat_no.
        HttpHelper.post("downSeat", LiveSeatP.class, callback, "seat_id", seatId, "user_id", userId);
    }

    public void endGame(DataCallback<GeneralResultP> callback) {
        HttpHelper.post("endGame", GeneralResultP.class, callback);
    }

    public void fetchRoomShare(int type, String code, String shareType, int platform, DataCallback<ShareDetailsP> callback) {
        // Posts the getShareDetails action with the type argument under "id", which builds the
        // same request as getShareDetails(int, String, String, int, ...).
        HttpHelper.post("getShareDetails", ShareDetailsP.class, callback, "id", type, "code", code, "share_type", shareType, "platform", platform);
    }

    public void finishGame(String orderId, String accept, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("finishGame", GeneralResultP.class, callback, "order_id", orderId, "accept", accept);
    }

    public void finishRoom(int currentRoomId, DataCallback<GeneralResultP> callback) {
        // Leaving a room goes through here as well: leaveRoom and AppController.userLeaveRoom both
        // call this.
        HttpHelper.post("finishRoom", GeneralResultP.class, callback, "room_id", currentRoomId);
    }

    public void followUser(int user_id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("followUser", GeneralResultP.class, callback, "user_id", user_id);
    }

    public void getAccompanyTalents(AccompanyTalentP accompanyTalent, int type, DataCallback<AccompanyTalentP> callback) {
        // HttpHelper.nextPage turns the previous result the caller holds into the page to request.
        // Most list requests below follow the same pattern, with the caller passing back the last
        // page it got.
        HttpHelper.post("getAccompanyTalents", AccompanyTalentP.class, callback, "page", HttpHelper.nextPage(accompanyTalent), "type", type);
    }

    public void getAgoraConfig(DataCallback<AgoraConfigP> callback) {
        HttpHelper.post("getAgoraConfig", AgoraConfigP.class, callback);
    }

    public void getAnchorDetail(String targetId, DataCallback<AnchorDetailP> callback) {
        HttpHelper.post("getAnchorDetail", AnchorDetailP.class, callback, "target_id", targetId);
    }

    public void getAudioChapters(int audioId, int audioPage, DataCallback<AudioP> callback) {
        // Takes an explicit audio_page number rather than deriving the page from an earlier
        // result.
        HttpHelper.post("getAudioChapters", AudioP.class, callback, "audio_id", audioId, "audio_page", audioPage);
    }

    public void getBackpackGifts(GiftInfoP last, DataCallback<GiftInfoP> callback) {
        HttpHelper.post("getBackpackGifts", GiftInfoP.class, callback, "page", HttpHelper.nextPage(last));
    }

    public void getBanner(DataCallback<BannerP> callback) {
        // getBanner and getBanners post two different actions, although both answer with BannerP.
        HttpHelper.post("getBanner", BannerP.class, callback);
    }

    public void getBanners(DataCallback<BannerP> callback) {
        HttpHelper.post("getBanners", BannerP.class, callback);
    }

    public void getBarrages(DataCallback<BarragesP> callback) {
        HttpHelper.post("getBarrages", BarragesP.class, callback);
    }

    public void getCommons(DataCallback<CommomsResultP> callback) {
        HttpHelper.post("getCommons", CommomsResultP.class, callback);
    }

    public void getCommonsConfig(DataCallback<CommomsResultP> callback) {
        HttpHelper.post("getCommonsConfig", CommomsResultP.class, callback);
    }

    public void getCpHistories(CpHistoriesP form, DataCallback<CpHistoriesP> callback) {
        HttpHelper.post("getCpHistories", CpHistoriesP.class, callback, "page", HttpHelper.nextPage(form));
    }

    public void getEmojis(DataCallback<EmojiP> callback) {
        HttpHelper.post("getEmojis", EmojiP.class, callback);
    }

    public void getEmoticons(String type, DataCallback<EmojiP> callback) {
        HttpHelper.post("getEmoticons", EmojiP.class, callback, "type", type);
    }

    public void getFriendRequests(DataCallback<GeneralResultP> callback) {
        HttpHelper.post("getFriendRequests", GeneralResultP.class, callback);
    }

    public void getFriends(int type, UserP form, DataCallback<UserP> callback) {
        // The type filter goes with the page, which is derived from the previous UserP.
        HttpHelper.post("getFriends", UserP.class, callback, "type", type, "page", HttpHelper.nextPage(form));
    }

    public void getGameDetails(int game_id, int card_id, DataCallback<GameDetailsP> callback) {
        HttpHelper.post("getGameDetails", GameDetailsP.class, callback, "game_id", game_id, "card_id", card_id);
    }

    public void getGameHall(DataCallback<GameHallP> callback, GameHallP hall) {
        HttpHelper.post("getGameHall", GameHallP.class, callback, "page", HttpHelper.nextPage(hall));
    }

    public void getGameList(int type, GameHallP hall, DataCallback<GameHallP> callback) {
        HttpHelper.post("getGameList", GameHallP.class, callback, "type", type, "page", HttpHelper.nextPage(hall));
    }

    public void getGiftInfo(GiftInfoP last, String type, int roomId, DataCallback<GiftInfoP> callback) {
        // Pages from the previous GiftInfoP and sends a room id. The next overload takes an
        // explicit page with user and gift filters and sends no room id.
        HttpHelper.post("getGiftInfo", GiftInfoP.class, callback, "page", HttpHelper.nextPage(last), "type", type, "room_id", roomId);
    }

    public void getGiftInfo(int page, int userId, String giftId, String type, GiftInfoP last, DataCallback<GiftInfoP> callback) {
        HttpHelper.post("getGiftInfo", GiftInfoP.class, callback, "page", page, "user_id", userId, "gift_id", giftId, "type", type);
    }

    public void getGiftList(String roomId, DataCallback<GiftInfoP> callback) {
        // Posts the getGiftList action, keyed by room id as a string.
        HttpHelper.post("getGiftList", GiftInfoP.class, callback, "room_id", roomId);
    }

    public void getGiftList(int page, int userId, String giftId, String type, GiftInfoP last, DataCallback<GiftInfoP> callback) {
        // Posts the getGiftInfo action with the same keys as the getGiftInfo overload that has
        // this signature.
        HttpHelper.post("getGiftInfo", GiftInfoP.class, callback, "page", page, "user_id", userId, "gift_id", giftId, "type", type);
    }

    public void getGifts(DataCallback<GiftResourcesP> callback) {
        HttpHelper.post("getGifts", GiftResourcesP.class, callback);
    }

    public void getGifts(GiftInfoP last, DataCallback<GiftInfoP> callback) {
        // Posts the getGiftInfo action with type fixed to "talent_video", paged from the previous
        // result.
        HttpHelper.post("getGiftInfo", GiftInfoP.class, callback, "page", HttpHelper.nextPage(last), "type", "talent_video");
    }

    public void getGold(DataCallback<SignInResultP> callback) {
        HttpHelper.post("getGold", SignInResultP.class, callback);
    }

    public void getGoldReward(int type, int gold, int type_id, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        // The params map goes as one value under "params", beside the type, gold and type_id
        // numbers.
        HttpHelper.post("getGoldReward", GeneralResultP.class, callback, "type", type, "gold", gold, "type_id", type_id, "params", params);
    }

    public void getGroupMembers(String id, String keyword, DataCallback<GroupChatP> callback) {
        HttpHelper.post("getGroupMembers", GroupChatP.class, callback, "id", id, "keyword", keyword);
    }

    public void getGroupUsers(String id, DataCallback<GroupChatP> callback) {
        HttpHelper.post("getGroupUsers", GroupChatP.class, callback, "id", id);
    }

    public void getHotRoomList(String type, HotRoomListP last, DataCallback<HotRoomListP> callback) {
        HttpHelper.post("getHotRoomList", HotRoomListP.class, callback, "type", type, "page", HttpHelper.nextPage(last));
    }

    public void getHotRoomList(int page, int perPage, HotRoomListP last, DataCallback<HotRoomListP> callback) {
        // A null last page asks for page + 1; otherwise the page comes from last through nextPage.
        // For example, page 0 with last null sends page 1.
        HttpHelper.post("getHotRoomList", HotRoomListP.class, callback, "page", last == null ? page + 1 : HttpHelper.nextPage(last), "per_page", perPage);
    }

    public void getHotRooms(String type, HotRoomListP hotRoomList, DataCallback<HotRoomListP> callback) {
        HttpHelper.post("getHotRooms", HotRoomListP.class, callback, "type", type, "page", HttpHelper.nextPage(hotRoomList));
    }

    public void getInviteUsers(String id, String keyword, GroupChatP lastPage, DataCallback<GroupChatP> callback) {
        HttpHelper.post("getInviteUsers", GroupChatP.class, callback, "id", id, "keyword", keyword, "page", HttpHelper.nextPage(lastPage));
    }

    public void getLiveRoomInfo(UserForm form, DataCallback<LiveRoomInfoP> callback) {
        // Reads four fields off the form, so form must be non-null; passWord is sent under
        // "password".
        HttpHelper.post("getLiveRoomInfo", LiveRoomInfoP.class, callback, "room_id", form.room_id, "user_id", form.user_id, "password", form.passWord, "click_from", form.click_from);
    }

    public void getLiveSeat(int roomId, int seatIndex, DataCallback<LiveSeatP> callback) {
        // The seat index is sent under "seat_no" together with the room.
        HttpHelper.post("getLiveSeat", LiveSeatP.class, callback, "room_id", roomId, "seat_no", seatIndex);
    }

    public void getLiveUsers(LiveUserP currentLiveUser, String keyword, int roomId, DataCallback<LiveUserP> callback) {
        // Pages from the previous LiveUserP and narrows the list by keyword within the given room.
        HttpHelper.post("getLiveUsers", LiveUserP.class, callback, "page", HttpHelper.nextPage(currentLiveUser), "keyword", keyword, "room_id", roomId);
    }

    public void getLoginCommons(DataCallback<CommomsResultP> callback) {
        HttpHelper.post("getLoginCommons", CommomsResultP.class, callback);
    }

    public void getMusicList(MusicP last, DataCallback<MusicP> callback) {
        // Posts the same getMusics action as getMusics below, without a keyword.
        HttpHelper.post("getMusics", MusicP.class, callback, "page", HttpHelper.nextPage(last));
    }

    public void getMusics(String keyword, MusicP currentMusic, DataCallback<MusicP> callback) {
        HttpHelper.post("getMusics", MusicP.class, callback, "keyword", keyword, "page", HttpHelper.nextPage(currentMusic));
    }

    /** The device's location (GaoDeLocationManager) goes with the request, for the server to answer by distance. */
    public void getNearbyUsers(final UserP user, final DataCallback<UserP> callback) {
        // The request is posted only from inside the location callback, so the caller's callback
        // fires after both the location lookup and the request. A new GaoDeLocationManager is made
        // for each call, using RuntimeData's context.
        new GaoDeLocationManager(RuntimeData.getInstance().getContext()).requestLocation(new DataCallback<double[]>() {
            @Override
            public void dataCallback(double[] at) {
                // at[0] is sent as latitude and at[1] as longitude. A null result sends both as
                // null, so the request still goes out without a position.
                HttpHelper.post("getNearbyUsers", UserP.class, callback, "page", HttpHelper.nextPage(user),
                        "latitude", at == null ? null : at[0], "longitude", at == null ? null : at[1]);
            }
        });
    }

    public void getOssConfig(DataCallback<OssConfigP> callback) {
        HttpHelper.post("getOssConfig", OssConfigP.class, callback);
    }

    public void getPkInfo(int roomIdValue, DataCallback<PkActionInfoP> callback) {
        HttpHelper.post("getPkInfo", PkActionInfoP.class, callback, "room_id", roomIdValue);
    }

    /** The PK screen's start: two users of the room's seats (ids separated by commas), expireTime seconds long. */
    public void startPk(int roomId, String userIds, int expireTime, DataCallback<PkActionInfoP> callback) {
        HttpHelper.post("startPk", PkActionInfoP.class, callback, "room_id", roomId, "user_ids", userIds, "expire_time", expireTime);
    }

    public void getProductChannels(DataCallback<ProductChannelsDetailP> callback) {
        HttpHelper.post("getProductChannels", ProductChannelsDetailP.class, callback);
    }

    public void getProductMenus(DataCallback<CommomsResultP> callback) {
        HttpHelper.post("getProductMenus", CommomsResultP.class, callback);
    }

    public void getRecommendFriends(RecommendFriendsP recommendFriends, DataCallback<RecommendFriendsP> callback) {
        HttpHelper.post("getRecommendFriends", RecommendFriendsP.class, callback, "page", HttpHelper.nextPage(recommendFriends));
    }

    public void getRecommendUser(DataCallback<UserDetailP> callback) {
        HttpHelper.post("getRecommendUser", UserDetailP.class, callback);
    }

    public void getRoomActivities(int roomId, DataCallback<RoomActivitiesP> callback) {
        HttpHelper.post("getRoomActivities", RoomActivitiesP.class, callback, "room_id", roomId);
    }

    public void getRoomList(String tag, HotRoomListP last, DataCallback<HotRoomListP> callback) {
        // The overload whose last page is a HotRoomListP posts the getHotRoomList action with the
        // tag as "type". The RoomListP overload below posts getRoomList instead.
        HttpHelper.post("getHotRoomList", HotRoomListP.class, callback, "type", tag, "page", HttpHelper.nextPage(last));
    }

    public void getRoomList(String type, RoomListP last, DataCallback<RoomListP> callback) {
        HttpHelper.post("getRoomList", RoomListP.class, callback, "type", type, "page", HttpHelper.nextPage(last));
    }

    public void getRoomThemes(ThemeP currentTheme, int roomId, DataCallback<ThemeP> callback) {
        HttpHelper.post("getRoomThemes", ThemeP.class, callback, "page", HttpHelper.nextPage(currentTheme), "room_id", roomId);
    }

    public void getRoomTypes(DataCallback<RoomsTypeP> callback) {
        // getRoomTypes and getRoomsTypes post two different actions that both answer with
        // RoomsTypeP.
        HttpHelper.post("getRoomTypes", RoomsTypeP.class, callback);
    }

    public void getRoomsTypes(DataCallback<RoomsTypeP> callback) {
        HttpHelper.post("getRoomsTypes", RoomsTypeP.class, callback);
    }

    public void getSearchKeywords(DataCallback<SearchInfoP> callback) {
        HttpHelper.post("getSearchKeywords", SearchInfoP.class, callback);
    }

    public void getSeatUser(int seatId, DataCallback<LiveSeatP> callback) {
        HttpHelper.post("getSeatUser", LiveSeatP.class, callback, "seat_id", seatId);
    }

    public void getShareDetails(ShareParmes parmes, DataCallback<ShareDetailsP> callback) {
        // Sends the whole ShareParmes object as one value under "parmes".
        HttpHelper.post("getShareDetails", ShareDetailsP.class, callback, "parmes", parmes);
    }

    public void getShareDetails(int id, String code, String shareType, int platform, DataCallback<ShareDetailsP> callback) {
        HttpHelper.post("getShareDetails", ShareDetailsP.class, callback, "id", id, "code", code, "share_type", shareType, "platform", platform);
    }

    public void getSignBox(DataCallback<SignBoxP> callback) {
        HttpHelper.post("getSignBox", SignBoxP.class, callback);
    }

    public void getSignBoxDetail(DataCallback<SignBoxP> callback) {
        HttpHelper.post("getSignBoxDetail", SignBoxP.class, callback);
    }

    public void getSignIn(DataCallback<SignInResultP> callback) {
        HttpHelper.post("getSignIn", SignInResultP.class, callback);
    }

    public void getSysNotify(SysnotifyChatP info, int type, DataCallback<SysnotifyChatP> callback) {
        HttpHelper.post("getSysNotify", SysnotifyChatP.class, callback, "page", HttpHelper.nextPage(info), "type", type);
    }

    public void getTalentList(DataCallback<TalentListP> callback) {
        HttpHelper.post("getTalentList", TalentListP.class, callback);
    }

    public void getTalentSetting(DataCallback<TalentSettingP> callback) {
        HttpHelper.post("getTalentSetting", TalentSettingP.class, callback);
    }

    public void getTalentVideoHistory(DataCallback<TalentVideoHistoryP> callback) {
        HttpHelper.post("getTalentVideoHistory", TalentVideoHistoryP.class, callback);
    }

    public void getThemes(DataCallback<ThemeP> callback) {
        HttpHelper.post("getThemes", ThemeP.class, callback);
    }

    public void getThemes(int typeId, DataCallback<ThemeP> callback) {
        // Same action as the no-argument getThemes, narrowed by type_id.
        HttpHelper.post("getThemes", ThemeP.class, callback, "type_id", typeId);
    }

    public void getTimbres(DataCallback<TimbreP> callback) {
        HttpHelper.post("getTimbres", TimbreP.class, callback);
    }

    public void getTopicDetails(int id, DataCallback<TopicDetailsP> callback) {
        HttpHelper.post("getTopicDetails", TopicDetailsP.class, callback, "id", id);
    }

    public void getTreasureHistories(String historyType, TreasureHistoryP history, DataCallback<TreasureHistoryP> callback) {
        // The history type goes with a page derived from the previous TreasureHistoryP.
        HttpHelper.post("getTreasureHistories", TreasureHistoryP.class, callback, "history_type", historyType, "page", HttpHelper.nextPage(history));
    }

    public void getUnions(DataCallback<SearchInfoP> callback) {
        HttpHelper.post("getUnions", SearchInfoP.class, callback);
    }

    public void getUserDetail(DataCallback<UserDetailP> callback) {
        // Only this no-argument form goes through userCallback: it fetches the signed-in user's
        // own profile, which then replaces the current user. The overloads below fetch details
        // without the wrapper, so the current user stays as it is.
        HttpHelper.post("getUserDetail", UserDetailP.class, userCallback(callback));
    }

    public void getUserDetail(UserRequestParms parms, DataCallback<UserDetailP> callback) {
        HttpHelper.post("getUserDetail", UserDetailP.class, callback, "parms", parms);
    }

    public void getUserDetail(int userId, DataCallback<UserDetailP> callback) {
        HttpHelper.post("getUserDetail", UserDetailP.class, callback, "user_id", userId);
    }

    public void getUserInfo(UserP p, DataCallback<UserP> callback) {
        HttpHelper.post("getUserInfo", UserP.class, callback);
    }

    public void getUserSettings(DataCallback<UserDetailP> callback) {
        HttpHelper.post("getUserSettings", UserDetailP.class, callback);
    }

    public void getVerifyCode(String mobile, String type, DataCallback<MobileVerifyCodeP> callback) {
        HttpHelper.post("getVerifyCode", MobileVerifyCodeP.class, callback, "mobile", mobile, "type", type);
    }

    public void getVideoResult(int targetUserId, DataCallback<VideoResultP> callback) {
        HttpHelper.post("getVideoResult", VideoResultP.class, callback, "target_user_id", targetUserId);
    }

    public void getVideoUserInfo(int targetUserId, DataCallback<VideoUserInfoP> callback) {
        HttpHelper.post("getVideoUserInfo", VideoUserInfoP.class, callback, "target_user_id", targetUserId);
    }

    public void handleTalentOrder(String orderId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("handleTalentOrder", GeneralResultP.class, callback, "order_id", orderId);
    }

    public void inviteGame(String gameId, String toUserId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("inviteGame", GeneralResultP.class, callback, "game_id", gameId, "user_id", toUserId);
    }

    public void inviteGroupMembers(String id, String[] selectedIds, DataCallback<GroupChatP> callback) {
        HttpHelper.post("inviteGroupMembers", GroupChatP.class, callback, "id", id, "selected_ids", selectedIds);
    }

    public void inviteSeat(int seatNo, DataCallback<LiveSeatP> callback) {
        // Sends only seat_no, with no room id.
        HttpHelper.post("inviteSeat", LiveSeatP.class, callback, "seat_no", seatNo);
    }

    public void joinGroupChat(String id, DataCallback<GroupChatP> callback) {
        HttpHelper.post("joinGroupChat", GroupChatP.class, callback, "id", id);
    }

    public void joinRoom(String groupId, DataCallback<LiveSimpleP> callback) {
        HttpHelper.post("joinRoom", LiveSimpleP.class, callback, "group_id", groupId);
    }

    public void joinRoomByTag(String tag, String subTag, DataCallback<LiveSimpleP> callback) {
        HttpHelper.post("joinRoomByTag", LiveSimpleP.class, callback, "tag", tag, "sub_tag", subTag);
    }

    public void kickSeat(int seatNo, DataCallback<LiveSeatP> callback) {
        // kickSeat clears a seat by number, while kickUser below sends room and user ids and
        // answers with KickUserInfoP.
        HttpHelper.post("kickSeat", LiveSeatP.class, callback, "seat_no", seatNo);
    }

    public void kickUser(int roomId, int kickUserId, DataCallback<KickUserInfoP> callback) {
        HttpHelper.post("kickUser", KickUserInfoP.class, callback, "room_id", roomId, "kick_user_id", kickUserId);
    }

    public void loadAnchorDetail(String userId, DataCallback<AnchorDetailP> callback) {
        HttpHelper.post("loadAnchorDetail", AnchorDetailP.class, callback, "user_id", userId);
    }

    public void loadEmojis(String type, DataCallback<EmojiP> callback) {
        HttpHelper.post("loadEmojis", EmojiP.class, callback, "type", type);
    }

    public void loadGames(int perPage, GamesP last, DataCallback<GamesP> callback) {
        // Sends the page size under per_page beside the page derived from the previous GamesP.
        HttpHelper.post("loadGames", GamesP.class, callback, "per_page", perPage, "page", HttpHelper.nextPage(last));
    }

    public void loadGiftList(int page, int giftId, String code, String type, GiftInfoP giftInfo, DataCallback<GiftInfoP> callback) {
        // Pages from giftInfo through nextPage, with gift_id, code and type as filters.
        HttpHelper.post("loadGiftList", GiftInfoP.class, callback, "gift_id", giftId, "code", code, "type", type, "page", HttpHelper.nextPage(giftInfo));
    }

    public void loadGroupChat(String to_user_id, DataCallback<GroupChatP> callback) {
        HttpHelper.post("loadGroupChat", GroupChatP.class, callback, "to_user_id", to_user_id);
    }

    public void loadNotice(String id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("loadNotice", GeneralResultP.class, callback, "id", id);
    }

    public void loadUser(UserP user, String tag, DataCallback<UserP> callback) {
        HttpHelper.post("loadUser", UserP.class, callback, "page", HttpHelper.nextPage(user), "tag", tag);
    }

    public void logEnterRoom(int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("logEnterRoom", GeneralResultP.class, callback, "room_id", roomId);
    }

    public void login(String account, String password, DataCallback<UserDetailP> callback) {
        // Account and password go as given. A successful user with an id above 0 becomes current
        // through userCallback before the caller hears of it.
        HttpHelper.post("login", UserDetailP.class, userCallback(callback), "account", account, "password", password);
    }

    public void loginIm(DataCallback<LoginRegistP> callback) {
        HttpHelper.post("loginIm", LoginRegistP.class, callback);
    }

    public void logout(DataCallback<GeneralResultP> callback) {
        // Server-side only: the local sid and user are cleared by logout(String).
        HttpHelper.post("logout", GeneralResultP.class, callback);
    }

    public void markPosterRead(int posterId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("markPosterRead", GeneralResultP.class, callback, "poster_id", posterId);
    }

    public void matchGame(DataCallback<MatchGameP> callback) {
        HttpHelper.post("matchGame", MatchGameP.class, callback);
    }

    public void muteMicrophone(boolean enabled, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("muteMicrophone", GeneralResultP.class, callback, "enabled", enabled);
    }

    public void muteRoom(int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("muteRoom", GeneralResultP.class, callback, "room_id", roomId);
    }

    public void postUserRequest(String param, String toUserId, String extra, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("postUserRequest", GeneralResultP.class, callback, "param", param, "user_id", toUserId, "extra", extra);
    }

    public void querySignIn(DataCallback<SignInResultP> callback) {
        HttpHelper.post("querySignIn", SignInResultP.class, callback);
    }

    public void quitGroup(String id, DataCallback<GroupChatP> callback) {
        HttpHelper.post("quitGroup", GroupChatP.class, callback, "id", id);
    }

    public void refuseGame(int orderId, String accept, String games, DataCallback<GameP> callback) {
        HttpHelper.post("refuseGame", GameP.class, callback, "order_id", orderId, "accept", accept, "games", games);
    }

    public void register(RegisterB registerB, DataCallback<LoginRegistP> callback) {
        // The whole RegisterB goes under "register". The LoginRegistP reply does not pass through
        // userCallback, so no current user is set here.
        HttpHelper.post("register", LoginRegistP.class, callback, "register", registerB);
    }

    public void removeAdmin(int roomId, int userId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("removeAdmin", GeneralResultP.class, callback, "room_id", roomId, "user_id", userId);
    }

    public void removeGroupMember(String id, String userId, DataCallback<GroupChatP> callback) {
        HttpHelper.post("removeGroupMember", GroupChatP.class, callback, "group_id", id, "user_id", userId);
    }

    public void reportBannerClick(int id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("reportBannerClick", GeneralResultP.class, callback, "id", id);
    }

    public void reportEmojiPlay(int roomId, String code, DataCallback<RoomPlayReportP> callback) {
        HttpHelper.post("reportEmojiPlay", RoomPlayReportP.class, callback, "room_id", roomId, "code", code);
    }

    public void reportJoinGroup(String id, DataCallback<GroupChatP> callback) {
        HttpHelper.post("reportJoinGroup", GroupChatP.class, callback, "id", id);
    }

    public void reportRoom(int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("reportRoom", GeneralResultP.class, callback, "room_id", roomId);
    }

    public void reportShareResult(int shareHistoryId, int type, int status, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        // Delegates to reportShare with the same arguments in the same order.
        reportShare(shareHistoryId, type, status, params, callback);
    }

    public void reportShare(int share_history_id, int shareType, int status, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("reportShare", GeneralResultP.class, callback, "share_history_id", share_history_id, "share_type", shareType, "status", status, "params", params);
    }

    public void requestCall(int subType, int chatType, int talent_id, DataCallback<VoiceCallP> callback) {
        HttpHelper.post("requestCall", VoiceCallP.class, callback, "sub_type", subType, "chat_type", chatType, "talent_id", talent_id);
    }

    public void requestFollowList(String type, boolean follow, SearchInfoP searchInfo, DataCallback<SearchInfoP> callback) {
        HttpHelper.post("requestFollowList", SearchInfoP.class, callback, "type", type, "follow", follow, "page", HttpHelper.nextPage(searchInfo));
    }

    public void requestGroupMembers(String groupId, GroupChatP groupChatPage, DataCallback<GroupChatP> callback) {
        HttpHelper.post("requestGroupMembers", GroupChatP.class, callback, "group_id", groupId, "page", HttpHelper.nextPage(groupChatPage));
    }

    public void requestHomeData(DataCallback<HotRoomListP> callback) {
        HttpHelper.post("requestHomeData", HotRoomListP.class, callback);
    }

    public void requestMatchRoom(DataCallback<RoomsTypeP> callback) {
        HttpHelper.post("requestMatchRoom", RoomsTypeP.class, callback);
    }

    public void requestQrcode(String barCode, DataCallback<QrcodeP> callback) {
        HttpHelper.post("requestQrcode", QrcodeP.class, callback, "bar_code", barCode);
    }

    public void requestRoomAction(int type, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("requestRoomAction", GeneralResultP.class, callback, "type", type);
    }

    public void requestRoomList(int page, int perPage, HotRoomListP last, DataCallback<HotRoomListP> callback) {
        HttpHelper.post("requestRoomList", HotRoomListP.class, callback, "per_page", perPage, "page", HttpHelper.nextPage(last));
    }

    public void saveRemark(int uid, String note, DataCallback<GeneralResultP> callback) {
        // Sends the user as "uid", while updateRemark sends the user as "user_id" to a different
        // action.
        HttpHelper.post("saveRemark", GeneralResultP.class, callback, "uid", uid, "note", note);
    }

    public void saveTalentSetting(TalentSettingP talentSettingP, DataCallback<TalentSettingP> callback) {
        HttpHelper.post("saveTalentSetting", TalentSettingP.class, callback, "setting", talentSettingP);
    }

    /** A voice certification: up to three local photos, the recorded sample, its tag and length in seconds. */
    public void saveTimbre(String image1, String image2, String image3, String voicePath, String voiceTab, int duration, DataCallback<GeneralResultP> callback) {
        // Each of the four local paths goes through HttpHelper.fileData, and the tag and the
        // length in seconds are sent beside them.
        HttpHelper.post("saveTimbre", GeneralResultP.class, callback, "image1", HttpHelper.fileData(image1), "image2", HttpHelper.fileData(image2),
                "image3", HttpHelper.fileData(image3), "voice", HttpHelper.fileData(voicePath), "voice_tab", voiceTab, "voice_file_duration", duration);
    }

    /** A voice certification over an earlier one: new local photos, the photos kept (their addresses), a new sample or null. */
    public void saveTimbreExtended(String image1, String image2, String image3, String keptImages, String voicePath, String voiceTab, int duration, DataCallback<GeneralResultP> callback) {
        // Compared with saveTimbre, this adds kept_images, a string of addresses of photos already
        // held, and posts to saveTimbreExtended.
        HttpHelper.post("saveTimbreExtended", GeneralResultP.class, callback, "image1", HttpHelper.fileData(image1), "image2", HttpHelper.fileData(image2),
                "image3", HttpHelper.fileData(image3), "kept_images", keptImages, "voice", HttpHelper.fileData(voicePath), "voice_tab", voiceTab, "voice_file_duration", duration);
    }

    public void searchExact(String keyword, DataCallback<SearchInfoP> callback) {
        HttpHelper.post("searchExact", SearchInfoP.class, callback, "keyword", keyword);
    }

    public void searchFamily(String keyword, DataCallback<SearchInfoP> callback) {
        HttpHelper.post("searchFamily", SearchInfoP.class, callback, "keyword", keyword);
    }

    public void searchGroupChat(String group_code, String keyword, DataCallback<GroupChatP> callback) {
        HttpHelper.post("searchGroupChat", GroupChatP.class, callback, "group_code", group_code, "keyword", keyword);
    }

    public void searchRooms(String clickFrom, boolean follow, SearchInfoP last, DataCallback<SearchInfoP> callback) {
        // Both searchRooms overloads post the same action: this one filters by click_from and
        // follow, the next one by keyword and extra_key, and both page from the last SearchInfoP.
        HttpHelper.post("searchRooms", SearchInfoP.class, callback, "click_from", clickFrom, "follow", follow, "page", HttpHelper.nextPage(last));
    }

    public void searchRooms(SearchInfoP last, String keyword, String extraKey, DataCallback<SearchInfoP> callback) {
        HttpHelper.post("searchRooms", SearchInfoP.class, callback, "keyword", keyword, "extra_key", extraKey, "page", HttpHelper.nextPage(last));
    }

    public void searchUsers(String keyword, SearchInfoP info, DataCallback<SearchInfoP> callback) {
        HttpHelper.post("searchUsers", SearchInfoP.class, callback, "keyword", keyword, "page", HttpHelper.nextPage(info));
    }

    public void seatDown(int seatNo, DataCallback<LiveSeatP> callback) {
        HttpHelper.post("seatDown", LiveSeatP.class, callback, "seat_no", seatNo);
    }

    public void seatUp(int seatNo, DataCallback<LiveSeatP> callback) {
        HttpHelper.post("seatUp", LiveSeatP.class, callback, "seat_no", seatNo);
    }

    public void sendBarrage(String content, DataCallback<BarragesP> callback) {
        HttpHelper.post("sendBarrage", BarragesP.class, callback, "content", content);
    }

    /** The reply is read as the callback's own result type (a room chat wants SimpleResultP, a private chat ChatResultP). */
    public <T> void sendChatMessage(ChatMessageP chatMessage, DataCallback<T> callback) {
        // HttpHelper.resultType chooses, from the callback, the class the reply is parsed into,
        // with SimpleResultP passed in as well. The generic T lets one method serve callbacks with
        // different result types.
        HttpHelper.post("sendChatMessage", HttpHelper.resultType(callback, SimpleResultP.class), callback, "chat_message", chatMessage);
    }

    public void sendFreeGift(int giftId, int amount, int receiver, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("sendFreeGift", GeneralResultP.class, callback, "gift_id", giftId, "amount", amount, "receiver", receiver, "params", params);
    }

    public void sendFriendRequests(String userIds, String greeting, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("sendFriendRequests", GeneralResultP.class, callback, "user_ids", userIds, "greeting", greeting);
    }

    /** A gift to a talent inviting a call of the given type (1 video, 2 voice). */
    public void sendGift(String userId, String type, String giftId, DataCallback<GeneralResultP> callback) {
        // Of the four sendGift overloads, only this one takes string ids and answers with
        // GeneralResultP. The others answer with GiftBackP and differ in whether they send type,
        // room_id or revocable.
        HttpHelper.post("sendGift", GeneralResultP.class, callback, "user_id", userId, "type", type, "gift_id", giftId);
    }

    public void sendGift(int giftId, int amount, int userId, String type, DataCallback<GiftBackP> callback) {
        HttpHelper.post("sendGift", GiftBackP.class, callback, "gift_id", giftId, "amount", amount, "user_id", userId, "type", type);
    }

    public void sendGift(int giftId, int amount, int userId, String roomId, String type, DataCallback<GiftBackP> callback) {
        HttpHelper.post("sendGift", GiftBackP.class, callback, "gift_id", giftId, "amount", amount, "user_id", userId, "room_id", roomId, "type", type);
    }

    public void sendGift(int giftId, int amount, int userId, String roomId, int revocable, DataCallback<GiftBackP> callback) {
        HttpHelper.post("sendGift", GiftBackP.class, callback, "gift_id", giftId, "amount", amount, "user_id", userId, "room_id", roomId, "revocable", revocable);
    }

    public void sendGiftToUsers(int giftId, int amount, String userIds, DataCallback<GiftBackP> callback) {
        // All receivers go in one user_ids string, and gift and amount apply to the whole call.
        HttpHelper.post("sendGiftToUsers", GiftBackP.class, callback, "gift_id", giftId, "amount", amount, "user_ids", userIds);
    }

    public void sendGroupMessage(String id, String content, String type, String file, DataCallback<GroupChatP> callback) {
        // file is sent as the given string, without passing through HttpHelper.fileData.
        HttpHelper.post("sendGroupMessage", GroupChatP.class, callback, "id", id, "content", content, "type", type, "file", file);
    }

    public void sendMusicCommand(int command, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("sendMusicCommand", GeneralResultP.class, callback, "command", command);
    }

    public void sendVideoGift(int targetUserId, int id, DataCallback<VideoResultP> callback) {
        HttpHelper.post("sendVideoGift", VideoResultP.class, callback, "target_user_id", targetUserId, "id", id);
    }

    public void setAllMic(boolean state, int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("setAllMic", GeneralResultP.class, callback, "state", state, "room_id", roomId);
    }

    public void setFollow(int talent_id, int follow, int position, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("setFollow", GeneralResultP.class, callback, "talent_id", talent_id, "follow", follow, "position", position);
    }

    public void setGiftNotify(boolean notify, int gift_Id, DataCallback<GiftNotifyB> callback) {
        // Answers with GiftNotifyB rather than a general result.
        HttpHelper.post("setGiftNotify", GiftNotifyB.class, callback, "notify", notify, "gift_id", gift_Id);
    }

    public void setGroupManager(String groupId, DataCallback<GroupChatP> callback) {
        HttpHelper.post("setGroupManager", GroupChatP.class, callback, "group_id", groupId);
    }

    public void setMusicPermission(boolean onOrOff, int seatNo, DataCallback<LiveSeatB> callback) {
        // Answers with a single LiveSeatB for the seat whose music permission changed.
        HttpHelper.post("setMusicPermission", LiveSeatB.class, callback, "on_or_off", onOrOff, "seat_no", seatNo);
    }

    public void setRoomTheme(int roomId, int commonsId, DataCallback<CommomsResultP> callback) {
        HttpHelper.post("setRoomTheme", CommomsResultP.class, callback, "room_id", roomId, "commons_id", commonsId);
    }

    public void shareGame(int gameId, int isAnonymousShare, int platformCodeId, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("shareGame", GeneralResultP.class, callback, "game_id", gameId, "is_anonymous_share", isAnonymousShare, "platform_code_id", platformCodeId, "params", params);
    }

    public void shareReport(int dataId, int type, int sharePlatform, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("shareReport", GeneralResultP.class, callback, "data_id", dataId, "type", type, "share_platform", sharePlatform, "params", params);
    }

    public void shieldGroup(String id, int is_shield, DataCallback<GroupChatP> callback) {
        // is_shield is sent as the integer given, so the same call both sets and clears the
        // shield.
        HttpHelper.post("shieldGroup", GroupChatP.class, callback, "id", id, "is_shield", is_shield);
    }

    public void signIn(DataCallback<SignInResultP> callback) {
        // signIn and signInBox post separate actions and answer with SignInResultP and SignBoxP
        // respectively.
        HttpHelper.post("signIn", SignInResultP.class, callback);
    }

    public void signInBox(DataCallback<SignBoxP> callback) {
        HttpHelper.post("signInBox", SignBoxP.class, callback);
    }

    public void startGame(DataCallback<GeneralResultP> callback) {
        HttpHelper.post("startGame", GeneralResultP.class, callback);
    }

    public void startGame(int orderId, String userId, String games, DataCallback<GameP> callback) {
        // This startGame overload carries an order, a user and games and answers with GameP; the
        // no-argument overload answers with GeneralResultP.
        HttpHelper.post("startGame", GameP.class, callback, "order_id", orderId, "user_id", userId, "games", games);
    }

    public void startVoiceCall(int targetUserId, DataCallback<VoiceCallP> callback) {
        HttpHelper.post("startVoiceCall", VoiceCallP.class, callback, "target_user_id", targetUserId);
    }

    public void submitGameMatch(String game_card_ids, int game_id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("submitGameMatch", GeneralResultP.class, callback, "game_card_ids", game_card_ids, "game_id", game_id);
    }

    public void submitRoomAction(int type, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("submitRoomAction", GeneralResultP.class, callback, "type", type);
    }

    /** Signs in with a third-party account; the callback hears clientUrl with status 1 on success, 0 otherwise. */
    public void thirdLogin(ThirdLogin login, final String clientUrl, final ShareCallback callback) {
        // The callback is wrapped twice: userCallback stores the user first, when its id is above
        // 0, and then the inner callback below runs.
        HttpHelper.post("thirdLogin", UserDetailP.class, userCallback(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                // Success here needs only a non-null reply free of errors, not an id above 0, so
                // the sid can be stored even when userCallback kept no user.
                boolean ok = obj != null && obj.isErrorNone();
                // updateSid receives a null user, so it does not store the user a second time.
                if (ok)
                    updateSid(obj.getSid(), null);
                WeexCallbackDataB data = new WeexCallbackDataB();
                // The ShareCallback gets clientUrl back unchanged together with this data object.
                // With a null callback the outcome shows only in the stored sid and user.
                data.setStatus(ok ? 1 : 0);
                if (callback != null)
                    callback.onCallback(clientUrl, data);
            }
        }), "login", login);
    }

    public void thirdAuth(ThirdAuthB auth, DataCallback<UserDetailP> callback) {
        // Like login, this stores a returned user with an id above 0 through userCallback.
        HttpHelper.post("thirdAuth", UserDetailP.class, userCallback(callback), "auth", auth);
    }

    public void unfollowUser(int user_id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("unfollowUser", GeneralResultP.class, callback, "user_id", user_id);
    }

    public void unmuteRoom(int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("unmuteRoom", GeneralResultP.class, callback, "room_id", roomId);
    }

    public void upSeat(int seatId, int userId, DataCallback<LiveSeatP> callback) {
        // Same seat_id and user_id keys as downSeat, posted to upSeat.
        HttpHelper.post("upSeat", LiveSeatP.class, callback, "seat_id", seatId, "user_id", userId);
    }

    public void updateCarGift(int user_id, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateCarGift", GeneralResultP.class, callback, "user_id", user_id);
    }

    public void updateGroupMember(String userIds, String name, DataCallback<GroupChatP> callback) {
        HttpHelper.post("updateGroupMember", GroupChatP.class, callback, "user_ids", userIds, "name", name);
    }

    public void updateRemark(String userId, String note, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateRemark", GeneralResultP.class, callback, "user_id", userId, "note", note);
    }

    public void updateRoomInfo(int roomId, String title, String desc, String imageUrl, DataCallback<GeneralResultP> callback) {
        // image_url is sent as the string given, not as file data.
        HttpHelper.post("updateRoomInfo", GeneralResultP.class, callback, "room_id", roomId, "title", title, "desc", desc, "image_url", imageUrl);
    }

    public void updateRoomNotice(int roomId, String notice, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateRoomNotice", GeneralResultP.class, callback, "room_id", roomId, "notice", notice);
    }

    public void updateRoomStatus(int auto_close_room, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateRoomStatus", GeneralResultP.class, callback, "auto_close_room", auto_close_room);
    }

    public void updateSeatLock(int roomId, int seatNo, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateSeatLock", GeneralResultP.class, callback, "room_id", roomId, "seat_no", seatNo);
    }

    public void updateShareHistory(int share_history_id, int shareType, int status, Map<String, String> params, DataCallback<GeneralResultP> callback) {
        // Sends the same keys as reportShare, but to updateShareHistory.
        HttpHelper.post("updateShareHistory", GeneralResultP.class, callback, "share_history_id", share_history_id, "share_type", shareType, "status", status, "params", params);
    }

    /**
     * The one-argument updateUserDetail only replaces the local user. This overload posts the
     * form, and through userCallback a successful reply with an id above 0 replaces the local
     * user. form must be non-null because its avatar file is read, and a null avatar file sends
     * "avatar" as null.
     */
    public void updateUserDetail(UserDetailP form, DataCallback<UserDetailP> callback) {
        // a picked avatar goes up as the file's data
        HttpHelper.post("updateUserDetail", UserDetailP.class, userCallback(callback), "user", form,
                "avatar", form.getAvatar_file() == null ? null : HttpHelper.fileData(form.getAvatar_file()));
    }

    public void updateUserSettings(UserDetailP detailP, DataCallback<UserDetailP> callback) {
        // The reply goes through userCallback, so saved settings also become part of the current
        // user when the reply has an id above 0.
        HttpHelper.post("updateUserSettings", UserDetailP.class, userCallback(callback), "user", detailP);
    }

    public void updateVideoStatus(int targetUserId, int state, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateVideoStatus", GeneralResultP.class, callback, "target_user_id", targetUserId, "state", state);
    }

    /** A video certification: the video (a local one is uploaded to the storage next), its cover and frame images, its size. */
    public void uploadTalentVideo(String video, String cover, String thumb, int width, int height, DataCallback<GeneralOSSResultP> callback) {
        // video is sent under video_url as the string given, while cover and thumb are local paths
        // passed through HttpHelper.fileData.
        HttpHelper.post("uploadTalentVideo", GeneralOSSResultP.class, callback, "video_url", video, "cover", HttpHelper.fileData(cover),
                "thumb", HttpHelper.fileData(thumb), "video_width", width, "video_height", height);
    }

    public void muteSeat(int roomId, int seatNo, DataCallback<GeneralResultP> callback) {
        // muteSeat and unmuteSeat both address a seat by room id and seat number.
        HttpHelper.post("muteSeat", GeneralResultP.class, callback, "room_id", roomId, "seat_no", seatNo);
    }

    public void unmuteSeat(int roomId, int seatNo, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("unmuteSeat", GeneralResultP.class, callback, "room_id", roomId, "seat_no", seatNo);
    }

    public void muteUserMsg(int roomId, int userId, DataCallback<GeneralResultP> callback) {
        // muteUserMsg and allowUserMsg take the same room and user ids and differ only in the
        // action they post.
        HttpHelper.post("muteUserMsg", GeneralResultP.class, callback, "room_id", roomId, "user_id", userId);
    }

    public void allowUserMsg(int roomId, int userId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("allowUserMsg", GeneralResultP.class, callback, "room_id", roomId, "user_id", userId);
    }

    public void unblockUser(int userId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("unblockUser", GeneralResultP.class, callback, "user_id", userId);
    }

    public void bindMobile(String mobile, String code, String smsToken, DataCallback<GeneralResultP> callback) {
        // The code is sent under "auth_code" and smsToken under "sms_token".
        HttpHelper.post("bindMobile", GeneralResultP.class, callback, "mobile", mobile, "auth_code", code, "sms_token", smsToken);
    }

    public void getCallHistories(CallHistoriesP last, DataCallback<CallHistoriesP> callback) {
        // Pages from the previous CallHistoriesP through nextPage.
        HttpHelper.post("getCallHistories", CallHistoriesP.class, callback, "page", HttpHelper.nextPage(last));
    }

    public void updateCallStatus(String callNo, int state, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("updateCallStatus", GeneralResultP.class, callback, "call_no", callNo, "state", state);
    }

    public void getMyGroupChats(GroupChatP last, DataCallback<GroupChatP> callback) {
        HttpHelper.post("getMyGroupChats", GroupChatP.class, callback, "page", HttpHelper.nextPage(last));
    }

    public void lockRoom(int roomId, String password, DataCallback<GeneralResultP> callback) {
        // The password goes with the lock request; unlockRoom below needs only the room id.
        HttpHelper.post("lockRoom", GeneralResultP.class, callback, "room_id", roomId, "password", password);
    }

    public void unlockRoom(int roomId, DataCallback<GeneralResultP> callback) {
        HttpHelper.post("unlockRoom", GeneralResultP.class, callback, "room_id", roomId);
    }

    public void leaveRoom(int roomId, DataCallback<GeneralResultP> callback) {
        // Posts finishRoom, so leaving a room and finishing it send the same request.
        finishRoom(roomId, callback);
    }

    public void getRoomManagers(int roomId, DataCallback<RManagerP> callback) {
        HttpHelper.post("getRoomManagers", RManagerP.class, callback, "room_id", roomId);
    }

    /** Forgets the rooms the user visited (getRoomList("history", ...)). */
    public void clearRoomHistory(DataCallback<GeneralResultP> callback) {
        HttpHelper.post("clearRoomHistory", GeneralResultP.class, callback);
    }

    /** Both parties of the call session and its remaining paid time. */
    public void getVoiceCallInfo(String sessionId, DataCallback<VideoUserInfoP> callback) {
        // sessionId is sent as the string given, with no numeric check, unlike
        // AppController.videoChatGiftsPop.
        HttpHelper.post("getVoiceCallInfo", VideoUserInfoP.class, callback, "session_id", sessionId);
    }

    /** action: accept, refuse or hang_up. */
    public void voiceCallAction(String sessionId, String action, DataCallback<VideoResultP> callback) {
        // The action string is passed on unchecked, so any other value reaches the server as it
        // is.
        HttpHelper.post("voiceCallAction", VideoResultP.class, callback, "session_id", sessionId, "action", action);
    }

    /** evaluation: 1 like, 2 dislike. */
    public void evaluateVoiceCall(String sessionId, int evaluation, DataCallback<GeneralResultP> callback) {
        // evaluation is sent as the integer given, with no range check.
        HttpHelper.post("evaluateVoiceCall", GeneralResultP.class, callback, "session_id", sessionId, "evaluation", evaluation);
    }

    /** CP match candidates, filtered by the current user's cp_match_* settings (paged). */
    public void getCpMatchUsers(UserP last, DataCallback<UserP> callback) {
        // Pages from the previous UserP like the other lists; no filter values are sent as
        // arguments.
        HttpHelper.post("getCpMatchUsers", UserP.class, callback, "page", HttpHelper.nextPage(last));
    }

    /** Likes a CP candidate; other_user is set when the liking is mutual (a match). */
    public void likeCpUser(int userId, DataCallback<MatchCpP> callback) {
        // Sends only the liked user's id; the reply is read as MatchCpP.
        HttpHelper.post("likeCpUser", MatchCpP.class, callback, "user_id", userId);
    }
}
