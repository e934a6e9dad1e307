/*
 * Shows emoji as rows of an image and a name, taken from the list given to the constructor.
 * Tapping a row passes its position and item to the EmojiClickListener. The count follows that
 * list's current size, so the caller's changes to it show after the adapter is notified.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.theme.EmojiClickListener;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.EmojiB;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.List;

/**
 * 表情
 */
public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private List<EmojiB> emojis;
    private ImageLoader imageLoader;
    EmojiClickListener clickListener;

    public EmojiAdapter(Context context, List<EmojiB> emojis,EmojiClickListener clickListener) {
        this.context = context;
        this.emojis = emojis;
        this.clickListener=clickListener;
        imageLoader = new ImageLoader(0);
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated without a parent, so the layout's own root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_emoji, null);
        }
        ImageView avatar = (ImageView) ViewHolder.get(convertView,R.id.img_emoji_avatar);
        TextView nameText = (TextView) ViewHolder.get(convertView,R.id.txt_emoji_name);
        final EmojiB emoji = emojis.get(position);
        // An empty image url clears the image, and an empty name sets an empty string, so a
        // recycled row shows nothing from the emoji it held before.
        if(!TextUtils.isEmpty(emoji.getImage_url())){
            imageLoader.displayImage(emoji.getImage_url(), avatar);
        }else{
            avatar.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(emoji.getName())){
            nameText.setText(emoji.getName());
        }else{
            nameText.setText("");
        }

        // The listener is set on every bind so it captures this row's position and emoji.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onEmojiClick(position, emoji);
            }
        });
        return convertView;
    }
}
