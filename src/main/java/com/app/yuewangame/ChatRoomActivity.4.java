package com.app.yuewangame;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.Logger;
import com.app.websocket.WSManager;
import com.app.widget.CircleImageView;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.CountdownTimer;
import com.app.yuewangame.widget.particle.ParticleView;
import com.app.yuewangame.widget.rocket.RocketView;
import com.pk.BottomDialog;
import com.pk.PkHelper;
import com.io.agoralib.AgoraCallback;
import com.yuewan.main.R;
import floatwindow.float_lib.FloatWindowManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Room screen that applies every channel message to the seat grid, online counter, chat, gifts, PK
 * and room state. It also receives rocket, bottom-dialog and Agora callbacks.
 */
public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomView, AgoraEventListener, RocketView.RocketListener,
        BottomDialog.ActionListener, AgoraCallback {
    private View contentView;
    private ImageView cameraButton;
    private CircleImageView avatarView;
    private TextView roomNameView;
    private TextView topicView;
    private TextView onlineCountView;
    private ImageView crystalIcon;
    private SeatAdapter seatAdapter;
    private ImageView bottomImage;
    private LinearLayout bottomLayout;
    private RoomController roomPresenter;
    private boolean chatEnabled;
    private ParticleView particleView;
    private LiveRoomInfoP roomInfo;
    private List<LiveSeatB> seatList, seatList2;
    private RocketView rocketView;
    /**
     * Used as a set of leaving user ids keyed by their decimal string. The first leave of an id
     * decrements the counter and records the id. The next leave of the same id only removes the
     * record, so leaves of one id alternate between counting and not counting.
     */
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    /**
     * Cleared whenever a topic message carries a positive onlineNum, because that number replaces
     * the locally tracked count.
     */
    private HashSet<Integer> onlineUserSet = new HashSet<>();
    private View micView;
    private GifImageView gifView;
    private View pkPanelView;
    private PkHelper mediaPlayer;
    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String slotMachineCode = "slot_machine";
    public static String pumpingNumberCode = "pumping_number";
    public static String flipCoinCode = "flipcoin";//翻硬币
    private PkActionInfoP currentPkInfo;
    private GifImageView gifImage;
    private int onlineCount = 0;
    private boolean roomLocked;
    /**
     * Messages with a positive service_time earlier than this value are dropped.
     */
    private long lastRefreshTime;
    private View redPacketView;
    private TextView redPacketCountText;
    private Red_packet redPacket;
    private int exitingUserId;
    private AnimationReceiver roomReceiver;
    /**
     * Filled by ROOMNOTICE messages without a null check, so it must exist before the first
     * message arrives.
     */
    private LinkedList<RoomNotice> noticeQueue;
    /**
     * Keyed by seat id. A seat's timer is cancelled and removed when its user leaves while the
     * seat still holds a game code.
     */
    private HashMap<Integer,CountdownTimer> seatTimers;

    private interface IndexCallback {
        void onIndex(int index);
    }

    /**
     * May be called off the UI thread, so all handling is posted to it. A null message is ignored.
     * The action must be non-null, since every branch calls equals on it.
     */
    @Override
    public void onAgroaMsg(final AgroaMsg message) {
        if (message != null) {
            final String action = message.action;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // messages stamped before lastRefreshTime are ignored
                    if (message.service_time > 0 && message.service_time < lastRefreshTime){
                        return;
                    }
                    if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())){
                        // The exit report for exitingUserId is sent before the seat change is
                        // applied, and only for messages with MSG_FROM 1.
                        if(message.MSG_FROM==1){
                            WSManager.instance().exitRoomReport(exitingUserId);
                        }
                        handleSeatModifyMessage(message);
                    }else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())){
                        onlineCount ++;
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }
                    }else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())){
                        // With public chat off, the whole topic message is dropped, including any
                        // onlineNum it carries.
                        if (!chatEnabled){
                            return;
                        }
                        // Red-packet chat entries get message type 5, the same type used below for
                        // particle result text.
                        if (message.seatInfo!=null && !TextUtils.isEmpty(message.seatInfo.content_type)  && message.seatInfo.content_type.equals("red_packet")){
                            message.seatInfo.setMsgType(5);
                        }
                        if (message.seatInfo!=null && message.seatInfo.onlineNum>0){
                            onlineCount = message.seatInfo.onlineNum;
                            if (onlineUserSet!=null){
                                onlineUserSet.clear();
                            }
                            if (onlineCountView != null) {
                                onlineCountView.setText(onlineCount + "人同时在线");
                            }
                        }
                        // seatInfo is passed on even when null.
                        AgChannelMsgManager.getInstance().addTopicMsg(message.seatInfo);
                        Logger.log("xyz","size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
                        updateSeatView(message.seatInfo);
                    }else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())){
                        // A nonzero receive_uid wins; otherwise the sender's user_id is the one
                        // leaving.
                        int user_id = 0;
                        if(message.receive_uid == 0){
                            user_id = message.user_id;
                        }else{
                            user_id = message.receive_uid;
                        }
                        // The current user is matched against both receive_uid and user_id, so a
                        // self-exit is caught whichever field holds the id. A positive use_role
                        // adds the kicked notice.
                        if(roomPresenter.getCurrentUser().getId()==message.receive_uid||message.user_id==roomPresenter.getCurrentUser().getId()){//退出的是自己
                            changeUserRole(UserRoleForm.STATE_LEAVE_ROOM);
                            FloatWindowManager.getInstance().dismiss();
                            exitRoom2(false);
                            if(message.use_role>0){
                                Toast.makeText(ChatRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            // Every seat holding the leaving id is emptied and re-rendered through
                            // a synthetic message that carries only seatInfo. An id of 0 clears
                            // nothing.
                            for (int i = 0; i < seatList.size(); i++) {
                                if(user_id!=0){
                                    if (seatList.get(i).getUser_id()==user_id){
                                        seatList.get(i).setUser_id(0);
                                        AgroaMsg msg = new  AgroaMsg();
                                        msg.seatInfo = seatList.get(i);
                                        handleSeatModifyMessage(msg);
                                    }
                                }
                            }
                        }
                        // The counter is only adjusted while above 1, so a leave never takes it
                        // below 1 here.
                        if (onlineCount > 1) {
                            if (onlineUserSet != null && onlineUserSet.contains(user_id)){
                                onlineUserSet.remove(user_id);
                                onlineCount = onlineCount + onlineUserSet.size();
                            } else {
                                if (giftCountMap !=null){
                                    if (!giftCountMap.containsKey("" + user_id)){
                                        giftCountMap.put("" + user_id, user_id);
                                        onlineCount--;
                                    }else{
                                        giftCountMap.remove("" + user_id);
                                    }
                                }
                            }
                        }
                        if (onlineCountView != null) {
                            onlineCountView.setText(onlineCount + "人同时在线");
                        }
                        // Matches on receive_uid, not on the resolved user_id above. Each timer is
                        // cancelled before removal so it stops firing for the emptied seat.
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() == message.receive_uid && !TextUtils.isEmpty(seatList.get(i).getCode())){
                                seatList.get(i).setCode("");
                                if(seatTimers!=null&&seatTimers.containsKey(seatList.get(i).getId())){
                                    seatTimers.get(seatList.get(i).getId()).cancel();
                                    seatTimers.remove(seatList.get(i).getId());
                                }
                                seatAdapter.updateSeat(i, seatList.get(i));
                            }
                        }
                    }else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())){
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        roomLocked = true;
                    }else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())){
                        roomNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        roomLocked = false;
                    }else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())){
                        // The stored name changes only for non-empty content, but the label shows
                        // the content even when it is empty.
                        if (!TextUtils.isEmpty(message.content)){
                            roomInfo.setName(message.content);
                        }
                        roomNameView.setText(message.content);
                        if (roomPresenter.getCurrentUser().getId()!= roomPresenter.getOwnerId()){
                            Toast.makeText(ChatRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
                        }
                    }else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())){
                        if(roomPresenter.getCurrentUser().getId()!= roomPresenter.getOwnerId()){
                            contentView.setVisibility(View.VISIBLE);
                        }
                        topicView.setText(message.content);
                        if (roomPresenter.getCurrentUser().getId()!= roomPresenter.getOwnerId()){
                            Toast.makeText(ChatRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
                        }
                    }else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())){
                        final GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        if (gift.isAllSeat()){
                            gift.setUser_nickname("全麦主播");
                        }
                        // room_id 0 counts as this room. A gift for another room is left out of
                        // the gift list and marked as not same-room, but it is still queued for
                        // display.
                        if (message.room_id == 0) {
                            AgChannelMsgManager.getInstance().addGiftMsg(gift);
                        } else if (message.room_id > 0 && message.room_id == roomPresenter.getRoomId()) {
                            AgChannelMsgManager.getInstance().addGiftMsg(gift);
                        } else if (message.room_id > 0 && message.room_id != roomPresenter.getRoomId()) {
                            gift.setSame_room(false);
                        }
                        // The incoming expiry is in seconds and becomes an absolute time in ms.
                        // For example, 30 gives now + 30000, and 0 or less defaults to now +
                        // 120000.
                        if (gift.getExpire_time() > 0) {
                            gift.setExpire_time(System.currentTimeMillis() + gift.getExpire_time() * 1000);
                        } else {
                            gift.setExpire_time(System.currentTimeMillis() + 120 * 1000);
                        }
                        addQueuedGift(gift);
                    }else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())){
                        // Car notices skip room filtering and expiry and are shown at once.
                        final GiftNotifyB gift = message.gift;
                        gift.setTimer(System.currentTimeMillis());
                        addInstantGift(gift);
                    }else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())){
                        // The game notice is also echoed into chat as message type 3.
                        handleClientMessage(message);
                        final LiveSeatB seatInfo = new LiveSeatB();
                        seatInfo.setMsgType(3);
                        seatInfo.setLiveMsg(message.content);
                        updateSeatView(seatInfo);
                    }else if(action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())){
                        // Only the muted user's own input button is disabled, and any open voice
                        // dialog is closed.
                        if(message.seatInfo!=null&&message.seatInfo.getUser_id()==roomPresenter.getCurrentUser().getId()){
                            cameraButton.setEnabled(false);
                            Toast.makeText(ChatRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
                            dismissVoiceDialog();
                        }
                    }else if(action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())){
                        if(message.seatInfo!=null&&message.seatInfo.getUser_id()==roomPresenter.getCurrentUser().getId()){
                            cameraButton.setEnabled(true);
                            Toast.makeText(ChatRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
                        }
                    }else if(action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())){
                        // When an admin record is present, its user id overrides the sender's.
                        // adminActionType 0 grants or extends admin rights, and any other value
                        // revokes them.
                        int userid = message.user_id;
                        if(message.admin != null){
                            userid = message.admin.getUser_id();
                        }
                        int adminActionType = message.adminActionType;
                        if(roomPresenter.getCurrentUser().getId()==userid){//自己被管理员操作
                            if(adminActionType==0){
                                roomPresenter.setAdminDeadline(message.admin.getDeadline());
                                if(roomPresenter.isAdmin()){
                                    roomPresenter.showToast("您已被房主增加管理员时长");
                                }else{
                                    roomPresenter.setAdmin(true);
                                    roomPresenter.showToast("您已被房主设置为管理员");
                                    roomPresenter.getAdminList().add(message.admin);
                                }
                            }else{
                                roomPresenter.showToast("您已被房主取消管理员");
                                roomPresenter.setAdmin(false);
                                for(int j=0;j<roomPresenter.getAdminList().size();j++){
                                    if(userid==roomPresenter.getAdminList().get(j).getUser_id()){
                                        roomPresenter.getAdminList().remove(j);
                                    }
                                }
                            }
                        }else{//其他人被管理员操作
                            // For another user, an empty list just gains the record. Otherwise an
                            // existing entry is replaced on grant or dropped on revoke, and a
                            // missing one is appended only on grant.
                            if(roomPresenter.getAdminList().size()==0){
                                if(message.admin != null){
                                    roomPresenter.getAdminList().add(message.admin);
                                }
                            }else{
                                boolean isHave = false;
                                if(roomPresenter!=null&&roomPresenter.getAdminList()!=null){
                                    for(int j=0;j<roomPresenter.getAdminList().size();j++){
                                        if(roomPresenter.getAdminList().get(j)!=null&&roomPresenter.getAdminList().get(j).getUser_id()==userid){
                                            isHave = true;
                                            roomPresenter.getAdminList().remove(j);
                                            if(adminActionType==0){
                                                roomPresenter.getAdminList().add(message.admin);
                                            }
                                            break;
                                        }
                                    }
                                }
                                if(!isHave){
                                    if(adminActionType==0){
                                        if(message.admin != null){
                                            roomPresenter.getAdminList().add(message.admin);
                                        }
                                    }
                                }
                            }
                        }
                        Logger.e("XX", "id:" + userid+ "被进行管理员操作:" + adminActionType);
                    }else if(action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())){//房间主题
                        loadBackgroundVfx(message.themeUrl);
                    }else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
                        // Topic history is cleared on every toggle. chatEnabled takes
                        // publicChatLock as is, so true means chat is open.
                        AgChannelMsgManager.getInstance().clearTopicMsg();
                        String notice;
                        chatEnabled = message.publicChatLock;
                        if (chatEnabled) {
                            notice = "房主打开公屏";
                            Toast.makeText(ChatRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
                        } else {
                            notice = "房主关闭公屏";
                            Toast.makeText(ChatRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
                        }

                        // The notice is sent before chat input is switched, so it is posted while
                        // the previous state still applies.
                        sendSystemMessage(notice);
                        setChatEnabled(chatEnabled);
                    }else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
                        RoomNotice roomNotice = new RoomNotice();
                        roomNotice.client_url = message.client_url;
                        roomNotice.content = message.content;
                        roomNotice.expire_time = message.expire_time;
                        // Notices are only queued here, and expire_time is copied unchanged.
                        noticeQueue.add(roomNotice);
                    }else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
                        int user_id = message.seatInfo.getUser_id();
                        String code = message.seatInfo.getCode();
                        String gifPicUrl = message.seatInfo.getGifPicUrl();
                        float duration = message.duration;
                        boolean isBySelf = message.isBySelf;
                        List<Integer> list = new ArrayList<>();
                        int [] arrays = null;
                        // colorRandomNumber is a "_"-separated list, e.g. "3_1_4" gives [3,1,4].
                        // randomNumber with "_" fills at most three slots: "2_5" gives [2,5,0],
                        // and extra parts are ignored. Without "_" it is a single value.
                        try {
                            if ( message.colorRandomNumber != null && !TextUtils.isEmpty(message.colorRandomNumber) ) {
                                String[] randomNumbers = message.colorRandomNumber.split("_");
                                if (randomNumbers.length > 0){
                                    for (String num : randomNumbers){
                                        list.add(Integer.valueOf(num.trim()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(message.randomNumber)) {
                                if(message.randomNumber.contains("_")){
                                    arrays = new int[3];
                                    String[] randomNumbers = message.randomNumber.split("_");
                                    for (int k = 0;k < randomNumbers.length && k < arrays.length;k++){
                                        arrays[k] = Integer.valueOf(randomNumbers[k].trim());
                                    }
                                }else{
                                    arrays = new int[1];
                                    arrays[0] = Integer.valueOf(message.randomNumber.trim());
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Any non-numeric part, including an empty part as in "1__2", drops
                            // the whole message. That also skips the report step at the end.
                            return;
                        }
                        // For a non-owner, the result is stored on the first seat holding that
                        // user and the adapter animates it. For the owner, it plays in the room's
                        // own view, so code must be non-null there.
                        if (user_id != roomPresenter.getOwnerId()) {
                            for (int i = 0; i < seatList.size(); i++) {
                                if (user_id == seatList.get(i).getUser_id()) {
                                    if (isBySelf) {
                                        seatList.get(i).setBySelf(true);
                                    }
                                    seatList.get(i).setCode(code);
                                    seatList.get(i).setGifPicUrl(gifPicUrl);
                                    if (arrays != null) {
                                        seatList.get(i).setRandomArrays(arrays);
                                    }
                                    if (list.size() > 0) {
                                        seatList.get(i).setColorRandomNumber(list);
                                    }
                                    seatList.get(i).setSegment(message.seatInfo.getSegment());
                                    seatList.get(i).setGifDuration(duration);
                                    seatAdapter.updateSeat(i, seatList.get(i));
                                    break;
                                }
                            }
                        } else {
                            if (code.equals(diceCode)) {
                                startResultAnimation(message.seatInfo, R.drawable.anim_pumping_number, arrays, code, isBySelf, null);
                            }else if (code.equals(pumpingNumberCode)){
                                startResultAnimation(message.seatInfo, R.drawable.anim_sequence, arrays, code, isBySelf, null);
                            }else if (code.equals(slotMachineCode)) {
                                startResultAnimation(message.seatInfo, R.drawable.anim_laohuji, arrays, code, isBySelf, list);
                            }else if (code.equals(moraCode)) {
                                startResultAnimation(message.seatInfo, R.drawable.anim_mora, arrays, code, isBySelf, null);
                            }else if (code.equals(flipCoinCode)){
                                startResultAnimation(message.seatInfo, R.drawable.anim_coins, arrays, code, isBySelf, null);
                            }else {
                                gifImage.setVisibility(View.VISIBLE);
                                playGifOnce(gifPicUrl, gifImage, duration);
                            }
                        }
                    }else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
                        // actionType 1 reloads the PK by id. Other values copy both scores into
                        // the current PK and refresh the PK view only when the ids match.
                        if(message.pkInfo.actionType == 1){
                            roomPresenter.loadPkInfo(message.pkInfo.getId());
                        }else{
                            if(currentPkInfo!=null){
                                currentPkInfo.getLeft_pk_user().setScore(message.pkInfo.getLeft_pk_user().getScore());
                                currentPkInfo.getRight_pk_user().setScore(message.pkInfo.getRight_pk_user().getScore());
                            }
                            if(currentPkInfo!=null && message.pkInfo != null && currentPkInfo.getId() == message.pkInfo.getId()){
                                mediaPlayer.updatePk(message.pkInfo);
                            }
                        }
                    }else if(action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())){
                        if(rocketView != null){
                            rocketView.addBoomGift(message.boom_gift,false);
                        }
                    }else if(action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())){
                        Red_packet red_packet = message.red_packet;
                        // A missing packet or a count of zero or less hides the entry. Otherwise
                        // the packet is kept for the click handler.
                        if (red_packet != null && red_packet.num > 0) {
                            redPacket = red_packet;
                            redPacketView.setVisibility(View.VISIBLE);
                            redPacketCountText.setText(String.valueOf(red_packet.num));
                        } else {
                            redPacketView.setVisibility(View.GONE);
                        }
                    }else if(action.equals(AgroaMsg.ActionType.PARTICLE.getVelue())){
                        if(message.particle!=null){
                            // Shot status 0 plays the particle for everyone except the user who
                            // sent it. Any other status clears the view and posts its message text
                            // to chat as type 5.
                            if(message.particle.shot_status==0){
                                if(message.particle.user_id!=roomPresenter.getCurrentUser().getId()){
                                    particleView.play(message.particle);
                                }
                            }else{
                                particleView.clear();
                                if(!TextUtils.isEmpty(message.particle.msg)){
                                    final LiveSeatB seatInfo2 = new LiveSeatB();
                                    seatInfo2.setMsgType(5);
                                    seatInfo2.setLiveMsg(message.particle.msg);
                                    AgChannelMsgManager.getInstance().addTopicMsg(seatInfo2);
                                    updateSeatView(seatInfo2);
                                }
                            }
                        }
                    }

                    // Runs after every action branch unless an earlier return fired. The report
                    // goes out only from the client named in webform_receive_uid.
                    if (message.MSG_FROM == 1 && !TextUtils.isEmpty(message.reprotAction)){
                        if(message.webform_receive_uid == roomPresenter.getCurrentUser().getId()){
                            WSManager.instance().reportAction(message.user_id,message.reprotAction);
                        }
                    }
                }
            });
        }
    }
}
