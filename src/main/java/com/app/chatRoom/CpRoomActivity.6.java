package com.app.chatRoom;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.model.BaseAppContext;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.util.LogUtil;
import com.app.util.SharedPrefsHelper;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.PlaybackListener;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener,
        AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener,
        RocketView.RocketListener, PlaybackListener {

    private int seatColumns; // 座位显示状态: 1/2
    private TextView countText;
    private ImageView speakerBtn;
    private ImageView chatBtn;
    private ImageView avatarGroup;
    private GridView innerSeatView;
    private ImageView backGroundImage;
    //弹出菜单
    private PopupWindow normalAnchor;
    private View anchorView;
    private PopupWindow hostPop;
    private View hostView;
    private PopupWindow popupEmoji;
    private View userView;
    private PopupWindow exitPop;
    private View exitView;
    private TextView textBadge;
    //加载业务
    private LiveRoomPresenter mLiveController;
    //数据
    private LiveSeatB seatInfo;
    private CircleImageView contralIcon;
    private TextView roomName;
    private ImageView lockRoom;
    private View layoutView;
    /*是否开启讨论*/
    private boolean roomMic;
    private boolean isFirstLoad = false;
    /*是否锁房*/
    private boolean roomLock;
    /*竞猜游戏类型常量*/
    public static String GAME_MORA = "mora";        //猜拳
    public static String GAME_DICE = "dice";          //扔骰子
    public static String GAME_SLOT_MACHINE = "slot_machine"; //老虎机
    public static String GAME_PUMPING_NUMBER = "pumping_number";//摇号抽奖
    public static String GAME_FLIPCOIN = "flipcoin";   //抛硬币
    private ImageView Speaker;

    private interface IntCallback {
        void onCallback(int value);
    }

    /**
     * 主播自己的麦序菜单
     */

    private void showAnchorPop() {

        anchorView = View.inflate(this, R.layout.pop_liveroom_anchorself,
                null);
        // 直播房间主播自己点击麦序时菜单
        normalAnchor = new PopupWindow(anchorView, -1, -2);
        Button seat_leave = (Button) anchorView.findViewById(R.id.btn_seat_leave);
        Button checkuser = (Button) anchorView.findViewById(R.id.btn_checkuser_info);
        Button cancel = (Button) anchorView.findViewById(R.id.btn_cancle);
        normalAnchor.setBackgroundDrawable(new BitmapDrawable());
        normalAnchor.setOutsideTouchable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                normalAnchor.dismiss();
            }
        });
        // 点击离开麦序钮
        seat_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", map);
                //正常离麦
                mLiveController.releaseSeat(seatInfo.getId(), 0);
                normalAnchor.dismiss();
            }
        });

        // 点击查看自己资料的按钮
        checkuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", map);
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                AppController.getInstance().goToUserDeatails(userForm);
                normalAnchor.dismiss();
            }
        });

        normalAnchor.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0); // 设置层级,显示方式

    }

    private void showUserPop(final int type) {
        userView = View.inflate(this, R.layout.pop_liveroom_normal_user, null);
        popupEmoji = new PopupWindow(userView, -1, -2);
        setAutoBackgroundDismiss(popupEmoji);
        //礼物按钮
        Button send_gift = userView.findViewById(R.id.btn_send_gift);
        // 查看资料按钮
        Button checkuser = userView.findViewById(R.id.btn_checkuser_info);
        Button cancel = userView.findViewById(R.id.btn_cancle);
        // 关注
        Button close_room = (Button) userView.findViewById(R.id.btn_follow_user);
        if (seatInfo.getUser_id() == 0) {
            close_room.setVisibility(View.GONE);
        }

        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 类型为10时直接打开礼物
                if (type == 10) {
                    openGiftStore(seatInfo);
                } else {
                    moveSeatToTop(getSeatPosition(mLiveController.getUserDetail().getId()), type, seatInfo);
                }
                popupEmoji.dismiss();
            }
        });

        checkuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", map);
                UserForm userForm = new UserForm();
                userForm.user_id = seatInfo.getUser_id();
                userForm.room_src = 1;
                userForm.room_id = mLiveController.getRoomId();
                AppController.getInstance().goToUserDeatails(userForm);
                seatInfo = null;
                popupEmoji.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupEmoji.dismiss();
            }
        });

        close_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mLiveController.closeRoomStatus(seatInfo.getUser_id());
                popupEmoji.dismiss();
            }
        });
        popupEmoji.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 直播房间 退出房间界面
     */
    private void showExitPop() {
        exitView = View.inflate(this,
                R.layout.pop_liveroom_exit, null);
        exitPop = new PopupWindow(exitView, -1, -2);
        setAutoBackgroundDismiss(exitPop);
        //退出
        Button exit = (Button) exitView
                .findViewById(R.id.btn_exit_room);
        //举报
        Button report = (Button) exitView.findViewById(R.id.btn_report_room);
        //取消
        Button cancle = (Button) exitView.findViewById(R.id.btn_cancle);
        //贡献
        Button contribute = (Button) exitView.findViewById(R.id.btn_room_contribute);
        //做X86判断,是否版本为不显示礼物特效
        Button close_VFX = (Button) exitView.findViewById(R.id.btn_close_VFX);
        if (BaseAppContext.X86) {
            // 当前是否显示礼物特效
            final boolean isVFX = AppUtils.isVfxEnabled();
            if (isVFX) {
                close_VFX.setText("关闭我的礼物特效");
            } else {
                close_VFX.setText("打开我的礼物特效");
            }

            close_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logError("XX", "房间:是否显示特效:" + (!isVFX));
                    // 切换礼物特效显示
                    SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", !isVFX);
                    exitPop.dismiss();
                }
            });
        } else {
            close_VFX.setVisibility(View.GONE);
        }

        contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开贡献榜
                mLiveController.openWealthRank();
                exitPop.dismiss();
            }
        });

        exit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitRoom(false);
                exitPop.dismiss();
                mLiveController.unregisterAgora();
                finish();
            }
        });
        report.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitPop.dismiss();
                MobclickAgent.onEvent(CpRoomActivity.this, "", new HashMap<String, String>());
                //打开WebView
                mLiveController.getController().getNavigator().openWebView("/m/complaints?room_id=" + mLiveController.getRoomId(), true);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitPop.dismiss();
            }
        });
        exitPop.showAtLocation(exitView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void toggleChatLock() {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        agroaMsg.publicChatLock = !roomMic;
        AgoraHelper.getInstance().sendChannelMessage(mLiveController.getChannelName(), new Gson().toJson(agroaMsg));
    }

    /**
     * 直播房间主持设置
     */
    private void showHostExitPop() {
        // *********************房间拥有者 点击房间主持设置
        hostView = View.inflate(this, R.layout.pop_liveroom_host_exit, null);
        hostPop = new PopupWindow(hostView, -1, -2);
        setAutoBackgroundDismiss(hostPop);
        Button updateRoomTitle = (Button) hostView.findViewById(R.id.btn_modify_roomname);
        updateRoomTitle.setText("");
        Button lock_room = (Button) hostView.findViewById(R.id.btn_lock_room);//锁定
        Button unlock_room = (Button) hostView.findViewById(R.id.btn_unlock_room);//解锁
        Button cancleRoomHolder = (Button) hostView.findViewById(R.id.btn_cancle);//取消
        Button btnSwitchSeat = (Button) hostView.findViewById(R.id.btn_switch_control_seat);// 隐藏/显示座位
        Button btnChatroom = (Button) hostView.findViewById(R.id.btn_switch_toptic);// 开启/关闭话题
        Button contribute = (Button) hostView.findViewById(R.id.btn_room_contribute);
        btnChatroom.setText(roomMic ? getString(R.string.txt_liveroom_closetopic) : getString(R.string.txt_liveroom_opentopic));
        Button exit = (Button) hostView.findViewById(R.id.btn_exit_room);

        btnSwitchSeat.setText(innerSeatView.getVisibility() == View.VISIBLE ? "" : "");
        btnSwitchSeat.setVisibility(View.VISIBLE);
        //做X86判断,是否版本为不显示礼物特效
        Button close_VFX = (Button) hostView.findViewById(R.id.btn_close_VFX);
        if (BaseAppContext.X86) {
            // 当前是否显示礼物特效
            final boolean isVFX = AppUtils.isVfxEnabled();
            if (isVFX) {
                close_VFX.setText("关闭我的礼物特效");
            } else {
                close_VFX.setText("打开我的礼物特效");
            }

            close_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logError("XX", "房间:是否显示特效:" + (!isVFX));
                    // 切换礼物特效显示
                    SharedPrefsHelper.getInstance().putBoolean("spmanager_show_VFX", !isVFX);
                    hostPop.dismiss();
                }
            });
        } else {
            close_VFX.setVisibility(View.GONE);
        }

        if (roomLock) {
            lock_room.setVisibility(View.GONE);
            unlock_room.setVisibility(View.VISIBLE);
        } else {
            lock_room.setVisibility(View.VISIBLE);
            unlock_room.setVisibility(View.GONE);
        }

        // 开启还是关闭讨论
        btnChatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveController.setRoomMic(!roomMic);
                hostPop.dismiss();
            }
        });

        contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开贡献榜
                mLiveController.openWealthRank();
                hostPop.dismiss();
            }
        });

        //切换座位状态
        btnSwitchSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (innerSeatView.getVisibility() == View.VISIBLE) {
                    seatColumns = 1;
                } else {
                    seatColumns = 2;
                }


                mLiveController.updateSeatLock(seatColumns);
                hostPop.dismiss();
            }
        });

        updateRoomTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRenameDialog();
                hostPop.dismiss();
            }
        });

        // 取消主持设置
        cancleRoomHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostPop.dismiss();
            }
        });

        // 点击退出房间的按钮
        exit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hostPop.dismiss();
                DialogHelper.getInstance().showDialog(CpRoomActivity.this, "",
                        "退出房间将从房间列表里消失,\n请问确定退出吗?", "", "", new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                hostPop.dismiss();
                                exitRoom(false);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onInput(Object data) {

                            }
                        });
            }
        });
        //锁定房间
        lock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                DialogHelper.getInstance().showInputDialog(CpRoomActivity.this, "", "", "", 0, "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onInput(Object data) {
                        String msg = (String) data;
                        if (!TextUtils.isEmpty(msg)) {
                            mLiveController.setRoomNotice(msg);
                        } else {
                            Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                hostPop.dismiss();
            }

        });
        unlock_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showDialog(CpRoomActivity.this, "", "你确定要解锁房间吗？", "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AgroaMsg agroaMsg = new AgroaMsg();
                        agroaMsg.action = AgroaMsg.ActionType.ROOMOPEN.getVelue();
                        AgoraHelper.getInstance().sendChannelMessage(mLiveController.getChannelName(), new Gson().toJson(agroaMsg));
                        hostPop.dismiss();
                        mLiveController.lockRoom();
                        Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onInput(Object data) {

                    }
                });

            }
        });
        hostPop.showAtLocation(hostView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void modifySeat(LiveSeatB newSeat) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agroaMsg.seatInfo = newSeat;
        AgoraHelper.getInstance().sendChannelMessage(mLiveController.getChannelName(), new Gson().toJson(agroaMsg));
    }
}
