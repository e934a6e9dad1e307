/*
 * At process start, stores the application context in RuntimeData and sets MusicDownloadService as
 * the app config's service. It then initialises AppController with YWFunctionRouter, followed by
 * the chat helper and the Agora helper, in that order.
 */
package com.app.yuewangame;

import android.app.Application;

import com.io.agoralib.AgoraHelper;

import com.app.controller.AppController;
import com.app.hx.helper.ChatHelper;
import com.app.model.RuntimeData;
import com.app.service.MusicDownloadService;
import com.app.yuewangame.mode.YWFunctionRouter;

/**
 * 应用入口：创建并启动应用的单例
 */
public class YWApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeData.getInstance().setContext(this);
        RuntimeData.getInstance().getAppConfig().service = MusicDownloadService.class;
        AppController.getInstance().init(this, new YWFunctionRouter());
        ChatHelper.getInstance().init(this);
        AgoraHelper.getInstance(this);
    }
}
