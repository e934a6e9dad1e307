/*
 * Builds a share popup and shows it as soon as it is constructed, so each constructor both builds
 * and displays the window. The bitmap constructor wires five fixed buttons and centers a
 * full-screen popup. The other two constructors fill a grid through ShareAdapter from parallel
 * name and icon arrays and show it at the bottom. A click maps to a SHARE_MEDIA value and checks
 * that the app is installed through the share manager. It then shares, fetches room share content,
 * or copies the URL, and dismisses the popup. Share results from the grid constructors are
 * forwarded to the abstract onShareReport, which subclasses implement.
 */
package com.umeng.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.ui.ToastHelper;
import com.app.util.ToastUtil;
import com.app.utils.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import main.emojidemo.com.umengloginshare.R;

public abstract class SharePopup extends PopupWindow {
	/**
	 * Read by position alongside shareIcons in ShareAdapter, so icons needs at least as many
	 * entries as names, in the same order.
	 */
	private String[] shareNames = null;
	private int[] shareIcons = null;
	private HashMap<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>();

	/**
	 * Parent used by showAtBottom and showAtCenter; every constructor sets it before its show
	 * call, since showAtLocation needs it attached to a window.
	 */
	private View anchorView;
	private View cancelView;

	/**
	 * 分享图片的弹框
	 * 
	 * @param activity
	 * @param anchor
	 * @param bmp
	 */
	public SharePopup(final Activity activity, View anchor, final Bitmap bmp) {
		anchorView = anchor;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View popView = inflater.inflate(R.layout.pop_share_view_ranklist,
				null);
		OnClickListener listener =new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays null only for an id outside the five checked; the listener is attached to
				// exactly those five views below, so every bound click picks a platform.
				SHARE_MEDIA platform = null;
				int id = v.getId();
				if (id == R.id.tv_wechat) {
					platform = SHARE_MEDIA.WEIXIN;
				} else if (id == R.id.tv_wxcirle) {
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
				} else if (id == R.id.tv_qq) {
					platform = SHARE_MEDIA.QQ;
				} else if (id == R.id.tv_qzone) {
					platform = SHARE_MEDIA.QZONE;
				} else if (id == R.id.tv_sina) {
					platform = SHARE_MEDIA.SINA;
				}
				// A missing app only shows a toast; with the app present, sharing happens only
				// when a bitmap was given, and a null bitmap just closes the popup.
				if (!com.umeng.a.UmengShareManager.getInstance()
						.isInstalled(activity, platform)) {
					ToastHelper.getInstance().showToast(activity,
							"请先安装此app!");
				} else if(bmp != null){
					com.umeng.a.UmengShareManager.getInstance().shareBitmap(activity, platform, bmp);
				}

				dismiss();

			}
		};
		popView.findViewById(R.id.tv_wxcirle).setOnClickListener(listener);
		popView.findViewById(R.id.tv_wechat).setOnClickListener(listener);
		popView.findViewById(R.id.tv_qq).setOnClickListener(listener);
		popView.findViewById(R.id.tv_qzone).setOnClickListener(listener);
		popView.findViewById(R.id.tv_sina).setOnClickListener(listener);
		// The delete view only closes the popup.
		popView.findViewById(R.id.v_del).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						dismiss();

					}
				});
		setContentView(popView);
		// Full-screen size makes the whole content view a tap target, and the popView click
		// listener below closes the popup on taps outside the buttons.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.animation_camera_pop_menu);
		// PopupWindow needs a non-null background for outside touches to dismiss it on older
		// Android versions, so an empty drawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				dismiss();

			}
		});
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		// Showing from the constructor means creating the object displays it, so anchorView must
		// already be attached when this runs.
		showAtCenter();
	}

	public SharePopup(final CoreActivity activity, View anchor,
			final ShareDetailsP shareContent, final int type) {

		// Names and icons come from separate resource arrays, and ShareAdapter indexes icons by
		// the name position.
		this.shareNames = activity.getResources().getStringArray(
				R.array.array_share_str);
		this.shareIcons = AppUtils.getIntArray(R.array.array_share_icon);
		anchorView = anchor;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View popView = inflater.inflate(R.layout.pop_share_view, null);
		GridView grid = (GridView) popView.findViewById(R.id.grid_view_share);
		cancelView = popView.findViewById(R.id.txt_cancle);
		ShareAdapter adapter = new ShareAdapter(activity, shareNames,
				shareIcons);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Branches are chosen by the label text at the clicked position, not by the index.
				// For the friend-or-group label, room share content is fetched with the caller's
				// type and shared only once the callback reports success.
				if (shareNames[position].equals(activity.getResources()
						.getString(R.string.umeng_share_friend_group))) {
					AppController.getInstance().fetchRoomShare(type, "", "room", 1, new DataCallback() {

						@Override
						public void dataCallback(Object data) {
							shareRoom((ShareDetailsP) data);
							
						}

						public void shareRoom(ShareDetailsP shareContent) {
							// On success the content is tagged with the room-share platform value
							// and handed to the share controller. On failure the toast is skipped
							// when the activity is null or finishing.
							if (shareContent != null && shareContent.isErrorNone()) {
								shareContent.setShare_platform(ShareDetailsP.Platform.ROOMSHARECONTENT
										.getVelue());
								AppController.getShareController()
										.gotoShareFriendOrGroup(shareContent);
								SharePopup.this.dismiss();
							} else {
								if (activity == null || activity.isFinishing()) {
									return;
								}

								ToastUtil.show(activity, "分享失败", 0);

							}
							
						}
					});
				} else if (shareNames[position].equals("复制链接")) {
					ClipboardManager cb = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cb.setText(shareContent.getUrl());
					Toast.makeText(activity.getApplication(), "复制成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// Any other label is mapped by findPlatform; an unmatched label yields null,
					// which is passed to isInstalled as is.
					SHARE_MEDIA platform = findPlatform(
							shareNames, position);
					if (!com.umeng.a.UmengShareManager.getInstance().isInstalled(activity,
							platform)) {
						ToastHelper.getInstance().showToast(activity,
								"请先安装此app!");
					} else {
						// The share outcome arrives through ShareReportListener and goes straight
						// to the subclass's onShareReport.
						com.umeng.a.UmengShareManager.getInstance().shareByPlatform(activity, platform,
								shareContent, new ShareReportListener() {

									@Override
									public void shareReport(int shareStatus,
											int http_status, int itemid) {
										onShareReport(shareStatus, http_status,
												itemid);

									}
								});
					}
				}
				// Runs for every branch without waiting for the fetch callback.
				dismiss();
			}
		});
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(popView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Wrap-content height combined with bottom gravity places the grid along the bottom edge
		// of the anchor's window.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.animation_camera_pop_menu);
		setBackgroundDrawable(new BitmapDrawable());
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				dismiss();

			}
		});
		showAtBottom();
	}

//	公用的分享弹框
	public SharePopup(final CoreActivity activity, View anchor,
			final ShareDetailsP shareContent) {
		// Unlike the constructor above, the click handler here maps by grid position. The common
		// arrays must list the five platforms first, the room entry at index 5, and copy entries
		// after it.
		this.shareNames = activity.getResources().getStringArray(
				R.array.array_share_str_common);
		this.shareIcons = AppUtils.getIntArray(R.array.array_share_icon_common);
		anchorView = anchor;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View popView = inflater.inflate(R.layout.pop_share_view_common, null);
		GridView grid = (GridView) popView.findViewById(R.id.grid_view_share);
		cancelView = popView.findViewById(R.id.txt_cancle);
		ShareAdapter adapter = new ShareAdapter(activity, shareNames,
				shareIcons);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SHARE_MEDIA platform = null;
				// Positions 0 to 4 pick a platform, for example position 2 gives QQ, which then
				// goes through the install check below.
				switch (position) {
				case 0:
					platform = SHARE_MEDIA.WEIXIN;
					break;
				case 1:
					platform = SHARE_MEDIA.WEIXIN_CIRCLE;
					break;
				case 2:
					platform = SHARE_MEDIA.QQ;
					break;
				case 3:
					platform = SHARE_MEDIA.QZONE;
					break;
				case 4:
					platform = SHARE_MEDIA.SINA;
					break;
				// Position 5 fetches room share content with type 0.
				case 5:
					AppController.getInstance().fetchRoomShare(
							0, "", "room", 1, new DataCallback() {
								@Override
								public void dataCallback(Object data) {
									shareRoom((ShareDetailsP) data);
								}

								// Same success and failure handling as the type-aware constructor,
								// except that the failure toast goes through the CoreActivity.
								public void shareRoom(ShareDetailsP shareContent) {
									if (shareContent != null
											&& shareContent.isErrorNone()) {
										shareContent
												.setShare_platform(ShareDetailsP.Platform.ROOMSHARECONTENT
														.getVelue());
										AppController.getShareController()
												.gotoShareFriendOrGroup(
														shareContent);
										SharePopup.this.dismiss();
									} else {
										if (activity == null
												|| activity.isFinishing()) {
											return;
										}

										activity.showToast("分享失败");

									}
								}
							});

					break;
				}
				// Position 5 matches neither test, so only the fetch runs; any position above 5
				// copies the URL, for example position 6.
				if (position <= 4) {
					if (!com.umeng.a.UmengShareManager.getInstance().isInstalled(activity,
							platform)) {
						ToastHelper.getInstance().showToast(activity,
								"请先安装此app!");
					} else {
						com.umeng.a.UmengShareManager.getInstance().shareByPlatform(activity,
								platform, shareContent, new ShareReportListener() {

									@Override
									public void shareReport(int shareStatus,
											int http_status, int itemid) {
										onShareReport(shareStatus, http_status,
												itemid);

									}
								});
					}
				} else if (position > 5) {
					ClipboardManager cb = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cb.setText(shareContent.getUrl());
					Toast.makeText(activity.getApplication(), "复制成功",
							Toast.LENGTH_SHORT).show();
				}

				dismiss();
			}

		});
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(popView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.animation_camera_pop_menu);
		setBackgroundDrawable(new BitmapDrawable());
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				dismiss();

			}
		});
		showAtBottom();
	}

	/**
	 * Both show helpers use offset 0,0 with the given gravity in anchorView's window.
	 */
	public void showAtBottom() {
		showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	public void showAtCenter() {
		showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Treats a null platform as available and otherwise defers to the share manager's install
	 * check.
	 */
	private boolean isPlatformAvailable(Activity activity,
			SHARE_MEDIA platform) {
		if (platform == null) {
			return true;
		}
		return com.umeng.a.UmengShareManager.getInstance().isInstalled(activity, platform);
	}

	/**
	 * Maps a label to its platform by exact string equality; an out-of-range position and an
	 * unmatched label both return null.
	 */
	private SHARE_MEDIA findPlatform(String[] shareNames,
			int position) {
		if (shareNames.length > position) {
			SHARE_MEDIA platform = null;
			String icountName = shareNames[position];
			if (icountName.equals("微信好友")) {
				platform = SHARE_MEDIA.WEIXIN;
			} else if (icountName.equals("朋友圈")) {
				platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			} else if (icountName.equals("QQ好友")) {
				platform = SHARE_MEDIA.QQ;
			} else if (icountName.equals("QQ空间")) {
				platform = SHARE_MEDIA.QZONE;
			} else if (icountName.equals("微博")) {
				platform = SHARE_MEDIA.SINA;
			} 
			return platform;
		}
		return null;
	}

	/**
	 * Receives the status values of a share started from the grid constructors; the bitmap
	 * constructor passes no listener, so it never triggers this.
	 */
	protected abstract void onShareReport(int shareStatus,
			int http_status, int itemid);

	/**
	 * Adapter over the parallel name and icon arrays; getItem and getItemId return placeholders
	 * because the click handlers use only the position.
	 */
	class ShareAdapter extends BaseAdapter {
		Context context;
		String[] names;
		int[] icons;

		public ShareAdapter(Context context, String[] names, int[] icons) {
			this.context = context;
			this.names = names;
			this.icons = icons;
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			// Recycled cells keep their holder in the tag, so only new cells inflate the layout
			// and look up their child views.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_room_share, null);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.img_share_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.txt_share_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			holder.icon.setImageResource(icons[position]);
			holder.name.setText(names[position]);
			return convertView;
		}
	}

	/**
	 * Caches the icon and label views of one grid cell.
	 */
	public class ViewHolder2 {
		ImageView icon;
		TextView name;
	}
}
