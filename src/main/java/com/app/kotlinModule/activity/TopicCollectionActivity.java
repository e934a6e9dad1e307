package com.app.kotlinModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import c.i.b.ah;
import c.t;

import com.app.activity.YWBaseActivity;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.kotlinModule.adapter.TopicCollectionAdapter;
import com.app.kotlinModule.iview.ITopicCollectionView;
import com.app.kotlinModule.presenter.TopicPresenter;
import com.app.mvp.BasePresenter;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

@t(a = 1, b = {1, 1, 7}, c = {1, 0, 2}, d = "", e = {"Lcom/app/kotlinModule/activity/TopicCollectionActivity;",
        "Lcom/app/activity/YWBaseActivity;", "Lcom/app/kotlinModule/iview/ITopicCollectionView;", "()V", "adapter",
        "Lcom/app/kotlinModule/adapter/TopicCollectionAdapter;", "getAdapter",
        "()Lcom/app/kotlinModule/adapter/TopicCollectionAdapter;", "setAdapter",
        "(Lcom/app/kotlinModule/adapter/TopicCollectionAdapter;)V", "feedid", "", "getFeedid", "()Ljava/lang/String;",
        "setFeedid", "(Ljava/lang/String;)V", "presenter", "Lcom/app/kotlinModule/presenter/TopicPresenter;",
        "getPresenter", "()Lcom/app/kotlinModule/presenter/TopicPresenter;", "setPresenter",
        "(Lcom/app/kotlinModule/presenter/TopicPresenter;)V", "dataSuccess", "", "obj",
        "Lcom/app/jokes/protocol/TopicInfoP;", "Lcom/app/presenter/Presenter;", "initEvent", "onCreateContent",
        "savedInstanceState", "Landroid/os/Bundle;", "requestDataFinish", "toViewItemFeed", "intent",
        "Landroid/content/Intent;", "FunnyJokeProjects_release"})
public final class TopicCollectionActivity extends YWBaseActivity implements ITopicCollectionView {
    private HashMap _$_findViewCache;

    @org.c.a.e_2
    private TopicPresenter topicPresenter;

    @org.c.a.e_2
    private TopicCollectionAdapter adapter;

    @org.c.a.e_2
    private String feedid;

    @org.c.a.e_2
    public final TopicPresenter getTopicPresenter() {
        return this.topicPresenter;
    }

    public final void setTopicPresenter(@org.c.a.e_2 TopicPresenter topicPresenter) {
        this.topicPresenter = topicPresenter;
    }

    @org.c.a.e_2
    public final TopicCollectionAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(@org.c.a.e_2 TopicCollectionAdapter topicCollectionAdapter) {
        this.adapter = topicCollectionAdapter;
    }

    @org.c.a.e_2
    public final String getFeedid() {
        return this.feedid;
    }

    public final void setFeedid(@org.c.a.e_2 String str) {
        this.feedid = str;
    }

    @Override
    @org.c.a.d_2
    protected BasePresenter getPresenter() {
        if (this.topicPresenter == null) {
            this.topicPresenter = new TopicPresenter(this);
        }
        TopicPresenter topicPresenter = this.topicPresenter;
        if (topicPresenter == null) {
            ah.a();
        }
        return topicPresenter;
    }

    @Override // com.app.activity.YWBaseActivity
    protected void onCreateContent(@org.c.a.e_2 Bundle bundle) {
        setContentView(R.layout.activity_topiccollection);
        super.onCreateContent(bundle);
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TopicCollectionActivity.this.finish();
            }
        });
        setTitle("");
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).setMode(PullToRefreshBase.b_2.BOTH);
        TopicCollectionActivity topicCollectionActivity = this;
        TopicPresenter topicPresenter = this.topicPresenter;
        if (topicPresenter == null) {
            ah.a();
        }
        this.adapter = new TopicCollectionAdapter(topicCollectionActivity, topicPresenter, (ListView) ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).getRefreshableView());
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).setAdapter(this.adapter);
        initEvent();
        TopicCollectionAdapter topicCollectionAdapter = this.adapter;
        if (topicCollectionAdapter == null) {
            ah.a();
        }
        topicCollectionAdapter.refresh();
    }

    @Override // com.app.kotlinModule.iview.ITopicCollectionView
    public void dataSuccess(@org.c.a.d_2 TopicInfoP topicInfoP) {
        ah.f((Object) topicInfoP, "obj");
        TopicCollectionAdapter topicCollectionAdapter = this.adapter;
        if (topicCollectionAdapter == null) {
            ah.a();
        }
        List<TopicInfoB> feed_topics = topicInfoP.getFeed_topics();
        ah.b(feed_topics, "obj.feed_topics");
        topicCollectionAdapter.updateData(feed_topics);
    }

    @Override // com.app.kotlinModule.iview.ITopicCollectionView
    public void requestDataFinish() {
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).f();
    }

    private final void initEvent() {
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.f
            public void a(@org.c.a.e_2 PullToRefreshBase<ListView> pullToRefreshBase) {
                TopicCollectionAdapter adapter = TopicCollectionActivity.this.getAdapter();
                if (adapter == null) {
                    ah.a();
                }
                adapter.refresh();
            }

            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.f
            public void b(@org.c.a.e_2 PullToRefreshBase<ListView> pullToRefreshBase) {
                TopicCollectionAdapter adapter = TopicCollectionActivity.this.getAdapter();
                if (adapter == null) {
                    ah.a();
                }
                adapter.loadMore();
            }
        });
    }

    @Override // com.app.kotlinModule.iview.ITopicCollectionView
    public void toViewItemFeed(@org.c.a.d_2 Intent intent) {
        ah.f((Object) intent, "intent");
        setResult(-1, intent);
        finish();
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
