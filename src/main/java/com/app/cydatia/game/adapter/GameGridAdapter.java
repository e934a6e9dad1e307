/*
 * Feeds a grid of games plus one trailing "more games" cell. The list is held by reference and
 * refilled in place by updateGames. getCount adds one to the list size, and getView builds a
 * fresh, non-recycled cell for that last position. Game cells reuse their holder through the view
 * tag and hide their content when a game's id is zero. On click, a game cell opens
 * GameDetailsActivity with a form built from the game and the hall titles.
 */
package com.app.cydatia.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.protocol.bean.GamesB;
import com.app.mvp.ImageLoader;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.GameDetailsActivity;
import com.app.cydatia.game.presenter.GameHallPresenter;
import com.app.cydatia.game.view.GameHallView;
import com.yuewan.main.R;

import java.util.List;

/**
 * 游戏适配器
 */
public class GameGridAdapter extends BaseAdapter {
    private Context context;
    private List <GamesB> games;
    private ImageLoader imageLoader;
    private GameHallPresenter navigator;
    private GameHallView hallView;

    public GameGridAdapter(Context context, List <GamesB> games, GameHallView hallView, GameHallPresenter navigator) {
        this.context = context;
        this.games = games;
        this.hallView = hallView;
        this.navigator = navigator;
        this.imageLoader=new ImageLoader(R.mipmap.ic_launcher);
    }

    /**
     * Copies into the existing list instead of replacing it, so the adapter keeps the same
     * instance. If the adapter was built with null, nothing is stored, but the grid is still
     * notified and stays empty. The argument must be non-null for addAll.
     */
    public void updateGames(List <GamesB> games) {
        if (!AppUtils.isNull(this.games)) {
            this.games.clear();
            this.games.addAll(games);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 games this returns 4: positions 0 to 2 are games and position 3 is the more cell.
        // A null list gives 0, so there is no more cell either.
        return AppUtils.isNull(games) ? 0 : games.size()+1;//更多游戏

    }

    @Override
    public Object getItem(int i) {
        return getGame(i);
    }

    public GamesB getGame(int i) {
        return games.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The last position never reads a game; it always inflates a new holder, ignores the
        // recycled view, and shows only the more label.
        if(position==getCount()-1){
            //更多游戏
            GameGridHolder holder=new GameGridHolder();
            view=holder.rootView;
            view.setTag(holder);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.gameLayout.setVisibility(View.INVISIBLE);
        }else {
            GameGridHolder holder;
            if (AppUtils.isNull(view)) {
                holder = new GameGridHolder();
                view = holder.rootView;
                view.setTag(holder);
            } else {
                // A recycled view carries its holder in the tag, set when it was inflated here or
                // in the last-position branch.
                holder = (GameGridHolder) view.getTag();
            }
            final GamesB game = getGame(position);
            // An id of zero marks a placeholder: the more label shows and the game content is
            // hidden, and the click handler below ignores it.
            if (game.getId() == 0) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.INVISIBLE);
                holder.gameLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.moreView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.gameLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(game.getIcon_small_url())) {
                imageLoader.displayImage(game.getIcon_small_url(), holder.icon, R.drawable.img_small_game_icon);
            } else {
                holder.icon.setImageResource(R.drawable.img_small_game_icon);
            }
            if (!TextUtils.isEmpty(game.getName())) {
                holder.nameView.setText(game.getName());
            } else {
                holder.nameView.setText("");
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (game.getId() != 0) {
                        // Grid games open as non-diamond games. The hall titles are appended to
                        // the form's broadcast list, and the game name becomes the channel name.
                        UserForm form = new UserForm();
                        form.isDiamondGame = false;
                        form.game_id = game.getId();
                        form.broadcast.addAll(hallView.getHallTitles());
                        form.channel_name = game.getName();
                        navigator.getController().goTo(GameDetailsActivity.class, form);
                    }
                }
            });
            holder.countView.setText(game.getDesc());
        }

        return view;
    }
    private class GameGridHolder {
        final View rootView;
        final CircleImageView icon;
        final TextView nameView;
        final TextView moreView;
        final TextView countView;
        final LinearLayout gameLayout;
        final View contentView;

        public GameGridHolder() {
            // Inflated with no parent, so the layout params declared on the item's root are not
            // applied by this call.
            this.rootView = LayoutInflater.from(context).inflate(R.layout.item_game_fragment, null);
            this.icon = (CircleImageView) rootView.findViewById(R.id.iv_game);
            icon.setCornerRadius(5,5);
            countView = (TextView) rootView.findViewById(R.id.txt_game_count);
            contentView=rootView.findViewById(R.id.rl_content);
            nameView = (TextView) rootView.findViewById(R.id.txt_game_name);
            moreView = (TextView) rootView.findViewById(R.id.txt_more_game);
            gameLayout=(LinearLayout) rootView.findViewById(R.id.ll_game);
        }
    }
}
