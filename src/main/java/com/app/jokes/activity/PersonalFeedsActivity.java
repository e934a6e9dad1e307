/*
 * Lists the feed posts of one user, taken from a MessageForm parameter, with pull-to-refresh and
 * load-more paging. FeedCallback acts as presenter: onCreateContent configures it with the page
 * type and user id, and the FeedAdapter issues the requests, sending its row actions either to the
 * presenter or to the ActionDispatcher. Results come back through the FeedDetailsView callbacks,
 * which fill the list or show an empty view, and always end the refresh and loading animation.
 * When the listed user is the current user, an edit button and delete mode are enabled.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.controller.AppController;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.base.JokeBaseActivity;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.presenter.FeedCallback;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.view.FeedDetailsView;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.utils.GifLoader;
import com.app.widget.DialogHelper;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class PersonalFeedsActivity extends JokeBaseActivity implements FeedDetailsView {
    
    private PullToRefreshListView refreshView;
    
    private FeedAdapter adapter;
    
    private RelativeLayout loadingLayout;
    
    private GifImageView loadingGif;
    
    private FeedCallback feedPresenter;
    private ActionDispatcher feedCache;
    
    private View emptyView;
    
    /**
     * Stays 0 when no parameter is passed, so the presenter is then given user id 0.
     */
    private int userId;
    
    @Override
    public BasePresenter getPresenter() {
        return getFeedPresenter();
    }
    
    /**
     * Created lazily so getPresenter and direct callers share the same instance.
     */
    public FeedCallback getFeedPresenter() {
        if (feedPresenter == null) {
            feedPresenter = new FeedCallback(this);
        }
        return feedPresenter;
    }
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_persolfeed);
        super.onCreateContent(savedInstanceState);
        feedPresenter.setPageType("main");
        if (!AppUtils.isNull((Object) getParam())) {
            userId = ((MessageForm) getParam()).getUser_id();
        }
        feedPresenter.setUserId(userId);
        // The edit button is added only when the listed user is the current user, so other users'
        // pages offer no publish entry.
        if (feedPresenter.getCurrentUser().getId() == userId) {
            setRightPic(R.drawable.icon_edit, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    promptIdCardAuth();
                }
            });
        }
        setTitle("动态");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        loadingGif = (GifImageView) findViewById(R.id.giftView_loading);
        // The loading animation plays until requestDataFinish hides it.
        GifLoader.load(this, loadingGif);
        feedCache = ActionDispatcher.getInstance();
        emptyView = findViewById(R.id.view_null_feed);
        refreshView = findViewById(R.id.prl_view_persol_feed);
        refreshView.setMode(PullToRefreshBase.b_2.BOTH);
        adapter = new FeedAdapter(this, feedPresenter, (ListView) refreshView.getRefreshableView()) {
            @Override
            public void sendAction(String content, String feeds_id) {
                // Comments and other row actions go to the presenter with this activity as
                // context; navigation actions below go through the dispatcher.
                feedPresenter.handleAction(PersonalFeedsActivity.this, content, feeds_id);
            }
            
            @Override
            public void openImagePreview(ArrayList<ImageItem> selectedImages, int index) {
                feedCache.openImagePreview(selectedImages, index);
            }
            
            @Override
            public void openFeedDetail(FeedsB feedsB) {
                // A null feed opens no detail screen.
                if (!AppUtils.isNull(feedsB)) {
                    feedCache.openFeedDetail(feedsB);
                }
            }
            
            @Override
            public void openTopic(MessageForm messageForm) {
                ActionDispatcher.getInstance().openTopic(messageForm);
            }
            
            @Override
            public void deleteFeed(String userId, int state) {
                feedPresenter.deleteFeed(userId, state);
            }
        };
        refreshView.setAdapter(adapter);
        if (userId == feedPresenter.getCurrentUser().getId()) {
            // Delete mode is enabled only for the current user's own feeds, matching the edit
            // button rule above.
            adapter.setDeleteMode(true);
        }
        setupRefresh();
        adapter.refresh();
    }
    
    private void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.f<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                adapter.refresh();
            }
            
            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
        });
    }
    
    @Override
    public void showFeed(FeedsP feedsP) {
        // A total of 0 swaps the list for the empty view; otherwise the feeds replace the
        // adapter's content.
        if (feedsP.getTotal_entries() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            adapter.setFeeds(feedsP.getFeeds());
        }
        requestDataFinish();
    }
    
    @Override
    public void onCommentSent() {
    
    }
    
    /**
     * Shows the empty view whenever a refresh reports done, whatever the list currently holds.
     */
    @Override
    public void onRefreshDone() {
        emptyView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        requestDataFinish();
    }
    
    @Override
    public void showFeedDetail(FeedsB feedsB) {
    
    }
    
    @Override
    public void showComments(FeedCommentP feedCommentP) {
    
    }
    
    @Override
    public void showNewComment(FeedCommentB feedCommentB) {
    
    }
    
    @Override
    public void showCommentCount(int count) {
    }

    @Override
    public void onFeedDeleted(int id) {
        // Removal is followed by notifyDataSetChanged so the list redraws without the deleted row.
        adapter.removeFeed(id);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public FeedAdapter getAdapter() {
        return adapter;
    }
    
    @Override
    public void setRefreshing(boolean isSuccess) {
    
    }
    
    /**
     * Shared end step for every result path: it ends the pull-to-refresh state, hides the loading
     * layout and clears the gif drawable.
     */
    @Override
    public void requestDataFinish() {
        refreshView.f();
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Unlike the main jokes screen, only id card auth equal to 1 is checked here; a missing mobile
     * number does not block publishing.
     */
    private boolean isIdCardVerified() {
        UserDetailP userDetail = AppController.getUserController().getCurrentUser();
        if (userDetail == null || userDetail.getId_card_auth() != 1) {
            return false;
        }
        return true;
    }
    
    private void promptIdCardAuth() {
        if (isIdCardVerified()) {
            ActionDispatcher.getInstance().openPublish(null);
        } else {
            DialogHelper.getInstance().showDialog(this, "温馨提示", "需先实名认证才可发布动态，是否前往完善信息", "取消", "确定", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Goes straight to the id card page, since this screen has no mobile-binding
                    // step.
                    AppController.getInstance().getWeexRouter().openWeex("m/id_card_auths");
                }
                
                @Override
                public void onCancel() {
                
                }
                
                @Override
                public void onResult(Object obj) {
                
                }
            });
        }
    }
}
