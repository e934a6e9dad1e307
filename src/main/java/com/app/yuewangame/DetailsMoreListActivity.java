/*
 * Shows one of four item lists, medals, ornaments, cars or photos, in a grid, picked by info_type
 * from data left in a temporary holder under "details_more_list". onCreateContent reads that data
 * and the user form, then picks the adapter and column count and sets up item clicks. A medal
 * click builds a full-screen popup once through showPopup and fills it with that medal's name,
 * remark, big image and expiry. The popup's share controls call shareTo, which captures a layout
 * to a bitmap for the Umeng share manager. Ornament and car clicks on the first cell open the
 * mall, photo clicks open a preview screen, and onDestroy recycles the last captured bitmap.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.mvp.ImageLoader;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.DetailsMoreListInfo;
import com.app.utils.FileUtils;
import com.app.yuewangame.adapter.AlbumAdapter;
import com.app.yuewangame.adapter.CarGiftAdapter;
import com.app.yuewangame.adapter.MedalAdapter;
import com.app.yuewangame.adapter.OrnamentAdapter;
import com.app.yuewangame.decorationmall.MallActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuewan.main.R;

import java.util.ArrayList;

public class DetailsMoreListActivity extends YWBaseActivity implements
		View.OnClickListener {

	private GridView gridView;
	private MedalAdapter medalAdapter;
	private AlbumAdapter photoAdapter;
	private OrnamentAdapter ornamentAdapter;
	private CarGiftAdapter carGiftAdapter;

	/**
	 * Set once in onCreateContent; the click listener reads it again on every tap, so it must not
	 * be replaced afterwards.
	 */
	private DetailsMoreListInfo detailsInfo;

	/**
	 * Stays null until the first medal tap, when showPopup creates it; onClick and shareTo only
	 * run from views inside it, so they can assume it exists.
	 */
	private PopupWindow popupWindow = null;
	UserForm userForm;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_details_morelist);
		super.onCreateContent(savedInstanceState);
		setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept only to be passed on to MallActivity from the ornament and car branches.
		userForm=(UserForm) getParam();
		gridView = (GridView) findViewById(R.id.grid_details_more);

		detailsInfo = (DetailsMoreListInfo) AppController.getInstance().getTempData(
				"details_more_list", false);
		// Every branch below and the click listener read detailsInfo, so with no stored data the
		// screen closes at once instead of failing later.
		if (detailsInfo == null) {
			finish();
			return;
		}
		// An info_type outside 1 to 4 leaves the grid with no adapter, so it shows no cells and no
		// clicks arrive.
		if (detailsInfo.info_type == 1) {// 是否有勋章
			this.setTitle("勋章");
			gridView.setNumColumns(4);
			medalAdapter = new MedalAdapter(this,
					detailsInfo.medalsInfoBList);
			gridView.setAdapter(medalAdapter);
		} else if (detailsInfo.info_type == 2) {// 是否有装饰

			this.setTitle("装饰");
			gridView.setNumColumns(4);
			ornamentAdapter = new OrnamentAdapter(this, detailsInfo.uid,
					detailsInfo.ornamentInfoBList);

			gridView.setAdapter(ornamentAdapter);
		} else if (detailsInfo.info_type == 3) {// 是否有座驾

			this.setTitle("座驾");
			gridView.setNumColumns(4);
			carGiftAdapter = new CarGiftAdapter(this, detailsInfo.uid,
					detailsInfo.userCarGiftList);

			gridView.setAdapter(carGiftAdapter);
		} else if (detailsInfo.info_type == 4) {// 是否有相册
			this.setTitle("相册");
			// Photos use three columns; the other three types use four.
			gridView.setNumColumns(3);
			photoAdapter = new AlbumAdapter(this, detailsInfo.phototInfoBList,
					0, 1000);
			gridView.setAdapter(photoAdapter);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (detailsInfo.info_type == 1) {
					// showPopup must run first: on its first call it assigns all the popup view
					// fields used below, and later calls reuse them.
					showPopup();
					// Every visibility is set on each tap so the popup never keeps state left from
					// an earlier medal or from the share panel.
					titleLayout.setVisibility(View.GONE);
					expireDayText.setVisibility(View.VISIBLE);
					describeText.setVisibility(View.VISIBLE);
					gradeShareText.setVisibility(View.VISIBLE);
					gradeCloseImage.setVisibility(View.GONE);
					bigGradeText.setText("");
					giftLayout.setVisibility(View.GONE);
					gradeNameText.setVisibility(View.VISIBLE);

					// Name and segment text are joined by four spaces, e.g. name "A" and segment
					// "B" give "A    B"; a segment with no name keeps the four leading spaces.
					StringBuffer buffer = new StringBuffer();

					if (!TextUtils.isEmpty(detailsInfo.medalsInfoBList.get(
							position).getName())) {
						buffer.append(detailsInfo.medalsInfoBList
								.get(position).getName());
					}
					if (!TextUtils.isEmpty(detailsInfo.medalsInfoBList.get(
							position).getSegment_text())) {
						buffer.append("    " + detailsInfo.medalsInfoBList
								.get(position).getSegment_text());
					}
					if (!TextUtils.isEmpty(buffer.toString())) {
						gradeNameText.setText(buffer.toString());
					} else {
						gradeNameText.setText("");
					}

					if (!TextUtils.isEmpty(detailsInfo.medalsInfoBList.get(
							position).getRemark())) {
						describeText
								.setText(detailsInfo.medalsInfoBList.get(
										position).getRemark());
					} else {
						describeText.setText("");
					}

					gradeMoreText.setVisibility(View.GONE);

					// With no big image URL the view is hidden, so a previous medal's picture does
					// not linger.
					if (!TextUtils.isEmpty(detailsInfo.medalsInfoBList.get(
							position).getBig_image_url())) {
						bigGradeImage.setVisibility(View.VISIBLE);
						imageLoader.displayImage(detailsInfo.medalsInfoBList
								.get(position).getBig_image_url(),
								bigGradeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
					} else {
						bigGradeImage.setVisibility(View.GONE);

					}
					// -1 clears the text, 0 means lit forever, and a positive count shows days
					// left, e.g. 7 gives "剩余有效时间：7天".
					if (detailsInfo.medalsInfoBList.get(position)
							.getExpire_day() != -1) {
						if (detailsInfo.medalsInfoBList.get(position)
								.getExpire_day() == 0) {
							expireDayText.setText("永久点亮");
						} else {
							expireDayText.setText("剩余有效时间："
									+ detailsInfo.medalsInfoBList.get(
											position).getExpire_day() + "天");
						}

					} else {
						expireDayText.setText("");
					}
					// Centred on the window of the tapped cell with no offset.
					popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				} else if (detailsInfo.info_type == 2) {// 是否有装饰

					// Only the first cell reacts, and only when uid is non-zero; the activity
					// finishes after opening the mall, so back returns past this list.
					if (detailsInfo.uid!=0&&position==0) {
						goTo(MallActivity.class,userForm);
						finish();
					}
				} else if (detailsInfo.info_type == 3) {// 是否有座驾
					if (detailsInfo.uid!=0&&position==0) {
						goTo(MallActivity.class,userForm);
						finish();
					}
				
				} else if (detailsInfo.info_type == 4) {// 是否有相册
					// The preview index is the adapter's item id cast to int, so it equals
					// position only when AlbumAdapter returns the position as the id.
					int currentPosition =(int) gridView.getItemIdAtPosition(position);
					ArrayList<ImageItem> images = new ArrayList<ImageItem>();
					images.clear();
					// The whole list is rebuilt on each tap so the preview can page through every
					// photo, not just the tapped one.
					for (int i = 0; i < detailsInfo.phototInfoBList.size(); i++) {
						images.add(new ImageItem(detailsInfo.phototInfoBList.get(i).getImage_url()));
					}
					Intent intent = new Intent(DetailsMoreListActivity.this, ImagePreviewYLActivity.class);
					intent.putExtra("extra_image_items", images);
					intent.putExtra("selected_image_position", currentPosition);
					startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
					
					
				}
			}
		});

	}

	public static final int REQUEST_PREVIEW_IMAGE = 101;
	/**
	 * Shared by the big medal image and the QR code image.
	 */
	private ImageLoader imageLoader = new ImageLoader(0);
	private ImageView bigGradeImage;// 大勋章
	private TextView bigGradeText;
	private TextView gradeNameText;
	private TextView gradeShareText;// 分享
	private ImageView gradeCloseImage;// 关闭
	private TextView gradeMoreText;// 更多

	private TextView giftNameText;// 礼物名字
	private TextView giftMoneyText;// 礼物价格
	private TextView expireDayText;// 过期时间
	private TextView describeText;// 描述

	private LinearLayout shareLayout;
	private LinearLayout giftLayout;
	private LinearLayout titleLayout;

	private ImageView qrCodeImage;
	private RelativeLayout bigImgLayout;// 大勋章
	private RelativeLayout shareImgLayout;// 大勋章

	/**
	 * Does work only on the first call: it inflates the popup at full parent size and focusable,
	 * binds every popup view field, and registers this activity as the click listener for the five
	 * share targets, close, share, big-image area and more. The QR code is loaded only here, so a
	 * later change to its URL is not shown until the activity is recreated.
	 */
	public void showPopup() {
		if (popupWindow == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.pop_big_img, null);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			gradeCloseImage = (ImageView) contentView
					.findViewById(R.id.img_pop_grade_close);
			gradeShareText = (TextView) contentView
					.findViewById(R.id.txt_pop_grade_share);
			bigImgLayout = (RelativeLayout) contentView
					.findViewById(R.id.rl_big_img_pop);

			shareImgLayout = (RelativeLayout) contentView
					.findViewById(R.id.rl_big_img_pop_share);

			gradeMoreText = (TextView) contentView
					.findViewById(R.id.txt_pop_grade_more);

			bigGradeImage = (ImageView) contentView
					.findViewById(R.id.img_pop_big_grade);

			gradeNameText = (TextView) contentView
					.findViewById(R.id.txt_pop_grade_name);
			giftLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_pop_big_gift);

			giftNameText = (TextView) contentView
					.findViewById(R.id.txt_pop_gift_name);
			giftMoneyText = (TextView) contentView
					.findViewById(R.id.txt_pop_gift_money);

			bigGradeText = (TextView) contentView
					.findViewById(R.id.txt_pop_big_grade);

			shareLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_pop_share);
			titleLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_pop_title);
			qrCodeImage = (ImageView) contentView
					.findViewById(R.id.iv_pop_code);
			expireDayText = (TextView) contentView
					.findViewById(R.id.txt_pop_expire_day);
			describeText= (TextView) contentView
					.findViewById(R.id.txt_madel_describe);

			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			contentView.findViewById(R.id.tv_wxcirle).setOnClickListener(this);
			contentView.findViewById(R.id.tv_wechat).setOnClickListener(this);
			contentView.findViewById(R.id.tv_qq).setOnClickListener(this);
			contentView.findViewById(R.id.tv_qzone).setOnClickListener(this);
			contentView.findViewById(R.id.tv_sina).setOnClickListener(this);
			gradeCloseImage.setOnClickListener(this);
			gradeShareText.setOnClickListener(this);
			bigImgLayout.setOnClickListener(this);
			gradeMoreText.setOnClickListener(this);
			// 二维码
			if (!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())) {
				imageLoader.displayImage(FRuntimeData.getInstance().getQr_code_image_url(),
						qrCodeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pop_grade_close:// 关闭
			popupWindow.dismiss();
			break;
		// Tapping the big image area also collapses the share row and QR code, so the next medal
		// opens in its plain form.
		case R.id.rl_big_img_pop:
			popupWindow.dismiss();
			shareLayout.setVisibility(View.GONE);
			qrCodeImage.setVisibility(View.GONE);
			break;
		case R.id.txt_pop_grade_more:// 更多
			popupWindow.dismiss();
			break;
		// Share keeps the popup open and reveals the QR code and the platform buttons.
		case R.id.txt_pop_grade_share:// 分享
			qrCodeImage.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_wechat:
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.tv_wxcirle:
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.tv_qq:
			shareTo(SHARE_MEDIA.QQ);
			break;
		case R.id.tv_qzone:
			shareTo(SHARE_MEDIA.QZONE);
			break;
		case R.id.tv_sina:
			shareTo(SHARE_MEDIA.SINA);
			break;

		}

	}

	/**
	 * Holds the latest capture so onDestroy can recycle it.
	 */
	private Bitmap shareBitmap = null;;

	/**
	 * 
	 * @explain 分享功能
	 * @param platform
	 */
	public void shareTo(SHARE_MEDIA platform) {
		shareLayout.setVisibility(View.GONE);
		shareBitmap = FileUtils.captureViewBitmap(shareImgLayout);
		if (!com.umeng.a.UmengShareManager.getInstance().isInstalled(this, platform)) {
			showToast("请先安装此app!");
		} else if (shareBitmap != null) {
			com.umeng.a.UmengShareManager.getInstance().shareBitmap(this, platform, shareBitmap);
		}
		qrCodeImage.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled only if not already recycled, then nulled so a later check cannot recycle it
		// twice.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}

	}

}
