/*
 * Screen callbacks for the barrage presenter: the user's info, the barrage list, a sent barrage,
 * and a payment prompt.
 */
package com.app.cydatia.game.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;

public interface GameBarrageView extends BaseView2 {
    void showUser(UserP user);

    void showBarrages(BarragesP barrages);

    /**
     * GameBarragePresenter calls this with type "diamond" and the reply's pay url.
     */
    void showPayment(String type, String url);

    void showSentBarrage(BarragesP barrages);
}
