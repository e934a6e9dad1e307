/*
 * Shows the rooms the user follows and a list of recommended rooms as two non-scrolling grids
 * inside one pull-to-refresh scroll view. A FollowPresenter, created lazily and shared by the base
 * class and this fragment, loads the data. It starts with a refresh once the fragment is created;
 * pull down calls refresh and pull up calls loadMore. Results come back through showRooms: on a
 * refresh it rebuilds both adapters and shows or hides the no-follow prompt, and on load-more it
 * appends to the existing adapters. Each grid item reports room, follow and share taps back here
 * through the adapter's listener interfaces.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.fragment.BaseFragment;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.utils.ShareHelper;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.iview.FollowView;
import com.app.yuewangame.presenter.FollowPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description:关注列表
 */
public class FollowFragment extends BaseFragment implements FollowView, RoomListAdapter.FollowActionListener, RoomListAdapter.RoomClickListener {

    /**
     * Tag passed to ShareHelper when a room is shared from this screen.
     */
    public final static String TAG_FOLLOW = "follow";

    //已关注列表
    private NoScrollGridView followedGridView;
    private RoomListAdapter followedAdapter; //已关注列表适配器
    private List<RoomListB> followedList;

    //推荐列表
    private NoScrollGridView recommendGridView;
    private RoomListAdapter recommendAdapter; //推荐列表适配器
    private List<RoomListB> recommendList;

    /**
     * Header above the recommend grid; it is hidden together with that grid when there are no
     * recommendations.
     */
    private TextView recommendTitle;

    private View noFollowPrompt; //没有关注提示
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Created on first use by getPresenter, which every caller in this class goes through.
     */
    private FollowPresenter presenter;

    /**
     * Gives the base class the same instance that getPresenter returns, so the base class and this
     * fragment drive one presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_follow;
    }

    @Override
    public void initView() {
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.psv_refresh);
        followedGridView = (NoScrollGridView) rootView.findViewById(R.id.gv_view_followed);
        recommendGridView = (NoScrollGridView) rootView.findViewById(R.id.gv_view_recommend);
        noFollowPrompt = rootView.findViewById(R.id.v_no_follow_prompt);
        // BOTH enables the pull-down (refresh) and pull-up (load more) gestures that initListener
        // handles.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        recommendTitle = (TextView) rootView.findViewById(R.id.tv_recommend_title);
    }


    @Override
    public void initListener() {
        //下拉刷新
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getPresenter().refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getPresenter().loadMore();
            }
        });
    }

    /**
     * Creates the presenter on the first call and returns the same instance afterwards.
     */
    protected FollowPresenter getPresenter() {
        if (AppUtils.isNull(presenter)) {
            presenter = new FollowPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showRooms(List<RoomListB> list1, List<RoomListB> list2, boolean pullToRefresh) {
        // Results can arrive after the fragment has detached; with no context there is nothing to
        // bind to, so they are dropped.
        if (AppUtils.isNull(getContext())) {
            return;
        }
        // A refresh replaces both grids, while any other call appends a page. Example: a refresh
        // with an empty followed list and three recommendations hides the followed grid, shows the
        // prompt and binds a new recommend adapter with the three rooms.
        if (pullToRefresh) {
            resetLists();
            if (AppUtils.isEmpty(list1)) {
                followedGridView.setVisibility(View.GONE);
                noFollowPrompt.setVisibility(View.VISIBLE);
                updateRecommend(list2);
            } else {
                followedGridView.setVisibility(View.VISIBLE);
                noFollowPrompt.setVisibility(View.GONE);
                bindFollowedAdapter(list1);
                updateRecommend(list2);
            }
        } else {
            // Load-more appends only to adapters built by an earlier refresh; if a grid was never
            // bound, its new page is dropped.
            if (followedAdapter != null) followedAdapter.addData(list1);
            if (recommendAdapter != null) recommendAdapter.addData(list2);
        }
    }

    /**
     * 更新推荐列表
     */
    private void updateRecommend(List<RoomListB> list) {
        // Title and grid are shown or hidden together, so the header never appears over an empty
        // grid.
        if (AppUtils.isEmpty(list)) {
            recommendTitle.setVisibility(View.GONE);
            recommendGridView.setVisibility(View.GONE);
        } else {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendGridView.setVisibility(View.VISIBLE);
            bindRecommendAdapter(list);
        }
    }

    /**
     * Clears a non-empty list so it can be reused, and replaces a null or empty one with a new
     * ArrayList.
     */
    private void resetLists() {
        if (AppUtils.isEmpty(followedList))
            followedList = new ArrayList<RoomListB>();
        else
            followedList.clear();

        if (AppUtils.isEmpty(recommendList))
            recommendList = new ArrayList<>();
        else
            recommendList.clear();
    }

    /**
     * 绑定已关注列表适配器
     */
    private void bindFollowedAdapter(List<RoomListB> list) {
        // A new adapter is built on every refresh instead of updating the old one; this fragment
        // receives both follow and room clicks from it.
        followedAdapter = new RoomListAdapter(getContext(), false /*非推荐列表*/, list, this, this);
        followedGridView.setAdapter(followedAdapter);
    }

    /**
     * 绑定推荐列表适配器
     */
    private void bindRecommendAdapter(List<RoomListB> list) {
        recommendAdapter = new RoomListAdapter(getContext(), true /*推荐列表*/, list, this, this);
        recommendGridView.setAdapter(recommendAdapter);
    }

    @Override
    public void startRequestData() {
        // The progress dialog stays up until requestDataFinish or requestDataFail hides it.
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void requestDataFail(String message) {
        // Only the dialog is hidden here; requestDataFinish is what releases the pull-to-refresh
        // indicator.
        hideProgress();
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        // Ends the pull-to-refresh animation so the next pull gesture can start a new request.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // First load after creation, through the same presenter call that a pull-down makes.
        getPresenter().refresh();
    }

    @Override
    public void showNoMore() {
        showToast("没有更多了哦!");
    }

    @Override
    public void onFollowChanged(View layoutView, RoomListB roomItem, boolean doFollow) {
        // Sets the item's flag first, so the next onFollowClick picks the opposite action, then
        // switches the button background to match.
        roomItem.setIs_follow(doFollow);
        if (doFollow) {
            layoutView.setBackgroundResource(R.drawable.img_follow_add);
        } else {
            layoutView.setBackgroundResource(R.drawable.img_follow_add_normal);
        }
    }

    @Override
    public void onRoomClick(int room_id, int l_channel_type, String channel_name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("src", "");
        MobclickAgent.onEvent(getContext(), "", map);
        UserForm userForm = new UserForm();
        userForm.room_id = room_id;
        userForm.channel_name = channel_name;
        userForm.aClass = RuntimeData.getInstance().getCurrentActivity().getClass();
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    @Override
    public void onFollowClick(int pos, RoomListB roomItem, View view) {
        // The follow button is looked up inside the tapped item view and handed to the presenter
        // together with the item.
        View followV = view.findViewById(R.id.ll_follow_btn);
        // The action depends on the item's current state: an unfollowed room is followed, and a
        // followed room is unfollowed.
        if (!roomItem.isIs_follow()) {
            getPresenter().follow(followV, roomItem);
        } else {
            getPresenter().unfollow(followV, roomItem);
        }
    }

    @Override
    public void onShareClick(RoomListB roomItem) {
        ShareHelper.getInstance().share(this, TAG_FOLLOW, roomItem, true);
    }
}
