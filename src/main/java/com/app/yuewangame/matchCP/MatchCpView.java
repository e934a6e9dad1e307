package com.app.yuewangame.matchCP;

import com.app.iview.BaseView2;
import com.app.model.MatchCpP;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public interface MatchCpView extends BaseView2 {

    /** The first page of candidates (replaces the cards). */
    void showUsers(List<UserSimpleB> users);

    MatchCardAdapter getCardAdapter();

    void onMatchSuccess(MatchCpP p);
}
