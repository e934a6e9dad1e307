/*
 * Lists search history entries held in the FRuntimeData singleton, reading that shared list on
 * every count and bind instead of keeping a copy. Tapping a name asks the presenter to search for
 * it. Tapping the delete icon removes that entry from the shared list and refreshes.
 */
package com.app.chatRoom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.MusicPresenter;
import com.app.chatroomwidget.R;
import com.app.model.FRuntimeData;

/**
 * 搜索历史记录
 */

public class SearchHistoryAdapter extends
        RecyclerView.Adapter {

    private MusicPresenter historyListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistory((HistoryViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryHolder(parent,viewType);
    }

    public SearchHistoryAdapter(MusicPresenter historyListener){
        this.historyListener = historyListener;
    }


    public HistoryViewHolder createHistoryHolder(ViewGroup parent, int viewType) {
        View tView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_music_history, parent, false);
        return new HistoryViewHolder(tView);
    }

    /**
     * Handlers capture this bind's position and look the entry up again on click. Deleting calls
     * notifyDataSetChanged, which rebinds every row so the captured positions match the shorter
     * list. With [a, b, c], deleting at 0 leaves [b, c], and the rebind gives b position 0.
     */
    public void bindHistory(HistoryViewHolder holder, final int position) {
        // Entries are cast to CharSequence here and to String on click, so the shared list must
        // hold strings.
        holder.nameView.setText((CharSequence) FRuntimeData.getInstance().getList_history().get(position));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyListener.searchMusic((String) FRuntimeData.getInstance().getList_history().get(position));
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FRuntimeData.getInstance().getList_history().remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        FRuntimeData.getInstance().getList_history();
        // Read live, so the count matches whatever the shared list holds at the time of the call.
        return FRuntimeData.getInstance().getList_history().size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        private ImageView deleteButton;
        private TextView nameView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView)itemView.findViewById(R.id.img_delete);
            nameView = (TextView)itemView.findViewById(R.id.tv_history_name);
        }
    }

}
