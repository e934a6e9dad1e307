/*
 * Lists notification messages in a paged XRecyclerView driven by FeedsMessagePresenter, and offers
 * a confirmed clear-all from the title bar. The loading listener calls the presenter's first-page
 * and next-page loads. The presenter answers through showMessages, hideLoading and
 * requestDataFinish, which update the adapter, the empty view and the list's loading state.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.activity.YWBaseActivity;
import com.app.jokes.adapter.FeedMessageAdapter;
import com.app.jokes.presenter.FeedsMessagePresenter;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.jokes.view.FeedsMessageView;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.widget.DialogHelper;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息界面
 */
public class FeedsMessageActivity extends YWBaseActivity implements FeedsMessageView {

	private List<FeedsMessageB> messages = new ArrayList<>();
	private XRecyclerView listView;
	private LinearLayout emptyView;
	/**
	 * Created lazily in getPresenter, but initViews reads the field directly, so it must already
	 * exist by then or the adapter and listeners get null.
	 */
	private FeedsMessagePresenter presenter;
	private FeedMessageAdapter adapter;

	@Override
	protected BasePresenter getPresenter() {
		if (presenter == null)
			presenter = new FeedsMessagePresenter(this);
		return presenter;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedsmessage);
		super.onCreateContent(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setTitle(getString(R.string.string_yougeng_inform));
		setRightText("清空", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearConfirm();
			}
		});
		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyView = (LinearLayout) findViewById(R.id.ll_message_empty);
		listView = (XRecyclerView) findViewById(R.id.prl_feeds_message);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);
		listView.setPullRefreshEnabled(true);
		listView.setFootViewText("加载更多..", "已经到底了，试试刷新吧");
		// The adapter is built over the messages list; later responses arrive through setMessages.
		adapter = new FeedMessageAdapter(this, messages, presenter);
		listView.setAdapter(adapter);
		bindLoadingListener();
		listView.c();
	}

	/**
	 * @Description: 设置各种未操作后监听
	 */
	private void bindLoadingListener() {
		// The first callback reloads page one; the second requests the next page.
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void u_() {
				presenter.loadFirstPage();
			}

			@Override
			public void c() {
				presenter.loadNextPage();
			}
		});
	}

	@Override
	public void showMessages(FeedsMessageP res) {
		// Any response hides the empty view, however many messages it holds.
		emptyView.setVisibility(View.GONE);
		adapter.setMessages(res.getFeed_messages());
	}

	@Override
	public void showLoading() {
		// Showing loading here means starting a first-page load, not drawing an indicator.
		presenter.loadFirstPage();
	}

	@Override
	public void hideLoading() {
		// The empty view is made visible only when the presenter reports a refresh; showMessages
		// hides it again when data arrives.
		if (presenter.isRefresh()) emptyView.setVisibility(View.VISIBLE);
		requestDataFinish();
	}

	/**
	 * @Description: 清空确认框
	 */
	public void showClearConfirm() {
		// Only the confirm button acts, asking the presenter to clear all messages; the cancel and
		// result callbacks do nothing.
		DialogHelper.getInstance().showDialog(this, "温馨提示", getString(R.string.string_delete_prompt), "取消", "确认", "", new DialogHelper.DialogCallback() {
			@Override
			public void onConfirm() {
				presenter.clearMessages();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onResult(Object data) {

			}
		});
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// onDestroy sets listView to null, so a request that finishes after the page closes skips
		// the list.
		if (listView != null) {
			listView.e();
			listView.b();
		}
	}

	@Override
	public void requestDataFail(String error) {
		showToast(error);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!AppUtils.isNull(listView)) {
			listView.a();
			listView = null;
		}
	}
}
