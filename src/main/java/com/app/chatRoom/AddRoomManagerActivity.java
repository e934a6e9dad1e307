/*
 * Screen for adding a room manager. The user types an id, can look that user up, picks a duration
 * from a bottom popup and confirms. The digits returned by InputUtils.extractNumber are checked to
 * be below Integer.MAX_VALUE, then sent with the room id from the UserForm param and durationHours
 * to the presenter. The presenter answers through RoomManagerView. setRoomName shows the room
 * name, and onAdminSaved sends an AgroaMsg as JSON on the current Agora channel and closes the
 * screen. durationHours is the state shared between the popup items, which write it, and the
 * confirm button, which reads it.
 */
package com.app.chatRoom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.callbacks.RoomManagerView;
import com.app.chatRoom.presenter.RoomManagerPresenter;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.RManagerB;
import com.app.utils.InputUtils;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.d_2;

import java.util.HashMap;

/**
 * 添加房间管理员的页面
 */

public class AddRoomManagerActivity extends YWBaseActivity implements RoomManagerView {

    private TextView confirmInputText;
    private EditText inputIdEdit;
    TextView managerTimeText;
    /**
     * 确认添加按钮
     */
    private Button confirmButton;
    /**
     * 房间名字
     */
    TextView roomNameText;

    /**
     * 请求数据的对象
     */
    private RoomManagerPresenter presenter;
    /**
     * 用户data
     */
    UserForm userForm;

    /**
     * 用户选择的管理期限的时间; 1小时
     */
    private int durationHours = 1;

    /**
     * 弹出管理期限框的popu 窗口
     */
    private PopupWindow timerPopup;


    @Override
    protected BasePresenter getPresenter() {
        // The presenter is created once and then cached. The presenter field is assigned only
        // here, so the click handlers that call it rely on this method having run first.
        if (null == presenter) {
            presenter = new RoomManagerPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent and before any findViewById, because
        // those lookups need this content view in place.
        setContentView(R.layout.activity_add_room_manager);
        super.onCreateContent(savedInstanceState);
        ((TextView) findViewById(com.app.baseProduct.R.id.txt_top_center)).setText("");
        // The param is cast to UserForm, so a param of another type throws ClassCastException
        // here. Its room_id is later used as the target room on confirm.
        userForm = (UserForm) getParam();
        initViews();

    }

    /**
     * Binds the widgets that the click handlers dereference, so it must run before any of those
     * handlers fire.
     */
    private void initViews(){
        inputIdEdit = (EditText) this.findViewById(R.id.edit_input_id);
        confirmInputText = (TextView) this.findViewById(R.id.txt_sure_input);
        managerTimeText = (TextView)this.findViewById(R.id.txt_manager_time);
        confirmButton = (Button)this.findViewById(R.id.btn_sure_manager);
        roomNameText = (TextView)this.findViewById(R.id.txt_room_name);
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddRoomManagerActivity.this.finish();

            }
        });
    }


    @Override
    protected void addViewAction() {
        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String id = InputUtils.extractNumber(inputIdEdit.getText().toString().trim());
                String time = managerTimeText.getText().toString().trim();
                // Rejects an empty id, an empty duration label, or an id at or above
                // Integer.MAX_VALUE. The id is parsed as a long first so that a value like
                // 3000000000 is caught here rather than making Integer.parseInt throw. For
                // example, 2147483647 is rejected and 2147483646 passes.
                if(TextUtils.isEmpty(id)||TextUtils.isEmpty(time)||Long.parseLong(id) >= Integer.MAX_VALUE){
                    showToast("");
                }else{
                    // durationHours is whatever option the popup last set, or 1 if nothing was
                    // picked.
                    presenter.addRoomManager(userForm.room_id, durationHours, Integer.parseInt(id));
                }

            }
        });

        managerTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the bottom popup appears, so the two don't overlap
                // on screen.
                hideKeyboard(inputIdEdit,AddRoomManagerActivity.this);
                showTimerPopup();
            }

        });

        confirmInputText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String alias = inputIdEdit.getText().toString().trim();
                // Applies the same extraction and range check as the confirm button, but only asks
                // the presenter to look up the user; no manager is added here.
                String number = InputUtils.extractNumber(alias);
                if (!TextUtils.isEmpty(number)) {
                    if(Long.parseLong(number) >= Integer.MAX_VALUE){
                    	showToast("");
                    }else{
                    	presenter.queryUser(Integer.parseInt(number));
                    }
                } else {
                	showToast("");
                }
            }
        });

    }

    /**
     * 弹出选择管理时间期限
     */
    private void showTimerPopup(){
        // A new PopupWindow is built on every tap and replaces timerPopup. Each item listener
        // dismisses whichever popup the field holds at the moment of the click.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_manager_timer, null);
        timerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerPopup.setOutsideTouchable(false);
        timerPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable combined with outside-touchable lets a touch outside the popup
        // dismiss it.
        timerPopup.setBackgroundDrawable(dw);
        timerPopup.setOutsideTouchable(true);
        timerPopup.setAnimationStyle(R.style.animation_camera_pop_menu);
        TextView oneHourText = (TextView)view.findViewById(R.id.txt_one_hours);
        TextView threeHoursText = (TextView)view.findViewById(R.id.txt_three_hours);
        TextView oneDayText = (TextView)view.findViewById(R.id.txt_one_days);
        TextView forevenerText = (TextView)view.findViewById(R.id.txt_forevenr);
        TextView cancleText = (TextView)view.findViewById(R.id.txt_cancle);

        // Each option writes both the label shown in managerTimeText and durationHours: 1, 3 and
        // 24 hours.
        oneHourText.setOnClickListener(new View.OnClickListener(){
            
        public void onClick(View v) {
            managerTimeText.setText(oneHourText.getText().toString());
            durationHours = 1;
            timerPopup.dismiss();
        }
        });

        threeHoursText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	managerTimeText.setText(threeHoursText.getText().toString());
            	durationHours = 3;
            	timerPopup.dismiss();

            }
        });

        oneDayText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	durationHours = 24;
            	managerTimeText.setText(oneDayText.getText().toString());
            	timerPopup.dismiss();

            }
        });

        forevenerText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	// The unlimited option stores -1, which is passed unchanged to addRoomManager.
            	durationHours = -1;
            	managerTimeText.setText(forevenerText.getText().toString());
            	timerPopup.dismiss();
            }
        });

        // Cancel closes the popup without touching durationHours or the label.
        cancleText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	timerPopup.dismiss();

            }
        });

        // The popup is anchored to the bottom of the window, full width and as tall as its
        // content.
        timerPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        timerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {

                // On dismiss the window alpha is restored to 1, fully opaque.
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                lp.alpha = 1f;

                getWindow().setAttributes(lp);

            }

        });
    }

    @Override
    public void setRoomName(String message) {
        // A null or empty message is ignored, so the previous room name text stays.
        if (!TextUtils.isEmpty(message)) {
        	roomNameText.setText(message);
        }
    }

    @Override
    public void onAdminSaved(RManagerB admin) {
    	d_2.a(getActivity(), "", new HashMap<String,String>());
        // Builds a ROOMADMIN message with adminActionType 0 and the saved admin, serialises it
        // with Gson and sends it on the channel id that AgoraHelper currently holds.
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        msg.adminActionType = 0; //add admin
        // user_id is re-derived from the current input text and is set only when that field is
        // non-empty; otherwise it keeps its default.
        if(!TextUtils.isEmpty(inputIdEdit.getText().toString().trim())){
            msg.user_id = Integer.parseInt(InputUtils.extractNumber(inputIdEdit.getText().toString().trim()));
        }
        msg.admin = admin;
        AgoraHelper.getInstance().sendChannelMessage(AgoraHelper.getInstance().getChannelId(), new Gson().toJson(msg));
        // The screen closes only after the message has been sent.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Any ACTION_DOWN that reaches the activity hides the soft keyboard of the focused view.
        // The null checks cover the cases of no focus or a view with no window, and the event is
        // still passed to super.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() !=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }

        return super.onTouchEvent(event);
    }

    /**
     * 隐藏输入框的软键盘
     */
    public static void hideKeyboard(EditText text,Context context) {
        // Uses the EditText's window token, so the keyboard is hidden for the window that field
        // belongs to.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0); //强制隐藏键盘
    }
}
