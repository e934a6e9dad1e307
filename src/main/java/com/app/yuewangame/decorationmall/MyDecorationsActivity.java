/*
 * Lists the user's car gifts in a single-choice list and toggles the tapped one: a car marked
 * selected is cancelled, and any other car is put into use. The cars list and the ArrayAdapter of
 * names are kept index for index. Each GiftInfoP from the presenter rebuilds both and sets every
 * row's checked state from isSelect. After a gift is sent or a refresh is requested, the cars are
 * loaded again.
 */
package com.app.yuewangame.decorationmall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.mvp.BasePresenter;
import com.app.widget.DialogHelper;
import com.app.yuewangame.presenter.GiftPresenter;
import com.app.yuewangame.view.GiftView;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的装扮: the user's cars (GiftPresenter's car gifts); tapping one takes it into use, or out of use when it is in use.
 */
public class MyDecorationsActivity extends YWBaseActivity implements GiftView {

    private GiftPresenter presenter;
    private final List<GiftB> cars = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView carList;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GiftPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_my_decorations);
        super.onCreateContent(savedInstanceState);
        carList = (ListView) findViewById(R.id.list_yw_my_cars);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        carList.setAdapter(adapter);
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftB car = cars.get(position);
                // The check reads the stored car rather than the row's checked state, so the
                // action follows what was last loaded.
                if (car.isSelect()) {
                    presenter.cancelCarGift(car.getId());
                } else {
                    presenter.useCarGift(car.getId());
                }
            }
        });
        presenter.loadCarGifts();
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfo) {
        // Both lists are emptied together so their positions keep matching. giftInfo must not be
        // null, though a null gift list just leaves the screen empty.
        cars.clear();
        adapter.clear();
        if (giftInfo.getGifts() != null) {
            cars.addAll(giftInfo.getGifts());
        }
        for (int i = 0; i < cars.size(); i++) {
            adapter.add(cars.get(i).getName());
        }
        // Checked states are set after all names are in, one per row; a row is checked exactly
        // when its car's isSelect is true.
        for (int i = 0; i < cars.size(); i++) {
            carList.setItemChecked(i, cars.get(i).isSelect());
        }
    }

    @Override
    public void showPayUrl(String payUrl) {
        DialogHelper.getInstance().showPayDialog(this, "diamond", payUrl);
    }

    @Override
    public void showCarGift(UserCarGift gift) {
    }

    @Override
    public void onGiftSent() {
        presenter.loadCarGifts();
    }

    @Override
    public void refreshCarGifts() {
        presenter.loadCarGifts();
    }

    @Override
    public void showGiftNotify() {
    }
}
