/*
 * Loads the talent list and saves a talent description through UserController, reporting each
 * result to a TalentListView. Both requests open the loading state first and close it with
 * requestDataFinish after every reply. getView returns null, so this class gives the base
 * presenter no view.
 */
package com.app.talentwidget.presenter;

import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.TalentListP;
import com.app.model.protocol.TalentSettingP;
import com.app.mvp.BasePresenter;
import com.app.talentwidget.view.TalentListView;
import com.app.utils.AppUtils;

public class TalentListPresenter extends BasePresenter {
    private GroupChatController controller;
    private DataCallback<TalentSettingP> settingCallback = null;
    private TalentListView view;


    public TalentListPresenter(TalentListView view) {
        this.view = view;

        this.controller = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return null;
    }


    public void loadTalentList() {
        view.startRequestData();
        controller.getTalentList(new DataCallback<TalentListP>() {
            @Override
            public void dataCallback(TalentListP object) {
                onTalentList(object);
            }

            public void onTalentList(TalentListP talentListP) {
                // A null or empty result skips both view calls and leaves only requestDataFinish.
                if (!AppUtils.isEmpty(talentListP) && checkCallbackData(talentListP, false)) {
                    if (talentListP.isErrorNone()) {
                        view.showTalentList(talentListP);
                    } else {
                        view.requestDataFail(talentListP.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void saveDescription(String description) {
        // The setting sent carries only the description; the description shown afterwards is read
        // back from the server result, not taken from the argument.
        TalentSettingP talentSettingP = new TalentSettingP();
        talentSettingP.setDescription(description);
        view.startRequestData();
        controller.saveTalentSetting(talentSettingP, new DataCallback<TalentSettingP>() {
            @Override
            public void dataCallback(TalentSettingP object) {
                onSaveResult(object);
            }

            public void onSaveResult(TalentSettingP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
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
