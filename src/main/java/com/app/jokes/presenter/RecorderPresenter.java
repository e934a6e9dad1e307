package com.app.jokes.presenter;

import com.app.iview.BaseView2;
import com.app.jokes.view.RecorderView;
import com.app.mvp.BasePresenter;

/**
 * Presenter of the recording screen (recording itself runs in the screen's AudioRecorder).
 */
public class RecorderPresenter extends BasePresenter {
    private RecorderView view;

    public RecorderPresenter(RecorderView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }
}
