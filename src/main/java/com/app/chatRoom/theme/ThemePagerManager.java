/*
 * Splits a theme list into pages of eight and shows them in a ViewPager, one four-column GridView
 * per page, with a row of page dots below. show() runs buildPages, createGrids, createDots and
 * bindPager in that order, because each step reads the lists the step before it built. All state
 * lives in one shared instance, which keeps only the most recent show() call's views and data. The
 * shared grid callback clears old selection flags across pages when a theme is chosen.
 */
package com.app.chatRoom.theme;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.chatRoom.adapter.ThemeAdapter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.ThemeB;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerManager {

	/**
	 * Created on the first getInstance call and kept afterwards; reset clears its fields but not
	 * the instance itself.
	 */
	private static ThemePagerManager instance = null;

	// 每页显示的主题数量
	private int pageSize = 8;

	// 主题集合
	private List<ThemeB> themes;

	// 主题分页集合
	private List<List<ThemeB>> themeRows;

	// 页卡集合
	private List<View> pageViews;

	// 滑动小点集合
	private List<ImageView> dotViews;

	private Context context;

	private LinearLayout dotContainer;

	private ViewPager viewPager;

	private RoomLayoutHelper listener;

	// 主题GridView数据适配器集合
	private List<ThemeAdapter> gridAdapters;

	// 设置主题后回调
	private ThemeAdapter.OnThemeChangeListener gridCallback = new ThemeAdapter.OnThemeChangeListener() {

		// Clears the first selected theme found on page index, refreshes only that page's adapter
		// and stops, so each call clears at most one flag on that page.
		@Override
		public void onIndexChanged(int index) {

			// 先清空主题选中状态
			for (int i = 0; i < themeRows.get(index).size(); i++) {
				if (themeRows.get(index).get(i).isSeletor()) {
					themeRows.get(index).get(i).setSeletor(false);
					gridAdapters.get(index).notifyDataSetChanged();
					return;
				}
			}
		}

		@Override
		public void onImageChanged(String imageUrl) {

			// 取消其他主题的选中状态
			if (themeRows != null) {
				for (int i = 0; i < themeRows.size(); i++) {
					for (int j = 0; j < themeRows.get(i).size(); j++) {
						ThemeB theme = themeRows.get(i).get(j);
						if (theme != null) {
							if (theme.isSeletor()) {
								// A selected theme keeps its flag only when its URL equals
								// imageUrl; every other selected theme is cleared and its page's
								// adapter refreshed.
								if (!theme.getTheme_image_url().equals(imageUrl)) {
									theme.setSeletor(false);
									gridAdapters.get(i).notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		}
	};

	public static ThemePagerManager getInstance() {
		if (instance == null) {
			instance = new ThemePagerManager();
		}
		return instance;
	}

	// 显示主题选择页面(每页显示8个主题图标)
	public void show(Context context, LinearLayout layoutDotContainer, ViewPager viewpagerThemePager, List<ThemeB> listThemes, String selectUrl, boolean selectable) {

		// An empty or null list returns before any field is touched, so views and data from an
		// earlier show stay in place.
		if (listThemes == null || listThemes.size() == 0) {
			return;
		}

		// 初始化变量
		this.context = context;
		this.dotContainer = layoutDotContainer;
		this.viewPager = viewpagerThemePager;
		this.themes = new ArrayList<ThemeB>();

		// 回显主题
		if (!TextUtils.isEmpty(selectUrl)) {
			// Marks each theme whose URL matches selectUrl on the caller's own objects; flags
			// already set on other themes are left as they are.
			for (ThemeB theme : listThemes) {
				if (theme.getTheme_image_url().equals(selectUrl)) {
					theme.setSeletor(true);
				}
			}
		}
		// Copies the references into a new list, so adding or removing items in the caller's list
		// later does not change the paging.
		this.themes.addAll(listThemes);

		// 所有主题分页
		buildPages();

		// 创建GridView适配器
		createGrids(selectable);

		// 创建小点图标
		createDots();

		// 绑定ViewPager
		bindPager();
	}

	/**
	 * Must be called before show, because createGrids hands the listener to each adapter when it
	 * builds it.
	 */
	public void setListener(RoomLayoutHelper listener) {
		this.listener = listener;
	}

	/**
	 * After this, show must run again before the grid callback or getGridAdapters is used, since
	 * both read the lists cleared here.
	 */
	public void reset() {
		this.listener = null;
		this.context = null;
		this.dotContainer = null;
		this.viewPager = null;
		this.gridAdapters = null;
		this.themeRows = null;
		this.dotViews = null;
		this.themes = null;
		this.pageViews = null;
	}

	/**
	 * 分页
	 */
	private void buildPages() {
		
		this.themeRows = new ArrayList<List<ThemeB>>();
		int counts = themes.size();
		// Rounds the page count up: 17 themes gives 17 % 8 = 1, then integer 17 / 8 = 2, plus 0.1
		// is 2.1, and ceil gives 3; 16 themes gives exactly 2.
		int pagesize = (int) ((counts % pageSize == 0) ? (counts / pageSize) : Math.ceil(counts / pageSize + 0.1));
		for (int i = 0; i < pagesize; i++) {
			this.themeRows.add(pageThemes(i));
		}
	}

	/**
	 * 将所有主题按每页显示8个，进行分页
	 * @return 指定页的主题
	 */
	private List<ThemeB> pageThemes(int page) {

		// Last page is clamped to the list end: page 2 of 17 themes gives start 16 and end 24, cut
		// to 17, so the page holds one theme.
		int start = page * pageSize;
		int end = start + pageSize;
		if (end > themes.size()) {
			end = themes.size();
		}

		List<ThemeB> pageThemes = new ArrayList<ThemeB>();
		// If subList throws, the exception is swallowed and the page is returned empty.
		try {
			pageThemes.addAll(themes.subList(start, end));
		} catch (Exception ex) {

		}

		return pageThemes;
	}

	public List<ThemeAdapter> getGridAdapters() {
		return gridAdapters;
	}

	/**
	 * 创建GridView适配器
	 */
	private void createGrids(boolean selectable) {

		this.gridAdapters = new ArrayList<ThemeAdapter>();
		this.pageViews = new ArrayList<View>();

		for (int i = 0; i < themeRows.size(); i++) {
			GridView gridView = new GridView(context);
			List<ThemeB> rowThemes = themeRows.get(i);
			// The page index i is given to the adapter so the index it reports back matches
			// positions in themeRows and gridAdapters.
			ThemeAdapter adapter = new ThemeAdapter(context, rowThemes, i, listener, selectable);
			gridView.setAdapter(adapter);
			gridAdapters.add(adapter);

			// 设置回调
			adapter.setThemeListener(gridCallback);

			// 增加gridView模版
			gridView.setNumColumns(4);
			gridView.setVerticalSpacing(20);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			gridView.setGravity(Gravity.CENTER);
			pageViews.add(gridView);
		}
	}

	/**
	 * 创建小滑动点
	 */
	private void createDots() {

		this.dotViews = new ArrayList<ImageView>();
		// Old dots are removed first so repeated show calls don't pile them up; with a single page
		// no dots are added and dotViews stays empty.
		dotContainer.removeAllViews();

		if (themeRows.size() > 1) {
			for (int i = 0; i < themeRows.size(); i++) {
				ImageView view = new ImageView(context);
				view.setImageResource(R.drawable.img_vp_point_normal);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 10;
				layoutParams.rightMargin = 10;
				// Sizes and margins are raw pixels, not dp.
				layoutParams.width = 20;
				layoutParams.height = 20;
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				dotContainer.addView(view, layoutParams);
				// The first dot starts highlighted because the pager opens on page 0.
				if (i == 0) {
					view.setImageResource(R.drawable.img_vp_point_presss);
				}
				dotViews.add(view);
			}
		}
	}

	/**
	 * 绑定ViewPager
	 */
	private void bindPager() {

		// A new adapter is set on every show, built over the pageViews list from createGrids.
		viewPager.setAdapter(new ThemePagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Highlights only the dot whose position equals the selected page; the loop does
				// nothing when dotViews is empty.
				if (dotViews != null) {
					for (int i = 0; i < dotViews.size(); i++) {
						if (index == i) {
							dotViews.get(i).setImageResource(R.drawable.img_vp_point_presss);
						} else {
							dotViews.get(i).setImageResource(R.drawable.img_vp_point_normal);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Serves the prebuilt page views. instantiateItem adds the stored view for a position and
	 * returns it as the page key, and destroyItem removes it again, so the same views are reused.
	 */
	public class ThemePagerAdapter extends PagerAdapter {

		private List<View> pageViews;

		/*
		 * 构造函数
		 *
		 */
		public ThemePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		/*
		 * 页卡总数
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A plain identity check works because instantiateItem returns the view itself as the
			// key.
			return arg0 == arg1;
		}

		/*
		 * 删除页卡
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		/*
		 * 这个方法用来实例化页卡
		 *
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}
}
