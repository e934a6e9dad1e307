/*
 * Loads the voice timbre options and saves a timbre entry through UserController for a TimbreView.
 * Each request calls startRequestData first, and calls requestDataFinish as soon as the reply
 * arrives, before the result is checked. A server error is shown as a toast. The two save methods
 * send the same data, and the extended one adds a description.
 */
package com.app.talentwidget.presenter;

import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TimbreP;
import com.app.mvp.BasePresenter2;
import com.app.talentwidget.view.TimbreView;

import java.util.List;

/**
 * 音色编辑界面
 */

public class TimbrePresenter extends BasePresenter2 {

    private TimbreView view;
    private UserController controller;

    public TimbrePresenter(TimbreView timbreView) {
        // BasePresenter2 receives the view through its constructor, and the field keeps a typed
        // reference for the TimbreView calls.
        super(timbreView);
        this.view = timbreView;
        controller = UserController.getInstance();
    }

    public void loadTimbres() {
        view.startRequestData();
        controller.getTimbres(new DataCallback<TimbreP>() {
            @Override
            public void dataCallback(TimbreP object) {
                onTimbresLoaded(object);
            }
            public void onTimbresLoaded(TimbreP result) {
                // Finishing before the check closes the loading state even for replies that fail
                // checkCallbackData.
                view.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.showTimbres(result);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void saveTimbre(List<String> imageUrls, String voiceText, String timbreText, int auth_type) {
        view.startRequestData();
        // Up to three image URLs are sent, with "" for each missing slot: with two URLs urls3 is
        // "", and any URL past the third is ignored. imageUrls must not be null.
        String urls1 = imageUrls.size() > 0 ? imageUrls.get(0) : "";
        String urls2 = imageUrls.size() > 1 ? imageUrls.get(1) : "";
        String urls3 = imageUrls.size() > 2 ? imageUrls.get(2) : "";
        controller.saveTimbre(urls1, urls2, urls3, voiceText, timbreText,auth_type, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onTimbreSaved(object);
            }
            public void onTimbreSaved(GeneralResultP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onTimbreSaved();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void saveTimbreExtended(List<String> imageUrls, String voiceText, String timbreText, String description,int auth_type) {
        view.startRequestData();
        // Uses the same three-slot packing as saveTimbre, with "" for missing URLs.
        String urls1 = imageUrls.size() > 0 ? imageUrls.get(0) : "";
        String urls2 = imageUrls.size() > 1 ? imageUrls.get(1) : "";
        String urls3 = imageUrls.size() > 2 ? imageUrls.get(2) : "";
        controller.saveTimbreExtended(urls1, urls2, urls3, voiceText, timbreText, description, auth_type, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onTimbreSaved(object);
            }
            public void onTimbreSaved(GeneralResultP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onTimbreSaved();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
