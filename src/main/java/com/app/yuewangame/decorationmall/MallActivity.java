/*
 * Lists ornaments by name and buys the tapped one through DecorationMallPresenter. The ornaments
 * come from AppController's temp data under "details_more_list"; without that data the list is
 * empty. The user is fetched at start and again after each purchase, and each fetched user is
 * passed back to the presenter with setUser. showRecharge opens the pay dialog with the message
 * and URL it is given.
 */
package com.app.yuewangame.decorationmall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppController;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.DetailsMoreListInfo;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.mvp.BasePresenter;
import com.app.widget.DialogHelper;
import com.app.yuewangame.decorationmall.iview.DecorationMallView;
import com.app.yuewangame.decorationmall.presenter.DecorationMallPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 装扮商城: the screen of DecorationMallPresenter: the ornaments of the user whose decorations or cars opened it
 * (the profile's list, DetailsMoreListActivity's temp data); a tap buys one (buyOrnament), too low a balance takes
 * the recharge dialog.
 */
public class MallActivity extends YWBaseActivity implements DecorationMallView {

    private DecorationMallPresenter presenter;
    private List<OrnamentInfoB> ornaments = new ArrayList<>();

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first call only. The click listener and later callbacks all use this same
        // field.
        if (presenter == null) {
            presenter = new DecorationMallPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_mall);
        super.onCreateContent(savedInstanceState);
        DetailsMoreListInfo info = (DetailsMoreListInfo) AppController.getInstance().getTempData("details_more_list", false);
        if (info != null && info.ornamentInfoBList != null) {
            // The list from the temp data is used as it is, so its order sets the row positions.
            ornaments = info.ornamentInfoBList;
        }
        // Names are added in ornament order, so a row's position is also its index in ornaments,
        // which the click handler relies on.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (OrnamentInfoB ornament : ornaments) {
            adapter.add(ornament.getName());
        }
        ListView list = (ListView) findViewById(R.id.list_yw_mall);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.buyOrnament(ornaments.get(position).getId(), 1, 1);
            }
        });
        presenter.fetchUser();
    }

    @Override
    public void onUserLoaded(UserP user) {
        presenter.setUser(user);
    }

    @Override
    public void onBuySuccess() {
        // After a purchase the user is fetched again, and onUserLoaded passes the new copy to the
        // presenter.
        presenter.fetchUser();
    }

    @Override
    public void showRecharge(String message, String payUrl) {
        DialogHelper.getInstance().showPayDialog(this, message, "diamond", payUrl);
    }
}
