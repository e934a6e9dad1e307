/*
 * Lets the user give a mount to another user. The UserForm parameter supplies the recipient id,
 * the nickname for the title and the gift source used to load the list. GiftPresenter2 loads the
 * items and onGiftInfoLoaded puts them into GiftAdapter. A buy tap records the item name and
 * passes the gift to presenter.showSelectedGift. The onGiftSelected callback opens a confirm
 * dialog whose confirm button calls sendGift, and onNeedPay opens a pay dialog built from the
 * stored name and pay url. A try-out tap plays the item's SVGA animation once over the grid and
 * hides the view when it finishes.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.app.yuewangame.adapter.GiftAdapter;
import com.app.yuewangame.iview.AutoShopView;
import com.app.yuewangame.presenter.GiftPresenter2;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SeatShopActivity
 * @PackageName: com.app.yuewangame
 * @Description: 座驾商城 给其他用户送座驾
 */
public class SeatShopActivity extends YWBaseActivity implements AutoShopView {
    UserForm userForm;
    GridView gridView;
    GiftAdapter adapter;
    /**
     * Set only by presenter(), which getPresenter calls; initViews and loadGifts read this field
     * directly, so it must already be set when they run.
     */
    GiftPresenter2 presenter;
    List<GiftB> giftList;
    int positionIndex;
    private SVGAImageView svgaImageView;
    private SVGACallback svgaCallback;
    /**
     * Holds the last non-empty pay url from a gift load; a later load without one keeps the old
     * value.
     */
    String payUrl = "";
    /**
     * Filled from the click listener's third argument on a buy tap and later shown in the pay
     * dialog.
     */
    String giftName = "";
    private String giftSrc = "";

    /**
     * Dialog and its view are created on the first confirm and reused after that.
     */
    Dialog dialog = null;
    View dialogView = null;


    @Override
    public BasePresenter getPresenter() {
        return presenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_shop);
        super.onCreateContent(savedInstanceState);

        // With no form, the page finishes and returns before initViews, which reads
        // userForm.user_id.
        userForm = (UserForm) getParam();
        if (userForm != null) {
            // The title changes only when a nickname is present.
            if (!TextUtils.isEmpty(userForm.nickName))
                setTitle("给" + userForm.nickName + "送座驾");
            giftSrc = userForm.gift_src;
        } else {
            finish();
            return;
        }

        initViews();
        setListeners();
        loadGifts(); // 加载座驾列表
    }

    public GiftPresenter2 presenter() {
        if (presenter == null) {
            presenter = new GiftPresenter2(this);
        }
        return presenter;
    }

    private void loadGifts() {
        presenter.loadGifts(giftSrc);
    }

    private void setListeners() {
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnGiftClickListener(new GiftAdapter.GiftClickListener() {
            @Override
            public void onItemClick(View view, GiftB gift, String index) {
                switch (view.getId()) {
                    case R.id.btn_autoshop_purchase:
                        // Recorded before the presenter call so that onNeedPay can name the item
                        // if payment is needed.
                        giftName = index;
                        presenter.showSelectedGift(gift);
                        break;
                    case R.id.ll_autoshop_test:// 点击试用
                        // The view is made visible before playback; onFinished hides it again.
                        if (!TextUtils.isEmpty(gift.getSvga_image_url())) {
                            svgaImageView.setVisibility(View.VISIBLE);
                            playSvga(gift);
                        } else {
                            showToast("座驾动画不存在！");
                        }
                        break;
                }
            }
        });
    }

    private void initViews() {
        giftList = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.grid_seat_shop);
        svgaImageView = (SVGAImageView) findViewById(R.id.imgView_SVGA);
        // A single loop makes onFinished fire after one play, which hides the view.
        svgaImageView.setLoops(1);

        // The adapter shares giftList and the presenter with this activity.
        adapter = new GiftAdapter(this, presenter, giftList, userForm.user_id);
        gridView.setAdapter(adapter);

        //监听前台的的礼物动画
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil.e("XX", "SVGA礼物播放完了");
                svgaImageView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        };
        svgaImageView.setCallback(svgaCallback);
    }

    /**
     * 播放座驾的svga动画
     */
    private void playSvga(final GiftB gift) {
        // Runs at once when called on the UI thread, as it is from the click listener, and is
        // otherwise posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null render type, or any type other than SVGA, plays nothing.
                if (gift.getRender_type() != null) {
                    if (gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                        //播放svg礼物动画
                        GiftManager.getIntance().showLocalGift(svgaImageView, gift.getSvga_image_name(), gift.getSvga_image_url());
                    }
                }

            }
        });
    }

    @Override
    public void onSendSuccess() {
    }

    @Override
    public void onGiftInfoLoaded(GiftInfoP giftP) {
        // An empty pay url from this load leaves the stored one in place.
        if (!TextUtils.isEmpty(giftP.getPay_url())) {
            payUrl = giftP.getPay_url();
        }
        adapter.setData(giftP);
    }

    /**
     * 结束页面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (svgaImageView != null) {
            // Stops any playing animation when the page is destroyed.
            svgaImageView.stopAnimation();
        }
    }

    /**
     * 选中座驾后 弹出赠送确认
     */
    @Override
    public void onGiftSelected(GiftB gift) {
        showBuyConfirm(gift);
    }

    @Override
    public void onNeedPay() {
        //弹出支付弹窗
        DialogHelper.getInstance().showPayDialog(getActivity(), giftName, payUrl);
    }

    public void showBuyConfirm(final GiftB gift) {
        // Later calls rebind both buttons, so confirm always sends the gift from the latest call.
        if (dialog == null) {
            dialogView = LayoutInflater.from(this).inflate(
                    R.layout.pop_autoshop_purchase, null, false);
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        TextView textView = (TextView) dialogView.findViewById(R.id.txt_center_content);
        textView.setText("是否赠送该座驾？");

        View cancelBtn = (View) dialogView.findViewById(R.id.btn_pop_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View yesBtn = (View) dialogView.findViewById(R.id.btn_pop_define);
        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发送赠送请求
                presenter.sendGift(gift.getId(), userForm.user_id, positionIndex);
                dialog.dismiss();
            }
        });
        // Attributes are set after show; the width is 80% of the screen, for example int(1080 *
        // 0.8) = 864 px, and the height wraps the content.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        params.width = (int) (ScreenUtil.getScreenWidth(this) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }
}
