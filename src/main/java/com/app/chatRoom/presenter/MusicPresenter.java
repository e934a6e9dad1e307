/*
 * Pages a keyword-filtered music list through the app controller and feeds it to the MusicView. It
 * also forwards search, play and music-control actions. currentMusic holds the last page reply and
 * also acts as the mode flag: while it is null the next reply replaces musicList, and otherwise
 * the reply is appended. refreshMusic resets that state before asking for the first page.
 * loadMoreMusic continues from the stored reply or, past the last page, reports that nothing is
 * left.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.chatRoom.iview.MusicView;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.controller.AppController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐
 */
public class MusicPresenter extends BasePresenter {

    private GroupChatController controller2;
    private DataCallback<MusicP> musicCallback;
    private MusicView view;
    private MusicP currentMusic;
    private List<Music> musicList = new ArrayList<Music>();
    /**
     * Sent with every page request. Set it before calling refreshMusic to change the search.
     */
    private String keyword;

    public MusicP getCurrentMusic() {
        return currentMusic;
    }

    public void setCurrentMusic(MusicP currentMusic) {
        this.currentMusic = currentMusic;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public MusicPresenter(MusicView musicView) {
        view = musicView;
        controller2 = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    /**
     * 刷新音乐
     */
    public void refreshMusic() {
        // Clearing the stored reply restarts paging and also makes the callback replace the list
        // instead of appending to it.
        currentMusic = null;
        initMusicCallback();
        controller2.getMusics(keyword, null, musicCallback);
    }

    /**
     * 加载更多
     */
    public void loadMoreMusic() {
        // Example: current_page 5 of total_page 5 goes to the handler, which shows the no-more
        // message and ends loading. Any earlier page requests the next one from the stored reply.
        if (currentMusic != null && currentMusic.getCurrent_page() >= currentMusic.getTotal_page()) {
            handler.sendEmptyMessage(0);
        } else {
            initMusicCallback();
            controller2.getMusics(keyword, currentMusic, musicCallback);
        }
    }

    /**
     * Created on the looper of the constructing thread. The no-more message and the finish are
     * posted through it rather than called directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.requestDataFail("没有更多了!");
            view.requestDataFinish();
        }
    };

    private void initMusicCallback() {
        if (musicCallback == null) {
            musicCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleMusic((MusicP) o);
                }

                public void handleMusic(MusicP p) {
                    super.dataCallback(p);
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            // The first page takes the reply's own list object as musicList. Later
                            // pages are added to it only when both lists exist. The stored reply
                            // advances in either case, so the next load-more continues from it.
                            if (currentMusic == null) {
                                musicList = p.getMusics();
                                view.showMusics(musicList);
                            } else if (currentMusic != null && musicList != null && p.getMusics() != null) {
                                musicList.addAll(p.getMusics());
                                view.showMusics(musicList);
                            }
                            currentMusic = p;
                        } else {
                            view.requestDataFail(p.getError_reason());
                        }
                        // Loading ends after every reply that passes the check, whether it
                        // succeeded or failed.
                        view.requestDataFinish();
                    }
                }
            };
        }
    }


    /**
     * 搜索音乐
     */
    public void searchMusic(String words) {
        // Only hands the words to the view. Nothing here changes keyword or requests data.
        view.search(words);
    }

    /**
     * 播放音乐
     */
    public void playMusic(int musicId) {
        view.play(musicId);
    }

    /**
     * 发送音乐控制指令
     */
    public void sendMusicCommand(int command) {
        controller2.sendMusicCommand(command, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleCommandResult((GeneralResultP) o);
            }

            public void handleCommandResult(GeneralResultP p) {
                super.dataCallback(p);
            }
        });
    }

    public void showEmptyState() {
        view.showEmptyView();
    }
}
