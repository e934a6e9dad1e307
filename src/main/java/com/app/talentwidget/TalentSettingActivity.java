/*
 * Lets the user edit talent settings: whether strangers, video invitations and voice invitations
 * are accepted, an hour range for video and for voice, and a set of three gifts with a duration
 * for each media type. The presenter loads the stored settings into showGiftSettings, which keeps
 * them as originalSetting and fills the switches and text rows. Each edit from a switch, the hour
 * picker or the gift-selection fragment is written into editedSetting, and the modified flag is
 * raised when it differs from the loaded value. Whether the gift fragment is currently shown
 * decides what Save and Back do: they either close that fragment or act on the whole screen.
 */
package com.app.talentwidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.bean.GiftB;
import com.app.mvp.BasePresenter;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.fragment.TalentSettingFragment;
import com.app.talentwidget.presenter.TalentGiftPresenter;
import com.app.talentwidget.view.TalentGiftView;
import com.app.utils.AppUtils;
import com.app.widget.DialogHelper;
import com.bigkoo.pickerview.b.a_2;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalentSettingActivity extends CommonActivity implements View.OnClickListener, TalentGiftView {

    private SwitchButton receiveSwitch;                     //是否接收陌生人
    private SwitchButton videoInvitationSwitch;             //视频邀请
    private SwitchButton soundsInvitationSwitch;            //语音邀请

    private LinearLayout videoSettingLayout;                //视频邀请控制
    private LinearLayout soundsSettingLayout;               //语音邀请控制
    private RelativeLayout videoTimeLayout;                 //视频接听时段
    private RelativeLayout videoPriceLayout;                //视频邀请价格
    private RelativeLayout soundsTimeLayout;                //语音接听时段
    private RelativeLayout soundsPriceLayout;               //语音价格

    /**
     * Built again on every showTimePicker call; the finish button's listener inside the picker
     * layout reaches it through this field.
     */
    private com.bigkoo.pickerview.b_2 pickerView;

    private TextView videoTimeText;              //视频时间
    private TextView videoPriceText;             //视频价格
    private TextView soundsTimeText;             //语音时间
    private TextView soundsPriceText;            //语音价格

    /**
     * One selector instance serves both video and voice; mediaType tells the Save handler which
     * fields the confirmed selection belongs to.
     */
    private TalentSettingFragment giftSelector;
    private TalentSettingFragment spareGiftSelector;
    /**
     * Null until the gift selector is first shown or restored. When it is non-null and not hidden,
     * Save and Back act on the selection instead of the whole screen.
     */
    private Fragment currentFragment;
    private TalentGiftPresenter presenter;
    /**
     * Set by the price rows just before the selector opens. Any value other than "video" sends the
     * confirmed gifts to the voice fields.
     */
    private String mediaType = ""; //当前正在编辑礼物值 video，sounds

    /**
     * Replaced by the loaded result in showGiftSettings. Every change handler compares against it,
     * and it is also handed to the fragment as its starting data.
     */
    private TalentSettingP originalSetting = new TalentSettingP();    //获取的原数据
    /**
     * Receives values only from the change handlers and from the defaults written in
     * showGiftSettings. Save sends it whole to the presenter.
     */
    private TalentSettingP editedSetting = new TalentSettingP();      //重组发送的数据
    /**
     * Each handler sets this when the field it just changed differs from originalSetting.
     * A later change never clears a flag set by an earlier one.
     */
    private boolean modified = false;                //数据是否需要保存
    /**
     * Hour indexes copied from the stored video or voice hours right before the picker opens, so
     * the picker starts on the current range.
     */
    private int pickerStartIndex = 0;
    private int pickerEndIndex = 0;
    /**
     * Hours from 0 to 24. A stored end of "0" is held as 24 so the picker shows the 24:00 entry.
     */
    private int videoStartHour = 0;                 //视频开始时间
    private int videoEndHour = 0;                   //视频结束时间
    private int soundsStartHour = 0;                //语音开始时间
    private int soundsEndHour = 0;                  //语音结束时间

    @Override
    protected BasePresenter getPresenter() {
        // Lazily creates the presenter. initViews uses the field directly, so it has to be
        // non-null by then.
        if (presenter == null) presenter = new TalentGiftPresenter(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_setting;
    }

    @Override
    public void initViews() {
        // Fresh instances. switchFragment may still reuse an instance the fragment manager already
        // holds under the same tag.
        giftSelector = new TalentSettingFragment();
        spareGiftSelector = new TalentSettingFragment();
        setTitle("才艺设置");
        setLeftPic(R.drawable.icon_back_black, new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // Save has two modes. While the gift selector is visible, it only confirms the selection
        // into editedSetting and the price row. Otherwise it sends editedSetting to the presenter.
        setRightText("保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != null && !currentFragment.isHidden()) {
                    // The selection must hold exactly three gifts. With any other count the
                    // fragment stays open and nothing is recorded.
                    if (giftSelector.getSelectedGifts().size() != 3){
                        showToast("只能选择三个礼物！");
                    } else {
                        // The fragment is hidden before the selection is read. Its selection is
                        // still read afterwards through giftSelector.
                        getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
                        // Ids are joined with a trailing comma. For example, gifts 5, 8 and 12
                        // give "5,8,12,".
                        StringBuffer sb = new StringBuffer();
                        List<GiftB> goldGiftBs = new ArrayList<>();
                        List<GiftB> diamondGiftBs = new ArrayList<>();
                        for (int i = 0; i < giftSelector.getSelectedGifts().size(); i++) {
                            sb.append(giftSelector.getSelectedGifts().get(i).getId() + ",");
                            // Gifts whose pay type is exactly "gold" go to the gold list. Every
                            // other pay type is counted with the diamond list.
                            if (giftSelector.getSelectedGifts().get(i).getPay_type().equals("gold")) {
                                goldGiftBs.add(giftSelector.getSelectedGifts().get(i));
                            } else {
                                diamondGiftBs.add(giftSelector.getSelectedGifts().get(i));
                            }
                        }

                        // The upper end of the range is read from the last non-gold gift, or from
                        // the last gold gift when all three are paid in gold. Only the non-gold
                        // list is sorted, by GiftB's own ordering. The
                        // gold list keeps selection order, so the first gold gift chosen sets the
                        // lower end.
                        Collections.sort(diamondGiftBs);

                        String firstPrice;
                        // The lower end gets the "金币" suffix only when it comes from a gold gift.
                        // A diamond amount is shown without a unit. For example, gold 10 with
                        // diamond gifts 20 and 50 gives "10金币". With diamond gifts 20, 30 and 50
                        // only, it gives "20".
                        if (goldGiftBs.size() > 0) {//如果有金币
                            firstPrice = goldGiftBs.get(0).getAmount() + "金币";
                        } else {
                            firstPrice = diamondGiftBs.get(0).getAmount() + "";
                        }

                        // Following the example above, the upper end is "50钻石", so the row reads
                        // "10金币-50钻石/" followed by the formatted duration.
                        String lastPrice = lastPrice(diamondGiftBs, goldGiftBs);

                        // The same selector duration is stored as a decimal string in the video or
                        // voice field, next to the id string.
                        if (mediaType.equals("video")) {
                            videoPriceText.setText( firstPrice + "-" + lastPrice + "/" + AppUtils.formatDuration(giftSelector.getSelectedDuration()));
                            editedSetting.setVideo_gift_ids(sb.toString());
                            editedSetting.setVideo_duration(giftSelector.getSelectedDuration() + "");
                        } else {
                            soundsPriceText.setText(firstPrice + "-" + lastPrice + "/" + AppUtils.formatDuration(giftSelector.getSelectedDuration()));
                            editedSetting.setVoice_gift_ids(sb.toString());
                            editedSetting.setVoice_duration(giftSelector.getSelectedDuration() + "");
                        }

                        // Set whenever a three-gift selection is confirmed, without comparing it
                        // to the loaded gifts.
                        modified = true;
                    }
                } else {
                    // Sends editedSetting whether or not modified is set. On success the
                    // presenter's callback ends the screen through onGiftSent.
                    presenter.saveGiftSettings(editedSetting);
                }
            }
        });
        receiveSwitch = (SwitchButton) findViewById(R.id.sw_receive);
        videoInvitationSwitch = (SwitchButton) findViewById(R.id.sw_video_invitation);
        soundsInvitationSwitch = (SwitchButton) findViewById(R.id.sw_sounds_invitation);
        videoSettingLayout = (LinearLayout) findViewById(R.id.ll_video_setting);
        soundsSettingLayout = (LinearLayout) findViewById(R.id.ll_sounds_setting);
        videoTimeLayout = (RelativeLayout) findViewById(R.id.rl_video_time);
        videoPriceLayout = (RelativeLayout) findViewById(R.id.rl_video_price);
        soundsTimeLayout = (RelativeLayout) findViewById(R.id.rl_sounds_time);
        soundsPriceLayout = (RelativeLayout) findViewById(R.id.rl_sounds_price);
        videoTimeText = (TextView) findViewById(R.id.txt_video_time);
        videoPriceText = (TextView) findViewById(R.id.txt_video_price);
        soundsTimeText = (TextView) findViewById(R.id.txt_sounds_time);
        soundsPriceText = (TextView) findViewById(R.id.txt_sounds_price);

        // Starts the load whose result arrives in showGiftSettings. The presenter field must
        // already exist at this point.
        presenter.loadGiftSettings();
    }

    @Override
    public void bindListeners() {
        videoTimeLayout.setOnClickListener(this);
        videoPriceLayout.setOnClickListener(this);

        soundsTimeLayout.setOnClickListener(this);
        soundsPriceLayout.setOnClickListener(this);

        // "1" means on and "2" means off. modified is raised when the new value differs from the
        // loaded one, or when nothing was loaded for this field.
        receiveSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    editedSetting.setIs_accept_stranger("1");
                    if (!TextUtils.isEmpty(originalSetting.getIs_accept_stranger())) {
                        if (!originalSetting.getIs_accept_stranger().equals("1")) {
                            modified = true;
                        }
                    } else {
                        modified = true;
                    }
                } else {
                    editedSetting.setIs_accept_stranger("2");
                    if (!TextUtils.isEmpty(originalSetting.getIs_accept_stranger())) {
                        if (!originalSetting.getIs_accept_stranger().equals("2")) {
                            modified = true;
                        }
                    } else {
                        modified = true;
                    }
                }
            }
        });

        videoInvitationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning video off also hides the row group holding video hours and price. The
                // stored values are kept.
                if (isChecked) {
                    videoSettingLayout.setVisibility(View.VISIBLE);
                    editedSetting.setIs_accept_video("1");
                    if (!TextUtils.isEmpty(originalSetting.getIs_accept_video())) {
                        if (!originalSetting.getIs_accept_video().equals("1")) {
                            modified = true;
                        }
                    } else {
                        modified = true;
                    }

                } else {
                    videoSettingLayout.setVisibility(View.GONE);
                    editedSetting.setIs_accept_video("2");
                    if (!TextUtils.isEmpty(originalSetting.getIs_accept_video())) {
                        if (!originalSetting.getIs_accept_video().equals("2")) {
                            modified = true;
                        }
                    } else {
                        modified = true;
                    }
                }
            }
        });

        soundsInvitationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same rule as the video switch, applied to the voice fields and their row group.
                if (isChecked) {
                    soundsSettingLayout.setVisibility(View.VISIBLE);
                    editedSetting.setIs_accept_voice("1");
                    if (!TextUtils.isEmpty(originalSetting.getIs_accept_voice())) {
                        if (!originalSetting.getIs_accept_voice().equals("1")) {
                            modified = true;
                        }
                    } else {
                        modified = true;
                    }
                } else {
                    soundsSettingLayout.setVisibility(View.GONE);
                    editedSetting.setIs_accept_voice("2");
                    if (!TextUtils.isEmpty(originalSetting.getIs_accept_voice())) {
                        if (!originalSetting.getIs_accept_voice().equals("2")) {
                            modified = true;
                        }
                    } else {
                        modified = true;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The time rows copy the stored hours into the picker indexes and open the picker with
        // type 1 for video or 2 for voice. The price rows set mediaType and open the shared gift
        // selector.
        int id = v.getId();
        if (id == R.id.rl_video_time) {
            pickerStartIndex = videoStartHour;
            pickerEndIndex = videoEndHour;
            showTimePicker(1);
        } else if (id == R.id.rl_video_price) {
            mediaType = "video";
            switchFragment(giftSelector);
        } else if (id == R.id.rl_sounds_time) {
            pickerStartIndex = soundsStartHour;
            pickerEndIndex = soundsEndHour;
            showTimePicker(2);
        } else if (id == R.id.rl_sounds_price) {
            mediaType = "sounds";
            switchFragment(giftSelector);
        }
    }

    @Override
    public void onGiftSent() {
        showToast("成功");
        finish();
    }

    @Override
    public void showGiftInfo(GiftInfoP result) {

    }

    @Override
    public void showGiftSettings(TalentSettingP result) {
        // originalSetting is assigned before the switches are set below. Any listener comparison
        // made during those calls therefore sees the loaded values.
        originalSetting = result;
        // Builds the video price range the same way the Save handler does. Gold gifts keep server
        // order and the rest are sorted. Nothing is shown when the list is null or empty.
        if (result.getVideo_gifts() != null && result.getVideo_gifts().size() > 0) {
            List<GiftB> goldGiftBs = new ArrayList<>();
            List<GiftB> diamondGiftBs = new ArrayList<>();
            for (int i = 0; i < result.getVideo_gifts().size(); i++) {
                if (result.getVideo_gifts().get(i).getPay_type().equals("gold")) {
                    goldGiftBs.add(result.getVideo_gifts().get(i));

                } else {
                    diamondGiftBs.add(result.getVideo_gifts().get(i));
                }
            }

            Collections.sort(diamondGiftBs);
            String firstPrice;
            if (goldGiftBs.size() > 0) {
                firstPrice = goldGiftBs.get(0).getAmount() + "金币";
            } else {
                firstPrice = diamondGiftBs.get(0).getAmount() + "";
            }

            // Sorts the video list in place inside the object now stored as originalSetting. Both
            // price ends were already taken above, so they are not affected. The voice list is
            // left in server order.
            Collections.sort(result.getVideo_gifts());

            // The row is filled only when a duration exists. The duration must be a decimal
            // integer string, or Integer.parseInt throws.
            if (!TextUtils.isEmpty(result.getVideo_duration())) {
                String lastPrice = lastPrice(diamondGiftBs, goldGiftBs);
                videoPriceText.setText(firstPrice + "-" + lastPrice + "/" + AppUtils.formatDuration(Integer.parseInt(result.getVideo_duration())));
            }
        }

        // Same steps for voice gifts and voice duration, without the in-place sort of the full
        // list.
        if (result.getVoice_gifts() != null && result.getVoice_gifts().size() > 0) {
            List<GiftB> goldGiftBs = new ArrayList<>();
            List<GiftB> diamondGiftBs = new ArrayList<>();
            for (int i = 0; i < result.getVoice_gifts().size(); i++) {
                if (result.getVoice_gifts().get(i).getPay_type().equals("gold")) {
                    goldGiftBs.add(result.getVoice_gifts().get(i));

                } else {
                    diamondGiftBs.add(result.getVoice_gifts().get(i));
                }
            }

            Collections.sort(diamondGiftBs);
            String firstPrice;
            if (goldGiftBs.size() > 0) {
                firstPrice = goldGiftBs.get(0).getAmount() + "金币";
            } else {
                firstPrice = diamondGiftBs.get(0).getAmount() + "";
            }

            if (!TextUtils.isEmpty(result.getVoice_duration())) {
                String lastPrice = lastPrice(diamondGiftBs, goldGiftBs);
                soundsPriceText.setText(firstPrice + "-" + lastPrice + "/" + AppUtils.formatDuration(Integer.parseInt(result.getVoice_duration())));
            }
        }

        // Values follow the switch encoding: "1" sets the switch on, and any other non-empty value
        // except "0" sets it off. An empty value or "0" leaves the switch untouched and makes
        // editedSetting default to "1".
        if (!TextUtils.isEmpty(result.getIs_accept_stranger()) && !result.getIs_accept_stranger().equals("0")) {
            if (result.getIs_accept_stranger().equals("1")) {
                receiveSwitch.setChecked(true);
            } else {
                receiveSwitch.setChecked(false);
            }
        } else {
            editedSetting.setIs_accept_stranger("1");
        }

        if (!TextUtils.isEmpty(result.getIs_accept_video()) && !result.getIs_accept_video().equals("0")) {
            if (result.getIs_accept_video().equals("1")) {
                videoInvitationSwitch.setChecked(true);
            } else {
                videoInvitationSwitch.setChecked(false);
            }
        } else {
            editedSetting.setIs_accept_video("1");
        }

        if (!TextUtils.isEmpty(result.getIs_accept_voice()) && !result.getIs_accept_voice().equals("0")) {
            if (result.getIs_accept_voice().equals("1")) {
                soundsInvitationSwitch.setChecked(true);
            } else {
                soundsInvitationSwitch.setChecked(false);
            }
        } else {
            editedSetting.setIs_accept_voice("1");
        }

        // Both hours must be present. Otherwise the whole range falls back to the default below,
        // even if one of them was loaded.
        if (!TextUtils.isEmpty(result.getVideo_start_time()) && !TextUtils.isEmpty(result.getVideo_over_time())) {
            String startTime;
            String endTime;
            if (result.getVideo_start_time().equals("0")) {
                startTime = "00:00";
                videoStartHour = 0;
            } else {
                // Hours are shown without padding. For example, "9" shows as "9:00" and sets
                // videoStartHour to 9.
                startTime = result.getVideo_start_time() + ":00";
                videoStartHour = Integer.parseInt(result.getVideo_start_time());
            }

            // An end hour of "0" is shown as "24:00" and stored as hour 24, so the range reads as
            // ending at midnight.
            if (result.getVideo_over_time().equals("0")) {
                endTime = "24:00";
                videoEndHour = 24;
            } else {
                endTime = result.getVideo_over_time() + ":00";
                videoEndHour = Integer.parseInt(result.getVideo_over_time());
            }
            videoTimeText.setText(startTime + "-" + endTime);
        } else {
            // With no stored range, the full day is both shown and written into editedSetting as
            // "0" to "24". modified is not raised.
            videoTimeText.setText("00:00-24:00");
            editedSetting.setVideo_start_time("0");
            editedSetting.setVideo_over_time("24");
            videoStartHour = 0;
            videoEndHour = 24;
        }

        // Same conversion for the voice range, including the "0" end hour read as 24 and the
        // full-day fallback.
        if (!TextUtils.isEmpty(result.getVoice_start_time()) && !TextUtils.isEmpty(result.getVoice_over_time())) {
            String startTime;
            String endTime;
            if (result.getVoice_start_time().equals("0")) {
                startTime = "00:00";
                soundsStartHour = 0;
            } else {
                startTime = result.getVoice_start_time() + ":00";
                soundsStartHour = Integer.parseInt(result.getVoice_start_time());
            }

            if (result.getVoice_over_time().equals("0")) {
                endTime = "24:00";
                soundsEndHour = 24;
            } else {
                endTime = result.getVoice_over_time() + ":00";
                soundsEndHour = Integer.parseInt(result.getVoice_over_time());
            }
            soundsTimeText.setText(startTime + "-" + endTime);

        } else {
            soundsTimeText.setText("00:00-24:00");
            editedSetting.setVoice_start_time("0");
            editedSetting.setVoice_over_time("24");
            soundsStartHour = 0;
            soundsEndHour = 24;
        }
    }

    /**
     * 当前是选择的礼物界面，就隐藏此界面
     */
    @Override
    public void onBackPressed() {
        // Mirrors the first branch of handleBack. Only the non-fragment branch differs: there the
        // discard check runs on modified.
        if (currentFragment != null && !currentFragment.isHidden()) {
            if (giftSelector.isUserSelected()) {
                showDiscardDialog();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            }
        } else {
            handleBack();
        }
    }

    /**
     * Confirming discards only the current gift selection by hiding the fragment. editedSetting
     * and modified are left as they were. Cancel keeps the fragment open.
     */
    public void showDiscardDialog() {
        DialogHelper.getInstance().showDialog(this, "提示", "你已修改才艺设置，是否放弃修改？", "取消", "放弃", "", new DialogHelper.DialogCallback() {

            @Override
            public void onConfirm() {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Object object) {

            }

        });
    }


    /** The upper end of a price range: the last non-gold gift, or the last gold gift when all are paid in gold. */
    private static String lastPrice(List<GiftB> diamondGiftBs, List<GiftB> goldGiftBs) {
        // At least one list must be non-empty, or the index of -1 throws. Callers only reach it
        // after finding at least one gift. For example, diamond amounts sorted to 20 and 50 give
        // "50钻石".
        return diamondGiftBs.isEmpty() ? goldGiftBs.get(goldGiftBs.size() - 1).getAmount() + "金币" : diamondGiftBs.get(diamondGiftBs.size() - 1).getAmount() + "钻石";
    }

    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragments are tagged with their class's simple name, so an instance re-added after
        // recreation is found and reused instead of the new one.
        Fragment _fragment = fm.findFragmentByTag(fragment.getClass().getSimpleName());
        if (_fragment != null) {
            fragment = _fragment;
        }
        //传递的数据
        Bundle bundle = new Bundle();
        bundle.putString("type", mediaType);
        bundle.putSerializable("talentSetting", originalSetting);
        // Arguments carry the media type and the loaded setting under "type" and "talentSetting".
        fragment.setArguments(bundle);

        if (this.currentFragment != null && !currentFragment.isHidden()) {
            transaction.hide(this.currentFragment);
        }

        // An already-added fragment is shown and has the media type and setting pushed to it
        // through applySetting. A new one is added into the fl_talent_setting container under its
        // tag.
        if (fragment.isAdded()) {
            transaction.show(fragment);
            ((TalentSettingFragment) fragment).applySetting(mediaType, originalSetting);
        } else {
            transaction.add(R.id.fl_talent_setting, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        // Stored after the commit, so later Save and Back calls act on the instance that was
        // actually shown.
        this.currentFragment = fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            // Only the class name is kept. On restore it is turned back into the tagged instance.
            outState.putString("talentsetting_fragment", currentFragment.getClass().getName());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The tag lookup uses the class's simple name, matching switchFragment, so the fragment
        // the framework already restored is found before a new one is built.
        String className = savedInstanceState.getString("talentsetting_fragment");
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                currentFragment = findOrCreateFragment(clazz);
                if (currentFragment.isHidden()) {
                    switchFragment(currentFragment);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the instance held under the class's simple name, or a new reflective instance. If
     * construction throws, null is returned.
     */
    protected Fragment findOrCreateFragment(Class fragmentClass) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public void handleBack() {
        // Back first closes a visible gift selector, asking first when the fragment reports a user
        // selection. Only when no selector is shown does it leave the screen.
        if (currentFragment != null && !currentFragment.isHidden()) {
            if (giftSelector.isUserSelected()) {
                showDiscardDialog();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            }
        } else {
            // A raised modified flag asks before finishing. Confirm finishes without saving, and
            // cancel stays on the screen.
            if (modified) {//选择的不是礼物
                DialogHelper.getInstance().showDialog(this, "提示", "你已修改才艺设置，是否放弃修改？", "取消", "放弃", "", new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object object) {

                    }

                });
            } else {
                finish();
            }
        }
    }


    /**
     * 调用弹框选择才艺时间
     */
    private void showTimePicker(final int type) {
        // Index i in both lists stands for hour i, from 0 to 24. timeDatas holds the labels and
        // timeValueDatas holds the strings sent to the server.
        final List<String> timeDatas = new ArrayList<>();
        final List<String> timeValueDatas = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            if (i == 0) {
                // For i equal to 0, this yields "00:00". Every other hour is unpadded, such as
                // "7:00".
                timeDatas.add(i + "0:00");
            } else {
                timeDatas.add(i + ":00");
            }
            timeValueDatas.add(i + "");
        }

        // Every first-column entry gets the same 25-entry list, so the end hour can be any hour
        // whatever start is chosen.
        for (int j = 0; j < timeDatas.size(); j++) {
            options2Items.add(timeDatas);
        }

        //选项选择器
        pickerView = new com.bigkoo.pickerview.b_2.a_2(this, new com.bigkoo.pickerview.b_2.b_3() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                // Only equal indexes are rejected. A start after the end, such as 22 to 6, is
                // accepted and stored as "22" and "6".
                if (options1 == option2) {
                    showToast("选择时间段有误，请重新选择");
                } else {
                    if (type == 1) {
                        videoTimeText.setText(timeDatas.get(options1) + "-" + timeDatas.get(option2));

                        editedSetting.setVideo_start_time(timeValueDatas.get(options1));
                        editedSetting.setVideo_over_time(timeValueDatas.get(option2));

                        // The chosen indexes are kept as hours, so the next opening of the picker
                        // starts on this range.
                        videoStartHour = options1;
                        videoEndHour = option2;

                        // Start and end are compared separately against the loaded strings. A
                        // missing loaded value counts as a change.
                        if (!TextUtils.isEmpty(originalSetting.getVideo_start_time())) {
                            if (!originalSetting.getVideo_start_time().equals(timeValueDatas.get(options1))) {
                                modified = true;
                            }
                        } else {
                            modified = true;
                        }
                        if (!TextUtils.isEmpty(originalSetting.getVideo_over_time())) {
                            if (!originalSetting.getVideo_over_time().equals(timeValueDatas.get(option2))) {
                                modified = true;
                            }
                        } else {
                            modified = true;
                        }
                    } else {
                        soundsTimeText.setText(timeDatas.get(options1) + "-" + timeDatas.get(option2));
                        editedSetting.setVoice_start_time(timeValueDatas.get(options1));
                        editedSetting.setVoice_over_time(timeValueDatas.get(option2));
                        soundsStartHour = options1;
                        soundsEndHour = option2;

                        if (!TextUtils.isEmpty(originalSetting.getVoice_start_time())) {
                            if (!originalSetting.getVoice_start_time().equals(timeValueDatas.get(options1))) {
                                modified = true;
                            }

                        } else {
                            modified = true;
                        }

                        if (!TextUtils.isEmpty(originalSetting.getVoice_over_time())) {
                            if (!originalSetting.getVoice_over_time().equals(timeValueDatas.get(option2))) {
                                modified = true;
                            }
                        } else {
                            modified = true;
                        }
                    }
                }
            }
        }).a(R.layout.pickerview_custom_options, new a_2() {
            @Override
            public void a(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                tvFinish.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.a(tvFinish);
                    }
                });
            }
        }).c(false).a();

        // Preselects the stored hours, which were copied into these indexes by onClick just before
        // this call.
        pickerView.a(pickerStartIndex, pickerEndIndex);//设置选中哪一个时间
        pickerView.a(timeDatas, options2Items);
        pickerView.e();
    }

}
