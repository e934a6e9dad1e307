/*
 * Shows a pull-to-refresh list of topics and returns the one picked to the caller. The presenter
 * is created once by getPresenter and shared with the adapter, which onCreateContent builds around
 * the list's inner ListView, wires to the list's two refresh callbacks and asks for a first
 * refresh. The presenter then reports back through the ITopicCollectionView methods: dataSuccess
 * feeds the topic list into the adapter, requestDataFinish forwards to the list widget, and
 * toViewItemFeed returns an Intent as the result and closes the screen.
 */
package com.app.kotlinModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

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

@Metadata(k = 1, mv = {1, 1, 7}, bv = {1, 0, 2}, d1 = "", d2 = {"Lcom/app/kotlinModule/activity/TopicCollectionActivity;",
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
    // Maps a view id to the View found for it; it is created on the first lookup and emptied by
    // _$_clearFindViewByIdCache.
    private HashMap _$_findViewCache;

    @org.jetbrains.annotations.Nullable
    private TopicPresenter topicPresenter;

    // Built in onCreateContent; dataSuccess and both refresh callbacks throw a
    // NullPointerException if they run before that.
    @org.jetbrains.annotations.Nullable
    private TopicCollectionAdapter adapter;

    @org.jetbrains.annotations.Nullable
    private String feedid;

    @org.jetbrains.annotations.Nullable
    public final TopicPresenter getTopicPresenter() {
        return this.topicPresenter;
    }

    public final void setTopicPresenter(@org.jetbrains.annotations.Nullable TopicPresenter topicPresenter) {
        this.topicPresenter = topicPresenter;
    }

    @org.jetbrains.annotations.Nullable
    public final TopicCollectionAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(@org.jetbrains.annotations.Nullable TopicCollectionAdapter topicCollectionAdapter) {
        this.adapter = topicCollectionAdapter;
    }

    @org.jetbrains.annotations.Nullable
    public final String getFeedid() {
        return this.feedid;
    }

    public final void setFeedid(@org.jetbrains.annotations.Nullable String str) {
        this.feedid = str;
    }

    // The TopicPresenter is created on the first call, and every later call returns that same
    // instance, which is also the field the adapter is built from.
    @Override
    @org.jetbrains.annotations.NotNull
    protected BasePresenter getPresenter() {
        if (this.topicPresenter == null) {
            this.topicPresenter = new TopicPresenter(this);
        }
        TopicPresenter topicPresenter = this.topicPresenter;
        if (topicPresenter == null) {
            Intrinsics.throwNpe();
        }
        return topicPresenter;
    }

    @Override // com.app.activity.YWBaseActivity
    protected void onCreateContent(@org.jetbrains.annotations.Nullable Bundle bundle) {
        // The layout must be set before any _$_findCachedViewById call below, since those lookups
        // search this layout.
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
        // Reads the field directly rather than calling getPresenter, so the presenter must already
        // exist here; if it is still null a NullPointerException is thrown before the adapter is
        // built.
        TopicPresenter topicPresenter = this.topicPresenter;
        if (topicPresenter == null) {
            Intrinsics.throwNpe();
        }
        this.adapter = new TopicCollectionAdapter(topicCollectionActivity, topicPresenter, (ListView) ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).getRefreshableView());
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).setAdapter(this.adapter);
        initEvent();
        TopicCollectionAdapter topicCollectionAdapter = this.adapter;
        if (topicCollectionAdapter == null) {
            Intrinsics.throwNpe();
        }
        // Triggers an initial refresh as soon as the screen is built, without waiting for a pull
        // gesture.
        topicCollectionAdapter.refresh();
    }

    @Override // com.app.kotlinModule.iview.ITopicCollectionView
    public void dataSuccess(@org.jetbrains.annotations.NotNull TopicInfoP topicInfoP) {
        // Kotlin's parameter check throws on a null result before the adapter is touched.
        Intrinsics.checkParameterIsNotNull((Object) topicInfoP, "obj");
        TopicCollectionAdapter topicCollectionAdapter = this.adapter;
        if (topicCollectionAdapter == null) {
            Intrinsics.throwNpe();
        }
        // A null feed_topics makes the check on the next line throw; an empty list is passed to
        // updateData as is.
        List<TopicInfoB> feed_topics = topicInfoP.getFeed_topics();
        Intrinsics.checkExpressionValueIsNotNull(feed_topics, "obj.feed_topics");
        topicCollectionAdapter.updateData(feed_topics);
    }

    @Override // com.app.kotlinModule.iview.ITopicCollectionView
    public void requestDataFinish() {
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).f();
    }

    // a asks the adapter to refresh and b asks it to loadMore; both fetch it through getAdapter
    // and throw if it is still null.
    private final void initEvent() {
        ((PullToRefreshListView) _$_findCachedViewById(R.id.prl_view)).setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.f
            public void a(@org.jetbrains.annotations.Nullable PullToRefreshBase<ListView> pullToRefreshBase) {
                TopicCollectionAdapter adapter = TopicCollectionActivity.this.getAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }
                adapter.refresh();
            }

            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.f
            public void b(@org.jetbrains.annotations.Nullable PullToRefreshBase<ListView> pullToRefreshBase) {
                TopicCollectionAdapter adapter = TopicCollectionActivity.this.getAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }
                adapter.loadMore();
            }
        });
    }

    // Result code -1 is Activity.RESULT_OK, so a caller that started this screen for a result gets
    // the Intent in onActivityResult.
    @Override // com.app.kotlinModule.iview.ITopicCollectionView
    public void toViewItemFeed(@org.jetbrains.annotations.NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull((Object) intent, "intent");
        setResult(-1, intent);
        finish();
    }

    // A null from findViewById is stored too, but get then returns null again, so that id is
    // searched anew on the next call; prl_view, once found, is served from the map on every later
    // lookup.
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

    // Clears the entries but keeps the map, so the next lookups fall back to findViewById.
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
