package com.app.talentwidget.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.AccompanyTalentP;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.bean.TalentAuthHistoriesB;

/**
 * 达人详情
 */
public interface TalentDetailView extends BaseView2 {

    /**
     * 显示主播资料
     *
     * @param anchorDetail
     */
    void showAnchorDetail(AnchorDetailP anchorDetail);

    /**
     * 显示主播伴奏信息
     *
     * @param accompanyTalent
     */
    void showAccompanyTalent(AccompanyTalentP accompanyTalent);

    /**
     * 显示认证记录
     *
     * @param talentAuthHistory
     */
    void showAuthHistory(TalentAuthHistoriesB talentAuthHistory);
}
