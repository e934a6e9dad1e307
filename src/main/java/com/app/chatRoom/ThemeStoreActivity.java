package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.chatRoom.iview.ThemeView;
import com.app.chatRoom.presenter.ThemePresenter;
import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.bean.ThemeB;
import com.app.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * The room's theme store: lists the room themes; a tap buys the theme.
 */
public class ThemeStoreActivity extends YWBaseActivity implements ThemeView {

    private ThemePresenter presenter;
    private ArrayAdapter<String> names;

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
        ListView list = new ListView(this);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        setContentView(list);
        getPresenter();
        UserForm form = (UserForm) getParam();
        if (form != null) {
            presenter.setRoomId(form.room_id);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.setSelectedThemeId(presenter.getThemes().get(position).getId());
                presenter.buyTheme();
            }
        });
        presenter.refreshThemes();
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
