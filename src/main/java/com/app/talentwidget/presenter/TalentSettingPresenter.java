/*
 * Saves a talent description and loads the talent list through UserController for a
 * TalentSettingView. Each call opens the loading state and closes it with requestDataFinish after
 * any reply, and failures go to requestDataFail. A loaded list is reported only through its
 * description, via onDescriptionSaved.
 */
package com.app.talentwidget.presenter;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.mvp.BasePresenter;
import com.app.talentwidget.view.TalentSettingView;

public class TalentSettingPresenter extends BasePresenter {

    private DataCallback<TalentSettingP> settingCallback = null;
    private GroupChatController controller;
    private TalentSettingView view;

    public TalentSettingPresenter(TalentSettingView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return this.view;
    }

    public void saveDescription(String description) {
        // Only the description field is set on the TalentSettingP sent to the server.
        TalentSettingP talentSettingP = new TalentSettingP();
        talentSettingP.setDescription(description);
        view.startRequestData();
        controller.saveTalentSetting(talentSettingP, new DataCallback<TalentSettingP>() {
            @Override
            public void dataCallback(TalentSettingP object) {
                onSettingSaved(object);
            }

            public void onSettingSaved(TalentSettingP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onSettingSaved();
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void loadTalentList() {
        view.startRequestData();
        controller.getTalentList(new DataCallback<TalentListP>() {
            @Override
            public void dataCallback(TalentListP object) {
                onTalentList(object);
            }

            public void onTalentList(TalentListP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // The list result is used only for its description, which is passed to the
                        // same view method that reports a saved description.
                        view.onDescriptionSaved(result.getDescription());
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

}
