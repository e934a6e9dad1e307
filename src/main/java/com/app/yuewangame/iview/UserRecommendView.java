/*
 * Delivers a list of Music items to the view through one callback.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.bean.Music;
import java.util.List;

public interface UserRecommendView extends BaseView2 {

    void showMusicList(List<Music> musics);
}
