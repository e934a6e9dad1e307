package com.app.cydatia.videoChat;

import com.app.iview.BaseView2;
import com.app.mvp.BasePresenter;

/**
 * Presenter of the video call screen (the call itself runs through AgoraHelper in the screen).
 */
public class VideoChatPresenter extends BasePresenter {
    private VideoChatListener view;

    public VideoChatPresenter(VideoChatListener view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }
}
