/*
 * Runs the search screen through UserController: rooms, users, families, keyword hints,
 * recommendations and room entry. Room and user searches each keep their own keyword, searching
 * flag and last result. A refresh re-requests with a null page. A load-more passes the last result
 * as the page cursor, or, once the current page has reached the total, posts to loadMoreHandler,
 * which shows a no-more notice. The searching flags are true for a first search or refresh and
 * false for a load-more. Loading keywords chains into loading recommended rooms.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.iview.BaseView2;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.mvp.BasePresenter;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.SearchView;

/**
 * Description ：搜索页
 */
public class SearchPresenter extends BasePresenter {

	private SearchView view;
	private UserController dataController;
	/**
	 * Paging state of the last room search. It starts as an empty object rather than null, so the
	 * paging checks read its page fields even before any search returns.
	 */
	private SearchInfoP searchResult;
	// Paging state of the last user search, kept apart from the room one.
	private SearchInfoP userSearchResult;

	// 关键词回调
	private DataCallback<SearchInfoP> keywordCallback = null;

	private DataCallback<SearchInfoP> roomSearchCallback = null;
	private DataCallback<SearchInfoP> userSearchCallback = null;

	private DataCallback<LiveSimpleP> enterRoomCallback = null;

	private String keyword = "";
	private String extraKey = "";
	private String userKeyword = "";
	/**
	 * Set true by startSearch and refreshRoomSearch and false by loadMoreRooms, then exposed
	 * through isRoomSearching; userSearching follows the same pattern for users.
	 */
	private boolean roomSearching = false;
	private boolean userSearching = false;

	// 没有更多数据时的提示
	private Handler loadMoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			view.requestDataFail("没有更多了");
			view.requestDataFinish();
		}
	};

	public SearchPresenter(BaseView2 view) {
		// The view must implement SearchView; any other BaseView2 fails here with a
		// ClassCastException.
		this.view = (SearchView) view;
		this.dataController = UserController.getInstance();
		searchResult = new SearchInfoP();
		userSearchResult = new SearchInfoP();
	}

	public boolean isUserSearching() {
		return userSearching;
	}

	public boolean isRoomSearching() {
		return roomSearching;
	}
	@Override
	public BaseView2 getView() {
		return view;
	}

	// 加载 搜索关键字
	public void loadSearchKeywords() {
		initKeywordCallback();
		dataController.getSearchKeywords(keywordCallback);
	}

	private void initKeywordCallback() {
		keywordCallback = new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleKeywords(info);
			}
			public void handleKeywords(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					view.showKeywords(result.getKeywords());
					// Recommended rooms load only after the keywords succeed, so a failed keyword
					// request shows neither.
					loadRecommendRooms();
				}
			}
		};
	}

	// 加载联想房间
	public void loadRecommendRooms() {
		// Requests the hot-room list under the search_recommend key with no page cursor.
		dataController.getHotRoomList("search_recommend", (HotRoomListP) null, new DataCallback<HotRoomListP>() {
			@Override
			public void dataCallback(HotRoomListP info) {
				handleRecommendRooms(info);
			}
			public void handleRecommendRooms(HotRoomListP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					view.showRecommendRooms(result.getRooms());
				}
				// Reached only when checkCallbackData accepts the result, whether or not the
				// response succeeded.
				view.requestDataFinish();
			}
		});
	}

	// 开始搜索 keyword
	public void startSearch(String keyword, String extraKey) {
		this.roomSearching = true;
		this.keyword = keyword;
		this.extraKey = extraKey;
		view.startRequestData();
		// requestRoomSearch calls initRoomSearchCallback again, so every room request, including
		// refresh and load-more, gets a fresh callback.
		initRoomSearchCallback();
		requestRoomSearch(null, keyword, extraKey);
	}

	// 初始化房间搜索回调
	private void initRoomSearchCallback() {
		roomSearchCallback = new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleRoomSearch(info);
			}
			public void handleRoomSearch(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					// Only a non-empty page replaces searchResult, so after an empty response the
					// paging cursor stays at the last page that had rooms.
					if (result.getRooms() != null && result.getRooms().size() > 0) {
						if (searchResult != null) {
							searchResult = null;
						}
						searchResult = result;
						view.showRoomResult(result);
						view.requestDataFail(result.getError_reason());
					} else {

						// Error -1 shows the empty state over the current list; any other code
						// clears the list first.
						if (result.getError() == -1) {
							view.showEmptyResult();
						} else {
							view.clearRoomResult();
							view.showEmptyResult();
						}

					}
				}
				// Skipped when checkCallbackData rejects the result, because of the early return
				// above.
				view.stopRefresh();
			}
		};
	}
	// 请求搜索
	private void requestRoomSearch(SearchInfoP page, String keyword, String extraKey) {
		initRoomSearchCallback();
		// A null page asks for the first page; a previous result makes the controller request the
		// page after it.
		dataController.searchRooms(page, keyword, extraKey, roomSearchCallback);
	}

	// 刷新搜索
	public void refreshRoomSearch() {
		roomSearching = true;
		requestRoomSearch(null, keyword, extraKey);
	}

	// 加载更多房间
	public void loadMoreRooms() {
		roomSearching = false;
		if (searchResult != null) {
			// Example: current_page 2 and total_page 2 means no request is made and the handler
			// shows the no-more notice; current_page 1 of 2 requests the next page.
			if (searchResult.getCurrent_page() >= searchResult.getTotal_page()) {
				loadMoreHandler.sendEmptyMessage(0);
			} else {
				requestRoomSearch(searchResult, keyword, extraKey);
			}
		}
	}

	// 搜索用户
	public void startUserSearch(String keyword) {
		// Kept apart from the room keyword so that refresh and load-more repeat this user query.
		this.userSearching = true;
		this.userKeyword = keyword;
		view.startRequestData();
		initUserSearchCallback(keyword);
		requestUserSearch(null);
	}

	/**
	 * 初始化用户搜索回调
	 * 
	 * @param keyword
	 */
	private void initUserSearchCallback(String keyword) {
		userSearchCallback = new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleUserSearch(info);
			}
			public void handleUserSearch(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					// Unlike room search, any successful result replaces userSearchResult, even an
					// empty one.
					userSearchResult = result;
					view.showUsers(result.getUsers());
				} else {

					if (result.getError() == -1) {
						view.showEmptyResult();
					} else {

						view.requestDataFail(result.getError_reason());
					}

				}
				view.stopRefresh();
			}
		};
	}

	/**
	 * 请求
	 * 
	 * @param info
	 */
	void requestUserSearch(SearchInfoP info) {
		// Uses the stored userKeyword field, not the keyword captured by the callback.
		dataController.searchUsers(userKeyword, info, userSearchCallback);
	}

	// 刷新
	public void refreshUserSearch() {
		this.userSearching = true;
		requestUserSearch(null);
	}

	// 加载
	public void loadMoreUsers() {
		this.userSearching = false;
		// Until a user search succeeds, userSearchResult is the empty object from the constructor,
		// so this check reads that object's page fields.
		if (userSearchResult != null
				&& userSearchResult.getCurrent_page() >= userSearchResult.getTotal_page()) {
			loadMoreHandler.sendEmptyMessage(0);
		} else {
			requestUserSearch(userSearchResult);
		}
	}

	/**
	 * 进入房间回调
	 * 
	 * @param roomId
	 */
	private void initEnterRoomCallback(int roomId) {
		enterRoomCallback = new DataCallback<LiveSimpleP>() {
			@Override
			public void dataCallback(LiveSimpleP info) {
				handleEnterRoom(info);
			}
			// On success the id from the response goes out as user_id in an enter-room broadcast;
			// on failure a non-empty reason goes to the view.
			public void handleEnterRoom(LiveSimpleP result) {
				if (!checkCallbackData(result, false)) {
					return;
				}
				if (result.isErrorNone()) {

					UserForm userForm = new UserForm();
					userForm.user_id =  result.getId();
					AppController.getFunctionRouter().sendEnterRoomBrodCast(userForm);
				} else if (!TextUtils.isEmpty(result.getError_reason())) {
					view.requestDataFail(result.getError_reason());
				}
			}
		};
	}

	/**
	 * 进入房间
	 * 
	 * @param roomId
	 * @param id
	 */
	public void enterRoom(final int roomId, final int id, final String pass) {
		// Only room_id and user_id go into the broadcast form; the broadcast is sent at once,
		// without a network request.
		initEnterRoomCallback(roomId);
		UserForm userForm = new UserForm();
		userForm.room_id = roomId;
		userForm.user_id = id;
		AppController.getFunctionRouter().sendEnterRoomBrodCast(userForm);
	}


	// 错误
	public void showErrorMessage(String message) {
		view.requestDataFail(message);
	}

	/**
	 * 根据关键字搜索
	 * 
	 * @param keword
	 */
	public void searchByKeyword(String keword) {
		// Uses the family search endpoint. Error -1 shows the empty state; other failures show the
		// reason. stopRefresh ends the call instead of requestDataFinish.
		dataController.searchFamily(keword, new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleKeywordResult(info);
			}
			public void handleKeywordResult(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					view.showSearchResult(result);
				}else {

					if (result.getError() == -1) {
						view.showEmptyResult();
					} else {

						view.requestDataFail(result.getError_reason());
					}

				}
				view.stopRefresh();
			}
		});
	}

	/**
	 * 精确搜索
	 *
	 * @param keword
	 */
	public void searchByName(String keword) {
		// Exact search shows results like searchByKeyword, but every failure goes to
		// requestDataFail and the call ends with requestDataFinish.
		dataController.searchExact(keword, new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleNameResult(info);
			}
			public void handleNameResult(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					view.showSearchResult(result);
				}else {

					view.requestDataFail(result.getError_reason());
				}
				view.requestDataFinish();
			}
		});
	}

	/**
	 * 搜索家族并打开家族页
	 *
	 * @param keword
	 */
	public void openFamilyPage(String keword) {
		dataController.searchFamily(keword, new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleFamilyResult(info);
			}
			public void handleFamilyResult(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone()) {
					// Opens the first matching family's url; a successful response with an empty
					// union list throws IndexOutOfBoundsException here.
					FamilyP familyP=result.getUnions().get(0);
					getController().getAppFunction().openWeex(familyP.getUrl());
				}else {

					view.requestDataFail(result.getError_reason());
				}
				view.requestDataFinish();
			}
		});
	}

	public void submitRoomAction(int type) {
		view.startRequestData();
		dataController.submitRoomAction(type, new DataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP info) {
				handleRoomAction(info);
			}
			public void handleRoomAction(GeneralResultP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result.isErrorNone()) {
					// On success the server's reason is shown as a toast before
					// onRoomActionSuccess.
					view.stopRefresh();
					view.showToast(result.getError_reason());
					view.onRoomActionSuccess();
				} else {
					view.stopRefresh();
					view.requestDataFail(result.getError_reason());
				}
			}
		});
	}

	private void promptRoomPassword(final int roomId,final  int userId){
		DialogHelper.getInstance()
				.showInputDialog(RuntimeData.getInstance().getCurrentActivity(), "房间已上锁", "密码", "请输入密码", 0, "取消",
						"进入房间", new DialogHelper.DialogCallback() {

							@Override public void onNegative() {

							}

							@Override public void onPositive() {

							}

							@Override public void onInput(Object object) {
								// The dialog hands the typed text to onInput; a null input shows a
								// message, otherwise the text is cast to String and passed to
								// enterRoom as the password.
								if (object!=null){
									enterRoom(roomId,userId, ((String) object));
								}else {
									view.requestDataFail("亲，密码不能为空哟!");
								}
							}
						});
	}


	public void joinRoom(final int roomId,final int userId,boolean needPasscode){
		// Both branches make the same call with an empty password, so neither the current-room
		// check nor needPasscode changes the outcome.
		if (FRuntimeData.getInstance().getCurrentRoomId()==roomId){
			enterRoom(roomId,userId,"");
		}else {
			enterRoom(roomId,userId,"");
		}
	}
	/**
	 * 加载家族列表
	 */
	public void loadUnions() {
		dataController.getUnions(new DataCallback<SearchInfoP>() {
			@Override
			public void dataCallback(SearchInfoP info) {
				handleUnions(info);
			}
			public void handleUnions(SearchInfoP result) {
				if (!checkCallbackData(result, false)) {
					return;
				} else if (result != null && result.isErrorNone() && result.getUnions()!=null && result.getUnions().size()>0) {
					view.showUnions(result.getUnions());
				}
			}
		});
	}
}
