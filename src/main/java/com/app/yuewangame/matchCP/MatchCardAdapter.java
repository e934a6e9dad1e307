/*
 * Keeps the candidates in an in-memory list that only grows through addData, and binds each user
 * to an inflated item_match_cp_card view. CardView calls getView without a convertView, so each
 * call inflates a fresh card. Missing fields fall back to the default photo or to empty text.
 */
package com.app.yuewangame.matchCP;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidates' cards for CardView (one card per user, in order).
 */
public class MatchCardAdapter extends BaseAdapter {

    private Context context;
    private List<UserSimpleB> data = new ArrayList<>();
    /**
     * One loader is shared by all cards, with the default photo as its placeholder.
     */
    private ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_photo);

    public MatchCardAdapter(Context context, CardView cardView, MatchCpPresenter presenter) {
        this.context = context;
    }

    public List<UserSimpleB> getData() {
        return data;
    }

    /**
     * A null list adds nothing but still notifies, and that notification makes CardView rebuild
     * its stack.
     */
    public void addData(List<UserSimpleB> users) {
        if (users != null) {
            data.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserSimpleB getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it shifts if the list ever changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses a passed view if there is one; otherwise it inflates a card that is not attached to
        // the parent, and the caller adds it.
        View card = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_match_cp_card, parent, false);
        UserSimpleB user = data.get(position);
        ImageView avatar = (ImageView) card.findViewById(R.id.iv_match_card_avatar);
        TextView nickname = (TextView) card.findViewById(R.id.txt_match_card_nickname);
        TextView info = (TextView) card.findViewById(R.id.txt_match_card_info);
        TextView monologue = (TextView) card.findViewById(R.id.txt_match_card_monologue);
        if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
            imageLoader.load(user.getAvatar_small_url(), avatar, R.drawable.img_default_photo);
        } else {
            avatar.setImageResource(R.drawable.img_default_photo);
        }
        nickname.setText(user.getNickname() != null ? user.getNickname() : "");
        // Joins age and distance with two spaces, leaving out an age of 0 or less and an empty
        // distance. For example, age 23 with distance "1.2km" gives "23  1.2km", and age 0 gives
        // just "1.2km".
        StringBuilder line = new StringBuilder();
        if (user.getAge() > 0) {
            line.append(user.getAge());
        }
        if (!TextUtils.isEmpty(user.getDistance())) {
            if (line.length() > 0) {
                line.append("  ");
            }
            line.append(user.getDistance());
        }
        info.setText(line.toString());
        monologue.setText(user.getMonologue() != null ? user.getMonologue() : "");
        return card;
    }
}
