/*
 * Backs the folder list in the image picker, where each row shows a folder's cover, name and image
 * count, plus a check mark on the row whose index equals selectedIndex. The folder list is never
 * null, so getCount returns 0 instead of failing after a null or empty list is passed in.
 * setSelectedIndex and setFolders both redraw through notifyDataSetChanged. measureItemHeight lets
 * a caller size a container from one row's natural height.
 */
package com.app.imagePicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseProduct.R;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.ImagePickerUtils;
import com.app.imagePicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    /**
     * Index into folders of the row that shows the check mark; it starts at the first folder and
     * is not checked against the list's size.
     */
    private int selectedIndex = 0;// 选中的位置

    private LayoutInflater inflater;
    private Activity activity;
    private ImagePicker imagePicker;
    private int imageSize;
    private List<ImageFolder> folders;

    public FolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        // A null or empty argument gets a fresh list, so folders is never null.
        if (folders != null && folders.size() > 0) this.folders = folders;
        else this.folders = new ArrayList<>();
        imagePicker = ImagePicker.getInstance();
        imageSize = ImagePickerUtils.getImageItemWidth(this.activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFolders(List<ImageFolder> folders) {
        // A null or empty argument clears the current list in place, so if that list came from a
        // caller earlier, the caller's list is emptied too.
        if (folders != null && folders.size() > 0) this.folders = folders;
        else this.folders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public ImageFolder getFolder(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int measureItemHeight() {
        // Inflating with no parent and measuring with both specs 0 (MeasureSpec.UNSPECIFIED) gives
        // the row's wrap-content height without any list view being involved.
        View itemView = inflater.inflate(R.layout.ip_adapter_folder_list_item, null);
        itemView.measure(0, 0);
        return itemView.getMeasuredHeight();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ip_adapter_folder_list_item, parent, false);
            holder = new FolderHolder(convertView);
        } else holder = (FolderHolder) convertView.getTag();
        ImageFolder folder = getFolder(position);
        holder.folderName.setText(folder.name);
        // The folder's image count fills the format argument, so a folder with 12 images passes 12
        // to the string resource.
        holder.imageCount.setText(activity.getString(R.string.ip_folder_image_count, folder.images.size()));
        imagePicker.getImageLoader().displayImage(activity, folder.cover.path, holder.cover, imageSize, imageSize, 1);

        // Both branches set visibility because a recycled row may still show the check from
        // another position; INVISIBLE keeps the icon's space so rows stay aligned.
        if (selectedIndex == position) {
            holder.folderCheck.setVisibility(View.VISIBLE);
        } else {
            holder.folderCheck.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 设置选中的图片目录
     *
     * @param index 选中的目录的下标
     */
    public void setSelectedIndex(int index) {
        // An unchanged index skips the redraw.
        if (selectedIndex == index) return;
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private class FolderHolder {
        ImageView cover;
        TextView folderName;
        TextView imageCount;
        ImageView folderCheck;

        public FolderHolder(View itemView) {
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            imageCount = (TextView) itemView.findViewById(R.id.tv_image_count);
            folderCheck = (ImageView) itemView.findViewById(R.id.iv_folder_check);
            // Storing the holder on the row is what lets getView reuse it instead of repeating the
            // findViewById lookups.
            itemView.setTag(this);
        }

    }

}
