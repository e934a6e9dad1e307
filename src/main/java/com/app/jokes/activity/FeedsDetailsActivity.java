/*
 * Shows one feed with its comments and lets the user post a new comment. onCreateContent reads a
 * MessageForm parameter, sets up the shared FeedCallback presenter for comment paging in detail
 * mode and asks it to load the feed. It then builds a pull-to-refresh list whose header is the
 * feed item layout and whose FeedCommentAdapter pages the comments. The presenter answers through
 * the FeedDetailsView callbacks: showFeedDetail binds the feed, showComments fills the adapter and
 * showNewComment resets the input and reloads. The send button's text color tracks whether the
 * input is empty.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.adapter.FeedAdapter;
import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.presenter.FeedCallback;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.view.FeedDetailsView;
import com.app.jokes.widgets.FeedItemHolder;
import com.app.mvp.BasePresenter;
import com.app.service.AudioPlayManager;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 笑话详情界面
 */
public class FeedsDetailsActivity extends YWBaseActivity implements FeedDetailsView,
		TextWatcher {
	private List<FeedsB> feedList = new ArrayList<FeedsB>();
	private FeedCommentAdapter adapter;
	private FeedCallback presenter;
	private PullToRefreshListView listView;
	private EditText commentInput;
	private Button sendButton;
	/**
	 * Stays empty when no parameter or no feed id arrives; then no detail is loaded and the send
	 * button silently does nothing.
	 */
	private String feedId = "";
	/**
	 * Taken from the opening MessageForm and written onto the feed in showFeedDetail, overriding
	 * whatever top flag the loaded feed carries.
	 */
	private boolean isTop;

	@Override
	public BasePresenter getPresenter() {
		return getFeedsPresenter();
	}

	/**
	 * Creates the presenter on first use; getPresenter and every callback go through here, so the
	 * page type, detail mode and feed id set in onCreateContent all land on the same instance.
	 */
	public FeedCallback getFeedsPresenter() {
		if (presenter == null)
			presenter = new FeedCallback(this);
		return presenter;
	}

	FeedAdapter model;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedsdeatails);
		super.onCreateContent(savedInstanceState);
		// Set before loadFeedDetails below, so that request already runs with the comment page
		// type and detail mode.
		getFeedsPresenter().setPageType("comment");
		getFeedsPresenter().setDetailMode(true);
		setTitle(getString(R.string.string_yougeng_details));
		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentInput = (EditText) findViewById(R.id.edit_comment_feed);
		AppUtils.adjustForKeyboard(findViewById(R.id.fl_root), findViewById(R.id.rl_input));
		sendButton = (Button) findViewById(R.id.btn_send_message);
		commentInput.addTextChangedListener(this);
		// The parameter is cast to MessageForm without a type check, so callers must pass one.
		if (!AppUtils.isNull(getParam())) {
			MessageForm msg = (MessageForm) getParam();
			if (!TextUtils.isEmpty(msg.getFeedId())) {
				isTop = msg.isTop();
				feedId = msg.getFeedId();
				getFeedsPresenter().loadFeedDetails(feedId);
				getFeedsPresenter().setFeedId(feedId);
			}
		}
		listView = (PullToRefreshListView) findViewById(R.id.prl_view_feed_deatails);
		addListHeader();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FeedCommentAdapter(FeedsDetailsActivity.this, listView.getRefreshableView(), getFeedsPresenter());
		listView.setAdapter(adapter);
		bindListeners();
		adapter.refresh();
	}

	private void addListHeader() {
		View header = View.inflate(this, R.layout.item_feed_content, null);
		// The header is added before setAdapter below, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(header);
	}

	/**
	 * @Description: 设置各种未操作后监听
	 */
	private void bindListeners() {
		// One callback reloads comments from the first page and the other appends the next page;
		// Mode.BOTH above lets the list be pulled from both ends.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void a(PullToRefreshBase<ListView> refreshView) {
				adapter.refresh();
			}

			@Override
			public void b(PullToRefreshBase<ListView> refreshView) {
				adapter.loadMore();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so whitespace-only input counts as empty and only triggers the
				// toast.
				String content = commentInput.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("评论的内容不能为空");
				} else {
					if (!TextUtils.isEmpty(feedId))
						getFeedsPresenter().sendComment(feedId, content);
				}
			}
		});
	}

	@Override
	public void showNewComment(FeedCommentB comment) {
		// Clearing the text fires afterTextChanged, which resets the send button to its common
		// color; reloading from the first page makes the new comment appear.
		commentInput.setText("");
		AppUtils.hideSoftInput(this);
		adapter.refresh();
	}

	@Override
	public void showCommentCount(int state) {

	}

	@Override
	public FeedAdapter getAdapter() {
		return model;
	}

	@Override
	public void setRefreshing(boolean flag) {

	}

	@Override
	public void showFeed(FeedsP obj) {

	}

	@Override
	public void onRefreshDone() {

	}

	@Override
	public void onCommentSent() {
		// A sent comment only ends the list's loading state here; the list itself is reloaded by
		// showNewComment.
		requestDataFinish();
	}

	@Override
	public void requestDataFinish() {
		listView.f();
	}

	@Override
	public void showFeedDetail(final FeedsB feed) {
		if (feed != null) {
			feed.setTop(isTop);
			// The holder is not stored; its overrides route item actions to the presenter and
			// topic and image taps to ActionDispatcher.
			new FeedItemHolder(this, listView, feed) {

				@Override
				protected void onAction(final String feedId, final String commentId) {
					getFeedsPresenter().handleAction(FeedsDetailsActivity.this, feedId, commentId);
				}

				@Override
				protected void onTopicClick(MessageForm model) {
					ActionDispatcher.getInstance().openTopic(model);
				}

				@Override
				protected void onImagePreview(ArrayList<ImageItem> list, int position) {
					ActionDispatcher.getInstance().openImagePreview(list, position);
				}
			};
		}
	}

	@Override
	public void showComments(FeedCommentP obj) {
		// An empty comment list becomes a single placeholder item with has set to false, so the
		// adapter never receives an empty list.
		if (!AppUtils.isEmpty(obj.getFeed_comments())) {
			adapter.setComments(obj.getFeed_comments());
		} else {
			List<FeedCommentB> feedCommentBs = new ArrayList<>();
			FeedCommentB feedCommentB = new FeedCommentB();
			feedCommentB.setHas(false);
			feedCommentBs.add(feedCommentB);
			adapter.setComments(feedCommentBs);
		}
	}

	@Override
	public void requestDataFail(String error) {
		showToast(error);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is stopped only when the shared player is playing or paused, so leaving the
		// page does not leave audio running.
		if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
			AudioPlayManager.instance().stop();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// A count of 0 means no existing characters are being replaced. afterTextChanged then sets
		// the final color anyway: typing 'a' into an empty box sets the common color here, then
		// the ready color there.
		if (count == 0) {
			sendButton.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_common));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			sendButton.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_common));
		} else {
			sendButton.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_ready));
		}
	}
}
