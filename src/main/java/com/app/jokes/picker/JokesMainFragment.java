/*
 * Hosts three JokesListFragment pages ("new", "essence", "follow") in a ViewPager and keeps it in
 * step with a CommonTabLayout: picking a tab moves the pager, and a page change moves the tab. A
 * page is refreshed again when it is selected more than two minutes after its last recorded
 * refresh. The fragment also configures the shared ImagePicker, opens publishing only for users
 * whose ID card is verified, and passes left-icon clicks to the host activity.
 */
package com.app.jokes.picker;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.controller.AppController;
import com.app.fragment.BaseFragment;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.loader.ImageLoader;
import com.app.imagePicker.view.CropImageView;
import com.app.jokes.adapter.FeedPagerAdapter;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.widget.DialogHelper;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JokesMainFragment extends BaseFragment {

	/**
	 * The host activity must implement this interface; onAttach casts it directly.
	 */
	public interface MainActivityCallback {
		void onLeftIconClick();
	}

	private ImageView leftIcon;
	private ImageView rightEditIcon;
	private CommonTabLayout tabLayout;
	private ViewPager viewPager;

	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Parallel to typeKeys by index: tab i shows titles[i] and holds the list fragment for
	 * typeKeys[i].
	 */
	private String[] titles = {"最新", "精华", "关注"};
	private String[] typeKeys = {"new", "essence", "follow"};//区分：更新笑话列表的key
	/**
	 * Maps a type key to the time from AppUtils.getCurrentTime; a missing key means the page has
	 * not been selected yet.
	 */
	private Map<String, Long> lastRefreshTimes; // 各类型上次刷新时间

	public MainActivityCallback callback;

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			// The cast throws ClassCastException when the activity does not implement
			// MainActivityCallback.
			callback = (MainActivityCallback) activity;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jokesmain, container, false);
		setRootView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		leftIcon = (ImageView) findViewById(R.id.icon_left);
		rightEditIcon = (ImageView) findViewById(R.id.icon_right_edit);
		tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager_yougeng);

		lastRefreshTimes = new HashMap<>();

		// Each list fragment gets its type through the "type" argument, which JokesListFragment
		// reads in onCreateView and refreshFragment matches on.
		for (int i = 0; i < typeKeys.length; i++) {
			JokesListFragment fragment = new JokesListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", typeKeys[i]);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			final int position = i;
			// a() returns the tab title for this index; b() and c() return 0.
			CustomTabEntity entity = new CustomTabEntity() {
				@Override
				public String a() {
					return titles[position];
				}

				@Override
				public int b() {
					return 0;
				}

				@Override
				public int c() {

					return 0;
				}
			};
			tabEntities.add(entity);
		}

		tabLayout.setTabData(tabEntities);

		FeedPagerAdapter adapter = new FeedPagerAdapter(
                getChildFragmentManager(), fragments, titles);
		// With a limit equal to the page count (3), every page stays alive off screen, so
		// switching tabs keeps the loaded lists.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		tabLayout.setCurrentTab(0);
		viewPager.setCurrentItem(0);
		// The first page is stamped here because it is shown without a page change, so
		// onPageSelected never records it.
		lastRefreshTimes.put(typeKeys[0], AppUtils.getCurrentTime());

		bindListeners();

		setupImagePicker();
	}

	/**
	 * Sets the shared ImagePicker singleton: no camera and no crop, up to 9 images, a rectangle
	 * crop shape, and an output size of 1000 by 1000.
	 */
	private void setupImagePicker() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(ImageLoader.getInstance());   //设置图片加载器
		imagePicker.setShowCamera(false);
		imagePicker.setCrop(false);
		imagePicker.setSaveRectangle(true);
		imagePicker.setSelectLimit(9);
		imagePicker.setStyle(CropImageView.CropShape.RECTANGLE);
		imagePicker.setFocusWidth(-1);
		imagePicker.setFocusHeight(-2);
		imagePicker.setOutPutX(1000);
		imagePicker.setOutPutY(1000);
	}

	private void bindListeners() {
		rightEditIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Publishing opens directly for a verified user; everyone else gets a dialog, and
				// confirming it opens the verification page.
				if (isIdCardAuthed()) {
					ActionDispatcher.getInstance().openPublish(null);
				} else {
					DialogHelper.getInstance().showDialog(getActivity(), "温馨提示", "需先实名认证才可发布动态内容，是否前往完善信息",
							"取消", "确定", new DialogHelper.DialogCallback() {
								@Override
								public void onConfirm() {
									AppController.getInstance().getRouter().openWeex("m/id_card_auths");
								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onResult(Object o) {
								}
							});
				}
			}
		});
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onLeftIconClick();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				tabLayout.setCurrentTab(i);
				String key = typeKeys[i];
				// The first visit to a page only records the time, since that list has just loaded
				// itself. Later visits refresh it once 120000 ms have passed: leaving "essence"
				// and coming back 150 seconds later refreshes it, while coming back after 60
				// seconds does not.
				if (!lastRefreshTimes.containsKey(key)) {
					lastRefreshTimes.put(key, AppUtils.getCurrentTime());
				} else {
					if (AppUtils.hasElapsed(120000L, lastRefreshTimes.get(key))) { // 两分钟刷新数据
						refreshFragment(key);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void a(int i) {
				viewPager.setCurrentItem(i);
			}

			@Override
			public void b(int i) {

			}
		});
	}

	/**
	 * Finds the fragment whose "type" argument equals the key and refreshes it. The time is stored
	 * again only when refreshData succeeds, so after a logged failure the next selection tries
	 * again.
	 */
	private void refreshFragment(String key) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			String type = "";
			Bundle arguments = fragment.getArguments();
			if (arguments != null)
				type = arguments.getString("type");
			if (TextUtils.equals(key, type)) {
				try {
					((JokesListFragment) fragment).refreshData();
					lastRefreshTimes.put(key, AppUtils.getCurrentTime());
				} catch (Exception e) {
					Log.i("XX", "JokesMainFragment外部计时刷新失败");
				}
				break;
			}
		}
	}

	/**
	 * True only when a user is logged in and their id_card_auth value is 1.
	 */
	private boolean isIdCardAuthed() {
		UserDetailP userDetail = AppController.getUserController().getCurrentUser();
		return userDetail != null && userDetail.getId_card_auth() == 1;
	}

	/**
	 * Returns 1 when the current user has a non-empty mobile number and 0 otherwise, including
	 * when no user is logged in.
	 */
	private int hasMobile() {
		int r = 0;
		UserDetailP userDetail = AppController.getUserController().getCurrentUser();
		if (userDetail != null) {
			String mobile = userDetail.getMobile();
			if (!TextUtils.isEmpty(mobile)){
				r = 1;
			}
		}
		return r;
	}

}
