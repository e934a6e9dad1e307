/*
 * Lists room themes page by page for a given room and buys the selected theme through the user
 * controller, reporting results to the ThemeView. themes collects every page, and currentTheme
 * keeps the last reply for paging. The caller sets selectedThemeId and roomId before buying or
 * loading. setRoomId must run before refreshThemes, because each request sends the stored room id.
 * The list callback and the buy callback are each built once and then reused.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.chatRoom.iview.ThemeView;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.bean.ThemeB;
import com.app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 漂亮家园
 */
public class ThemePresenter extends BasePresenter {

    private UserController controller3;
    private ThemeView view;
    private ThemeP currentTheme;
    /**
     * Public, and can also be replaced through setThemes. refreshThemes clears it in place, and
     * each page reply appends to it.
     */
    public List<ThemeB> themes = new ArrayList<ThemeB>();
    /**
     * Zero means nothing is selected, and in that case buyTheme refuses to send a purchase.
     */
    public int selectedThemeId;
    private DataCallback<ThemeP> themeListCallback = null;
    private DataCallback<ThemeP> buyCallback = null;
    private int roomId;

    public ThemePresenter(ThemeView themeView) {
        view = themeView;
        controller3 = UserController.getInstance();
    }

    public void setSelectedThemeId(int themeId) {
        selectedThemeId = themeId;
    }

    public int getSelectedThemeId() {
        return selectedThemeId;
    }

    public List<ThemeB> getThemes() {
        return themes;
    }

    public void setThemes(List<ThemeB> themesList) {
        this.themes = themesList;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * 刷新主题
     */
    public void refreshThemes() {
        themes.clear();
        initThemeCallback();
        // A null page object starts from the first page. loadMoreThemes passes the stored reply in
        // this slot instead.
        controller3.getRoomThemes(null, roomId, themeListCallback);
    }

    private void initThemeCallback() {
        if (themeListCallback == null) {
            themeListCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleThemes((ThemeP) o);
                }

                public void handleThemes(ThemeP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            currentTheme = p;
                            // An empty ThemeB is appended to the reply's own list before that list
                            // is copied. Each page therefore adds one blank entry after its real
                            // themes, both in the reply the view receives and in the collected
                            // list.
                            ThemeB b = new ThemeB();
                            p.getRoom_themes().add(b);
                            themes.addAll(p.getRoom_themes());
                            view.showThemes(p);
                        } else if (!TextUtils.isEmpty(p.getError_reason())) {
                            view.requestDataFail(p.getError_reason());
                        }
                    }
                    // Loading ends for every reply, including replies that checkCallbackData
                    // rejects and failures that carry no reason.
                    view.requestDataFinish();
                }
            };
        }
    }

    /**
     * 加载更多主题
     */
    public void loadMoreThemes() {
        // When current_page is equal to or above total_page, only the finish message goes out.
        // Otherwise the next page is requested with the callback that refreshThemes created, so
        // refreshThemes must be called first.
        if (currentTheme != null && currentTheme.getCurrent_page() >= currentTheme.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            controller3.getRoomThemes(currentTheme, roomId, themeListCallback);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFinish();
        }
    };

    /**
     * 购买
     */
    public void buyTheme() {
        // Loading starts before the selection check, so the zero-selection branch has to end it
        // itself.
        view.startRequestData();
        if (buyCallback == null) {
            buyCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleBuyResult((ThemeP) o);
                }

                public void handleBuyResult(ThemeP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            view.onThemeBought(p);
                        } else {
                            // Error code -2 takes its own path on the view instead of showing a
                            // failure message. Other failures show their reason only if one is
                            // given.
                            if (p.getError_code() == -2) {
                                view.onBuyRefused(p);
                            } else if (!TextUtils.isEmpty(p.getError_reason())) {
                                view.requestDataFail(p.getError_reason());
                            }
                        }
                    }
                    view.requestDataFinish();
                }
            };
        }
        if (selectedThemeId == 0) {
            view.requestDataFinish();
            view.showToast("请选择要购买的家园！");
        } else {
            controller3.buyRoomTheme(selectedThemeId, roomId, buyCallback);
        }
    }

}
