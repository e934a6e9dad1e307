/*
 * Shows a grid of mounts (座驾) loaded as gifts, lets the user preview a mount's SVGA animation, and
 * buys or renews a mount through a confirmation dialog. onViewReady builds the grid and animation
 * view, attaches the adapter's click handler and asks GiftPresenter2 for the "profile" gift list;
 * the presenter answers through onGiftInfoLoaded and the request-state callbacks. A purchase click
 * stores the item's source string, the dialog sets buyType, and confirming sends the gift with
 * that type. A later recharge prompt reuses the stored source and the last non-empty pay URL.
 */
package com.app.yuewangame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fragment.BaseFragment2;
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

public class AutoShopFragment extends BaseFragment2 implements AutoShopView {
	
	GridView giftGrid;
	/**
	 * Empty list given to GiftAdapter when the grid is built; new data reaches the adapter through
	 * setData.
	 */
	List<GiftB> gifts;
	FragmentHelper helper;
	GiftAdapter adapter;
	GiftPresenter2 presenter;
	private SVGAImageView svgaView;
	private SVGACallback svgaCallback;
    /**
     * Set by the adapter's purchase-button click and passed to the recharge dialog; stays empty
     * until such a click.
     */
    String source = "";
    /**
     * Last non-empty pay URL from loaded gift info, used by showRecharge.
     */
    String payUrl = "";
    Dialog purchaseDialog = null;
    View purchaseView = null;
    /**
     * 0 for a first purchase, 1 for a renewal; each showPurchaseDialog call overwrites it and the
     * confirm button reads it when clicked.
     */
    int buyType

            ;

	@Override
	protected BasePresenter createPresenter() {

		// Created once and cached, so initViews, which runs later, hands the same instance to the
		// adapter.
		if (presenter == null)
			presenter = new GiftPresenter2(this);
		return presenter;

	}

	@Override
	public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the base class receives it through setRootView.
		View v = inflater.inflate(R.layout.fragment_autoshop, null, false);
		setRootView(v);

		return v;
	}

	@Override
	protected void onViewReady(Bundle savedInstanceState) {
		super.onViewReady(savedInstanceState);
		// Must run before bindAdapterListener, which uses the adapter created here.
		initViews();
		bindAdapterListener();
		requestGifts();
	}

	private void bindAdapterListener() {
		adapter.setOnGiftClickListener(new GiftAdapter.GiftClickListener() {

			@Override
			public void onItemClick(View view, GiftB giftB, String t) {
				switch (view.getId()) {
				case R.id.btn_autoshop_purchase://购买
                    // Kept for a later recharge prompt from the presenter.
                    source = t;
                    showPurchaseDialog(giftB);
                    break;
				case R.id.ll_autoshop_test://试用
				    // Without an animation URL no preview is attempted and a toast is shown
				    // instead.
				    if(!TextUtils.isEmpty(giftB.getSvga_image_url())){
				        svgaView.setVisibility(View.VISIBLE);
						playSvga(giftB);
					}else{
						showToast("座驾动画不存在！");
					}
					break;
				}
			}
		});
	}

	private void requestGifts() {
		presenter.loadGifts("profile");
	}

	private void initViews() {
		gifts = new ArrayList<>();
		giftGrid = (GridView) findView(R.id.grid_autoshop);
		adapter = new GiftAdapter(getContext(), presenter, gifts, 0);
		giftGrid.setAdapter(adapter);
		svgaView = (SVGAImageView)findView(R.id.imgView_SVGA);
		// One loop, so onFinished fires after a single play and hides the view again.
		svgaView.setLoops(1);
		svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                LogUtil.e("XX", "");
                svgaView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        };
		svgaView.setCallback(svgaCallback);


	}

	private void playSvga(final GiftB gift) {
		// Posted to the UI thread because it drives a view; a null render type or any type other
		// than RENDER_TYPE_SVGA plays nothing.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (gift.getRender_type() != null &&
						gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA))
					GiftManager.
							getIntance().
							showLocalGift(svgaView, gift.getSvga_image_name(), gift.getSvga_image_url());
			}
		});
	}

	@Override
	public void onGiftInfoLoaded(GiftInfoP p) {
        // An empty pay URL keeps the previous one instead of blanking it.
        if(!TextUtils.isEmpty(p.getPay_url()))
            payUrl = p.getPay_url();
		adapter.setData(p);
	}

	@Override
	public void onSendSuccess() {

	}

	@Override
	public void onGiftSelected(GiftB giftB) {
	    // A selection reported by the presenter opens the same dialog as the purchase button but
	    // leaves source unchanged.
	    showPurchaseDialog(giftB);
	}

    /**
     * 座驾购买对话框
     * @param giftB
     */
    public void showPurchaseDialog(final GiftB giftB) {

        // A new view and dialog are built on every call, and the fields then point at the newest
        // dialog.
        purchaseView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
        purchaseDialog = new Dialog(getActivity(), com.app.hx.R.style.custom_dialog2);
        purchaseDialog.setContentView(purchaseView);
        purchaseDialog.setCancelable(true);

        TextView txtTile = (TextView)purchaseView.findViewById(R.id.txt_center_content);
        LinearLayout linearLayout = (LinearLayout) purchaseView.findViewById(R.id.ll_pop_auto);
        TextView txtMoney = (TextView)purchaseView.findViewById(R.id.txt_pop_money);

        /**
         * 已购买则续费
         */
        if(giftB.isBuy_status()){
            // A renewal shows the price row with the item's amount; a first purchase hides it.
            linearLayout.setVisibility(View.VISIBLE);
            txtMoney.setText(giftB.getAmount()+"");
            txtTile.setText("是否续费该座驾？");
            buyType = 1;
        } else {
            linearLayout.setVisibility(View.GONE);
            txtTile.setText("是否购买该座驾？");
            buyType = 0;
        }

		purchaseView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
                purchaseDialog.dismiss();
                purchaseDialog = null;
			}
		});//取消


        purchaseView.findViewById(R.id.btn_pop_define).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // buyType is read from the field at click time, so it is the value set by the most
                // recent dialog.
                presenter.sendGift(giftB.getId(),0,buyType);
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });//购买

        purchaseDialog.show();
        WindowManager.LayoutParams lp = purchaseDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen, e.g. 1080 px gives 864, and height wraps the content; the
        // attributes are applied after show().
        lp.width = (int)(ScreenUtil.getScreenWidth(getActivity())*0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(lp);
    }

    @Override public void showRecharge() {
        // Both values are still empty strings if no purchase click or pay URL has been seen.
        DialogHelper.getInstance().showRechargeDialog(getActivity(),source,payUrl);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // The progress shown here stays up until requestDataFinish hides it.
        showProgress(getString(R.string.txt_progress), true);
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }
}
