/*
 * Builds on NameListActivity's list. onCreateContent fetches the gifts for FRuntimeData's current
 * room and adds their names in the same order, so a row's position indexes gifts directly.
 * onNameClick sends the gift at that position to the user_id of the UserForm given as the screen's
 * parameter. Only a successful send closes the screen, with the server's data as the result; any
 * failure leaves it open.
 */
package com.app.chatRoom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms' gift store (opened for a result, request 10086): lists the gifts, sends the tapped one
 * to the form's user in the current room and returns the gift notice under "data", which the room
 * broadcasts.
 */
public class GiftStoreActivity extends NameListActivity {

    /**
     * Starts empty and is replaced whole, not merged, when the list arrives; until then there are
     * no rows to tap.
     */
    private List<GiftB> gifts = new ArrayList<>();
    private UserForm form;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // onNameClick reads form.user_id, so this screen expects a UserForm parameter.
        form = (UserForm) getParam();
        AppController.getInstance().getGiftList(String.valueOf(FRuntimeData.getInstance().getCurrentRoomId()), new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP data) {
                // A missing, failed or gift-less reply adds no names and leaves the list empty.
                // ArrayAdapter.add refreshes the list after each name by default.
                if (data != null && data.isErrorNone() && data.getGifts() != null) {
                    gifts = data.getGifts();
                    for (GiftB gift : gifts) {
                        names.add(gift.getName());
                    }
                }
            }
        });
    }

    @Override
    protected void onNameClick(int position) {
        // Sends a count of 1 with the "room" type, for the gift whose row was tapped.
        AppController.getInstance().sendGift(gifts.get(position).getId(), 1, form.user_id,
                String.valueOf(FRuntimeData.getInstance().getCurrentRoomId()), "room", new DataCallback<GiftBackP>() {
                    @Override
                    public void dataCallback(GiftBackP data) {
                        // No reply at all: nothing is shown and the screen stays open.
                        if (data == null) {
                            return;
                        }
                        if (data.isErrorNone()) {
                            setResult(RESULT_OK, new Intent().putExtra("data", data.getData()));
                            finish();
                            return;
                        }
                        // too low a balance offers the recharge (account) page, as the rooms do
                        if (data.getError_code() == -2) {
                            DialogHelper.getInstance().showAccountDialog(GiftStoreActivity.this, null, "/m/users/account");
                        }
                        // Also runs after the account dialog, so a -2 failure that carries a
                        // reason shows both the dialog and the toast.
                        if (!TextUtils.isEmpty(data.getError_reason())) {
                            showToast(data.getError_reason());
                        }
                    }
                });
    }
}
