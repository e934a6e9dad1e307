/*
 * Lists the users of one live room with paging and keyword search, and sends kick and seat changes
 * from the presenter to the room's Agora channel. The UserForm parameter supplies the room, user,
 * source, channel and seat values, and getRoomId, getSeatId and getKeyword return them for the
 * LiveRoomView interface. Search, refresh and paging go through the adapter, and results arrive in
 * showLiveUsers, which filters by role depending on roomSrc. The searching flag links a search tap
 * to the next showLiveUsers call and is reset there. The search button stays disabled from a
 * search until a result, finish or failure callback.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.iview.LiveRoomView;
import com.app.chatRoom.presenter.LiveRoomPresenter2;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.LiveUserB;
import com.app.util.LogUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.d_2;

import java.util.ArrayList;
import java.util.List;

public class RoomUserListActivity extends YWBaseActivity implements View.OnClickListener, LiveRoomView {

    private int roomId;

    private int userId;

    /**
     * 0 selects the room user list with manager detection. Any other value changes the title, the
     * d_2.c key and the role filter in showLiveUsers.
     */
    private int roomSrc;

    private String channelName;

    private int seatId;

    private LiveRoomPresenter2 presenter;

    private PullToRefreshListView listView;

    private TextView emptyText;

    private UserListAdapter adapter;

    /**
     * Rebuilt on every showLiveUsers call when roomSrc is nonzero, holding only the filtered
     * users.
     */
    private LiveUserP liveUsers = null;

    private List<Integer> managerIds = new ArrayList<Integer>();

    /**
     * 搜索功能
     */
    private boolean searching;
    /**
     * Returned by getKeyword. It is set from the search box on a search tap and cleared by the
     * close icon and by both pull gestures.
     */
    private String keyword;
    private ImageView searchIcon;
    private ImageView searchCloseIcon;
    private EditText searchEdit;
    private TextView searchButton;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        // Layout first, then super, then views, then listeners; initListeners uses listView,
        // searchEdit and the adapter created in initViews.
        setContentView(R.layout.activity_roomuserlist);
        super.onCreateContent(savedInstanceState);

        initViews();

        initListeners();

    }

    private void initViews() {

        // Without a parameter, every id stays 0 and channelName stays null, so the roomSrc 0 rules
        // apply.
        if (getParam() != null) {
            UserForm param = (UserForm) getParam();
            this.roomId = param.room_id;
            this.userId = param.user_id;
            this.roomSrc = param.room_src;
            this.channelName = param.channel_name;
            this.seatId = param.seat_id;
            if (param.managerArray != null) managerIds.addAll(param.managerArray);
        }
        emptyText = (TextView) findViewById(R.id.txt_null_persol);

        listView = (PullToRefreshListView) findViewById(R.id.prl_room_user);
        searchIcon = (ImageView) findViewById(R.id.img_search);
        searchCloseIcon = (ImageView) findViewById(R.id.img_search_close);
        searchCloseIcon.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        // Focus only hides the search icon; nothing in this class shows it again.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchIcon.setVisibility(View.GONE);
                }
            }
        });
        adapter = new UserListAdapter(this, listView.getRefreshableView(),
                presenter, roomSrc);
        // Mode BOTH enables both pull directions, handled in initListeners by a (first page) and b
        // (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        adapter.loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The close icon clears the text, keyword and flag before reloading, so the reload is
        // unfiltered.
        if (viewId == R.id.img_search_close) {
            searchEdit.setText("");
            keyword = "";
            searching = false;
            adapter.loadFirstPage();
        } else if (viewId == R.id.tv_search) {
            LogUtil.log("", "" + searchEdit.getText().toString());
            keyword = searchEdit.getText().toString();
            // A blank entry still reloads the first page, but with searching false, so
            // showLiveUsers won't clear the adapter first.
            if (!TextUtils.isEmpty(keyword)) {
                searching = true;
            } else {
                searching = false;
            }
            // Stays disabled until showLiveUsers, requestDataFinish or requestDataFail enables it
            // again, which blocks repeated taps while a request is pending.
            searchButton.setEnabled(false);
            adapter.loadFirstPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Picks the same key as initListeners, chosen by roomSrc.
        if (roomSrc == 0) {
            d_2.c(this, "chatroom_online");
        } else {
            d_2.c(this, "byuser_online");
        }
    }

    private void initListeners() {

        if (roomSrc == 0) {
            setTitle("房间用户人数");
            d_2.c(this, "chatroom_online");
        } else {
            setTitle("");
            d_2.c(this, "byuser_online");
        }

        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Both pull directions drop any search first; a reloads the first page and b asks for
            // the next one.
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                searchEdit.setText("");
                keyword = "";
                searching = false;
                adapter.loadFirstPage();
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                searchEdit.setText("");
                keyword = "";
                searching = false;
                adapter.loadNextPage();
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on first request and reused after that.
        if (presenter == null) {
            presenter = new LiveRoomPresenter2(this);
        }
        return presenter;
    }

    @Override
    public void showLiveUsers(LiveUserP users) {
        // For a search result, old rows are cleared before the new ones are set, and an empty
        // result also shows a toast.
        if (searching) {
            adapter.clearData();
            if (users.getUsers().size() == 0) {
                showToast("");
            }
        }
        // With roomSrc 0, the adapter is marked as manager if the current user appears with role 5
        // or 10. All users are passed on unchanged.
        if (roomSrc == 0) {
            // 判断此人是否是管理员
            for (LiveUserB userB : users.getUsers()) {
                if (userB.getId() == userId) {
                    if (userB.getUser_role() == 5 || userB.getUser_role() == 10) {
                        adapter.setManager(true);
                    }
                }
            }

            adapter.setData(users, searching);

        } else {
            if (liveUsers != null) {
                liveUsers = null;
            }
            liveUsers = new LiveUserP();
            List<LiveUserB> newList = new ArrayList<LiveUserB>();
            // Keeps roles 0 and 20, and role 10 unless it belongs to the current user. For
            // example, roles [0, 5, 10 (self), 10 (other), 20] leave 0, 10 (other) and 20.
            for (LiveUserB userB : users.getUsers()) {
                if (userB.getUser_role() == 0 || userB.getUser_role() == 20
                        || (userB.getId() != userId && userB.getUser_role() == 10)) {
                    newList.add(userB);
                }
            }
            // Both branches give the filtered list to the adapter; only the visibility of the
            // empty text differs.
            if (newList.size() > 0) {
                liveUsers.setUsers(newList);
                adapter.setData(liveUsers, searching);
                emptyText.setVisibility(View.GONE);
            } else {
                liveUsers.setUsers(newList);
                adapter.setData(liveUsers, searching);
                emptyText.setVisibility(View.VISIBLE);
            }

        }
        listView.f();
        searchButton.setEnabled(true);
        // Reset here so a later refresh or page load is not treated as a search.
        searching = false;
    }

    @Override
    public int getRoomId() {
        return this.roomId;
    }

    @Override
    public void kickUser(KickUserInfoP p, int receive_uid, int index) {

        // Sends LEAVEROOM to the kicked user on the channel named in the response, not on
        // channelName. It then reloads the first page and ends the loading state.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
        agroaMsg.receive_uid = receive_uid;
        AgoraHelper.getInstance().sendChannelMessage(p.getChannel_name(), new Gson().toJson(agroaMsg));
        adapter.loadFirstPage();
        requestDataFinish();
    }

    @Override
    public void modifySeat(LiveSeatB seatInfo) {
        // Broadcasts the new seat info as MODIFYRSEAT on the channel taken from the form.
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        agroaMsg.seatInfo = seatInfo;
        AgoraHelper.getInstance().sendChannelMessage(channelName, new Gson().toJson(agroaMsg));
        finish();// 关闭界面 返回房间
    }

    //隐藏动画
    @Override
    public void requestDataFinish() {
        // Calls listView.f, as showLiveUsers does, and re-enables the search button; searching is
        // left unchanged.
        listView.f();
        searchButton.setEnabled(true);
    }

    @Override
    public void requestDataFail(String error) {
        // Shows the error and re-enables search, without the listView.f call that
        // requestDataFinish makes.
        showToast(error);
        searchButton.setEnabled(true);
    }

    @Override
    public int getSeatId() {
        return this.seatId;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

}
