/*
 * Shows one list of treasure history records for the type given in the arguments, each row an
 * image and a name. onCreateView builds the list and asks TreasurePresenter for the first page.
 * The presenter answers through showHistories, which appends the rows and refreshes the list. Each
 * time scrolling stops with the last row in view, the next page is requested for the same type.
 */
package com.app.yuewangame.widget.treasure.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.iview.TreasureView;
import com.app.chatRoom.presenter.TreasurePresenter;
import com.app.fragment.BaseFragment2;
import com.app.model.protocol.bean.SignInPrizeB;
import com.app.mvp.BasePresenter;
import com.app.mvp.ImageLoader;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻宝记录, one history type ("time" or "prize", from the "type" argument), paged by
 * TreasurePresenter; scrolling to the end loads the next page.
 */
public class TreasureHistoryFragment extends BaseFragment2 implements TreasureView {

    private TreasurePresenter presenter;
    private String type;
    private List<SignInPrizeB> histories = new ArrayList<>();
    private BaseAdapter adapter;
    private ImageLoader imageLoader = new ImageLoader(0);

    /**
     * Created once and kept in a field, because onCreateView calls this presenter directly; it
     * must therefore run before onCreateView.
     */
    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new TreasurePresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the type is empty; with arguments that lack "type", Bundle.getString
        // gives null.
        type = getArguments() == null ? "" : getArguments().getString("type");
        ListView listView = new ListView(getActivity());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return histories.size();
            }

            @Override
            public Object getItem(int position) {
                return histories.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yw_details_more, parent, false);
                }
                SignInPrizeB prize = histories.get(position);
                imageLoader.display(prize.getImage_small_url(), (ImageView) convertView.findViewById(R.id.img_yw_details_more));
                ((TextView) convertView.findViewById(R.id.txt_yw_details_more)).setText(prize.getName());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 20 rows, a last visible position of 19 requests another page; an empty list
                // never does, so the first page comes only from refreshHistory.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= histories.size() - 1
                        && histories.size() > 0) {
                    presenter.loadMoreHistory(type);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // showHistories only appends, so the list is emptied before the first page is requested
        // and a recreated view starts without the old rows.
        histories.clear();
        presenter.refreshHistory(type);
        return listView;
    }

    @Override
    public Activity getHostView() {
        return getActivity();
    }

    @Override
    public void showHistories(List<SignInPrizeB> list) {
        // A null page adds nothing but still redraws the current rows.
        if (list != null) {
            histories.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
