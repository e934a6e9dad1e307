/*
 * Loads and saves talent gift settings and fetches gift info through UserController, reporting to
 * a TalentGiftView. Each of the three callbacks is created on first use and kept in a field, so
 * later calls reuse the same instance. The description, roomCode and extra strings are state held
 * for the caller and start as empty strings; roomCode is also sent with every gift info request.
 * The settings calls end with requestDataFinish, while the gift info callback only reports a
 * success or a non-empty error.
 */
package com.app.talentwidget.presenter;

import android.text.TextUtils;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.talentwidget.view.TalentGiftView;

import java.util.ArrayList;
import java.util.List;

public class TalentGiftPresenter extends BasePresenter {
    private DataCallback<TalentSettingP> settingCallback = null;
    private DataCallback<TalentSettingP> giftSettingCallback = null;
    private DataCallback<GiftInfoP> giftInfoCallback = null;
    private UserController controller8;
    private TalentGiftView view;
    /**
     * Starts empty; getGiftList returns this same list object, not a copy.
     */
    private List<GiftB> giftList = new ArrayList<>();
    private String description = "";
    private String roomCode = "";
    private String extra = "";

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRoomCode(String roomCode){
        this.roomCode = roomCode;
    }

    public String getRoomCode(){
        return this.roomCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public TalentGiftPresenter(TalentGiftView view) {
        this.view = view;
        this.controller8 = UserController.getInstance();
    }

    public List<GiftB> getGiftList() {
        return this.giftList;
    }

    @Override
    public BaseView2 getView() {
        return this.view;
    }

    public void loadGiftSettings() {
        // Created once, so later loadGiftSettings calls hand the same callback object to the
        // controller.
        if (this.settingCallback == null) {
            this.settingCallback = new DataCallback<TalentSettingP>() {
                @Override
                public void dataCallback(TalentSettingP object) {
                    onGiftSettings(object);
                }
                public void onGiftSettings(TalentSettingP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            view.showGiftSettings(result);
                        } else {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                    view.requestDataFinish();
                }
            };
        }
        controller8.getTalentSetting(this.settingCallback);
    }

    public void saveGiftSettings(TalentSettingP settingP) {
        if (this.giftSettingCallback == null) {
            this.giftSettingCallback = new DataCallback<TalentSettingP>() {
                @Override
                public void dataCallback(TalentSettingP object) {
                    onGiftSettingSaved(object);
                }
                public void onGiftSettingSaved(TalentSettingP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            // A successful save is reported to the view through onGiftSent.
                            view.onGiftSent();
                        } else {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                    view.requestDataFinish();
                }
            };
        }
        controller8.saveTalentSetting(settingP, this.giftSettingCallback);
    }

    public void sendGift(String giftId) {
        initGiftInfoCallback();
        // Sends the stored roomCode along with the gift id; the other fixed arguments are passed
        // as they stand.
        controller8.getGiftInfo(1, 0, giftId, roomCode, null, this.giftInfoCallback);
    }

    private void initGiftInfoCallback() {
        if (this.giftInfoCallback == null) {
            this.giftInfoCallback = new DataCallback<GiftInfoP>() {
                @Override
                public void dataCallback(GiftInfoP object) {
                    onGiftInfo(object);
                }
                public void onGiftInfo(GiftInfoP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            view.showGiftInfo(result);
                        } else if (!TextUtils.isEmpty(result.getError_reason())) {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                }
            };
        }
    }
}
