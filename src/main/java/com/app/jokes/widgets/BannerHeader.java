/*
 * Builds a horizontally scrolling banner list from BannerB items and adds it as a header above the
 * pull-to-refresh list. All of this happens in the constructor and nothing is kept, so
 * constructing it twice adds two headers.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.jokes.adapter.BannerAdapter;
import com.app.model.protocol.bean.BannerB;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

//首页banner header
public class BannerHeader {

    public BannerHeader(Context context, List<BannerB> bannerDatas, PullToRefreshListView listView) {
        // A null banner list or list view leaves the screen unchanged; an empty banner list still
        // adds a header with no items.
        if (bannerDatas==null ||listView==null )return;
        // Inflated without a parent, so the root's layout_ attributes are not applied from one.
        View headView= LayoutInflater.from(context).inflate(R.layout.banner_new_view, null);
        RecyclerView recyclerView = (RecyclerView) headView.findViewById(R.id.recy_view_banner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        BannerAdapter bannerAdapter = new BannerAdapter(context, bannerDatas);
        recyclerView.setAdapter(bannerAdapter);
        // 将初始化的headerview添加到 listview中-->headerview
        ListView mListView = listView.getRefreshableView();
        mListView.addHeaderView(headView);
    }
}
