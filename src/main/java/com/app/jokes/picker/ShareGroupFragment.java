/*
 * Lists the user's group chats in an XRecyclerView, fed page by page by FriendPresenter through
 * the GroupShareView callbacks. The user picks groups one at a time or flips all of them, and
 * selectedGroups is kept in step with each item's selection flag. Sharing sends the host
 * ShareInfoActivity's ShareDetailsP to every picked group, reports the share with the joined group
 * ids, and closes the activity. A pull to refresh empties both the rows and the picks before the
 * first page is requested again.
 */
package com.app.jokes.picker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.app.form.MessageChatForm;
import com.app.fragment.BaseFragment;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.adapter.GroupShareAdapter;
import com.app.jokes.presenter.FriendPresenter;
import com.app.jokes.view.GroupShareView;
import com.app.model.BaseAppContext;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareGroupFragment extends BaseFragment implements GroupShareView{
    private XRecyclerView friendList;
    private View allSelectorView;
    LinearLayoutManager layoutManager;
    private GroupShareAdapter adapter;

    private FriendPresenter presenter;
    private ImageView allIcon;
    private TextView allSelectorText;
    private Button shareButton;
    private List<GroupChatB> groupChats = new ArrayList<>();
    /**
     * Holds the picked items; every toggle updates both this list and the item's selection flag so
     * that the two stay in step.
     */
    private List<GroupChatB> selectedGroups = new ArrayList<>();
    private boolean selectAll = false;

    private int lastPosition = -1;
    private ShareDetailsP shareDetails;
    /**
     * Read from the "type" argument (default 0) and passed on to reportShare.
     */
    private int shareType;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodfriend, container, false);
        if (getArguments() != null) {
            shareType = getArguments().getInt("type", 0);
        }
        setRootView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ShareInfoActivity. Its share details are read once at attach time and
        // may be null, which the share button checks for.
        shareDetails = ((ShareInfoActivity)activity).getShareDetails();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        friendList = (XRecyclerView)findViewById(R.id.prl_view_friend);

        allIcon  = (ImageView)findViewById(R.id.icon_all_share);
        allSelectorText = (TextView)findViewById(R.id.txt_all_seletor);
        allSelectorView = findViewById(R.id.view_all_seletor);
        shareButton = (Button)findViewById(R.id.btn_share);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        friendList.setLayoutManager(layoutManager);
        friendList.setPullRefreshEnabled(true);
        // A change duration of zero keeps a toggled row from cross-fading when notifyItemChanged
        // redraws it.
        friendList.getItemAnimator().setChangeDuration(0);

        // Receives the presenter created by createPresenter, which must already exist at this
        // point.
        adapter = new GroupShareAdapter(getActivity(), groupChats, presenter);

        friendList.setAdapter(adapter);

        bindListeners();
        friendList.c();
    }

    private void bindListeners() {
        //下拉刷新
        friendList.setLoadingListener(new XRecyclerView.LoadingListener(){
            @Override
            public void u_() {
                // Load-more is switched back on here because requestDataFail turns it off.
                setLoadingMoreEnabled(true);
                // The first page comes again in place of the rows shown, and with them their picks.
                groupChats.clear();
                selectedGroups.clear();
                adapter.notifyDataSetChanged();
                presenter.refresh();

            }

            @Override
            public void c() {
                presenter.loadMore();

            }
        });

        adapter.setOnItemSelectListener(new GroupShareAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int postion) {
                // Toggles the tapped item and adds it to or removes it from the picks. List
                // positions run one ahead of data indices, so the item at data index 2 is redrawn
                // at position 3.
                if(adapter.getData() != null && adapter.getData().size()>0) {
                    lastPosition = postion;
                    GroupChatB item = adapter.getData().get(postion);
                    item.setSeletor(!item.isSeletor());
                    if(!selectedGroups.contains(item)) {
                        selectedGroups.add(item);
                    } else {
                        selectedGroups.remove(item);
                    }
                    adapter.notifyItemChanged(lastPosition+1);
                }
            }
        });

        allSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each item is flipped rather than all being set to picked: if A is picked and B
                // is not, one tap leaves B picked and A not.
                if(adapter.getData() != null && adapter.getData().size()>0) {
                    for(int i=0; i<adapter.getData().size(); i++) {
                        boolean seletor = adapter.getData().get(i).isSeletor();
                        adapter.getData().get(i).setSeletor(!seletor);
                        // 同步已选群组
                        if (!seletor) {
                            if (!selectedGroups.contains(adapter.getData().get(i))) {
                                selectedGroups.add(adapter.getData().get(i));
                            }
                        } else {
                            selectedGroups.remove(adapter.getData().get(i));
                        }
                    }

                }
                adapter.notifyDataSetChanged();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless at least one group is picked and share details exist. One
                // message is sent per group, reusing the same form with its group replaced each
                // time.
                if (selectedGroups.size()>0 && shareDetails != null) {
                    MessageChatForm messageForm = new MessageChatForm();
                    messageForm.setChatType("group");
                    String groupChatIds = "";
                    for(GroupChatB b : selectedGroups) {
                        // The ids are joined with a trailing comma (groups 5 and 8 give "5,8,"),
                        // so the string is non-empty whenever at least one group was picked.
                        groupChatIds += b.getGroup_id() + ",";
                        messageForm.setGroupChat(b);
                        AppController.getShareController().shareEM_forFriendOrGroup(messageForm, shareDetails);
                    }
                    if(!TextUtils.isEmpty(groupChatIds)){
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("group_chat_ids", groupChatIds);
                        if(shareDetails != null) {
                            UserController.getInstance().reportShare(shareDetails.getShare_history_id(), shareType, 1, params, shareCallback);
                        }

                        showToast("分享成功");
						// On X86 builds the activity closes after 250 ms, with a check that it is
						// still attached; otherwise it closes at once.
						if(BaseAppContext.X86) {
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run() {
									Activity activity = getActivity();
									if (activity != null) {
										activity.finish();
									}
								}
							}, 250);
						} else {
							getActivity().finish();
						}

                    }
                } else {
                    showToast("请选择要分享的群组!");
                }

            }
        });

    }

    /**
     * Returns the live list, so any change made by the caller changes the selection here.
     */
    public List<GroupChatB> getSelectedGroups() {
        return selectedGroups;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Created only once, so the adapter and the loading callbacks use the same
        // FriendPresenter.
        if(presenter == null) {
            presenter = new FriendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setFriends(List<UserSimpleB> users) {

    }

    @Override
    public void setGroupChats(List<GroupChatB> groupChats) {
        // Each page is appended (a pull to refresh empties the list first). A null or empty page
        // leaves the list as it is.
        if(groupChats != null && groupChats.size()>0) {
            // The adapter receives the page itself; an empty result also leaves load-more switched
            // on.
            adapter.addData(groupChats);
        }

    }

    @Override
    public void requestDataFinish() {
        // friendList is null after onDestroy, so late presenter callbacks do nothing.
        if(friendList != null) {
            friendList.e();
            friendList.b();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(friendList != null) {
            friendList.a();
            // Dropping the reference makes requestDataFinish and setLoadingMoreEnabled skip any
            // calls that come later.
            friendList = null;
        }
    }

    void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        if (friendList != null) {
            friendList.setLoadingMoreEnabled(loadingMoreEnabled);
        }
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // After a failure the list stops asking for further pages until a pull to refresh switches
        // load-more back on.
        setLoadingMoreEnabled(false);
        requestDataFinish();
    }

    private DataCallback<GeneralResultP> shareCallback = new DataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP object) {
            handleResult(object);
        }

        public void handleResult(GeneralResultP object) {
        }
    };
}
