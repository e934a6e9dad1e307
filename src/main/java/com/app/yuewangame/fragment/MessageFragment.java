/*
 * Hosts the messages screen: a two-tab layout kept in step with a ViewPager whose pages are a
 * conversation list (tab 0) and a contact list (tab 1). It also adds a popup menu to the
 * activity's root view for adding friends, joining or creating groups, and scanning. A
 * CommonsPresenter loads a CommomsResultP, which onCommonsLoaded passes to the child pages and
 * then reposts on the EventBus, where this fragment's own subscriber updates the red dot on tab 0.
 * A Hyphenate group listener reloads that data when a join request arrives. initView registers
 * with EventBus and the group manager, and onDestroy undoes both registrations.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.YWBaseActivity;
import com.app.fragment.BaseFragment2;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.yuewangame.CreateGroupActivity;
import com.app.yuewangame.FindFriendActivity;
import com.app.yuewangame.GroupSearchActivity;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.YWQrCodeActivity;
import com.app.jokes.picker.ContactFragment;
import com.app.yuewangame.view.CommonsView;
import com.app.yuewangame.presenter.CommonsPresenter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMucSharedFile;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面
 */
public class MessageFragment extends BaseFragment2 implements View.OnClickListener, CommonsView {


    /**
     * There are two entries, and their count sets both the number of tabs and the number of pager
     * pages.
     */
    private String[] titles = {"", ""};
    private ViewPager viewPager;

    private CommonTabLayout tabLayout;
    private CommonsPresenter presenter;
    private View popupView;

    /**
     * Page 0. onCommonsLoaded may create it before the pager does; the pager then reuses it, and
     * after a restore it is replaced by the pager's own instance.
     */
    private ConversationFragment conversationFragment;
    private ContactFragment contactFragment;
    /**
     * Registered with the group manager in initView and removed in onDestroy.
     */
    private EMGroupChangeListener groupChangeListener;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommomsResultP result) {
        if(result.isClearMsg()){
            tabLayout.hideMsg(0);
        }else {
            if (tabLayout != null) {
                if (result.getUnread_num() > 0 || result.getFeed_message_num() > 0) {
                    tabLayout.showDot(0);
                } else {
                    tabLayout.hideMsg(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserP result) {
        if (tabLayout != null) {
            if (result.isShowMessageRedDot()) {
                tabLayout.showDot(0);
            } else {
                tabLayout.hideMsg(0);
            }
            if (result.isShowContactRedDot()) {
                tabLayout.showDot(1);
            } else {
                tabLayout.hideMsg(1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("XX", "" + getClass().getName() + ":onHiddenChanged:" + hidden);
        // Each time the fragment becomes visible again, the conversation list is reloaded.
        if (!hidden) {
            if (conversationFragment != null) {
                conversationFragment.refreshData();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView. removeAllStickyEvents clears every sticky
        // event on the default bus, not only the ones this fragment posted.
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the presenter on first use; createPresenter returns this same instance.
     */
    protected CommonsPresenter getPresenter() {
        if (null == presenter) {
            presenter = new CommonsPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        setRootView(view);
        // The popup lives in the host activity's root view rather than in this fragment's layout,
        // so the host must be a YWBaseActivity.
        ViewGroup rootView =  ((YWBaseActivity) getActivity()).getRootView();
        // Inflated with attachToRoot false and then added explicitly. It starts hidden until the
        // right title icon toggles it.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message_popup, rootView, false);
        rootView.addView(popupView);
        popupView.setVisibility(View.GONE);
        tabLayout = (CommonTabLayout) findView(R.id.tl_6);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        // One tab entry per title, with no icons (0 for both icon ids).
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local variable so that each anonymous entry returns its own
            // title.
            final int index = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        tabLayout.setTabData(mTabEntities);
        viewPager = (ViewPager) findView(R.id.vp_contact);
        // Uses the child fragment manager, so the pages are nested inside this fragment.
        MessagePagerAdapter mAdapter = new MessagePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);

        // Pager and tabs are kept in step both ways: a page swipe selects the tab and clears its
        // dot, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Opening a page clears that tab's dot.
                tabLayout.hideMsg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Both start on the conversation page.
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // From here on the subscribers above receive events; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // The left title icon opens or closes the drawer; the host must be a HomeActivity.
        ImageView leftV = (ImageView) findView(com.app.hx.R.id.iv_top_left);
        leftV.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_titlebar_back));
        leftV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).toggleDrawer();
            }
        });
        // The right title icon shows or hides the popup menu.
        setRightIcon(R.drawable.icon_friend_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupView.getVisibility() == View.VISIBLE) {
                    popupView.setVisibility(View.GONE);
                } else {
                    popupView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The popup and its four entries all send their clicks to onClick.
        popupView.setOnClickListener(this);
        popupView.findViewById(R.id.txt_add_friend).setOnClickListener(this);
        popupView.findViewById(R.id.txt_join_group).setOnClickListener(this);
        popupView.findViewById(R.id.txt_create_group).setOnClickListener(this);
        popupView.findViewById(R.id.txt_richScan).setOnClickListener(this);

        // Only onRequestToJoinReceived does anything besides logging: it reloads the commons data,
        // so that onCommonsLoaded can update the join-request count and the dots.
        groupChangeListener= new EMGroupChangeListener() {

            @Override
            public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
                LogUtil.e("XX", "环杏:群聊事件监听:onInvitationReceived");
            }

            @Override
            public void onRequestToJoinReceived(String groupId, String groupName,String applicant, String reason) {
                LogUtil.e("XX", "环杏:群聊事件监听:onRequestToJoinReceived");
                presenter.loadCommons();
            }

            @Override
            public void onRequestToJoinAccepted(String groupId, String groupName,String accepter) {
                LogUtil.e("XX", "环杏:群聊事件监听:onRequestToJoinAccepted");
            }

            @Override
            public void onRequestToJoinDeclined(String groupId, String groupName,String decliner, String reason) {
                LogUtil.e("XX", "环杏:群聊事件监听:onRequestToJoinDeclined");
            }

            @Override
            public void onInvitationAccepted(String groupId, String inviter, String reason) {
                LogUtil.e("XX", "环杏:群聊事件监听:onInvitationAccepted");
            }

            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {
                LogUtil.e("XX", "环杏:群聊事件监听:onInvitationDeclined");
            }

            @Override
            public void onUserRemoved(String groupId, String groupName) {
                LogUtil.e("XX", "环杏:群聊事件监听:onUserRemoved");
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                LogUtil.e("XX", "环杏:群聊事件监听:onGroupDestroyed");
            }

            @Override
            public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
                LogUtil.e("XX", "环杏:群聊事件监听:onAutoAcceptInvitationFromGroup");
            }

            @Override
            public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
                LogUtil.e("XX", "环杏:群聊事件监听:onMuteListAdded");
            }

            @Override
            public void onMuteListRemoved(String groupId, List<String> mutes) {
                LogUtil.e("XX", "环杏:群聊事件监听:onMuteListRemoved");
            }

            @Override
            public void onAdminAdded(String groupId, String administrator) {
                LogUtil.e("XX", "环杏:群聊事件监听:onAdminAdded");
            }

            @Override
            public void onAdminRemoved(String groupId, String administrator) {
                LogUtil.e("XX", "环杏:群聊事件监听:onAdminRemoved");
            }

            @Override
            public void onOwnerChanged(String groupId,String newOwner, String oldOwner) {
                LogUtil.e("XX", "环杏:群聊事件监听:onOwnerChanged");
            }

            @Override
            public void onMemberJoined(String groupId, String member) {
                LogUtil.e("XX", "环杏:群聊事件监听:onMemberJoined");
            }

            @Override
            public void onMemberExited(String groupId, String member) {
                 LogUtil.e("XX", "环杏:群聊事件监听:onMemberExited");
            }

            @Override
            public void onAnnouncementChanged(String groupId, String announcement) {
                LogUtil.e("XX", "环杏:群聊事件监听:onAnnouncementChanged");
            }

            @Override
            public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
                LogUtil.e("XX", "环杏:群聊事件监听:onSharedFileAdded");
            }

            @Override
            public void onSharedFileDeleted(String groupId, String fileId) {
                LogUtil.e("XX", "环杏:群聊事件监听:onSharedFileDeleted");
            }
        };
        // The listener becomes active here, and onDestroy removes it.
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
        // First load of the commons data; the result arrives in onCommonsLoaded.
        presenter.loadCommons();
    }

    @Override
    public void onCommonsLoaded(CommomsResultP result) {
        // Makes sure the conversation page exists so it can receive the result; the pager's
        // getItem reuses this instance later.
        if (null == conversationFragment) {
            conversationFragment = new ConversationFragment();

        }
        conversationFragment.setCommonsResult(result);
        // The contact page gets the result only if the pager has already created it.
        if (contactFragment != null) {
            contactFragment.setCommonsResult(result);
        }

        // Pending applications to join a group chat put a dot on tab 1, unless that tab is already
        // open.
        if (result.getApply_add_group_chat_user_num() > 0) {
            if (tabLayout.getCurrentTab() != 1) {
                tabLayout.showDot(1);
            }
        }
        // Reposted so that subscribers, this fragment's onEventBus included, can react; here it
        // sets or clears tab 0's dot.
        EventBus.getDefault().post(result);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        // The layout_menu id hides the popup, and each menu entry opens its own activity.
        switch (view.getId()) {
            case R.id.layout_menu:
                popupView.setVisibility(View.GONE);
                break;
            case R.id.txt_add_friend:
                goToActivity(FindFriendActivity.class);
                break;
            case R.id.txt_join_group:
                goToActivity(GroupSearchActivity.class);
                break;
            case R.id.txt_create_group:
                goToActivity(CreateGroupActivity.class);
                break;
            case R.id.txt_richScan:
                goToActivity(YWQrCodeActivity.class);
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps the page fragments in the child fragment manager; the
     * conversationFragment and contactFragment fields track those pages.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {


        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 is the conversation list, and every other position is the contact list.
            if (position == 0) {
                if (null == conversationFragment) {
                    conversationFragment = new ConversationFragment();
                }
                fragment = conversationFragment;
            } else {
                if (null == contactFragment) {
                    contactFragment = new ContactFragment();
                }
                fragment = contactFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager hands back its own pages without getItem: the fields follow them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                conversationFragment = (ConversationFragment) fragment;
            } else {
                contactFragment = (ContactFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the number of tabs.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Tells the contact page it is shown and reloads the conversation list; pages that have not
     * been created yet are skipped.
     */
    public void onShown() {
        if (contactFragment != null) {
            contactFragment.onShown();
        }
        if (conversationFragment != null) {
            conversationFragment.refreshData();
        }
    }

    /**
     * As in onShown, the conversation list is reloaded here too, while the contact page is told it
     * is hidden.
     */
    public void onHidden() {
        if (contactFragment != null) {
            contactFragment.onHidden();
        }
        if (conversationFragment != null) {
            conversationFragment.refreshData();
        }
    }

    /**
     * Ignored until the conversation page exists; the count is passed on unchanged.
     */
    public void updateConversationUnread(int num) {
        if (conversationFragment != null) {
            conversationFragment.setFeedUnread(num);
        }
    }
}
