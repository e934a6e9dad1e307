/*
 * Shows GiftB items as selectable tiles, each with price, pay-type icon and image. The selection
 * is kept in two places that the click handler updates together: each gift's select flag and the
 * list returned by TalentGiftPresenter.getGiftList(). At most three gifts can be in that list, and
 * gifts with id 0 are never selected. setGifts copies new data into the adapter's own list.
 */
package com.app.talentwidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.ImageLoader;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.presenter.TalentGiftPresenter;
import com.app.ui.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {


    private Context context;
    /**
     * The adapter owns this list; setGifts copies into it, so later changes to the caller's list
     * do not show here.
     */
    private List<GiftB> gifts = new ArrayList<>();
    private TalentGiftPresenter listener;
    private ImageLoader imageLoader;

    public GiftAdapter(Context context, TalentGiftPresenter listener) {
        this.context = context;
        this.listener = listener;



        imageLoader = new ImageLoader(0);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_talent_setting,parent,false);
        }

        final ImageView iconIV=(ImageView)ViewHolder.get(convertView,R.id.icon_gift_pic);
        TextView nameTV=(TextView)ViewHolder.get(convertView,R.id.txt_gift_name);
        TextView moneyTV=(TextView)ViewHolder.get(convertView,R.id.txt_gift_money);
        ImageView typeIV=(ImageView)ViewHolder.get(convertView,R.id.icon_pay_type);
        final LinearLayout linearLayout=(LinearLayout) ViewHolder.get(convertView, R.id.ll_item_talent);
        linearLayout.setBackgroundResource(R.drawable.shape_item_talent_defalut);

        final GiftB gift=gifts.get(position);

        // The background is set on every bind because recycled tiles may still show an earlier
        // selection.
        if ((gift.isSelect())){
            linearLayout.setBackgroundResource(R.drawable.shape_item_talent_press);
        }else {
            linearLayout.setBackgroundResource(R.drawable.shape_item_talent_defalut);
        }



        // A pay type of "gold" gets the coin icon and amber price; any other value gets the
        // diamond icon and blue price.
        if (gift.getPay_type().equals("gold")){
            typeIV.setImageResource(R.drawable.icon_gift_coins);
            moneyTV.setTextColor(Color.parseColor("#FFFDB100"));

        }else {
            typeIV.setImageResource(R.drawable.icon_gift_diamond);
            moneyTV.setTextColor(Color.parseColor("#FF2D8AFB"));

        }

        if(!TextUtils.isEmpty(gift.getImage_url())){
            imageLoader.displayImage(gift.getImage_url(), iconIV,R.drawable.img_load_defult_gift);
        }else {
            iconIV.setImageResource(R.drawable.img_load_defult_gift);
        }

        nameTV.setText(TextUtils.isEmpty(gift.getName())?"":gift.getName());
        // Amounts of zero or less are shown as "0".
        moneyTV.setText(gift.getAmount() > 0?String.valueOf(gift.getAmount()):"0");


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A gift with id 0 can never be selected; tapping it does nothing except redraw.
                if (!gift.isSelect()){
                    if (gift.getId()!=0){
                        // at most three gifts can be selected
                        if (listener.getGiftList().size()>2){
                            ToastHelper.getInstance().showToast(RuntimeData.getInstance().getContext(),"只能选择三个礼物！");
                            return;
                        }
                        listener.getGiftList().add(gift);
                        gift.setSelect(true);
                    }
                }else {
                    // Deselecting removes the presenter's entries whose id matches this gift, then
                    // clears the flag.
                    for (int i=0;i<listener.getGiftList().size();i++){
                        if (((GiftB) listener.getGiftList().get(i)).getId()==gift.getId()){
                            listener.getGiftList().remove(i);
                        }
                    }
                    gift.setSelect(false);
                }
                // Redraws every tile so highlights follow the updated flags.
                notifyDataSetChanged();

            }
        });


        return convertView;
    }

    public void setGifts(List<GiftB> gifts) {
        // Clears before copying so a new page of gifts replaces the old ones instead of adding to
        // them.
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }
}
