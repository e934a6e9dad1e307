/*
 * Shows a bottom popup where the user picks recipients, a gift and a quantity, then sends the
 * gift. The constructor that takes gift and backpack data sets isRoomGift and sends to one anchor
 * through UserController. The presenter constructor leaves isRoomGift false and sends to the
 * selected seats through LiveRoomPresenter. Gifts are split into pages of eight, each page a
 * four-column RecyclerView inside a ViewPager with dot indicators. buildPages rebuilds the pages,
 * their adapters and their views together so their indexes match. The static
 * GiftAdapter.selectedPosition names the page whose adapter holds the chosen gift and is reset to
 * -1 on every tab switch.
 */
package com.app.chatRoom.views.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.listener.GiftSendCallback;
import com.app.chatRoom.adapter.GiftAdapter;
import com.app.chatRoom.adapter.GiftNumAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.callbacks.GiftNumCallback;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.controller.ConfigManager;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.RuntimeData;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNumInfo;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.ui.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板显示
 */
public class GiftPopup implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GiftNumCallback {

    private Context context;
    private RecyclerView avatarRecycler;
    private RecyclerView giftRecycler;
    private TextView goldNumText;
    private TextView diamondNumText;
    private TextView sendNumText;
    private RecyclerView giftNumRecycler;
    private Button sendButton;
    private SeatAdapter seatAdapter;
    private GiftAdapter giftAdapter;
    private ImageView allSeatImage;
    private TextView goldTag;
    private TextView diamondTag;
    private TextView luckyBackageText;

    private List<LiveSeatB> seats;
    private List<GiftB> gifts;

    private GiftSendCallback sendCallback;
    private LiveRoomPresenter roomPresenter;
    /**
     * Used only by sendSelectedGift, as the receiver id and, converted to text, as the room id.
     */
    private int anchorId;
    private int liveId;

    private PopupWindow popupWindow;
    /**
     * True only after the data-driven constructor. It decides the send path, whether the all-seat
     * row shows, whether gold recharge opens and where refreshGifts reads backpack data.
     */
    private boolean isRoomGift;

    private View contentView;
    /**
     * Gift list and balances. In presenter mode only updateGiftInfo sets it.
     */
    private GiftInfoP giftInfo;
    /**
     * Backpack data from the first constructor; refreshGifts reads it only while isRoomGift is
     * true.
     */
    private GiftInfoP backpackInfo;

    public GiftPopup(Context context, int anchor_uid, int live_id, GiftInfoP gifts, GiftInfoP backpack, GiftSendCallback sendCallback) {
        this.context = context;
        if (null != sendCallback) {
            this.sendCallback = sendCallback;
        }
        this.giftInfo = gifts;
        this.backpackInfo = backpack;
        this.anchorId = anchor_uid; // 主播id
        this.liveId = live_id; // 直播间id
        if (contentView != null) {
            contentView = null;
        }
        contentView = View.inflate(context, R.layout.pop_room_gift_window, null);

        // Must be set before initViews, which reads it to hide the all-seat row.
        isRoomGift = true;

        initViews();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // On older Android versions a PopupWindow closes on outside touches only when it has a
        // background, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

    }

    public GiftPopup(Context context, LiveRoomPresenter presenter) {
        this.context = context;
        this.roomPresenter = presenter;
        contentView = View.inflate(context, R.layout.pop_room_gift_window, null);

        initViews();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Clears only the image's selected state. The seat adapter keeps its selection after a
        // dismiss, whereas onGiftSent clears both.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allSeatImage.setSelected(false);
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initViews() {

        if (null != contentView) {
            avatarRecycler = (RecyclerView) contentView.findViewById(R.id.recycle_send_user_avatar);
            giftRecycler = (RecyclerView) contentView.findViewById(R.id.recycle_gift);
            goldNumText = (TextView) contentView.findViewById(R.id.tv_gold_num); // 金币
            diamondNumText = (TextView) contentView.findViewById(R.id.tv_diamond_num); // 钻石
            viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
            pointLayout = (LinearLayout) contentView.findViewById(R.id.layout_small_round);
            tabGroup = (RadioGroup) contentView.findViewById(R.id.rgroup);
            viewPagerLayout = contentView.findViewById(R.id.layout_view_pager);
            luckyBackageText = (TextView) contentView.findViewById(R.id.txt_lucky_backage);

            // The all-seat toggle row is shown only in presenter mode, where gifts go to seats.
            contentView.findViewById(R.id.view_all_seat).setVisibility(!isRoomGift ? View.VISIBLE : View.GONE);
            Drawable goldIcon = ContextCompat.getDrawable(context, R.drawable.icon_gift_coins);
            Drawable goldArrow = ContextCompat.getDrawable(context, R.drawable.icon_sanjiao_gold);
            // setCompoundDrawables draws each drawable within its own bounds, which default to
            // zero size, so these 40 px icons and 18 px arrows need setBounds first.
            goldIcon.setBounds(0, 0, 40, 40);
            goldArrow.setBounds(0, 0, 18, 18);
            Drawable diamondIcon = ContextCompat.getDrawable(context, R.drawable.icon_gift_diamond);
            Drawable diamondArrow = ContextCompat.getDrawable(context, R.drawable.icon_sanjiao_money);
            diamondIcon.setBounds(0, 0, 40, 40);
            diamondArrow.setBounds(0, 0, 18, 18);
            goldNumText.setCompoundDrawables(goldIcon, null, goldArrow, null);
            diamondNumText.setCompoundDrawables(diamondIcon, null, diamondArrow, null);

            sendNumText = (TextView) contentView.findViewById(R.id.tv_send_gift_num); // 直接显示礼物数量的控件
            sendButton = (Button) contentView.findViewById(R.id.btn_gift_send); // 发送按钮
            allSeatImage = (ImageView) contentView.findViewById(R.id.img_all_seat); // 所有指定座位图片状态切换
            goldTag = (TextView) contentView.findViewById(R.id.tv_gold_num_tag);
            goldTag.setOnClickListener(this);
            diamondTag = (TextView) contentView.findViewById(R.id.tv_diamond_num_tag);
            diamondTag.setOnClickListener(this);

            avatarRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            avatarRecycler.setItemAnimator(new DefaultItemAnimator());
            avatarRecycler.setHasFixedSize(false);
            giftRecycler.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
            giftRecycler.setItemAnimator(new DefaultItemAnimator());
            giftRecycler.setHasFixedSize(false);

            seats = new ArrayList<>();
            gifts = new ArrayList<>();
            seatAdapter = new SeatAdapter(seats, allSeatImage);

            avatarRecycler.setAdapter(seatAdapter);
            giftRecycler.setAdapter(giftAdapter);

            // 礼物数量选择
            giftNumRecycler = (RecyclerView) contentView.findViewById(R.id.recycle_giftnum);
            giftNumRecycler.setLayoutManager(new LinearLayoutManager(context));
            giftNumRecycler.setHasFixedSize(false);
            giftNumRecycler.setItemAnimator(new DefaultItemAnimator());
            // Passing this as the callback sends a chosen quantity option to onGiftNumSelected.
            giftNumRecycler.setAdapter(new GiftNumAdapter(getGiftNumOptions(), this));

            sendButton.setOnClickListener(this);
            sendNumText.setOnClickListener(this);
            allSeatImage.setOnClickListener(this);
            goldNumText.setOnClickListener(this);
            diamondNumText.setOnClickListener(this);

            tabGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gift_send) { // 礼物发送
            if (!isRoomGift) { // 赠送座位礼物
                sendGiftToSeats();
            } else {
                sendSelectedGift(); // 赠送当前选中礼物
            }
        } else if (v.getId() == R.id.tv_send_gift_num) { // 数量选择
            // Here the quantity list toggles between VISIBLE and INVISIBLE, while choosing an
            // option hides it with GONE.
            if (giftNumRecycler.getVisibility() == View.VISIBLE) {
                giftNumRecycler.setVisibility(View.INVISIBLE);
            } else {
                giftNumRecycler.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.img_all_seat) { // 全选或者全不选
            // The image's selected state drives this toggle, and sendGiftToSeats reads the same
            // state to decide on a send to all seats.
            if (allSeatImage.isSelected()) {
                allSeatImage.setSelected(false);
                seatAdapter.clearSelection();
            } else {
                allSeatImage.setSelected(true);
                seatAdapter.selectAll();
            }
        } else if (v.getId() == R.id.tv_gold_num || v.getId() == R.id.tv_gold_num_tag) { // 金币充值
            // Gold recharge opens only in presenter mode; in the other mode this tap does nothing.
            if (!isRoomGift) {
                AppController.getFunctionRouter().goMakeMoney();
            }
        } else if (v.getId() == R.id.tv_diamond_num || v.getId() == R.id.tv_diamond_num_tag) { // 钻石充值
            // Both branches open the same account page; the presenter's controller router is used
            // when a presenter exists.
            if (null != roomPresenter) {
                roomPresenter.getController().getRouter().openWebView("/m/users/account", true);
            } else {
                AppController.getInstance().getRouter().openWebView("/m/users/account", true);
            }
        }

    }


    /**
     * 背包和礼物切换
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The flag is flipped instead of derived from checkedId, so it matches the buttons only
        // while every callback is a switch between the two tabs. refreshGifts then rebuilds the
        // pages for the new tab.
        isGiftTab = !isGiftTab;
        GiftAdapter.selectedPosition = -1; // 同时将选中位置置为 -1
        refreshGifts();
    }

    public void show() {
        if (null != popupWindow) {
            // Works as a toggle: a visible popup is dismissed; otherwise the data is prepared and
            // the popup is shown at the bottom.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (!isRoomGift) { // 房间页 tab 模式
                    // In presenter mode giftInfo is filled only by updateGiftInfo, so a missing or
                    // empty list asks the presenter to load one.
                    if (giftInfo == null || giftInfo.getGifts() == null || giftInfo.getGifts().size() == 0) {
                        // 请求礼物列表
                        roomPresenter.loadGiftList();
                    }

                    // The backpack pages are built here only when the backpack tab is showing; the
                    // gift tab is built when updateGiftInfo calls refreshGifts.
                    if (null != roomPresenter && null != roomPresenter.getGiftInfo() && !isGiftTab) {
                        if (roomPresenter.getGiftInfo().getBackpacks() != null && roomPresenter.getGiftInfo().getBackpacks().size() > 0) {
                            buildPages(roomPresenter.getGiftInfo().getBackpacks());
                        } else {
                            viewPagerLayout.setVisibility(View.GONE);
                            luckyBackageText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // giftsLoaded makes the first show with a non-empty list build the gift pages
                    // once. Later shows reuse them, and only a tab switch rebuilds them.
                    if (!giftsLoaded && giftInfo != null && giftInfo.getGifts() != null && giftInfo.getGifts().size() > 0) {
                        buildPages(giftInfo.getGifts());
                        giftsLoaded = true;
                    }
                    if (null != giftInfo && null != giftInfo.getGifts() && giftInfo.getGifts().size() > 0) {
                        goldNumText.setText("" + giftInfo.getGold());
                        diamondNumText.setText("" + giftInfo.getDiamond());
                    }

                }
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    public void updateSeats(List<LiveSeatB> seats) {
        LiveSeatB selectedSeat = null;
        // 更新座位就更新选中状态
        for (int i = 0; i < seats.size(); i++) {
            // The previously chosen recipient stays selected across refreshes. If no seat matches,
            // the first seat is selected and its user id is stored. An empty list selects
            // nothing.
            if (seatAdapter.getSelectedUserId() == seats.get(i).getUser_id()) {
                seats.get(i).setSelect(true);
                selectedSeat = seats.get(i);
            }
        }
        // Example: the stored id 7 is not among seats of users 3 and 5, so seat 3 is marked
        // selected and 3 is stored as the new id.
        if (selectedSeat == null && seats != null && seats.size() > 0) {
            seats.get(0).setSelect(true);
            seatAdapter.setSelectedUserId(seats.get(0).getUser_id());
        }

        seatAdapter.setSeats(seats);
    }

    /**
     * 选择指定座位，主要是座位中用户赠送礼物选择当前用户
     */
    public void selectSeat(LiveSeatB seat) {
        seatAdapter.updateSeat(seat);
    }


    /**
     * 重新赋值座位数据
     */
    public void resetSeats(List<LiveSeatB> seats) {
        // Unlike updateSeats, this marks the first seat but leaves the adapter's stored user id
        // unchanged; an empty list marks nothing.
        if (seats.size() > 0) {
            seats.get(0).setSelect(true);
        }
        seatAdapter.setSeats(seats);
    }

    /**
     * 更新礼物信息 , 刷新礼物和钻石数额
     */
    public void updateGiftInfo(GiftInfoP gifts) {
        // gifts must be non-null. The balances are shown before refreshGifts rebuilds the current
        // tab from this data.
        goldNumText.setText("" + gifts.getGold());
        diamondNumText.setText("" + gifts.getDiamond());
        this.giftInfo = gifts;

        refreshGifts();
    }

    /**
     * 设置钻石
     */
    public void setDiamondText(int num) {
        diamondNumText.setText("" + num);
    }

    /**
     * Starts on the gift tab; onCheckedChanged flips it.
     */
    private boolean isGiftTab = true;
    /**
     * Starts at -1, so the first gift selected resets the quantity unless its id is also -1.
     */
    private int selectedGiftId = -1;
    /**
     * A single object reused for every seat send; its fields are overwritten and it is handed to
     * the presenter each time.
     */
    private ContinueGiftB continueGift = null;//继续赠送礼物数据

    /**
     * 刷新礼物列表
     */
    private void refreshGifts() {

        // Old pages and dots are removed before buildPages adds new ones, so the indicators do not
        // pile up.
        viewPager.removeAllViewsInLayout();
        pointLayout.removeAllViewsInLayout();

        if (isGiftTab) {
            // An empty gift list leaves the pager and luckyBackageText with whatever visibility
            // they had before.
            if (null != giftInfo && null != giftInfo.getGifts() && giftInfo.getGifts().size() > 0) {
                viewPagerLayout.setVisibility(View.VISIBLE);
                luckyBackageText.setVisibility(View.GONE);
                // 将 gift 的所有可选择变为 false , 包括 buystatus
                for (GiftB giftB : giftInfo.getGifts()) {
                    if (giftB.isBuy_status()) {
                        giftB.setBuy_status(false);
                    }
                }
                buildPages(giftInfo.getGifts());
            }
        } else {
            // Backpack data comes from the presenter in presenter mode and from the constructor's
            // backpackInfo otherwise. An empty source hides the pager and shows luckyBackageText.
            if (!isRoomGift) {
                if (null != roomPresenter && null != roomPresenter.getGiftInfo() && null != roomPresenter.getGiftInfo().getBackpacks() && roomPresenter.getGiftInfo().getBackpacks().size() > 0) {
                    viewPagerLayout.setVisibility(View.VISIBLE);
                    luckyBackageText.setVisibility(View.GONE);
                    // 将 gift 的所有可选择变为 false , 包括 buystatus
                    for (GiftB giftB : roomPresenter.getGiftInfo().getBackpacks()) {
                        if (giftB.isBuy_status()) {
                            giftB.setBuy_status(false);
                        }
                    }
                    buildPages(roomPresenter.getGiftInfo().getBackpacks());
                } else {
                    viewPagerLayout.setVisibility(View.GONE);
                    luckyBackageText.setVisibility(View.VISIBLE);
                }
            } else {
                // 构造时传入的背包礼物
                if (null != backpackInfo && null != backpackInfo.getBackpacks() && backpackInfo.getBackpacks().size() > 0) {
                    viewPagerLayout.setVisibility(View.VISIBLE);
                    luckyBackageText.setVisibility(View.GONE);
                    // 将 gift 的所有可选择变为 false , 包括 buystatus
                    for (GiftB giftB : backpackInfo.getBackpacks()) {
                        if (giftB.isBuy_status()) {
                            giftB.setBuy_status(false);
                        }
                    }
                    buildPages(backpackInfo.getBackpacks());
                } else {
                    viewPagerLayout.setVisibility(View.GONE);
                    luckyBackageText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * pages, giftAdapters and pageViews run in parallel: entry i of each belongs to page i, and
     * GiftAdapter.selectedPosition and onUnselect's pos index them.
     */
    private List<List<GiftB>> pages = new ArrayList<List<GiftB>>();
    private List<GiftB> allGifts = new ArrayList<>();
    // 当前礼物界面的所有 adapter
    private List<GiftAdapter> giftAdapters = new ArrayList<GiftAdapter>();
    private List<View> pageViews = new ArrayList<View>();
    private List<ImageView> pointViews = new ArrayList<ImageView>();
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private View viewPagerLayout;
    private RadioGroup tabGroup;
    private boolean giftsLoaded;
    /**
     * buildPageLists divides by a literal 8, so this must stay 8 for the page count and the slices
     * to agree.
     */
    int pageSize = 8;


    /**
     * 构建对象
     *
     * @param gifts 礼物列表
     */
    private void buildPages(List<GiftB> gifts) {
        // Every list is cleared first, so page indexes restart at 0 for the new data.
        if (pages.size() > 0) pages.clear();
        if (allGifts.size() > 0) allGifts.clear();
        if (giftAdapters.size() > 0) giftAdapters.clear();
        if (pageViews.size() > 0) pageViews.clear();
        if (pointViews.size() > 0) pointViews.clear();

        allGifts.addAll(gifts);
        this.buildPageLists();
        this.buildPageViews();
    }

    private void buildPageLists() {
        int count = allGifts.size();
        int pageCount;
        // Example: 16 gifts give 2 pages. 13 gifts give 13 / 8 = 1 by integer division, 1.1 after
        // adding 0.1, and 2 after ceil. 0 gifts give 0 pages and an empty pager.
        if (count % 8 == 0) {
            pageCount = count / 8;
        } else {
            pageCount = (int) Math.ceil(count / 8 + 0.1);
        }
        for (int i = 0; i < pageCount; i++) {
            List<GiftB> pageGifts = this.getPageGifts(i);
            pages.add(pageGifts);
        }
    }

    /**
     * 获得对应页的礼物
     *
     * @param page
     * @return
     */
    private List<GiftB> getPageGifts(int page) {
        // Example: with 13 gifts, page 1 has start 8 and end clamped from 16 to 13, so it holds
        // five real gifts plus three empty GiftB placeholders and fills all eight cells.
        int start = page * pageSize;
        int end = start + pageSize;
        if (end > allGifts.size())
            end = allGifts.size();
        List<GiftB> gifts = new ArrayList<GiftB>();
        try {
            gifts.addAll(allGifts.subList(start, end));
            if (gifts.size() < pageSize) {
                for (int i = gifts.size(); i < pageSize; i++) { // 最后一页像 5 6 7 8 占位即可
                    gifts.add(new GiftB());
                }
            }
        } catch (Exception e) {
        }
        return gifts;
    }

    /**
     * 构建滑页
     */
    void buildPageViews() {
        for (int i = 0; i < pages.size(); i++) {

            RecyclerView recyclerView = null;
            GiftAdapter adapter = null;
            recyclerView = new RecyclerView(context);
            // The page index i given to the adapter equals its slot in giftAdapters and pages.
            adapter = new GiftAdapter(pages.get(i), i);

            // Four columns over an eight-item page make two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(false);
            adapter.setUnselectListener(buyStatusListener);
            adapter.setSelectListener(giftSelectListener);
            recyclerView.setAdapter(adapter);
            recyclerView.getItemAnimator().setChangeDuration(0);//取消 notifyItemChanged 时的闪烁效果
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);

            addPointIndicator(i);

            this.giftAdapters.add(adapter); // 将所有的 adapter 加到一起来
            this.pageViews.add(recyclerView);

        }
        setupViewPager();
    }

    private void addPointIndicator(int i) {
        ImageView imageView = new ImageView(context);
        // 初始时全部为 nomal
        imageView.setBackgroundResource(R.drawable.img_vp_point_normal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.width = 20;
        params.height = 20;
        params.gravity = Gravity.CENTER_VERTICAL;
        pointLayout.addView(imageView, params);
        pointViews.add(imageView);
    }


    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        viewPager.setAdapter(new GiftPageAdapter(pageViews));
        // With several pages, up to two pages on each side of the current one are kept built.
        if (pageViews.size() > 1) viewPager.setOffscreenPageLimit(2);
        else viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected dot gets the pressed image. No dot is pressed before the first
                // page change, because this is the only place that sets the image.
                if (null != pointViews) {
                    for (int i = 0; i < pointViews.size(); i++) {
                        if (position == i) {
                            pointViews.get(i).setImageResource(R.drawable.img_vp_point_presss);
                        } else {
                            pointViews.get(i).setImageResource(R.drawable.img_vp_point_normal);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private GiftAdapter.GiftUnselectListener buyStatusListener = new GiftAdapter.GiftUnselectListener() {
        // pos is a page index. Only the first gift on that page with buy_status set is cleared and
        // redrawn, and the adapter's selected gift is reset only when such a gift is found.
        @Override
        public void onUnselect(int pos) {

            // 将当前页中 buy_status == true 的礼物改为 false
            for (int i = 0; i < pages.get(pos).size(); i++) {
                if (pages.get(pos).get(i).isBuy_status()) {
                    pages.get(pos).get(i).setBuy_status(false);
                    giftAdapters.get(pos).notifyItemChanged(i);
                    giftAdapters.get(pos).setSelectedGift(null);
                    break;
                }
            }
        }
    };

    private GiftAdapter.GiftSelectListener giftSelectListener = new GiftAdapter.GiftSelectListener() {
        @Override
        public void onGiftSelected(GiftB gift) {
            // Example: pick gift 5 and set 10, then pick gift 7, and the quantity returns to 1;
            // picking 7 again keeps the current count.
            if (gift.getId() != selectedGiftId) {
                // 当前礼物发生改变，将数量重置为1
                if (null != sendNumText) {
                    sendNumText.setText(String.valueOf(1));
                }
            }
            selectedGiftId = gift.getId();
        }
    };

    /**
     * 发送
     */
    private void sendSelectedGift() {
        // selectedPosition is a page index into giftAdapters; -1 means nothing has been chosen
        // since the last tab switch.
        if (GiftAdapter.selectedPosition < 0) {
            ToastHelper.getInstance().showToast(RuntimeData.getInstance().getContext(), "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8981\u8d60\u9001\u7684\u793c\u7269");
            return;
        }
        GiftB gift = giftAdapters.get(GiftAdapter.selectedPosition).getSelectedGift();
        if (null == gift) {
            ToastHelper.getInstance().showToast(RuntimeData.getInstance().getContext(), "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8981\u8d60\u9001\u7684\u793c\u7269");
            return;
        }

        // The backpack flag is written to ConfigManager before the request; the gift tab does not
        // write it.
        if (!isGiftTab) { // 背包礼物才做区分
            ConfigManager.getInstance().setValue("gift_type", (Object) "backpack");
        }

        // The amount is parsed back from the displayed quantity text, and the room id goes as a
        // string together with the fixed type talent_video.
        UserController.getInstance().sendGift(gift.getId(), Integer.parseInt(sendNumText.getText().toString())
                , anchorId, liveId + "", "talent_video", new DataCallback<GiftBackP>() {
                    @Override
                    public void dataCallback(GiftBackP giftBackP) {
                        if (null != giftBackP) {
                            if (giftBackP.isErrorNone()) { // 判断{errno:0}
                                // On success the new gold and diamond balances go to the callback
                                // passed to the constructor.
                                sendCallback.onGiftSent(giftBackP, giftBackP.getGold(), giftBackP.getDiamond());
                            } else {
                                // Non-empty error reasons are shown through the context, which
                                // must therefore be a YWBaseActivity.
                                if (!TextUtils.isEmpty(giftBackP.getError_reason())) {
                                    ((YWBaseActivity) context).showToast(giftBackP.getError_reason());
                                }
                            }
                        }
                    }
                });

        // Dismissed as soon as the request is made, without waiting for the response.
        popupWindow.dismiss();
    }

    /**
     * 座位送礼时发送礼物
     */
    private void sendGiftToSeats() {

        // Seats are checked before the gift, so with neither chosen the missing-recipient message
        // appears.
        List<LiveSeatB> seats = seatAdapter.getSelectedSeats();
        if (seats.size() == 0) {
            ToastHelper.getInstance().showToast(RuntimeData.getInstance().getContext(), "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8d60\u9001\u7684\u7528\u6237");
            return;
        }

        if (GiftAdapter.selectedPosition < 0) {
            ToastHelper.getInstance().showToast(RuntimeData.getInstance().getContext(), "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8981\u8d60\u9001\u7684\u793c\u7269");
            return;
        }
        GiftB gift = giftAdapters.get(GiftAdapter.selectedPosition).getSelectedGift();
        if (null == gift) {
            ToastHelper.getInstance().showToast(RuntimeData.getInstance().getContext(), "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8981\u8d60\u9001\u7684\u793c\u7269");
            return;
        }
        // Recording the id here stops giftSelectListener from resetting the quantity when the same
        // gift is picked again.
        selectedGiftId = gift.getId();

        if (continueGift == null) {
            continueGift = new ContinueGiftB();
        }
        List<String> userIds = new ArrayList<>();

        // With the all-seat toggle on, one batch request goes to every selected seat's receiver;
        // otherwise only the first selected seat receives the gift.
        if (allSeatImage.isSelected()) {
            List<String> uids = new ArrayList<>();
            if (seats.size() == 1) {
                uids.add(seats.get(0).getReceive_gift_uid() + "");
                userIds.add(seats.get(0).getReceive_gift_uid() + "");
            } else {
                // Example: receivers 12 and 34 give uids ["12", "34"], used for both the request
                // and continueGift.
                for (int i = 0; i < seats.size(); i++) {
                    uids.add(seats.get(i).getReceive_gift_uid() + "");
                    userIds.add(seats.get(i).getReceive_gift_uid() + ",");
                }
            }
            if (!isGiftTab) { // 背包礼物才做区分
                ConfigManager.getInstance().setValue("gift_type", (Object) "backpack");
            }
            roomPresenter.sendAllSeatGift(gift.getId(), Integer.parseInt(sendNumText.getText().toString()), gift.getPay_type(), uids);
            continueGift.setUids(uids);
        } else {
            if (!isGiftTab) { // 背包礼物才做区分
                ConfigManager.getInstance().setValue("gift_type", (Object) "backpack");
            }
            userIds.add(seats.get(0).getReceive_gift_uid() + "");
            roomPresenter.sendGift(gift.getId(), Integer.parseInt(sendNumText.getText().toString()), seats.get(0).getReceive_gift_uid(), gift.getPay_type());
            continueGift.setUids(userIds);
        }
        // continueGift now holds the receivers, count, pay type and gift id of this send before it
        // is passed to the presenter.
        continueGift.setNums(Integer.parseInt(sendNumText.getText().toString()));
        continueGift.setPay_type(gift.getPay_type());
        continueGift.setGift_id(gift.getId());

        roomPresenter.setContinueGift(continueGift);
        popupWindow.dismiss();
    }

    /**
     * Updates both balances when a response is given, and always clears the all-seat toggle and
     * the seat selection.
     */
    public void onGiftSent(GiftBackP giftBackP) {
        if (null != giftBackP) {
            diamondNumText.setText("" + giftBackP.getDiamond());
            goldNumText.setText("" + giftBackP.getGold());
        }
        allSeatImage.setSelected(false);
        seatAdapter.clearSelection();
    }

    /**
     * 获得礼物数量选项
     *
     * @return
     */
    private List<GiftNumInfo> getGiftNumOptions() {
        List<GiftNumInfo> options = new ArrayList<>();
        // Each entry has the form label_number, for example "ten_10" gives des "ten" and num 10.
        // An entry that does not split on "_" into exactly two parts is skipped, and a non-numeric
        // second part makes parseInt throw.
        String[] array = context.getResources().getStringArray(R.array.gift_num_des);
        for (int i = 0; i < array.length; i++) {
            String option = array[i];
            GiftNumInfo giftNumInfo = new GiftNumInfo();
            String[] words = option.split("_");
            if (words.length == 2) {
                giftNumInfo.des = words[0];
                giftNumInfo.num = Integer.parseInt(words[1]);
                options.add(giftNumInfo);
            }
        }
        return options;
    }

    @Override
    public void onGiftNumSelected(GiftNumInfo info) {
        // Shows the chosen count, which a later send parses, and hides the option list.
        sendNumText.setText("" + info.num);
        giftNumRecycler.setVisibility(View.GONE);
    }
}
