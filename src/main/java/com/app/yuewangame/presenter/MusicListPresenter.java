/*
 * Builds the music list for the view. loadLocalMusics() reads the current user's locally stored
 * tracks from MusicDao, then requests the server list and shows the server tracks followed by the
 * local ones. The local list is kept in a field so the asynchronous callback can append it when
 * the response arrives.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.iview.UserRecommendView;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends BasePresenter {

    private UserRecommendView view;
    private GroupChatController controller;

    private MusicP musicP;
    private List<Music> localMusics = new ArrayList<>();
    private MusicDao musicDao;

    public MusicListPresenter(UserRecommendView view) {
        this.view = view;
        controller = AppController.getController();
        musicDao = MusicDao.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return (BaseView2) view;
    }

    public void loadLocalMusics() {
        // Local tracks are keyed by the current user's id.
        localMusics = musicDao.getLocalMusics(controller.getCurrentUser().getId());
        // A null result from the DAO becomes an empty list, so the append and the fallback display
        // below never get null.
        if (localMusics == null)
            localMusics = new ArrayList<>();

        requestMusicList();
    }

    private DataCallback<MusicP> musicCallback;

    private void requestMusicList() {
        controller.getMusicList(null, new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                handleMusicList((MusicP) obj);
            }

            public void handleMusicList(MusicP p) {
                // A null response shows nothing. A response with a null musics list shows only the
                // local tracks.
                if (p != null) {
                    if (p.getMusics() != null) {
                        List<Music> musics = p.getMusics();
                        // 服务端列表后追加本地音乐
                        musics.addAll(localMusics);
                        view.showMusicList(musics);
                    } else {
                        view.showMusicList(localMusics);
                    }
                }
            }
        });
    }

}
