/*
 * One tab of a room list: a vertical pull-to-refresh list of rooms under two headers, a top block
 * with match buttons plus a grid of up to three featured rooms, and a no-network or empty-list
 * message view. The "type" argument picks the variant: "new" shows the room-match button, the
 * empty type shows the CP-match button, and "follow" changes the empty-list text.
 * HomeRoomPresenter is created with this fragment as its HomeView, and results come back through
 * showRooms, showTopRooms, showBanners, setUserDetail and the request callbacks. Views are built
 * in onActivityCreated, after onCreateView has read the type, so the buttons see it.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.fragment.BaseListFragment;
import com.app.form.InfoForm;
import com.app.form.UserForm;
import com.app.image.RoundedTransformation.ImageAlign;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.utils.GifLoader;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.MatchCPActivity;
import com.app.yuewangame.MatchRoomActivity;
import com.app.yuewangame.RecorderVoiceActivity;
import com.app.cydatia.adapter.RoomListAdapter;
import com.app.yuewangame.iview.HomeView;
import com.app.yuewangame.presenter.HomeRoomPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

public class RoomOnceFragment extends BaseListFragment implements HomeView {

    private HomeRoomPresenter mPresenter = null;
    private XRecyclerView mRecyclerView = null;
    private RoomListAdapter mAdapter = null;
    private NoScrollGridView mTopGridView;
    private ImageLoader mImageLoader = new ImageLoader(0);
    private Banner mBanner = null;
    private RelativeLayout mLoadingLayout;
    private GifImageView mLoadingGif;
    /**
     * mNetUnableLayout sits inside a list header rather than the fragment layout, so it scrolls
     * with the rooms; mRoomOnceView is shown and hidden together with the top grid.
     */
    private View mNetUnableLayout, mRoomOnceView;
    private RoomOnceAdapter mTopAdapter;
    private ImageView mMatchRoomIv, mMatchCpIv;
    private TextView mMessageText;
    /**
     * Stays "" when the fragment has no arguments, and that value selects the CP-match variant.
     */
    private String mType = "";
    private List<RoomListB> mRoomList = new ArrayList<>();
    /**
     * Backs the top grid; showTopRooms changes it in place because RoomOnceAdapter reads this very
     * field.
     */
    private List<RoomListB> mTopRoomList = new ArrayList<>();
    /**
     * Starts as an empty UserDetailP, so the CP button has an object to check before setUserDetail
     * is called.
     */
    private UserDetailP mUserDetail = new UserDetailP();

    /**
     * Time of the last banner click in epoch milliseconds, stamped on every click, even ignored
     * ones; starting at 0 lets the first click through.
     */
    private long lastBannerClickTime;

    @Override
    protected BasePresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new HomeRoomPresenter(this);
        }
        return mPresenter;
    }

    @Override
    protected void reloadList() {
        if (mAdapter != null && mRecyclerView != null) {
            mRecyclerView.c();
        }
    }

    /**
     * Reacts only when the tab becomes visible and the presenter reports its refresh as expired;
     * mRecyclerView is null after onDestroy, hence the check.
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser && mPresenter.hasRefreshExpired()) {
            if (mRecyclerView != null)
                mRecyclerView.c();
        }
    }

    /**
     * Only reads "type" here; views are looked up later, in initViews from onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_roomonce, container, false);
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
        setRootView(view);
        return view;
    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * Opens MatchRoomActivity with a form that carries only the given user id.
     */
    @Override
    public void openMatchRoom(int userId) {
        UserForm userForm = new UserForm();
        userForm.user_id = userId;
        goToWithForm(MatchRoomActivity.class, userForm);
    }

    /**
     * A null or empty list hides the grid and its companion view without clearing mTopRoomList, so
     * the old entries remain as data while hidden.
     */
    @Override
    public void showTopRooms(List<RoomListB> rooms) {
        if (rooms != null && rooms.size() > 0) {
            mTopGridView.setVisibility(View.VISIBLE);
            mRoomOnceView.setVisibility(View.VISIBLE);
            mTopRoomList.clear();
            mTopRoomList.addAll(rooms);
            mTopAdapter.notifyDataSetChanged();
        } else {
            mTopGridView.setVisibility(View.GONE);
            mRoomOnceView.setVisibility(View.GONE);
        }
    }

    /**
     * The CP button reads this object on each click, so a later call changes what the next click
     * does.
     */
    @Override
    public void setUserDetail(UserDetailP userDetailP) {
        mUserDetail = userDetailP;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Does nothing when a banner exists, the shared cache is null or its latest list is empty;
     * then mBanner stays null and setupBanner skips its work.
     */
    private void initLatestBanner() {
        // The list takes the banner header once; later loads only set its pictures (setupBanner).
        if (mBanner == null && FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getLatest_banners().size() > 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
            mBanner = (Banner) headerView.findViewById(R.id.banner);
            setupBanner(FRuntimeData.getInstance().getBannerP().getLatest_banners());
            mBanner.setBannerStyle(4);
            mBanner.setIndicatorGravity(7);
            mRecyclerView.a(headerView);
        }
    }

    /**
     * Builds parallel image and target URL lists at the same indexes; the boolean passed to a is
     * true only for more than one image.
     */
    private void setupBanner(final List<BannerB> banners) {
        final List<String> images = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        for (BannerB banner : banners) {
            urls.add(banner.getUrl());
            images.add(banner.getImage_url());
        }
        if (mBanner != null) {
            if (images.size() > 1) {
                mBanner.a(true);
            } else {
                mBanner.a(false);
            }
            mBanner.setDelayTime(5000);
            mBanner.a(images, new Banner.c_2() {
                @Override
                public void a(ImageView imageView, Object path) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageLoader.displayRoundedImage((String) path, imageView, 10, ImageAlign.ALL, R.drawable.icon_banner_default, null);
                }
            });
            mBanner.setOnBannerClickListener(new Banner.b_2() {
                @Override
                public void a(View view, int position) {
                    // ignore repeated clicks within 200 ms
                    if (System.currentTimeMillis() - lastBannerClickTime > 200) {
                        // The click position is one past the list index: position 1 reads
                        // banners.get(0) and urls.get(0).
                        mPresenter.clickBanner(banners.get(position - 1).getId());
                        mPresenter.getController().getRouter().openWeex(urls.get(position - 1));
                    }
                    // Stamped even for ignored clicks, so clicks at 0, 150 and 300 ms let only the
                    // first through.
                    lastBannerClickTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Builds two headers, the match/top block and the no-network view, adds both to the list, then
     * sets the layout manager, the loading listener and the adapter.
     */
    private void initViews() {
        mLoadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        mLoadingGif = (GifImageView) findView(R.id.giftView_loading);
        GifLoader.load(getActivity(), mLoadingGif);
        mRecyclerView = ((XRecyclerView) findView(R.id.prl_view_room));
        mBanner = null; // a new list, without the banner header
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_room_once_top, null);

        mMatchRoomIv = (ImageView) headerView.findViewById(R.id.iv_match_room);
        mMatchCpIv = (ImageView) headerView.findViewById(R.id.iv_match_room_cp);
        mRoomOnceView = headerView.findViewById(R.id.view_room_once);
        mTopGridView = (NoScrollGridView) headerView.findViewById(R.id.gv_room_once_top);
        mTopAdapter = new RoomOnceAdapter();
        mTopGridView.setAdapter(mTopAdapter);

        View noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_net_unable, null);
        mNetUnableLayout = noNetView.findViewById(R.id.layout_net_unable);
        mMessageText = (TextView) noNetView.findViewById(R.id.txt_message);

        // Both match buttons share one params object: 95% of screen width, 70 dp high, margins 8
        // dp left and right and 5 dp top. On a 1080 px wide screen the width is (int)(1080 × 0.95)
        // = 1026 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtil.getScreenWidth(getActivity()) * 0.95), (int) ScreenUtil.dp2px(getActivity(), 70.0F));
        params.setMargins((int) ScreenUtil.dp2px(getActivity(), 8.0F), (int) ScreenUtil.dp2px(getActivity(), 5.0F), (int) ScreenUtil.dp2px(getActivity(), 8.0F), 0);
        mMatchRoomIv.setLayoutParams(params);
        mMatchCpIv.setLayoutParams(params);

        // Only the "new" tab shows the room-match button; its click asks the presenter for room
        // types.
        if (mType.equals("new")) {
            mMatchRoomIv.setVisibility(View.VISIBLE);
            mMatchRoomIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.loadRoomsTypes();
                }
            });
        } else {
            mMatchRoomIv.setVisibility(View.GONE);
        }

        // Only the tab whose type is empty shows the CP-match button.
        if (mType.equals("")) {
            mMatchCpIv.setVisibility(View.VISIBLE);
            mMatchCpIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users with a recorded voice go straight to CP matching; others go to
                    // RecorderVoiceActivity with the match flag set on the form.
                    if (mUserDetail.isHaveVoiceUrl()) {
                        goTo(MatchCPActivity.class);
                    } else {
                        InfoForm infoForm = new InfoForm();
                        infoForm.setMatch(true);
                        goToWithForm(RecorderVoiceActivity.class, infoForm);
                    }
                }
            });
        } else {
            mMatchCpIv.setVisibility(View.GONE);
        }


        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.a(headerView);
        mRecyclerView.a(noNetView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        initLoadingListener();

        mAdapter = new RoomListAdapter(getContext(), mPresenter, mRoomList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The listener's two callbacks forward to the presenter's refresh and loadMore.
     */
    private void initLoadingListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.c_2() {
            @Override
            public void u_() {
                mPresenter.refresh();
            }

            @Override
            public void c() {
                mPresenter.loadMore();
            }
        });
    }


    /**
     * Reloads only the banners, and does nothing while the presenter has not been created.
     */
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.loadBanners();
        }
    }

    /**
     * Seeds the shared cache only when it exists and its latest list is empty, builds the header
     * from the cache if needed, then refills the banner with the list just received.
     */
    @Override
    public void showBanners(List<BannerB> LatestBanners) {
        if (FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getLatest_banners().size() == 0) {
            FRuntimeData.getInstance().getBannerP().setLatest_banners(LatestBanners);
        }
        initLatestBanner();
        setupBanner(LatestBanners);
    }

    /**
     * A non-empty result hides the no-network view and message before the rooms go to the adapter;
     * a null or empty one gives the adapter a new empty list and shows the message. Either way
     * requestDataFinish runs at the end.
     */
    @Override
    public void showRooms(List<RoomListB> roomList) {
        if (roomList != null && roomList.size() > 0) {
            mNetUnableLayout.setVisibility(View.GONE);
            mMessageText.setVisibility(View.GONE);
            // drop rooms that the list already shows
            if (!mPresenter.isLoadingMore()) {
                // Only on a refresh, not a load-more: rooms whose id the adapter already holds are
                // dropped. With shown ids {1, 2} and incoming rooms 2 and 3, only room 3 reaches
                // setRooms; removeAll edits the list the caller passed in.
                List<RoomListB> mListRemove = new ArrayList<>();
                Set<Integer> mIds = new HashSet<>();
                if (mAdapter.getRooms().size() > 0) {
                    for (RoomListB roomListB : mAdapter.getRooms()) {
                        mIds.add(roomListB.getId());
                    }
                }
                if (mIds.size() > 0) {
                    for (RoomListB roomListB : roomList) {
                        if (mIds.contains(roomListB.getId())) {
                            mListRemove.add(roomListB);
                        }
                    }
                }
                if (mListRemove.size() > 0) {
                    roomList.removeAll(mListRemove);
                }
            }
            mAdapter.setRooms(roomList);
        } else {
            List<RoomListB> list = new ArrayList<>();
            mAdapter.setRooms(list);
            mNetUnableLayout.setVisibility(View.VISIBLE);
            mMessageText.setVisibility(View.VISIBLE);
            // The "follow" tab gets its own empty-list text; every other type gets the shared one.
            if (mType.equals("follow")) {
                mMessageText.setText("还没有关注呦, 快去关注一个吧!");
            } else {
                mMessageText.setText("快来创建房间吧!");
            }
        }
        requestDataFinish();
    }


    @Override
    public void enterChatRoom(UserForm userForm) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "");
        MobclickAgent.onEvent(getActivity(), "", map);
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    /**
     * Hides the GIF loading overlay and drops its drawable once a load ends.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        if (mRecyclerView != null) {
            mRecyclerView.e();
            mRecyclerView.b();
        }
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingGif.setImageDrawable(null);
    }

    /**
     * A failure here only hides progress and shows the error as a toast.
     */
    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    /**
     * Shows the no-network header, then runs requestDataFinish, which hides the loading overlay.
     */
    @Override
    public void netUnablePrompt() {
        mNetUnableLayout.setVisibility(View.VISIBLE);
        requestDataFinish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Afterwards mRecyclerView is null, which the null checks in onVisibleChanged, reloadList and
     * requestDataFinish depend on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.a();
            mRecyclerView = null;
        }
    }

    /**
     * Logs the tab type each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("", getType());
    }

    /**
     * Adapter for the top grid; it holds no copy of its own and reads mTopRoomList from the
     * enclosing fragment.
     */
    public class RoomOnceAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        /**
         * Caps the grid at three cells: five top rooms give 3, two give 2.
         */
        @Override
        public int getCount() {
            return mTopRoomList.size() > 3 ? 3 : mTopRoomList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTopRoomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Reuses the holder kept in the view's tag; a missing view or one without a tag is
         * inflated and given a new holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder2();
                convertView = inflater.inflate(R.layout.item_room_once_top, parent, false);
                convertView.setTag(null);
                holder.mAvatarIv = (CircleImageView) convertView.findViewById(R.id.icon_avatar);
                holder.mNameText = (TextView) convertView.findViewById(R.id.txt_user_name);
                holder.mLockIcon = (ImageView) convertView.findViewById(R.id.icon_room_lock);
                holder.mRedPacketIcon = (ImageView) convertView.findViewById(R.id.icon_room_redpacket);
                holder.mCountText = (TextView) convertView.findViewById(R.id.txt_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.mAvatarIv.setRadius(5, 5);

            // Sized on every bind: the width is a third of screen width and the height a third of
            // 95% of it, so a 1080 px screen gives 360 × 342 px.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()) / 3, (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.95) / 3);
            holder.mAvatarIv.setLayoutParams(mLayoutParams);

            final RoomListB room = mTopRoomList.get(position);
            if (!TextUtils.isEmpty(room.getAvatar_small_url())) {
                mImageLoader.displayImage(room.getAvatar_small_url(), holder.mAvatarIv, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
            if (!TextUtils.isEmpty(room.getName())) {
                holder.mNameText.setText(room.getName());
            }
            if (room.isLock()) {
                holder.mLockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mLockIcon.setVisibility(View.GONE);
            }
            // The red-packet icon shows only when the flag equals 1; any other value hides it.
            if (room.getHas_red_packet() == 1) {
                holder.mRedPacketIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mRedPacketIcon.setVisibility(View.GONE);
            }
            holder.mCountText.setText(room.getUser_num() + "");

            // Tapping the avatar opens the room with its id, user id and channel name, passing ""
            // where joinRoomWithPassword passes the typed password.
            holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.openRoom(room.getId(), room.getUser_id(), "", room.getChannel_name());
                }
            });
            return convertView;
        }

        /**
         * Holds the five views of one grid cell so that a reused cell skips findViewById.
         */
        private class ViewHolder2 {
            private CircleImageView mAvatarIv;
            private TextView mNameText;
            private ImageView mLockIcon;
            private ImageView mRedPacketIcon;
            private TextView mCountText;
        }
    }

    /**
     * Asks for a password in a dialog: a non-null result goes to openRoom as the password string,
     * while null shows an error through the presenter instead. The positive and negative callbacks
     * do nothing themselves.
     */
    private void joinRoomWithPassword(final int room_id, final int user_id, final String channel_name) {
        DialogHelper.getInstance().showDialog(getActivity(),
                "", "",
                "", 0, "",
                "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                    }

                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onResult(Object to) {
                        if (to != null) {
                            mPresenter.openRoom(room_id, user_id, (String) to, channel_name);
                        } else {
                            mPresenter.showError("亲，密码不能为空哟!");
                        }
                    }
                });
    }
}
