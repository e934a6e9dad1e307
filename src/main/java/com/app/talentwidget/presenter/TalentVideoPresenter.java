/*
 * Uploads a talent video and its cover and loads past uploads, reporting to a TalentVideoView.
 * uploadVideo treats strings starting with "http" as already remote. If both are remote it
 * finishes at once; otherwise it calls the controller, and a successful reply either finishes or
 * uploads the cover to OSS with the config from that reply. onUploadSuccess is the single finish
 * path: it tells the view the upload is done, closes the loading state and shows a toast.
 */
package com.app.talentwidget.presenter;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.impl.OssConfigManager;
import com.app.controller.impl.UserController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.bean.OssUploadConfig;
import com.app.mvp.BasePresenter;
import com.app.talentwidget.view.TalentVideoView;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;

public class TalentVideoPresenter extends BasePresenter {
    private GroupChatController controller9;
    private TalentVideoView view;

    public TalentVideoPresenter(TalentVideoView view) {
        this.view = view;
        this.controller9 = UserController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return getView4();
    }

    public TalentVideoView getView4() {
        return this.view;
    }

    public void uploadVideo(YWBaseActivity activity, String cover, String video, String name, int giftId, int isLocal) {
        getView4().startRequestData();
        // When both are already remote, for example two https links, no request is made.
        if (video.startsWith("http") && cover.startsWith("http")) {
            onUploadSuccess();
        } else {
            controller9.uploadTalentVideo(cover, video, name, giftId, isLocal, new DataCallback<GeneralOSSResultP>() {
                @Override
                public void dataCallback(GeneralOSSResultP object) {
                    onUploadResult(object);
                }

                public void onUploadResult(GeneralOSSResultP result) {
                    // Replies that arrive after the activity has finished, or that are empty or
                    // fail the check, are dropped without touching the view.
                    if (!AppUtils.isActivityFinished(activity) && !AppUtils.isEmpty(result) && checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            // True only when the video is local and the cover is remote, so
                            // nothing more needs uploading.
                            if (!(video.startsWith("http") || !cover.startsWith("http"))) {
                                onUploadSuccess();
                            } else if ((video.startsWith("http") && !cover.startsWith("http")) || (!video.startsWith("http") && !cover.startsWith("http"))) {
                                uploadToOss(cover, result.getAli_oss_config());
                            }
                        } else {
                            getView4().requestDataFail(result.getError_reason());
                        }
                    }
                }
            });
        }
    }


    private void onUploadSuccess() {
        getView4().onVideoUploaded();
        getView4().requestDataFinish();
        getView4().showToast("上传成功");
    }


    public void loadVideoHistory() {
        // No loading state is opened or closed here; only the result or the error is passed on.
        controller9.getTalentVideoHistory(new DataCallback<TalentVideoHistoryP>() {
            @Override
            public void dataCallback(TalentVideoHistoryP object) {
                onVideoHistory(object);
            }
            public void onVideoHistory(TalentVideoHistoryP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        getView4().showVideoHistory(result);
                    } else {
                        getView4().requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }


    private void uploadToOss(String cover, OssUploadConfig ossUploadConfig) {
        // The upload starts only for a cover path that contains a dot and a non-null config;
        // otherwise nothing further happens.
        if ((cover != null && cover.contains(".")) && ossUploadConfig != null) {
            OssConfigManager.getInstance().upload("video", cover, ossUploadConfig, new OssConfigManager.ProgressCallback() {
                @Override
                public void onProgress(int progress) {
                    LogUtil.log("测试", String.valueOf(progress));
                    // Only a progress report of exactly 100 finishes the upload; earlier values
                    // are only logged.
                    if (progress == 100) {
                        onUploadSuccess();
                    }
                }
            });
        }
    }
}
