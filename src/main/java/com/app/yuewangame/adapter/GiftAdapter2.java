/*
 * Shows gift thumbnails and counts in a RecyclerView, with every item forced to a height taken
 * from ImagePickerUtils for the hosting activity. updateGifts refills the list from the
 * DetailsPresenter and, when hasHeader is nonzero, puts an empty GiftB first, which is drawn as
 * the "送TA礼物" entry. The adapter is the click listener of every item view. It reads the position
 * from the view's tag, set at bind time, and passes it to the OnGiftClickListener.
 */
package com.app.yuewangame.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.imagePicker.ImagePickerUtils;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.ImageLoader;
import com.app.yuewangame.iview.OnGiftClickListener;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表Adapter
 */
public class GiftAdapter2 extends RecyclerView.Adapter<GiftAdapter2.GiftViewHolder> implements View.OnClickListener {
    ImageLoader imageLoader;
    public List<GiftB> gifts;
    /**
     * Nonzero makes updateGifts insert a blank GiftB at index 0, which shifts every real gift down
     * by one position.
     */
    int hasHeader;
    Context context;
    @Override
    public void onBindViewHolder(GiftAdapter2.GiftViewHolder holder, int position) {
        bindGiftViewHolder(holder,position);
    }

    @Override
    public GiftAdapter2.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GiftAdapter2.GiftViewHolder holder = createGiftViewHolder(parent, viewType);
        return holder;
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_img_details_gift);
            textView = (TextView) itemView.findViewById(R.id.item_txt_details_gift);
        }
    }
    /**
     * 礼物点击事件监听器
     **/
    private OnGiftClickListener clickListener = null;

    public GiftAdapter2(List<GiftB> gifts, Context context, int hasHeader,DetailsPresenter dataSource) {
        this.gifts = gifts;
        this.hasHeader=hasHeader;
        this.context=context;
        this.dataSource=dataSource;
        // The context is cast to Activity, so this adapter must be built with an Activity context.
        itemHeight= ImagePickerUtils.getItemSize((Activity)context);
        imageLoader = new ImageLoader(R.mipmap.ic_launcher);

    }

    public GiftViewHolder createGiftViewHolder(ViewGroup parent,
                                                              int arg1) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_details_gift, parent,
                false);
        GiftViewHolder holder = new GiftViewHolder(view);
        // Set once per created view. The position comes from the tag written in
        // bindGiftViewHolder, so it stays right after the view is bound to other positions.
        view.setOnClickListener(this);
        return holder;
    }

    int itemHeight=0;
    public void bindGiftViewHolder(GiftViewHolder holder,
                                   final int position) {
        // Every item gets a fixed height of itemHeight, which is computed once in the constructor.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,itemHeight));
        GiftB gift = gifts.get(position);
        // Any item at position 0 with no small image url is drawn as the send-gift entry. This is
        // how the blank header GiftB from updateGifts appears.
        if (position == 0 && TextUtils.isEmpty(gift.getImage_small_url())) {
            holder.imageView.setImageResource(R.drawable.details_img_gift);
            holder.textView.setText("送TA礼物");
        }else{
            if(!TextUtils.isEmpty(gift.getImage_small_url())){
                imageLoader.displayImage(gift.getImage_small_url(),
                        holder.imageView,R.drawable.img_details_gift_default);
            }else{
                holder.imageView.setImageResource(R.drawable.img_details_gift_default);
            }
            // A count is shown only when positive, for example 3 shows "(3)". Otherwise the text
            // is cleared so a recycled item loses its old count.
            if(gift.getNum()>0){
                holder.textView.setText("(" + gift.getNum() + ")");
            }else{
                holder.textView.setText("");
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public List<GiftB> getGifts() {
        return gifts;
    }

    private DetailsPresenter dataSource;
    /**
     * Empties the current list in place and refills it from dataSource.getGifts(), so callers
     * holding the list from getGifts or the constructor see the change. The header, if any, is
     * inserted at index 0 after the copy.
     */
    public void updateGifts(GiftInfoP giftInfoP, boolean fromLocalData) {
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        if (gifts.size() > 0) {
            gifts.clear();
        }
        if (dataSource.getGifts() != null) {
            gifts.addAll(dataSource.getGifts());
        }
        if (hasHeader != 0) {//需要header
            GiftB gift = new GiftB();
            if (gifts == null && gifts.size() == 0) {
                gifts.add(gift);
            }
            gifts.add(0, gift);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the bound position as an Integer. No click is reported while the list is
        // empty.
        if (clickListener != null&&gifts.size()>0) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setClickListener(OnGiftClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
