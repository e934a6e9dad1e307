/*
 * Friend picker inside ShareInfoActivity that sends one set of share details to several friends.
 * Friends load page by page through FriendPresenter into FriendAdapter shown in an XRecyclerView.
 * Taps toggle one friend or all loaded friends, and selectedFriends holds the current choice. The
 * share button sends the details to each chosen friend through the share router, reports the
 * comma-joined ids to UserController's share history, shows a toast and closes the activity.
 * requestDataFinish and requestDataFail keep the list's loading state in step with the presenter's
 * requests.
 */
package com.app.jokes.picker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.fragment.BaseFragment2;
import com.app.form.MessageChatForm;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.adapter.FriendAdapter;
import com.app.jokes.presenter.FriendPresenter;
import com.app.jokes.view.UserFollowView;
import com.app.model.BaseAppContext;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 */
public class GoodFriendFragment extends BaseFragment2 implements UserFollowView
{
    private FriendPresenter  presenter;
    private XRecyclerView        friendList;
    private FriendAdapter    friendAdapter;
    /**
     * Empty list given to the adapter at creation; later pages reach the adapter through
     * updateData.
     */
    private List<UserSimpleB> friends         = new ArrayList<>();
    /**
     * Friends chosen for sharing, in tap order; single toggles and select-all both edit this list
     * alongside each item's selector flag.
     */
    private List<UserSimpleB> selectedFriends = new ArrayList<>();

    private ImageView selectAllIcon;
    private TextView  selectAllText;
    private View      selectAllArea;
    private Button    shareButton;

    /**
     * 是否全选
     */
    private boolean allSelected   = false;
    /**
     * Data index of the most recent single toggle; -1 until the first tap.
     */
    private int     lastSelectedIndex = -1;
    /**
     * 分享的内容对象
     */
    private ShareDetailsP shareDetails;

    LinearLayoutManager layoutManager;
    /**
     * 分享类型
     */
    private int shareType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_goodfriend, container,
                false);
        // Without arguments, or without a "type" key, shareType stays 0.
        if (getArguments() != null)
        {
            shareType = getArguments().getInt("type");
        }
        setRootView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a ShareInfoActivity; the share details are read once, here.
        shareDetails = ((ShareInfoActivity) activity).getShareDetails();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        friendList = (XRecyclerView) findViewById(R.id.prl_view_friend);
        selectAllIcon = (ImageView) findViewById(R.id.icon_all_share);
        selectAllText = (TextView) findViewById(R.id.txt_all_seletor);
        selectAllArea = findViewById(R.id.view_all_seletor);
        shareButton = (Button) findViewById(R.id.btn_share);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        friendList.setLayoutManager(layoutManager);
        friendList.setPullRefreshEnabled(true);
        // Zero change duration stops the item animator's change animation when a single row is
        // redrawn after a toggle.
        friendList.getItemAnimator().setChangeDuration(0);
        friendAdapter = new FriendAdapter(getActivity(), friends, presenter);
        friendList.setAdapter(friendAdapter);
        bindListeners();
        friendList.c();
    }

    private void bindListeners()
    {
        friendList.setLoadingListener(new XRecyclerView.LoadingListener()
        {

            @Override
            public void u_() {
                // Load-more is re-enabled on each refresh because requestDataFail switches it off.
                setLoadMoreEnabled(true);
                presenter.refresh();
            }

            @Override
            public void c() {
                presenter.loadMore();
            }
        });

        friendAdapter.setOnItemSelectListener(new FriendAdapter.OnItemSelectListener()
        {
            @Override
            public void onItemSelect(int posistion)
            {
                // With no loaded data the tap is ignored.
                if (friendAdapter.getData() == null || friendAdapter.getData().size() <= 0) return;
                lastSelectedIndex = posistion;
                UserSimpleB simpleB = friendAdapter.getData().get(posistion);
                simpleB.setSeletor(!simpleB.isSeletor());
                // Membership is decided by List.contains, that is by equals, and mirrors the
                // selector flag flipped just above.
                if (!selectedFriends.contains(simpleB))
                {
                    selectedFriends.add(simpleB);
                }
                else
                {
                    selectedFriends.remove(simpleB);
                }
                // The adapter position is the data index plus one; for example the friend at index
                // 0 is redrawn at position 1.
                friendAdapter.notifyItemChanged(lastSelectedIndex+1);
            }
        });

        selectAllArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (friendAdapter.getData() != null && friendAdapter.getData().size() > 0)
                {
                    // The selection is rebuilt from scratch: switching on adds every loaded
                    // friend, switching off leaves the list empty with every flag cleared. Without
                    // loaded data allSelected stays as it was, yet text and icon are still
                    // refreshed.
                    allSelected = !allSelected;
                    selectedFriends.clear();
                    for (int i = 0; i < friendAdapter.getData().size(); i++)
                    {
                        friendAdapter.getData().get(i).setSeletor(allSelected);
                        if (allSelected) selectedFriends.add(friendAdapter.getData().get(i));
                    }
                }
                selectAllText.setText(allSelected ? "不全选" : "全选");
                selectAllIcon.setSelected(allSelected);
                friendAdapter.notifyDataSetChanged();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sharing needs at least one chosen friend and share details from the host;
                // otherwise only the prompt toast appears.
                if (selectedFriends.size() > 0 && shareDetails != null)
                {
                    // 分享
                    MessageChatForm chatForm = new MessageChatForm();
                    chatForm.setChatType("user");
                    String ids = "";
                    // The same form is rewritten with each friend's nickname, avatar and id before
                    // each router call, so one message goes out per friend.
                    for (UserSimpleB sharedFriend : selectedFriends)
                    {
                        // Ids are joined with a trailing comma: friends 12 and 34 give "12,34,".
                        ids += sharedFriend.getId() + ",";
                        chatForm.toNickName = sharedFriend.getNickname();
                        chatForm.toUserAvatar = sharedFriend.getAvatar_small_url();
                        chatForm.toUserId = String.valueOf(sharedFriend.getId());
                        AppController.getShareRouter().shareEM_forFriendOrGroup(chatForm, shareDetails);
                    }
                    if (!TextUtils.isEmpty(ids))
                    {
                        // 请求服务器
                        Map<String, String> params = new HashMap<>();
                        params.put("user_ids", ids);
                        // The history update carries the share type from the arguments and the ids
                        // in user_ids. Its reply goes to shareCallback, and the toast and finish
                        // below do not wait for it.
                        UserController.getInstance().updateShareHistory(shareDetails.getShare_history_id(),
                                shareType, 1, params, shareCallback);
                    }
                    showToast("分享成功");
                    // With BaseAppContext.X86 set, finishing is delayed 250 ms and skipped if the
                    // fragment has lost its activity by then; otherwise the activity finishes at
                    // once.
                    if (BaseAppContext.X86)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Activity activity = getActivity();
                                if (activity != null) activity.finish();
                            }
                        }, 250);
                    }
                    else
                    {
                        getActivity().finish();
                    }
                }
                else
                {
                    showToast("请选择要分享的好友!");
                }
            }
        });
    }

    /**
     * 分享好友列表
     */
    public List<UserSimpleB> getSelectedFriends()
    {
        // Returns the field itself, so the caller sees later toggles and can change the selection.
        return selectedFriends;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        if (presenter == null)
        {
            presenter = new FriendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showFollowers(List<UserSimpleB> friends)
    {
        // A null or empty page is ignored, leaving the adapter's data as it was.
        if (friends!=null && friends.size() > 0){
            friendAdapter.updateData(friends);
        }
    }

    /**
     * 分享结果回调
     */
    private DataCallback<GeneralResultP> shareCallback = new DataCallback<GeneralResultP>()
    {
        @Override
        public void dataCallback(GeneralResultP object)
        {
            handleShareResult(object);
        }

        void handleShareResult(GeneralResultP resultP)
        {

        }

    };

    @Override
    public void requestDataFinish()
    {
        friendList.e();
        friendList.b();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (null != friendList)
        {
            friendList.a();
            friendList = null;
        }
    }

    void setLoadMoreEnabled(boolean enabled)
    {
        // The null check is needed because onDestroy clears friendList.
        if (friendList != null)
        {
            friendList.setLoadingMoreEnabled(enabled);
        }
    }

    @Override
    public void requestDataFail(String error)
    {
        // After a failure load-more stays off until the next refresh turns it back on; the same
        // end-of-request handling as requestDataFinish then runs.
        super.requestDataFail(error);
        setLoadMoreEnabled(false);
        requestDataFinish();
    }
}
