/*
 * Music library screen: it shows a track list or an empty view, and runs searches and playback by
 * id.
 */
package com.app.chatRoom.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.Music;

import java.util.List;

public interface MusicView extends BaseView2 {

    void showMusics(List<Music> musics);

    void search(String keyword);

    void play(int musicId);

    void showEmptyView();
}
