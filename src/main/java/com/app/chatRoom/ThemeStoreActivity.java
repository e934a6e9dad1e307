/*
 * Acts as a thin view over ThemePresenter. onCreateContent creates the presenter, hands it the
 * room id from the UserForm parameter when there is one, and asks it for themes. showThemes
 * redraws the rows from presenter.getThemes(), so a row's position indexes that list. A tap
 * selects that theme and buys it. The presenter answers through onThemeBought, which closes with
 * RESULT_OK, or through onBuyRefused, which shows the reason and keeps the store open.
 */
package com.app.chatRoom;

import android.os.Bundle;

import com.app.chatRoom.iview.ThemeView;
import com.app.chatRoom.presenter.ThemePresenter;
import com.app.form.UserForm;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.bean.ThemeB;
import com.app.mvp.BasePresenter;

/**
 * The room's theme store: lists the room themes; a tap buys the theme.
 */
public class ThemeStoreActivity extends NameListActivity implements ThemeView {

    private ThemePresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ThemePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        getPresenter();
        UserForm form = (UserForm) getParam();
        // Without a form, the presenter keeps whatever room id it already holds.
        if (form != null) {
            presenter.setRoomId(form.room_id);
        }
        presenter.refreshThemes();
    }

    @Override
    protected void onNameClick(int position) {
        presenter.setSelectedThemeId(presenter.getThemes().get(position).getId());
        presenter.buyTheme();
    }

    @Override
    public void showThemes(ThemeP themes) {
        names.clear();
        for (ThemeB theme : presenter.getThemes()) {
            // the presenter appends an empty ThemeB to each page: a row without a name
            names.add(theme.getName() == null ? "" : theme.getName());
        }
    }

    @Override
    public void onThemeBought(ThemeP result) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBuyRefused(ThemeP result) {
        showToast(result.getError_reason());
    }
}
