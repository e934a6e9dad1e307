/*
 * Backs a RecyclerView of lobby games loaded from GameListPresenter. refresh replaces the
 * adapter's own list with the presenter's games and appends a blank GamesB, so the last row
 * becomes the "more games" item. Rows with a nonzero id show the game and open GameDetailsActivity
 * as a diamond game, passing the titles from the GameListView. Zero-id rows show only the more
 * label and ignore clicks.
 */
package com.app.cydatia.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.imagePicker.ImagePickerUtils;
import com.app.model.protocol.bean.GamesB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.GameDetailsActivity;
import com.app.cydatia.game.presenter.GameListPresenter;
import com.app.cydatia.game.view.GameListView;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏广播大厅
 */

public class GameLobbyAdapter extends RecyclerView.Adapter <GameLobbyAdapter.GameLobbyHolder> {


    /**
     * Computed once in the constructor, which casts the context to Activity, so the adapter must
     * be given an Activity.
     */
    int screenWidth;
    Context context;
    private GameListPresenter presenter;
    GameListView broadcastProvider;
    ImageLoader imageLoader;
    /**
     * Owned by the adapter and filled only by refresh, so it stays empty until refresh is first
     * called.
     */
    private List <GamesB> games = new ArrayList <>();

    public GameLobbyAdapter(Context context, GameListPresenter presenter, GameListView broadcastProvider) {
        this.context = context;
        this.presenter = presenter;
        this.screenWidth = ImagePickerUtils.getScreenWidth((Activity) context);
        imageLoader = new ImageLoader(R.mipmap.ic_launcher);
        this.broadcastProvider = broadcastProvider;
    }

    @Override
    public GameLobbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_lobby, parent, false);
        GameLobbyHolder holder = new GameLobbyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GameLobbyHolder holder, int position) {

        final GamesB game = games.get(position);
        // Both views are set in each branch because holders are recycled; a row that was the more
        // item must get its game layout back.
        if (game.getId() == 0) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.gameLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.moreView.setVisibility(View.GONE);
            holder.gameLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(game.getIcon_small_url())) {
            imageLoader.loadImage(game.getIcon_small_url(), holder.icon, R.drawable.img_small_game_icon);
        } else {
            holder.icon.setImageResource(R.drawable.img_small_game_icon);
        }
        if (!TextUtils.isEmpty(game.getName())) {
            holder.nameView.setText(game.getName());
        } else {
            holder.nameView.setText("");
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trailing blank entry must report id zero for this guard to skip it.
                if (game.getId() != 0) {
                    UserForm form = new UserForm();
                    form.game_id = game.getId();
                    form.isDiamondGame = true;
                    // Assigns the list returned by getTitles to the form, unlike GameGridAdapter,
                    // which appends into the form's own list.
                    form.broadcast = broadcastProvider.getTitles();
                    form.channel_name = game.getName();
                    presenter.getController().goTo(GameDetailsActivity.class, form);
                }
            }
        });
        holder.countView.setText(game.getDesc());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void refresh() {
        // With 5 games from the presenter, the list holds 6 entries, the sixth being the blank
        // more item. Calling refresh again still gives 6, because the list is cleared first.
        games.clear();
        games.addAll(presenter.getGames());
        // trailing empty entry shows the "more games" item
        GamesB game = new GamesB();
        games.add(game);
        notifyDataSetChanged();
    }


    static class GameLobbyHolder extends RecyclerView.ViewHolder {

        CircleImageView icon;
        TextView moreView;
        TextView nameView;
        TextView countView;
        LinearLayout gameLayout;

        GameLobbyHolder(View itemView) {
            super(itemView);
            this.icon = (CircleImageView) itemView.findViewById(R.id.iv_game);
            icon.setCornerRadius(5,5);
            nameView = (TextView) itemView.findViewById(R.id.txt_game_name);
            moreView = (TextView) itemView.findViewById(R.id.txt_more_game);
            gameLayout = (LinearLayout) itemView.findViewById(R.id.ll_game);
            countView=(TextView)itemView.findViewById(R.id.txt_game_count);
        }
    }
}
