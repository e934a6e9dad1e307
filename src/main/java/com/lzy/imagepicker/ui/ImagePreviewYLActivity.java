/*
 * Shows album photos in the base preview's pager with a title of "查看相册" and a one-based position
 * and count that update on every page change. Tapping a photo toggles the top bar with an
 * animation and switches between fullscreen and normal layout flags. Deleting asks for
 * confirmation, sends the current entry's id to AlbumController, and only after a success reply
 * removes the entry locally, refreshes the adapter and closes when none remain.
 */
package com.lzy.imagepicker.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.controller.impl.AlbumController;
import com.app.controller.DataCallback;
import com.app.model.protocol.GeneralResultP;
import com.lzy.imagepicker.R;

public class ImagePreviewYLActivity extends ImagePreviewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The delete button is hidden here, yet onClick still routes btn_del to the confirmation
		// dialog.
		TextView delBtn =(TextView) findViewById(R.id.btn_del);
		delBtn.setVisibility(View.GONE);
		delBtn.setOnClickListener(this);
		g.setVisibility(View.GONE);
		i.setVisibility(View.VISIBLE);
		// The position is shown one-based, e.g. page 0 of 5 entries formats 1 and 5 into
		// ip_preview_image_count.
		i.setText("查看相册"+getString(R.string.ip_preview_image_count, f + 1, e.size()));

		l.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Storing the page here lets the title and a later delete use the page the user
				// swiped to.
				f = position;
				i.setText("查看相册"+getString(R.string.ip_preview_image_count, f + 1, e.size()));
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_del) {
			deleteCurrentImage();//删除图片
		} else if (id == R.id.btn_back) {
			//返回键
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onImageSingleTap() {
		// Hides the bar when it is visible and shows it otherwise; the system UI flags are set
		// only on API 16 and above, where these flags exist.
		if (k.getVisibility() == View.VISIBLE) {
			k.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ip_top_out));
			k.setVisibility(View.GONE);
			a.d(R.color.ip_transparent);
			if (Build.VERSION.SDK_INT >= 16) {
				j.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		} else {
			k.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ip_top_in));
			k.setVisibility(View.VISIBLE);
			a.d(R.color.ip_status_bar);
			if (Build.VERSION.SDK_INT >= 16) {
				j.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}

	private void deleteCurrentImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("要删除这张照片吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The index is taken when the user confirms, so the removal after the asynchronous
				// reply uses that position even if the page changes meanwhile.
				final int index = f;

				// With no entries left there is nothing to delete, and the screen closes.
				if (e.size() > 0) {

					showProgress("请求中~~~");
					// The id sent to the server comes from the entry at the current page.
					int albumId = e.get(f).d();
					AlbumController.getInstance().deleteAlbumPhoto(albumId,new DataCallback() {
						@Override
						public void dataCallback(Object object) {
							this.onDeleteResult((GeneralResultP) object);
						}

						public void onDeleteResult(GeneralResultP p) {
							if (p != null && p.getError_code() == 0) {
								showToast(p.getError_reason());
								// The entry is removed locally once the delete request has succeeded.
								e.remove(index);

								// Removing the last entry closes the preview.
								if (e.size() == 0) onBackPressed();//如果已经没有图片了，直接关闭
								// The adapter gets the shortened list, and the title is recounted
								// from the new size.
								m.a(e);//重新设置adapter
								m.notifyDataSetChanged();
								i.setText("查看相册"+getString(R.string.ip_preview_image_count, f + 1, e.size()));
							} else if (p != null) {
								showToast(p.getError_reason());
							}
							// Progress is hidden after every reply, including a null one.
							hideProgress();
						}
					});
				} else {
					onBackPressed();
				}
			}
		});
		builder.show();
	}
}
