/*
 * Shows one feed list, picked by the "type" argument ("new", "essence" or "follow"), in a
 * pull-to-refresh list that can be pulled from either end. The FeedAdapter pages data through the
 * FeedCallback presenter, and the presenter answers through the FeedDetailsView methods: showFeed
 * appends a page, onRefreshDone handles a refresh with nothing new, and requestDataFinish or
 * requestDataFail close the loading state. initViews dereferences the presenter, so
 * createPresenter must have run before onCreateView. EventBus registration happens in loadData and
 * is undone in onDestroy, and only the "new" list reloads on a refresh event.
 */
package com.app.jokes.picker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.fragment.BaseListFragment;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.presenter.FeedCallback;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageEvent;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.view.FeedDetailsView;
import com.app.jokes.widgets.BannerHeader;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.mvp.BasePresenter;
import com.app.utils.GifLoader;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class JokesListFragment extends BaseListFragment implements FeedDetailsView {
	private PullToRefreshListView listView;
	private FeedAdapter adapter;
    private GifImageView loadingGif;
	private RelativeLayout loadingLayout;
    private TextView tipText;
    private View noFollowView;
	/**
	 * The empty default matches none of the "new", "essence" or "follow" branches below, so a
	 * fragment without arguments gets none of the per-type behaviour.
	 */
	private String type = "";
	/**
	 * Kept in a field so that onDestroy can cancel a tip fade that is still running.
	 */
	private AnimatorSet animatorSet;
	/**
	 * Set in onAttach and cleared in onDetach; initViews falls back to the RuntimeData context
	 * when it runs while this is null.
	 */
	private Context context;
	private FeedCallback presenter;
    /**
     * Posts hideTipRunnable; onDestroyView removes it again so it never runs against a destroyed
     * view.
     */
    private Handler handler = new Handler();
	private View likeAnimView;
	private ImageView animImage;

	@Override
    protected BasePresenter createPresenter() {
        // Created once and then reused, so initViews, the adapter and the base class all share the
        // same FeedCallback.
        if (presenter == null) {
            presenter = new FeedCallback(this);
        }
        return presenter;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
	}

	@Override
	protected void loadData() {
		// The check keeps repeated loadData calls from registering twice, because EventBus throws
		// when a subscriber is registered a second time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// These guards skip the refresh until initViews has built the adapter and list, but
		// registration has already happened above, so events still arrive.
		if (adapter == null) {
			return;
        }
		if (listView == null) {
            return;
        }
		if (presenter == null) {
            return;
        }

        presenter.refresh();
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newlatest, container, false);
		if (this.getArguments() != null) {
			type = getArguments().getString("type");
        }

		// The root must be set first because initViews looks up every view with findViewById.
		setRootView(view);

		initViews();
		return view;
	}

	private void initViews() {
		if (context == null) {
			context = RuntimeData.getInstance().getContext();
        }
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_gif_loading);
		loadingGif = (GifImageView) findViewById(R.id.giftView_loading);
        GifLoader.load(getActivity(),loadingGif);
        tipText = (TextView) findViewById(R.id.txt_new_tip);
        // The page and feed types are set before the adapter is built and before adapter.refresh
        // at the end, so the first request already carries them.
        presenter.setPageType("main");
		listView = (PullToRefreshListView) findViewById(R.id.prl_view_newlatest);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
        presenter.setFeedType(type);
        noFollowView = findViewById(R.id.v_no_follow);

		likeAnimView = findViewById(R.id.v_anim_dianzan);
		animImage = (ImageView)findViewById(R.id.iv_animation);
		// Adapter actions are routed here: sendAction goes to the presenter with the current
		// context, and previews, topics and details go to ActionDispatcher; a null feed opens
		// nothing.
		adapter = new FeedAdapter(context, presenter, listView.getRefreshableView()) {
            @Override
            public void sendAction(String key, String type) {
                presenter.handleAction(context, key, type);
            }

            @Override
            public void openImagePreview(ArrayList<ImageItem> items, int position) {
                ActionDispatcher.getInstance().openImagePreview(items,position);
            }

            @Override
            public void openTopic(MessageForm messageForm) {
                ActionDispatcher.getInstance().openTopic(messageForm);
            }

            @Override
            public void deleteFeed(String mobile, int friendLevel) {

            }

            @Override
            public void openFeedDetail(FeedsB feedsModel) {
                if(feedsModel != null) {
                    ActionDispatcher.getInstance().openFeedDetail(feedsModel);
                }

            }
        };

        setupRefresh();
		// Only the "new" list gets a banner header, and only when FRuntimeData already holds
		// banner data.
		if(type.equals("new")&&FRuntimeData.getInstance().getBannerP()!=null
				&&FRuntimeData.getInstance().getBannerP().getFeed_banners()!=null){
			new BannerHeader(context, FRuntimeData.getInstance().getBannerP().getFeed_banners(), listView);
		}
		listView.setAdapter(adapter);
		// Loads the first page right after the adapter is attached; "essence" switches to the
		// compact layout only afterwards.
		adapter.refresh();  // 默认从第一页开始
		if(type.equals("essence")){
			adapter.setCompact(true);
		}
	}

	private void setupRefresh() {
		
        // a() as written here restarts the adapter from the first page, and b() appends the next
        // page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
            public void a(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				adapter.refresh();
            }

            @Override
            public void b(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				adapter.loadMore();
			}
		});
	}

    /**
     * Reloads from the first page and shows the loading overlay again; the GIF is reloaded because
     * requestDataFinish cleared its drawable. The null check covers calls that arrive before
     * initViews has run.
     */
    public void refreshData() {
        if (adapter != null) {
            GifLoader.load(getActivity(),loadingGif);
            loadingLayout.setVisibility(View.VISIBLE);
            adapter.refresh();
        }
    }

	@Override
	public void onCommentSent() {
	}

	@Override
	public void showFeed(FeedsP feedsP) {
		// A non-empty page is appended to the adapter; an empty or null list leaves the rows as
		// they are.
		if (feedsP.getFeeds() != null && feedsP.getFeeds().size() > 0) {
			adapter.addData(feedsP.getFeeds());
        } else {
			if (type.equals("follow")) {
			}
        }
		// Any feed response hides the "follow" placeholder; onRefreshDone is what shows it.
		if (type.equals("follow")) {
            noFollowView.setVisibility(View.GONE);
		}
        // The tip is hidden for every type except "essence" before "new" may show it again below.
        if (!type.equals("essence")) {
			tipText.setVisibility(View.GONE);
        }
		if (type.equals("new")) {
			if (feedsP.getIncreased_feed_num() > 0) {
				tipText.setVisibility(View.VISIBLE);
				tipText.setText("又发现了" + feedsP.getIncreased_feed_num() + "条内容");
				// The seven alpha values give six equal steps over 3500 ms: the fade-in takes the
				// first step of about 583 ms, and the tip then stays fully visible for about 2917
				// ms.
				ObjectAnimator show = ObjectAnimator.ofFloat(tipText, View.ALPHA, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
				show.setDuration(3500);
				ObjectAnimator hide = ObjectAnimator.ofFloat(tipText, View.ALPHA, 1.0f, 0f);
				hide.setDuration(1000);
				animatorSet = new AnimatorSet();
				// The fade-out runs only after the show animation ends, so one full cycle lasts
				// 3500 + 1000 = 4500 ms.
				animatorSet.play(show).before(hide);
				animatorSet.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Ending and cancelling both hide the tip, so the cancel in onDestroy also
						// leaves it hidden.
						tipText.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						tipText.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
				animatorSet.start();
			}
		}
    }

    @Override
    public void showFeedDetail(FeedsB feed) {
         
    }

	@Override
	public void showNewComment(FeedCommentB comment) {
		
	}

	@Override
	public void showComments(FeedCommentP commentsP) {

	}

    @Override
    public void showCommentCount(int feedId) {

	}

	@Override
	public FeedAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setRefreshing(boolean b) {
		if (b)
			listView.setRefreshing();
		else
			listView.onRefreshComplete();
	}

	@Override
	public void showLikeAnimation(boolean isShare) {
		// Expects the image's drawable to be an AnimationDrawable. One-shot mode plays the frames
		// once, and stopping a run in progress before start makes it replay from the first frame.
		AnimationDrawable anim = (AnimationDrawable) animImage.getDrawable();
		anim.setOneShot(true);
		if(isShare) {
			likeAnimView.setVisibility(View.VISIBLE);
			if(anim.isRunning() ) {
				anim.stop();
			}
			anim.start();
		} else {
			anim.stop();
			likeAnimView.setVisibility(View.GONE);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only messages whose text is "event_refresh" count, and only the "new" list reloads; MAIN
        // mode delivers them on the UI thread, which the adapter needs.
        if (event.getForm() != null && event.getForm().getMessage().equals("event_refresh")) {
            if (type.equals("new")) {
                adapter.refresh();
            }
        }
    }
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in loadData. Cancelling the animator below fires
		// onAnimationCancel, which hides the tip.
		EventBus.getDefault().unregister(this);
		AppController.getShareController().unRegisterShare();
		if(animatorSet!=null){
			animatorSet.cancel();
		}
	}

    @Override
    public void onRefreshDone() {
        // Closes the loading state first. A "new" list then shows its no-new-content tip for 2000
        // ms, and a "follow" list empties its rows and shows the placeholder.
        requestDataFinish();
        if (type.equals("new")) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("没有新内容啦，去精华看看吧");
			handler.postDelayed(hideTipRunnable,2000);
        } else if (type.equals("follow")) {
            adapter.clearData();
			adapter.notifyDataSetChanged();
            noFollowView.setVisibility(View.VISIBLE);
		}
    }
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            tipText.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a tip still pending could run hideTipRunnable after the view is gone.
        handler.removeCallbacks(hideTipRunnable);
    }

    @Override
    public void requestDataFinish() {
		// Hides the overlay and drops the GIF drawable, which refreshData loads again through
		// GifLoader.
		listView.f();
        loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
	}

	@Override
	public void requestDataFail(String error) {
		// The toast appears only for a non-empty message, but the loading state is closed in every
		// case.
		if (!TextUtils.isEmpty(error)) {
			showToast(error);
		}
		requestDataFinish();
    }

}
