/*
 * Home screen with one tab per room type. onActivityCreated asks RoomsTypePresenter for the
 * product menus, and showProductMenus builds one page per menu and binds them to the ViewPager and
 * TabLayout. Switching tabs reloads the newly selected page. If the menus fail to load, the menus
 * held in FRuntimeData are shown instead when there are any. The menus and pages lists stay
 * index-aligned (page i is built from menu i), and both the tab titles and the page-change
 * listener rely on that.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.fragment.BaseFragment2;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.mvp.BasePresenter;
import com.app.widget.TabPagerAdapter;
import com.app.yuewangame.iview.RoomsTypeView;
import com.app.yuewangame.presenter.RoomsTypePresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: one page a room type of the server's product menus. "hot" is HotRoomFragment, "nearby"
 * NearbyRoomFragment, "follow" FollowFragment; any other type is a RoomOnceFragment with that "type".
 */
public class RecommendFragment extends BaseFragment2 implements RoomsTypeView {

    private RoomsTypePresenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read by getPageTitle to name tab i; showProductMenus swaps in the caller's list rather than
     * copying it.
     */
    private List<RoomsTypeB> menus = new ArrayList<>();
    /**
     * Pages in menu order; cleared and rebuilt on every menu load.
     */
    private List<Fragment> pages = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Built once and reused, so every call hands back the presenter that onActivityCreated
        // later uses.
        if (presenter == null) {
            presenter = new RoomsTypePresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        setRootView(view);
        tabLayout = findView(R.id.tabs_title);
        viewPager = findView(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position indexes pages directly, which holds because the adapter was built from
                // this same list.
                refreshPage(pages.get(position));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadProductMenus();
    }

    @Override
    public void showProductMenus(List<RoomsTypeB> menus) {
        this.menus = menus;
        // Cleared first so a repeated load, such as the FRuntimeData fallback, does not append a
        // second set of pages.
        pages.clear();
        for (RoomsTypeB menu : menus) {
            pages.add(createPage(menu.getType()));
        }
        // A fresh adapter per load; getChildFragmentManager is used because the pages are nested
        // inside this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getContext(), getChildFragmentManager(), pages) {
            @Override
            public CharSequence getPageTitle(int position) {
                return RecommendFragment.this.menus.get(position).getName();
            }
        });
        // Comes after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Maps a menu type to its page. For example, type "hot" gives a HotRoomFragment, while an
     * unlisted type such as "game" gives a RoomOnceFragment whose "type" argument is "game".
     */
    private Fragment createPage(String type) {
        if ("hot".equals(type)) {
            return new HotRoomFragment();
        } else if ("nearby".equals(type)) {
            return new NearbyRoomFragment();
        } else if (FollowFragment.TAG_FOLLOW.equals(type)) {
            return new FollowFragment();
        }
        RoomOnceFragment fragment = new RoomOnceFragment();
        Bundle args = new Bundle();
        // A null type is stored as an empty string, so the page always reads a non-null "type".
        args.putString("type", type == null ? "" : type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page the user turns to loads again: its rooms (hot) or its banners. */
    private void refreshPage(Fragment page) {
        // Pages not matched here, such as FollowFragment, are not reloaded when the user switches
        // to them.
        if (page instanceof HotRoomFragment) {
            ((HotRoomFragment) page).refreshData();
        } else if (page instanceof RoomOnceFragment) {
            ((RoomOnceFragment) page).refresh();
        } else if (page instanceof NearbyRoomFragment) {
            ((NearbyRoomFragment) page).refresh();
        }
    }

    /**
     * Falls back only when the runtime data holds menus; otherwise the pager keeps whatever it
     * had, which is no pages on the first load.
     */
    @Override
    public void onProductMenusFail() {
        // the menus the sign-in answer brought, if any
        if (FRuntimeData.getInstance().getProduct_menus() != null) {
            // Goes through showProductMenus so the fallback builds pages and tabs exactly as a
            // successful load does.
            showProductMenus(FRuntimeData.getInstance().getProduct_menus());
        }
    }

    @Override
    public void onRoomCreated(int roomId) {
        // The new room's id travels in a UserForm; the cast requires the host activity to be a
        // CoreActivity.
        UserForm form = new UserForm();
        form.room_id = roomId;
        AppController.getInstance().gotoChatRoom((CoreActivity) getActivity(), form);
    }
}
