/*
 * Lists the administrators of one chat room in a swipe-to-delete list and lets the user add or
 * remove them. The UserForm given as the screen parameter supplies room_id, which the adapter and
 * every presenter call use. onResume asks the presenter for the managers, and the presenter
 * answers with showManagers. A swipe delete goes to the presenter, and the removeManager callback
 * then broadcasts a ROOMADMIN message as JSON on the current Agora channel and reloads.
 * onManagerAdded does the same broadcast and reload. The managers list is the adapter's backing
 * data.
 */
package com.app.chatRoom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.RoomManagerAdapter;
import com.app.chatRoom.callbacks.RoomManagerView;
import com.app.chatRoom.presenter.RoomManagerPresenter;
import com.app.chatRoom.views.SwipeMenu;
import com.app.chatRoom.views.SwipeMenuCreator;
import com.app.chatRoom.views.SwipeMenuItem;
import com.app.chatRoom.views.SwipeMenuListView;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.RManagerB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomManagerActivity extends YWBaseActivity implements RoomManagerView {

    /**
     * Taken from getParam in initViews; requestManagers skips loading when it is null or its
     * room_id is 0.
     */
    UserForm userForm;
    RoomManagerPresenter presenter;
    SwipeMenuListView menuListView;
    LinearLayout emptyLayout;
    Button addButton;
    TextView emptyText;
    RoomManagerAdapter adapter;
    //管理员数组
    List<RManagerB> managers = new ArrayList<>();
    //选中用户
    private int selectedUserId = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before calling super, and initViews runs only after both.
        setContentView(R.layout.activity_roommanager);
        super.onCreateContent(savedInstanceState);
        initViews();
    }

    //通过传递过来的id请求数据
    private void requestManagers() {
        // Called from onResume, so the list reloads each time the screen comes back to the
        // foreground, for example after returning from AddRoomManagerActivity.
        if (userForm != null && userForm.room_id != 0) presenter.loadManagers(userForm.room_id);
    }

    private void initViews() {
        ((TextView) findViewById(com.app.baseProduct.R.id.txt_top_center)).setText("");
        userForm = (UserForm) getParam();
        presenter = new RoomManagerPresenter(this);
        // This list is the one handed to the adapter below. Afterwards managers is only cleared
        // and refilled, never reassigned, so the adapter keeps seeing the same object.
        managers = new ArrayList<RManagerB>();
        emptyLayout = (LinearLayout) findViewById(R.id.ll_room_manager);
        menuListView = (SwipeMenuListView) findViewById(R.id.listview_room_manger);
        addButton = (Button) findViewById(R.id.btn_add_manager);
        emptyText = (TextView) findViewById(R.id.txt_room_manager_content);
        adapter = new RoomManagerAdapter(managers, this, presenter, userForm.room_id);
        menuListView.setAdapter(adapter);
        SpannableStringBuilder builder = new SpannableStringBuilder("您还没有“添加”管理员哦～");
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // Span 5 to 7 (end exclusive) covers indices 5 and 6, the two characters between the quote
        // marks, and colours them black.
        builder.setSpan(blackSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyText.setText(builder);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row's menu gets one red delete item, 90dp wide after conversion by dpToPx.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E53935")));
                // set item width
                deleteItem.setWidth(dpToPx(90));
                // set title text
                deleteItem.setTitle("");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);
    }

    /**
     * Sorts managers in place by ascending user id; showManagers calls it after refilling the
     * list, so the adapter shows rows in that order.
     */
    private void sortManagers() {
        Comparator<RManagerB> comparator = new Comparator<RManagerB>() {
            @Override
            public int compare(RManagerB o1, RManagerB o2) {
                return compareByUserId(o1, o2);
            }

            public int compareByUserId(RManagerB o1, RManagerB o2) {
                return o1.getUser_id() > o2.getUser_id() ? 1 : -1;
            }
        };
        Collections.sort(managers, comparator);
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels using the screen density and truncates the result; for example,
        // 90dp at density 2.0 gives 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title action and the add button both open AddRoomManagerActivity with the same
        // userForm.
        setRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(AddRoomManagerActivity.class, userForm);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(AddRoomManagerActivity.class, userForm);
            }
        });

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 从服务器上把对应人删除
                presenter.deleteManager(userForm.room_id, managers.get(position).getUser_id());
                // Stored for the ROOMADMIN messages that removeManager and onManagerAdded build
                // after the presenter reports back.
                selectedUserId = managers.get(position).getUser_id();
                if (managers.size() == 0) {
                    menuListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    menuListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @RequiresApi(api = 26)
    @Override
    public void showManagers(RManagerP p) {
        // The adapter is reset, then the shared list is cleared and refilled from the response, so
        // the adapter's own reference stays valid. A null managers array leaves the list empty and
        // shows the empty panel.
        if (adapter != null) adapter.reset();
        if (managers != null) managers.clear();
        if (p.getManagers() != null) managers.addAll(p.getManagers());
        sortManagers();
        if (managers.size() > 0) {
            menuListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            menuListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestManagers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is reset here on stop and again before each refill in showManagers.
        if (adapter != null) adapter.reset();

    }

    @Override
    public void removeManager(RManagerB admin) {
        // Broadcasts to the current Agora channel, serialized with Gson: action ROOMADMIN, the
        // user id chosen in the swipe menu, adminActionType 1, and the removed admin. It then
        // reloads the list from the server.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        agroaMsg.user_id = selectedUserId;
        agroaMsg.adminActionType = 1;
        agroaMsg.admin = admin;
        AgoraHelper.getInstance().sendChannelMessage(AgoraHelper.getInstance().getChannelId(), new Gson().toJson(agroaMsg));

        presenter.loadManagers(userForm.room_id);
    }

    @Override
    public void onManagerAdded() {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        agroaMsg.user_id = selectedUserId;
        agroaMsg.adminActionType = 1;
        AgoraHelper.getInstance().sendChannelMessage(AgoraHelper.getInstance().getChannelId(), new Gson().toJson(agroaMsg));

        // Replaces the right-hand action, so later taps open AddRoomManagerActivity through
        // goToForResult with request code 1 instead of goTo.
        setRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForResult(AddRoomManagerActivity.class, userForm, 1);
            }
        });

        presenter.loadManagers(userForm.room_id);// 更新界面数据
    }
}
