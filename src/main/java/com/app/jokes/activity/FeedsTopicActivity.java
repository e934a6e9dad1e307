/*
 * Lets the user pick a topic, either from a paged topic list or from keyword search results, and
 * returns it to the caller. Both XRecyclerViews share one TopicPresenter. The topic list pages
 * through loadTopics and loadMoreTopics; the search list pages through searchTopics and
 * loadMoreSearchTopics after setKeyword. Picking from either adapter ends in returnTopic, which
 * sets the result and closes the page. A TopicSelectionFragment can be swapped in over the topic
 * list, and requestDataFinish ends the loading state of both lists after any response.
 */
package com.app.jokes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jokes.adapter.TopicAdapter2;
import com.app.jokes.base.JokeBaseActivity;
import com.app.jokes.picker.TopicSelectionFragment;
import com.app.jokes.presenter.TopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.jokes.view.TopicView;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 话题选择界面
 */
public class FeedsTopicActivity extends JokeBaseActivity implements TopicView {

	private XRecyclerView topicList;
	private TopicAdapter2 topicAdapter;

	//搜索列表
	private XRecyclerView searchList;
	private TopicAdapter2 searchAdapter;
	/**
	 * Created lazily in getPresenter; onCreateContent and initSearchList pass the field itself to
	 * adapters and listeners, so it must exist before they run.
	 */
	private TopicPresenter presenter;
	/**
	 * Both adapters are constructed with this one list instance.
	 */
	private List<TopicInfoB> topics = new ArrayList<>();
	private View topicListView;
	private TextView searchButton;
	private EditText searchInput;
	private View topicEmptyView;
	private ImageView clearSearchButton;
	private View baseTopicView;
	private View searchTopicView;
	private View baseSelectionView;
	/**
	 * Built along with the activity and attached to view_base_seletion on the first showSelection
	 * call.
	 */
	private TopicSelectionFragment selectionFragment = new TopicSelectionFragment();

	@Override
	protected BasePresenter getPresenter() {
		if (presenter == null)
			presenter = new TopicPresenter(this);
		return presenter;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedstopic);
		super.onCreateContent(savedInstanceState);
		setTitle("话题选择");
		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchButton = (TextView) findViewById(R.id.txt_search);
		topicEmptyView = findViewById(R.id.view_topic);
		searchTopicView = findViewById(R.id.view_search_topic);
		// Must be looked up before initSearchList, which sets its click listener.
		clearSearchButton = ((ImageView) findViewById(R.id.img_delete_search));

		baseTopicView = findViewById(R.id.txt_base_topic);
		searchInput = (EditText) findViewById(R.id.edit_search_content);
		topicListView = findViewById(R.id.view_topic_list);
		topicList = (XRecyclerView) findViewById(R.id.prl_view_topic);

		baseSelectionView = findViewById(R.id.view_base_seletion);
		initSearchList();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		topicList.setLayoutManager(layoutManager);
		topicList.setPullRefreshEnabled(true);
		topicList.setFootViewText("加载更多..", "已经到底了，试试刷新吧");
		topicAdapter = new TopicAdapter2(this, topics, presenter);
		topicAdapter.setTopicSelectListener(new TopicAdapter2.TopicSelectListener() {
			@Override
			public void onTopicSelected(String topicId, String topicName) {
				returnTopic(topicId, topicName);
			}
		});
		topicList.setAdapter(topicAdapter);
		bindSearch();
		topicList.c();
	}

	private void initSearchList() {
		searchList = (XRecyclerView) findViewById(R.id.recy_view_search);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		searchList.setLayoutManager(layoutManager);
		searchList.setPullRefreshEnabled(true);
		searchList.setFootViewText("加载更多..", "已经到底了，试试刷新吧");
		searchAdapter = new TopicAdapter2(this, topics, presenter);
		searchAdapter.setTopicSelectListener(new TopicAdapter2.TopicSelectListener() {
			@Override
			public void onTopicSelected(String topicId, String topicName) {
				returnTopic(topicId, topicName);
			}
		});
		searchList.setAdapter(searchAdapter);
		// The first callback reruns searchTopics; the second loads the next search page.
		searchList.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void u_() {
				presenter.searchTopics();
			}

			@Override
			public void c() {
				presenter.loadMoreSearchTopics();
			}
		});
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing returns to the empty-search state; the keyword already given to the
				// presenter is left as it is.
				searchInput.setText("");
				clearSearchButton.setVisibility(View.GONE);
				searchTopicView.setVisibility(View.GONE);
				topicEmptyView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Both adapters' select listeners end here. The id and name go back under the keys topic_id
	 * and topic_name with result code 19902, which callers must match.
	 */
	public void returnTopic(String topic_id, String topic_name) {
		Intent topic = new Intent();
		topic.putExtra("topic_id", topic_id);
		topic.putExtra("topic_name", topic_name);
		setResult(19902, topic);
		finish();
	}

	/**
	 * @Description: 设置搜索功能
	 */
	private void bindSearch() {
		topicList.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void u_() {
				presenter.loadTopics();
			}

			@Override
			public void c() {
				presenter.loadMoreTopics();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input shows a toast and runs no search; the keyboard is hidden
				// in both cases.
				String content = searchInput.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					presenter.setKeyword(content);
					presenter.searchTopics();
				} else {
					showToast("请输入正确的话题!");
				}
				hideKeyboard();
			}
		});
	}

	/**
	 * @Description: 隐藏键盘
	 */
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method service exists and is active.
		if (!AppUtils.isNull(imm) && imm.isActive()) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void addViewAction() {
		baseTopicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelection(true);
			}
		});
	}

	public void showSelection(boolean isShow) {
		// The first call with true adds and shows the fragment and hides the topic list; a later
		// call with false hides the fragment and shows the list again. TRANSIT_NONE means no
		// transition animation.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		if (selectionFragment != null) {
			if (!selectionFragment.isAdded()) {
				ft.add(R.id.view_base_seletion, selectionFragment);
			}
			if (isShow) {
				ft.show(selectionFragment);
				topicListView.setVisibility(View.GONE);
			} else {
				ft.hide(selectionFragment);
				topicListView.setVisibility(View.VISIBLE);
			}
			ft.commit();
		}
	}

	@Override
	public void showTopics(List<TopicInfoB> topics) {
		// A null list leaves the adapter as it is but still ends the loading state; this passes
		// false where appendTopics passes true.
		if (!AppUtils.isNull(topics)) {
			topicAdapter.setTopics(topics, false);
		}
		requestDataFinish();
	}

	@Override
	public void appendTopics(List<TopicInfoB> topics) {
		if (!AppUtils.isNull(topics))
			topicAdapter.setTopics(topics, true);
		requestDataFinish();
	}

	@Override
	public void requestDataFail(String error) {
		// An empty error, as BasePresenter.checkCallbackData sends for a null response during a
		// request, produces no toast.
		if (!TextUtils.isEmpty(error))
			showToast(error);
	}

	@Override
	public void showTopicInfo(TopicInfoP res) {
		// Search results and the clear button appear only when total_entries is above zero; with
		// zero matches the views keep their previous state.
		if (res.getTotal_entries() > 0) {
			clearSearchButton.setVisibility(View.VISIBLE);
			searchTopicView.setVisibility(View.VISIBLE);
			topicEmptyView.setVisibility(View.GONE);
			searchAdapter.setTopics(res.getFeed_topics(), false);
		}
		requestDataFinish();
	}

	@Override
	public void appendTopicInfo(TopicInfoP res) {
		if (res.getTotal_entries() > 0) {
			clearSearchButton.setVisibility(View.VISIBLE);
			searchTopicView.setVisibility(View.VISIBLE);
			topicEmptyView.setVisibility(View.GONE);
			searchAdapter.setTopics(res.getFeed_topics(), true);
		}
		requestDataFinish();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		// topicList is null-guarded because onDestroy sets it to null; searchList is never nulled
		// in this class.
		if (!AppUtils.isNull(topicList)) {
			topicList.b();
			topicList.e();
		}
		searchList.b();
		searchList.e();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the topic list is released and cleared here.
		if (!AppUtils.isNull(topicList)) {
			topicList.a();
			topicList = null;
		}
	}
}
