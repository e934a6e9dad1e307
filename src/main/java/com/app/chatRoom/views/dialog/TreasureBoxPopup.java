/*
 * Serves as the view of a TreasurePresenter. show opens a dialog bound to an initially empty list
 * adapter, then asks the presenter to refresh the "treasure_box" history. When results come back,
 * showHistories fills the adapter with prize names, and the open dialog shows them through that
 * adapter. A failed request shows a short toast, and the other network callbacks do nothing.
 */
package com.app.chatRoom.views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.app.chatRoom.iview.TreasureView;
import com.app.chatRoom.presenter.TreasurePresenter;
import com.app.model.protocol.bean.SignInPrizeB;

import java.util.ArrayList;
import java.util.List;

/**
 * The treasure-box pop-up of the room banners: lists the prizes won from the box.
 */
public class TreasureBoxPopup implements TreasureView {

    private final Activity activity;
    private final TreasurePresenter presenter;
    private final ArrayAdapter<String> prizes;

    public TreasureBoxPopup(Activity activity) {
        this.activity = activity;
        this.presenter = new TreasurePresenter(this);
        this.prizes = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
    }

    public void show() {
        new AlertDialog.Builder(activity).setAdapter(prizes, null).show();
        // The request starts after the dialog is shown, so results land in the adapter it already
        // displays.
        presenter.refreshHistory("treasure_box");
    }

    @Override
    public Activity getHostView() {
        return activity;
    }

    @Override
    public void showHistories(List<SignInPrizeB> histories) {
        // A null list keeps whatever names are already shown.
        if (histories == null) {
            return;
        }
        // Clearing first means a repeated refresh replaces the names instead of appending
        // duplicates.
        prizes.clear();
        for (SignInPrizeB prize : histories) {
            prizes.add(prize.getName());
        }
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void showToast(String text) {
        android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        android.widget.Toast.makeText(activity, resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
