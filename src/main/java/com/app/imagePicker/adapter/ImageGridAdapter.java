/*
 * Feeds a GridView of image thumbnails for multi-select, optionally preceded by a camera cell at
 * position 0 that shifts every image index by one. Checkbox taps update a local selectedCount and
 * selectedItems list and report each accepted change to the ImagePicker singleton, while the
 * checked state shown on rebind comes from the picker's own selected-image list. The constructor
 * registers the adapter as the grid's scroll listener, and the scrolling flag it keeps decides how
 * thumbnails load; scroll events are passed on to scrollListener when one is set.
 */
package com.app.imagePicker.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.baseProduct.R;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.ImagePickerUtils;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.view.SuperCheckBox;
import com.app.ui.ToastHelper;

import java.util.ArrayList;

/**
 * 多选时的图片列表adapter
 */
public class ImageGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * These two values match getViewTypeCount's 2, so the grid keeps separate recycle pools for
     * camera and image cells.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;
    private ArrayList<ImageItem> images;//当前需要显示的所有的图片数据
    private Activity activity;
    private int columnWidth;

    /**
     * Read once at construction, so changing the picker's setting later does not change this
     * adapter's count or indexing.
     */
    private boolean showCamera;
    private boolean scrolling = false;

    private AbsListView.OnScrollListener scrollListener;
    private ImagePicker imagePicker;
    /**
     * The constructor replaces this with the caller's list, so additions and removals made here
     * are visible to the caller.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();
    private ArrayList<ImageItem> pickedImages;
    private ItemClickListener itemClickListener;

    public ImageGridAdapter(Activity activity, ArrayList<ImageItem> images, GridView gridView,ArrayList<ImageItem> selectedItems) {
        this.activity = activity;
        if (images == null || images.size() == 0) this.images = new ArrayList<>();
        else this.images = images;
        this.selectedItems = selectedItems;
        columnWidth = ImagePickerUtils.getImageItemWidth(this.activity);
        imagePicker = ImagePicker.getInstance();
        showCamera = imagePicker.isShowCamera();
        // 获取已选取的图片
        pickedImages = imagePicker.getSelectedImages();
        // This runs after selectedCount's field initializer, so the count starts at the number of
        // images already picked; with 3 preselected and a limit of 9, six more can be checked.
        selectedCount = pickedImages.size();

        // This replaces any scroll listener already on the grid, which is why events are forwarded
        // to scrollListener.
        gridView.setOnScrollListener(this);
    }


    public void setImages(ArrayList<ImageItem> images) {
        if (images != null && images.size() != 0) this.images = images;
        else this.images = new ArrayList<>();
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(View view, ImageItem imageItem, int position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * @param position 条目的位置
     * @return 0：是相机，1：是图片
     */
    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) return TYPE_CAMERA;
        else return TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        // With the camera cell shown, 5 images give a count of 6.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public ImageItem getImage(int position) {
        // Position 0 is the camera cell and maps to null; other positions shift down by one, so
        // position 3 reads images.get(2).
        return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {//相机的条目
            // The camera cell is inflated fresh on every call instead of being recycled, and its
            // tag is cleared.
            convertView = LayoutInflater.from(activity).inflate(R.layout.ip_adapter_camera_item, viewGroup, false);
            // The height is the computed item width, the same as image cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
            convertView.setTag(null);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission the tap requests it with request code 1 instead of
                    // opening the camera; with permission it starts capture with request code
                    // 1001, the code the activity's result callback receives.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA}, 1);
                    }else {
                        imagePicker.takePicture(activity, 1001);
                    }

                }
            });
        } else {//正常图片的item
            final ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ip_adapter_image_list_item, viewGroup, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
                holder = new ItemHolder(convertView);
                // Only image cells carry an ItemHolder tag, and the separate view types keep a
                // camera cell from reaching this cast.
                convertView.setTag(holder);
            } else holder = (ItemHolder) convertView.getTag();

            final ImageItem item = getImage(position);

            holder.thumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            final ItemHolder finalHolder = holder;
            // Listeners are attached again on every bind so the captured item and position match
            // what the cell now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int maxCount = imagePicker.getSelectLimit();
                    // The branch reads isChecked() as the state after the tap, so checked means
                    // the user is adding this image.
                    if (finalHolder.checkBox.isChecked()) {
                        // 判断是否超过最大索引
                        if (selectedCount >= maxCount) {
                            finalHolder.checkBox.setChecked(false);
                            // 提示用户超过最大索引
                            if (selectedItems.size() == 27) {
                                ToastHelper.getInstance().showToast(activity, "相册最多上传27张", com.app.core.R.layout.toast_msg, com.app.core.R.id.txt_toast_message, Gravity.CENTER, -1, -1);
                            } else {
                                ToastHelper.getInstance().showToast(activity, "相册一次性最多上传9张", com.app.core.R.layout.toast_msg, com.app.core.R.id.txt_toast_message, Gravity.CENTER, -1, -1);
                            }
                        } else {
                            selectedCount++;
                            selectedItems.add(item);
                            // The picker is told about each accepted change, with the new checked
                            // state, so its list moves together with this adapter's count.
                            imagePicker.addSelectedImageItem(position, item, finalHolder.checkBox.isChecked());
                            finalHolder.mask.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // Unchecking lowers the count and removes the item from selectedItems by
                        // equals.
                        selectedCount--;
                        selectedItems.remove(item);
                        imagePicker.addSelectedImageItem(position, item, finalHolder.checkBox.isChecked());
                        finalHolder.mask.setVisibility(View.GONE);
                    }

                }
            });
            if (imagePicker.isMultiMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);

                // The checked and mask state come from the picker's list, not selectedItems, and
                // both branches set them because a recycled cell may still show another image's
                // state.
                if (pickedImages.contains(item)) {
                    holder.mask.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                } else {
                    holder.mask.setVisibility(View.GONE);
                    holder.checkBox.setChecked(false);
                }
            } else
                holder.checkBox.setVisibility(View.GONE);

            // 滑动时和静止时用不同的方式加载图片
            if (scrolling) {
                imagePicker.getImageLoader().displayImage(activity, item.path, holder.thumb, columnWidth, columnWidth, 0);
            } else {
                if (!TextUtils.isEmpty(item.path)) {
                    imagePicker.getImageLoader().displayImage(activity, item.path, holder.thumb, columnWidth, columnWidth, 1);
                }
            }
        }
        return convertView;
    }

    /**
     * 滑动停止时刷新图片
     *
     * @param view        AbsListView
     * @param scrollState 当前状态
     *                    <li><code>OnScrollListener.SCROLL_STATE_IDLE </code> idle--空闲状态</li>
     *                    <li><code>OnScrollListener.SCROLL_STATE_TOUCH_SCROLL   </code>touch
     *                    scroll--触摸滑动</li>
     *                    <li><code>OnScrollListener.SCROLL_STATE_FLING   </code>fling
     *                    scroll--惯性滑动</li>
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            scrolling = false;
            // On idle, the redraw rebinds the visible cells so they load through the idle branch
            // of getView.
            notifyDataSetChanged();
        } else {
            scrolling = true;
        }
        // Events are forwarded after the adapter has updated its own scrolling flag.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private class ItemHolder {
        public ImageView thumb;
        public View mask;
        public SuperCheckBox checkBox;
        public View itemView;

        public ItemHolder(View itemView) {
            this.itemView = itemView;
            thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            mask = itemView.findViewById(R.id.mask);
            checkBox = (SuperCheckBox) itemView.findViewById(R.id.cb_check);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Counted separately from selectedItems and starts at the number of images already selected
     * in the picker.
     */
    int selectedCount = 0;

    public int getSelectedCount() {
        return selectedCount;
    }

    public ArrayList<ImageItem> getSelectedItems() {
        // Returns the live list, so the caller sees later taps.
        return selectedItems;
    }

}
