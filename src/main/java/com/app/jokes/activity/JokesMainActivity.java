/*
 * Hosts three swipeable joke-list pages (new, essence, follow) under a tab bar, with back and
 * publish buttons. initView builds one JokesListFragment per entry of types, passing the type
 * through a "type" argument, and binds them to the pager; initListener then links the pager and
 * tabs both ways. lastRefreshTimes maps each type to the time of its last load, and a page whose
 * entry is more than two minutes old is refreshed when it is selected again. Publishing requires a
 * current user with a mobile number and id card auth equal to 1; otherwise a dialog routes the
 * user to whichever step is missing.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.app.base.CommonActivity;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.loader.ImageLoader;
import com.app.imagePicker.view.CropImageView;
import com.app.jokes.adapter.FeedPagerAdapter;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.picker.JokesListFragment;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.utils.AppUtils;
import com.app.widget.DialogHelper;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.a.a_2;
import com.flyco.tablayout.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JokesMainActivity extends CommonActivity {
    
    private ImageView iconLeft;
    
    private ImageView iconRight;
    
    private ViewPager viewPager;
    
    private CommonTabLayout tabLayout;
    
    /**
     * Keyed by the strings in types; a key is added on first visit to a page and updated only
     * after a successful refresh.
     */
    private Map<String, Long> lastRefreshTimes;
    
    /**
     * Filled in types order, so index i of this list, of titles and of types all describe the same
     * page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    
    private String[] titles = {"最新", "精华", "关注"};
    
    private String[] types = {"new", "essence", "follow"};
    
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_jokesmain;
    }
    
    @Override
    public void initView() {
        iconLeft = findViewById(R.id.icon_left);
        // The back icon comes from the base product's resources rather than this module's R.
        iconLeft.setImageDrawable(getResources().getDrawable(com.app.baseProduct.R.drawable.icon_back_finish));
        iconRight = findViewById(R.id.icon_right_edit);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager_yougeng);
        lastRefreshTimes = new HashMap<>();
        
        // The "type" argument is also what refreshFragment matches on later to find a page, so it
        // must stay in step with types.
        for (String type : types) {
            Fragment fragment = new JokesListFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        
        ArrayList<a_2> mTabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each anonymous entity returns the title at its own
            // index rather than a shared loop variable.
            final int position = i;
            a_2 entity = new a_2() {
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
            mTabEntities.add(entity);
        }
        
        tabLayout.setTabData(mTabEntities);
        
        FeedPagerAdapter feedPagerAdapter = new FeedPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // The limit equals the page count (3), so all pages stay attached when switching tabs and
        // are reloaded only through refreshFragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(feedPagerAdapter);
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        // Only the first page is timestamped here because it is the one shown at start; the others
        // get their first timestamp when selected.
        lastRefreshTimes.put(types[0], AppUtils.getCurrentTime());
    }
    
    @Override
    public void initListener() {
        iconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIdCardVerified()) {
                    ActionDispatcher.getInstance().openPublish(null);
                } else {
                    // Shown for a missing user, a missing mobile number or an id card auth value
                    // other than 1.
                    DialogHelper.getInstance().showDialog(JokesMainActivity.this, "温馨提示", "需先实名认证并绑定手机号才可发布有梗动态，是否前往完善信息", "取消", "确定", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // A bound mobile means only the id card step is missing, so it goes to
                            // that page; otherwise the mobile must be bound first.
                            if (getBindState() == 1) {
                                AppController.getInstance().getWeexRouter().openWeex("m/id_card_auths");
                            } else {
                                UserForm userForm = new UserForm();
                                userForm.click_from = "jocks";
                                AppController.getFunctionRouter().bindMoble(userForm);
                            }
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
        });
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the page changes by swiping; the tab listener
                // below does the opposite direction.
                tabLayout.setCurrentTab(position);
                
                String type = types[position];
                // A first visit only records the time, since the fragment loads its own data on
                // creation; no refresh is forced.
                if (!lastRefreshTimes.containsKey(type)) {
                    lastRefreshTimes.put(type, AppUtils.getCurrentTime());
                } else {
                    // refresh the page again once two minutes have passed since its last refresh
                    boolean isRefresh = AppUtils.isTimeExceeded(1000 * 60 * 2, lastRefreshTimes.get(type));
                    // Example: refreshed at 0 s, revisited at 90 s gives no refresh and keeps the
                    // old time, revisited at 130 s refreshes because the stored time is not
                    // updated on plain visits.
                    if (isRefresh) {
                        refreshFragment(type);
                    }
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        tabLayout.setOnTabSelectListener(new b_2() {
            @Override
            public void a(int position) {
                viewPager.setCurrentItem(position);
            }
            
            @Override
            public void b(int position) {
            
            }
        });
        iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called here so the picker is configured before the publish button can be used.
        setupImagePicker();
    }
    
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
    
    /**
     * Applies the picker settings to the instance returned by ImagePicker.getInstance(); existing
     * comments describe each option.
     */
    private void setupImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(ImageLoader.getInstance());   //设置图片加载器
        imagePicker.setShowCamera(false);                         //显示拍照按钮
        imagePicker.setCrop(false);                          //允许裁剪
        imagePicker.setMultiMode(true);                         //允许多选
        imagePicker.setSelectLimit(9);                              //最大选择图片数量
        imagePicker.setStyle(CropImageView.CropShape.RECTANGLE); //裁剪框的形状
        imagePicker.setFocusWidth(-1);               // 保存文件的宽度
        imagePicker.setFocusHeight(-2);              //保存文件的高度
        imagePicker.setOutPutX(1000);     //OutPut 的宽度
        imagePicker.setOutPutY(1000);    //OutPut  的高度
    }
    
    /**
     * Finds the first fragment whose "type" argument equals the given type, treating a missing
     * bundle as an empty type, and refreshes only that one.
     */
    private void refreshFragment(String type) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Bundle args = fragment.getArguments();
            if (TextUtils.equals(type, args != null ? args.getString("type") : "")) {
                try {
                    JokesListFragment listFragment = (JokesListFragment) fragment;
                    // The new timestamp is stored only if the cast and refresh succeed, so a
                    // failed attempt is retried the next time the page is selected.
                    listFragment.refreshData();
                    lastRefreshTimes.put(type, AppUtils.getCurrentTime());
                } catch (Exception e) {
                    Log.i("XX", "JokesMainFragment外部计时刷新失败");
                }
                // Stops after the first match; with distinct types there is at most one.
                break;
            }
        }
    }
    
    private boolean isIdCardVerified() {
        UserDetailP userDetail = AppController.getUserController().getCurrentUser();
        if (userDetail == null || TextUtils.isEmpty(userDetail.getMobile()) || userDetail.getId_card_auth() != 1) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns 1 when a current user has a non-empty mobile number and 0 otherwise, including when
     * there is no user.
     */
    private int getBindState() {
        UserDetailP userDetail = AppController.getUserController().getCurrentUser();
        if (userDetail == null || TextUtils.isEmpty(userDetail.getMobile())) {
            return 0;
        }
        return 1;
    }
}
