/*
 * Lets the user choose a call duration and the gifts attached to a video or voice talent setting.
 * onCreateView reads the type and initial TalentSettingP from the arguments, builds both grids and
 * calls applySetting. applySetting picks the starting duration, fills the durations list and asks
 * TalentGiftPresenter for the gifts of that duration. showGiftInfo sorts the returned gifts and
 * pre-selects some only on the first load; later duration taps clear the selection and fetch
 * again. The presenter's gift list is the shared selection returned by getSelectedGifts, and
 * bindViews and applySetting both dereference presenter, so createPresenter must have run before
 * onCreateView.
 */
package com.app.talentwidget.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.fragment.BaseFragment2;
import com.app.mvp.BasePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.bean.GiftB;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.adapter.GiftAdapter;
import com.app.talentwidget.presenter.TalentGiftPresenter;
import com.app.talentwidget.view.TalentGiftView;
import com.app.utils.AppUtils;
import com.app.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalentSettingFragment extends BaseFragment2 implements View.OnTouchListener, TalentGiftView {

    private GiftAdapter giftAdapter;
    private TalentGiftPresenter presenter;
    private DurationAdapter durationAdapter;
    private NoScrollGridView giftGrid, timeGrid;
    private ScrollView scrollView;
    /**
     * "video" selects the video fields and the video room code. Any other value is treated as
     * voice.
     */
    private String settingType = "";
    private TalentSettingP currentSetting, initialSetting;

    /**
     * 0 until the user taps a duration, then 1. Only state 0 lets showGiftInfo pre-select gifts.
     */
    private int selectState = 0;
    private List<Integer> durations = new ArrayList<>();//通话时长的集合

    public int getSelectedDuration() {
        return selectedDuration;
    }

    /**
     * Compared with each duration cell to draw the highlight, and sent to the presenter as the
     * gift query.
     */
    private int selectedDuration;//当前选中的时长

    public boolean isUserSelected() {
        return hasUserSelected;
    }

    /**
     * Becomes true on the first duration tap. applySetting never resets it.
     */
    private boolean hasUserSelected = false;

    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new TalentGiftPresenter(this);
        }
        return presenter;
    }

    public TalentSettingFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_setting, container, false);
        // onTouch always returns true, so touches on the root view are consumed here and do not
        // reach views beneath this fragment.
        view.setOnTouchListener(this);
        if (getArguments() != null) {
            settingType = getArguments().getString("type");
            initialSetting = (TalentSettingP) getArguments().getSerializable("talentSetting");
        }
        setRootView(view);
        bindViews(view);

        // Runs after bindViews so durationAdapter already exists and gets refreshed with the new
        // durations.
        applySetting(settingType, initialSetting);
        loadSettings();
        return view;
    }

    private void bindViews(View view) {
        giftGrid = (NoScrollGridView) findView(R.id.gv_talent_gift);
        timeGrid = (NoScrollGridView) findView(R.id.gv_talent_time);
        scrollView = (ScrollView) findView(R.id.scrollView_talent_setting);
        giftAdapter = new GiftAdapter(getActivity(), presenter);
        giftGrid.setAdapter(giftAdapter);
        durationAdapter = new DurationAdapter();
        timeGrid.setAdapter(durationAdapter);
    }

    private void loadSettings() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Posted so the scroll reset runs after the pending layout work, and the fragment
            // starts at the top when shown again.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    public List<GiftB> getSelectedGifts() {
        return presenter.getGiftList();
    }

    public void applySetting(String type, TalentSettingP settings) {
        // Re-enables first-load gift pre-selection for the new setting.
        selectState = 0;
        this.settingType = type;
        this.currentSetting = settings;
        // The selection is rebuilt by showGiftInfo, so picks from an earlier setting are dropped.
        presenter.getGiftList().clear();
        if (this.settingType.equals("video")) {
            presenter.setRoomCode("talent_video");
            // A saved duration wins; otherwise the first offered duration is used. For example, an
            // empty video_duration with call_duration [60, 120] gives 60. If both are absent,
            // selectedDuration keeps its previous value.
            if (!TextUtils.isEmpty(currentSetting.getVideo_duration())) {
                selectedDuration = Integer.parseInt(currentSetting.getVideo_duration());
            } else if (currentSetting.getCall_duration() != null && currentSetting.getCall_duration().size() > 0) {
                selectedDuration = currentSetting.getCall_duration().get(0);
            }
        } else {
            presenter.setRoomCode("talent_voice");
            if (!TextUtils.isEmpty(currentSetting.getVoice_duration())) {
                selectedDuration = Integer.parseInt(currentSetting.getVoice_duration());
            } else if (currentSetting.getCall_duration() != null && currentSetting.getCall_duration().size() > 0) {
                selectedDuration = currentSetting.getCall_duration().get(0);
            }
        }

        durations.clear();
        if (currentSetting.getCall_duration() != null) {
            durations.addAll(currentSetting.getCall_duration());
        }
        if (durationAdapter != null) {
            durationAdapter.notifyDataSetChanged();
        }
        // The duration is sent as a string, and the matching gift list comes back through
        // showGiftInfo.
        presenter.sendGift(selectedDuration + "");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void showGiftSettings(TalentSettingP settingP) {

    }

    @Override
    public void onGiftSent() {

    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP) {
        //礼物列表非空时处理
        if (giftInfoP.getGifts() != null && giftInfoP.getGifts().size() > 0) {
            //排序
            Collections.sort(giftInfoP.getGifts());
            //第一次进入
            if (selectState == 0) {
                // Saved gifts are matched to the fetched list by id. Each match is flagged and
                // added to the selection in saved-list order, and a saved gift absent from the
                // fetched list is not added.
                if (settingType.equals("video")) {
                    if (currentSetting.getVideo_gifts() != null && currentSetting.getVideo_gifts().size() > 0) {
                        List<GiftB> videoList = currentSetting.getVideo_gifts();
                        for (int i = 0; i < videoList.size(); i++) {
                            for (int j = 0; j < giftInfoP.getGifts().size(); j++) {
                                if (videoList.get(i).getId() == giftInfoP.getGifts().get(j).getId()) {
                                    giftInfoP.getGifts().get(j).setSelect(true);
                                    presenter.getGiftList().add(giftInfoP.getGifts().get(j));
                                }
                            }

                        }
                    } else if (giftInfoP.getGifts().size() > 2) {
                        // With no saved gifts, the first three gifts after sorting are
                        // pre-selected, but only when more than two exist. A list of one or two
                        // gifts starts with nothing selected.
                        for (int i = 0; i < 3; i++) {
                            presenter.getGiftList().add(giftInfoP.getGifts().get(i));
                            giftInfoP.getGifts().get(i).setSelect(true);
                        }
                    }
                } else {
                    if (currentSetting.getVoice_gifts() != null && currentSetting.getVoice_gifts().size() > 0) {
                        //对比默认选中的礼物列表
                        List<GiftB> voiceGifts = currentSetting.getVoice_gifts();
                        for (int i = 0; i < voiceGifts.size(); i++) {
                            for (int j = 0; j < giftInfoP.getGifts().size(); j++) {
                                if (voiceGifts.get(i).getId() == giftInfoP.getGifts().get(j).getId()) {
                                    giftInfoP.getGifts().get(j).setSelect(true);
                                    presenter.getGiftList().add(giftInfoP.getGifts().get(j));
                                }
                            }
                        }

                    } else if (giftInfoP.getGifts().size() > 2) {
                        for (int i = 0; i < 3; i++) {
                            presenter.getGiftList().add(giftInfoP.getGifts().get(i));
                            giftInfoP.getGifts().get(i).setSelect(true);
                        }
                    }
                }
            }
        }
        // The fetched list goes to the adapter in every case, including when it is empty or
        // pre-selection was skipped.
        giftAdapter.setGifts(giftInfoP.getGifts());
    }

    /**
     * Draws the durations as tappable cells and reads and writes the fragment's selection fields
     * directly.
     */
    class DurationAdapter extends BaseAdapter {
        public DurationAdapter() {
        }

        @Override
        public int getCount() {
            return durations.size();
        }

        @Override
        public Object getItem(int position) {
            return durations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.flow_layout_content_talent, parent, false);
            }
            TextView txt = ViewHolder.get(convertView, R.id.txt_time);
            // Reads the live durations list, so any change to that list must be followed by
            // notifyDataSetChanged.
            int time = durations.get(position);
            txt.setText(AppUtils.formatDuration(time));
            //设置时间文字和背景
            if (selectedDuration == time) {
                txt.setBackgroundResource(R.drawable.shape_flow_layout_press_talent);
                txt.setTextColor(getActivity().getResources().getColor(R.color.color_seletor_layout_press_talent));
            } else {
                txt.setBackgroundResource(R.drawable.shape_flow_layout_defalut_talent);
                txt.setTextColor(getActivity().getResources().getColor(R.color.color_seletor_layout_defalut_talent));
            }
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap resets the gift choice by clearing the presenter list and both saved
                    // gift lists. With selectState now 1, showGiftInfo pre-selects nothing for the
                    // new duration.
                    hasUserSelected = true;
                    selectedDuration = durations.get(position);//当前选择的时间数
                    selectState = 1;
                    presenter.getGiftList().clear();
                    if (currentSetting.getVideo_gifts() != null) {
                        currentSetting.getVideo_gifts().clear();
                    }
                    if (currentSetting.getVoice_gifts() != null) {
                        currentSetting.getVoice_gifts().clear();
                    }
                    presenter.sendGift(selectedDuration + "");
                    // Redraws the grid so the highlight moves to the tapped cell.
                    durationAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }


}
