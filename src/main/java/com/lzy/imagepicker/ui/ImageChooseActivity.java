/*
 * Lets the user pick device images from a folder grid, then either hands the picks back to the
 * caller or uploads them to the album through AlbumController. ImageDataSource loads the folders
 * asynchronously and reports them to onImagesLoaded, which fills the grid and the folder popup.
 * Selection lives in the ImagePicker singleton; this activity registers as its listener in
 * onCreate and unregisters in onDestroy, and onImageSelected refreshes the button labels. Request
 * codes 1001 (camera), 1002 (crop) and 1003 (preview) come back through onActivityResult, and a
 * finished pick or upload is reported with result code 1004.
 */
package com.lzy.imagepicker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.app.controller.impl.AlbumController;
import com.app.controller.DataCallback;
import com.app.model.BaseAppContext;
import com.app.model.protocol.AlbumP;
import com.lzy.imagepicker.ImageDataSource;
import com.app.imagePicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.app.imagePicker.adapter.FolderAdapter;
import com.app.imagePicker.adapter.ImageGridAdapter;
import com.app.imagePicker.bean.ImageFolder;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ImagePickerUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity extends ImageBaseActivity implements View.OnClickListener, ImageGridAdapter.ItemClickListener, ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener {

	private ImagePicker imagePicker;

	private View topBar;
	private View footerBar;
	private Button okButton;
	private Button previewButton;
	private Button dirButton;

	private GridView gridView;

	/**
	 * Rebuilt from the picker's selection each time OK is pressed, just before the upload.
	 */
	private List<String> selectedPaths;

	private ImageGridAdapter imageGridAdapter;
	private FolderAdapter folderAdapter;
	private ListPopupWindow folderPopup;

	/**
	 * Captured once in onCreate and used only to size the folder popup.
	 */
	private int screenWidth;
	private int screenHeight;



	/**
	 * Stays null until onImagesLoaded runs; until then the folder button ignores clicks.
	 */
	private List<ImageFolder> folders;

	/**
	 * Images the caller already has; their count sets the select limit and the 27-image checks,
	 * and they are passed to the grid adapter and the preview.
	 */
	private ArrayList<ImageItem> imageItems;

	/**
	 * Updated from the preview's 1005 result and sent back with each new preview.
	 */
	private boolean isOrigin = false;

	// "isUpload" true: the picks go back to the caller in "extra_result_items" (at most "SelectLimit"), nothing is uploaded.
	private boolean returnItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ip_activity_image_grid);
		imagePicker = ImagePicker.getInstance();
		imagePicker.clear();
		selectedPaths = new ArrayList<>();

		imagePicker.addOnImageSelectedListener(this);

		DisplayMetrics displayMetrics = ImagePickerUtils.getDisplayMetrics(this);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		findViewById(R.id.btn_back).setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		dirButton = (Button) findViewById(R.id.btn_dir);
		dirButton.setOnClickListener(this);
		previewButton = (Button) findViewById(R.id.btn_preview);
		previewButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		topBar = findViewById(R.id.top_bar);
		footerBar = findViewById(R.id.footer_bar);

		if (imagePicker.isMultiMode()) {
			okButton.setVisibility(View.VISIBLE);
			previewButton.setVisibility(View.VISIBLE);
		} else {
			okButton.setVisibility(View.GONE);
			previewButton.setVisibility(View.GONE);
		}

		// getSerializableExtra gives null when the extra is absent, so the next line always leaves
		// a non-null list.
		if (getParam() != null || getIntent().hasExtra("extra_image_items")) {
			imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
		}
		if (imageItems == null) imageItems = new ArrayList<>();
		// With 18 or more existing items the limit is 27 minus that count, e.g. 20 existing gives
		// 7; below 18 the limit is 9.
		if (imageItems.size()>=18) {
			imagePicker.setSelectLimit(27-imageItems.size());
		} else {
			imagePicker.setSelectLimit(9);
		}
		returnItems = getIntent().getBooleanExtra("isUpload", false);
		// In return mode the caller's "SelectLimit" replaces the count-based limit above,
		// defaulting to 9.
		if (returnItems) imagePicker.setSelectLimit(getIntent().getIntExtra("SelectLimit", 9));
		imageGridAdapter = new ImageGridAdapter(this, null,gridView,imageItems);
		folderAdapter = new FolderAdapter(this, null);

		// Called once with no item so the OK and preview buttons start in their zero-selection
		// state.
		onImageSelected(0, null, false);
		// The instance is not kept; its only effect here is reporting folders back through
		// onImagesLoaded.
		new ImageDataSource(this, null, this);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate so the singleton does not keep calling a destroyed
		// activity.
		imagePicker.removeOnImageSelectedListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ok) {
			// With nothing selected, OK closes the screen without setting a result.
			if (imagePicker.getSelectedImages().size() <= 0) {
				finish();
			} else if (returnItems) {
				returnSelection();
			} else {
				// Stops uploads once the existing album holds more than 27 images.
				if(imageItems.size()>27) {
					showToast(getString(R.string.ip_txt_max_limit));
					return;
				}
				// Starts the busy state; requestDataFinish in the callback ends it on every reply.
				startRequestData();
				selectedPaths.clear();//保存选择的图片
				for (int i = 0; i < imagePicker.getSelectedImages().size(); i++) {
					selectedPaths.add(imagePicker.getSelectedImages().get(i).path);
				}

				AlbumController.getInstance().uploadAlbumPhotos(selectedPaths,new DataCallback() {
					@Override
					public void dataCallback(Object object) {
						this.onUploadResult((AlbumP) object);
					}

					public void onUploadResult(AlbumP p) {
						requestDataFinish();
						if (p != null ) {
							// An error code of 0 means success: the server's message is shown and
							// the selection goes back with result 1004.
							if(p.getError_code() == 0) {
								showToast(p.getError_reason());
								Intent intent = new Intent();
								intent.putExtra("extra_result_items", imagePicker.getSelectedImages());//已经选择的图片
								setResult(1004, intent);
								// With the X86 flag set, finishing is delayed by 250 ms on the
								// main thread instead of happening at once.
								if (BaseAppContext.X86) {
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									}, 250);
								} else {
									finish();
								}
							}else{
								showToast(p.getError_reason());
							}
						}else{
							// A null reply only shows a toast; the screen stays open for a retry.
							showToast("请求错误！！！");
						}
					}
				});
			}
		} else if (id == R.id.btn_dir) {
			if (folders == null) {
				return;
			}
			// The popup is built lazily on first use, once the folders exist, so its height can be
			// measured from them.
			if (folderPopup == null) {
				initPopupWindow(screenWidth, screenHeight);
			}

			// Dimming is applied before either showing or dismissing; dismissal restores full
			// opacity through the popup's dismiss listener.
			setBackgroundAlpha(0.3f);

			folderAdapter.setFolders(folders);
			if (folderPopup.isShowing()) {
				folderPopup.dismiss();
			} else {
				folderPopup.show();
				int index = folderAdapter.getSelectedIndex();
				// The list is scrolled to one row above the selected folder so it does not sit at
				// the top edge, e.g. selected 3 shows from 2; index 0 stays 0.
				if (index != 0) index--;
				folderPopup.getListView().setSelection(index);
			}
		} else if (id == R.id.btn_preview) {
			Intent intent = new Intent(ImageChooseActivity.this, ImagePreviewActivity.class);
			intent.putExtra("selected_image_position", 0);
			// This preview starts at position 0 and holds only the selected images, not the whole
			// folder.
			intent.putExtra("extra_image_items", imageGridAdapter.getSelectedItems());
			intent.putExtra("isOrigin",isOrigin);
			startActivityForResult(intent, 1003);
		} else if (id == R.id.btn_back) {
			finish();
		}
	}

	private void initPopupWindow(int width, int height) {
		folderPopup = new ListPopupWindow(this);
		folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		folderPopup.setAdapter(folderAdapter);
		folderPopup.setContentWidth(width);
		folderPopup.setWidth(width);

		// The height is the rows' total, capped at five eighths of the screen, e.g. a 1920 px
		// screen caps at 1200, so 12 rows of 120 px (1440) become 1200.
		int maxHeight = height * 5 / 8;
		int contentHeight = folderAdapter.measureItemHeight() * folderAdapter.getCount();
		if (contentHeight > maxHeight) contentHeight = maxHeight;

		folderPopup.setHeight(contentHeight);
		folderPopup.setAnchorView(footerBar);
		folderPopup.setModal(true);
		folderPopup.setAnimationStyle(R.style.popupwindow_anim_style);

		folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1.0f);
			}
		});

		folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The choice is stored in both the folder adapter and the picker before the grid
				// is switched to that folder.
				folderAdapter.setSelectedIndex(position);
				imagePicker.setCurrentImageFolderPosition(position);
				folderPopup.dismiss();

				ImageFolder imageFolder = (ImageFolder) adapterView.getAdapter().getItem(position);
				if (null != imageFolder) {
					imageGridAdapter.setImages(imageFolder.images);
					dirButton.setText(imageFolder.name);
				}
				gridView.smoothScrollToPosition(0);//滑动到顶部
			}
		});
	}

	/**
	 * The footer stays fully opaque because the popup is anchored to it; only the grid and the top
	 * bar are dimmed.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		gridView.setAlpha(bgAlpha);
		topBar.setAlpha(bgAlpha);
		footerBar.setAlpha(1.0f);
	}

	// 图片加载完成后回调
	@Override
	public void onImagesLoaded(List<ImageFolder> folders) {
		this.folders = folders;
		imagePicker.setImageFolders(folders);//设置之后可以取出:getCurrentImageFolderItems()
		// An empty folder list clears the grid; otherwise the first folder is shown.
		if (folders.size() == 0) {
			imageGridAdapter.setImages((ArrayList<ImageItem>) null);
		} else {
			imageGridAdapter.setImages(folders.get(0).images);
		}
		imageGridAdapter.setItemClickListener(this);
		// The grid gets its adapter only here, so it stays empty until loading finishes.
		gridView.setAdapter(imageGridAdapter);
		folderAdapter.setFolders(folders);
	}

	// 点击选择图片回调
	@Override
	public void onItemClick(View view, ImageItem imageItem, int position) {
		// When the camera cell is shown it takes grid position 0, so the tap is shifted to index
		// folder items, e.g. tapping 5 opens item 4.
		if (imagePicker.isShowCamera()) {
			position = position - 1;
		}
		// Multi mode opens the preview over the whole current folder at the tapped index, with the
		// existing items and the original flag, under request 1003.
		if (imagePicker.isMultiMode()) {//需要预览
			Intent intent = new Intent(ImageChooseActivity.this, ImagePreviewActivity.class);
			intent.putExtra("selected_image_position", position);
			intent.putExtra("extra_image_items", imagePicker.getCurrentImageFolderItems());
			intent.putExtra("extra_image_stort", imageItems);
			intent.putExtra("isOrigin",isOrigin);
			startActivityForResult(intent, 1003);
		} else {
			// Single mode makes the tapped image the only selection, then either crops it (1002)
			// or returns it at once with 1004.
			imagePicker.clearSelectedImages();//清空已选图片
			imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
			if (imagePicker.isCrop()) {//需要裁剪的话值跳转到裁剪的界面
				Intent intent = new Intent(ImageChooseActivity.this, ImageCropActivity.class);
				startActivityForResult(intent, 1002);
			} else {
				Intent intent = new Intent();
				intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
				setResult(1004, intent);
				finish();
			}
		}
	}

	// 选择图片时回调
	@SuppressLint("StringFormatMatches")
	@Override
	public void onImageSelected(int position, ImageItem item, boolean isAdd) {
		// 如果图片选中数量大于0
		if (imageGridAdapter.getSelectedCount() > 0) {
			// The selected count and the limit are formatted into ip_select_complete; the buttons
			// are enabled only while something is selected.
			okButton.setText(getString(R.string.ip_select_complete, imageGridAdapter.getSelectedCount(), imagePicker.getSelectLimit()));
			okButton.setEnabled(true);
			previewButton.setEnabled(true);
		} else {
			okButton.setText(getString(R.string.ip_complete));
			okButton.setEnabled(false);
			previewButton.setEnabled(false);
		}
		previewButton.setText(getResources().getString(R.string.ip_preview_count, imageGridAdapter.getSelectedCount()));
		// Refreshes the grid after every selection change.
		imageGridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result 1005 from the preview carries only the original flag; the selection is left
			// as it is.
			if (resultCode == 1005) {
				isOrigin = data.getBooleanExtra("isOrigin",false);
			} else {
				// In return mode the picker's current selection is returned, not the list in the
				// intent.
				if (data.getSerializableExtra("extra_result_items") != null && returnItems) {
					returnSelection();
				} else if (data.getSerializableExtra("extra_result_items") != null) {
					// At exactly 27 existing images nothing is uploaded; the screen shows the
					// limit and closes.
					if (imageItems.size() == 27) {
						showToast("相片最多上传27张！");
						finish();
					} else {
						startRequestData();
						// This upload uses every image in the returned list rather than the
						// picker's selection.
						ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
						List<String> selectedPaths = new ArrayList<>();
						// Every returned image is uploaded (the preview hands back all the picks).
						for (ImageItem image : images) {
							selectedPaths.add(image.path);
						}
						//上传照片
						AlbumController.getInstance().uploadAlbumPhotos(selectedPaths, new DataCallback() {
							@Override
							public void dataCallback(Object object) {
								this.onUploadResult((AlbumP) object);
							}

							public void onUploadResult(AlbumP p) {
								if (p != null) {
									if (p.getError_code() == 0) {
										requestDataFinish();
										showToast("上传照片成功");
										// Success sets result 1004 without a data intent, unlike
										// the OK-button upload.
										setResult(1004);
										finish();
									} else {
										showToast("上传照片失败");
									}
								}
								requestDataFinish();
							}
						});

					}
				}
			}
		} else {
			// With no data only a successful camera shot (1001) is handled; the taken file becomes
			// the only selection and is then cropped or returned.
			if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
				//发送广播通知图片增加了
				ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
				ImageItem imageItem = new ImageItem();
				imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
				imagePicker.clearSelectedImages();
				imagePicker.addSelectedImageItem(0, imageItem, true);
				if (imagePicker.isCrop()) {
					Intent intent = new Intent(ImageChooseActivity.this, ImageCropActivity.class);
					startActivityForResult(intent, 1002);
				} else {
					Intent intent = new Intent();
					intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
					setResult(1004, intent);
					finish();
				}
			}
		}
	}

	private void returnSelection() {
		Intent intent = new Intent();
		// The selection is copied into a new ArrayList so the intent carries a snapshot of it.
		intent.putExtra("extra_result_items", new ArrayList<>(imagePicker.getSelectedImages()));
		setResult(1004, intent);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		handlePermissionResult(requestCode, grantResults);
	}

	private void handlePermissionResult(int requestCode, int[] grantResults) {
		// Only request code 1 is handled: a grant starts the camera under 1001, whose result is
		// handled in the null-data branch of onActivityResult.
		switch (requestCode) {
			case 1:
				// An empty result array, as from a cancelled request, counts as a denial and
				// closes the screen.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//权限赋予成功打开相机
					imagePicker.takePicture(ImageChooseActivity.this, 1001);
				} else {
					//权限被拒绝
					showToast("请在应用管理中打开“相机”访问权限！");
					finish();
				}
				break;
		}
	}

}
