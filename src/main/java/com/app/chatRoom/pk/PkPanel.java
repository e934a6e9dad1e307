/*
 * Drives a PK score display built from two ViewStubs: a compact small panel and an expanded big
 * panel, both inflated on first use. update takes each PkActionInfoP, inflates and binds both
 * panels, picks which one shows, and writes avatars, names and scores. On a start action with a
 * future expiry it restarts a once-per-second countdown on the Handler. When the info marks the
 * round over, it shows win, lose or draw markers, reports the result, resets the score caches and
 * hides the panels after 500 ms. Taps swap between the two panels and pass avatar taps on as user
 * selections.
 */
package com.app.chatRoom.pk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatroomwidget.R;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.PkUserB;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.app.widget.CircleImageView;

public class PkPanel {

    /**
     * Receives the round result and any avatar the user taps.
     */
    private AgoraEventListener listener;

    /**
     * Built in the constructor and used for both the countdown ticks and the delayed hide after a
     * result, so clearing all its callbacks cancels both.
     */
    private Handler handler;

    /**
     * Players from the latest update that had both users; showResult reads them and sets their
     * scores to zero.
     */
    private PkUserB leftUser;
    private PkUserB rightUser;

    /**
     * Set when a countdown starts and cleared by showResult.
     */
    private PkUserB lastLeftUser;
    private PkUserB lastRightUser;

    private TextView tvTime;
    private View smallView;
    private View bigView;

    private ImageLoader loader;

    private CircleImageView smallLeftAvatar;
    private CircleImageView smallRightAvatat;

    private TextView tvLeftScore;
    private TextView tvRightScore;

    private ImageView smallIvRes1;
    private ImageView smallIvRes2;

    /**
     * Highest score shown so far this round; a lower incoming score is not written. Example: cache
     * 30 and incoming 25 leaves the text at 30. It is reset to 0 by a start action and by
     * showResult.
     */
    private int leftScoreCache = 0;
    private int rightScoreCache = 0;

    /**
     * A ViewStub can be inflated only once, so each is inflated only while its panel field is
     * still null, and the inflated view is kept from then on.
     */
    private ViewStub smallStub;
    private ViewStub bigStub;


    private Activity ac;
    private Dialog dialog;
    private View ivClose;
    private CircleImageView iv_big_avatar_1;
    private CircleImageView iv_big_avatar_2;
    private ImageView bigIvRes1;
    private ImageView bigIvRes2;

    private TextView txt_big_name_1;
    private TextView txt_big_name_2;
    private TextView txt_big_count_1;
    private TextView txt_big_count_2;
    private TextView txt_big_time;

    private TextView tv_big_coundown_time;

    private ImageView iv_big_pk;
    private SeekBar seekBar;

    private TextView tv_pk_type;

    /**
     * Looks the stubs up in the activity's current layout, so setContentView must already have run
     * with pk_small_view and pk_big_view in it. new Handler() binds to the calling thread's
     * Looper, so this must run on a thread that has one, normally the main thread.
     */
    public PkPanel(Activity ac, AgoraEventListener listener) {

        smallStub = (ViewStub) ac.findViewById(R.id.pk_small_view);
        bigStub = (ViewStub) ac.findViewById(R.id.pk_big_view);
        this.ac = ac;
        this.listener = listener;
        loader = new ImageLoader(R.drawable.img_load_default);
        handler = new Handler();
    }


    /**
     * Only hides the panels; any running countdown goes on ticking and the bound views stay
     * cached.
     */
    public void hide() {

        if (smallView != null) {
            smallView.setVisibility(View.GONE);
        }

        if (bigView != null) {
            bigView.setVisibility(View.GONE);
        }
    }

    private void bindClicks() {

        if (smallView != null) {
            smallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smallView.setVisibility(View.GONE);

                    if (bigView != null) {
                        bigView.setVisibility(View.VISIBLE);
                    } else {
                        bigView = bigStub.inflate();
                    }
                }
            });
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigView.setVisibility(View.GONE);

                if (smallView != null) {
                    smallView.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_big_avatar_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != leftUser) {
                    listener.onUserSelected(leftUser);
                }
            }
        });

        iv_big_avatar_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != rightUser) {
                    listener.onUserSelected(rightUser);
                }
            }
        });

    }

    /**
     * Info missing either player is ignored entirely. actionType 1 starts a new round; clearing
     * the caches first keeps the previous round's higher score from blocking the new, lower
     * scores.
     */
    public void update(final PkActionInfoP info) {

        if (null != info && null != info.getLeft_pk_user() && null != info.getRight_pk_user()) {

            if (info.actionType == 1) {
                rightScoreCache = 0;
                leftScoreCache = 0;
            }

            // showResult uses the users stored by an earlier update, not this info's, and returns
            // here before any panel is inflated or bound. The result is reported even when
            // showResult does nothing because no users were stored yet.
            if (info.isIs_over()) {
                showResult();
                listener.onPkResult(info.getResult());
                return;
            }



            // The big panel is inflated and bound first but kept hidden, so its views exist before
            // refreshDetails or the countdown touch them.
            if (bigView == null) {
                bigView = bigStub.inflate();
                bindBigViews();
                bigView.setVisibility(View.GONE);
            }

            if (smallView == null) {
                smallView = smallStub.inflate();
                bindSmallViews();
            }



            // 主持人直接展开大面板
            if (info.ishost) {
                bigView.setVisibility(View.VISIBLE);
                smallView.setVisibility(View.GONE);

                txt_big_time.setVisibility(View.INVISIBLE);

            } else {
                if (bigView.getVisibility() == View.VISIBLE) {
                    smallView.setVisibility(View.GONE);
                } else {
                    smallView.setVisibility(View.VISIBLE);
                    bigView.setVisibility(View.GONE);
                }
            }

            // Result markers are hidden on every live update so the last round's win or lose
            // images do not carry over.
            smallIvRes1.setVisibility(View.INVISIBLE);
            smallIvRes2.setVisibility(View.INVISIBLE);

            bigIvRes2.setVisibility(View.INVISIBLE);
            bigIvRes1.setVisibility(View.INVISIBLE);

            leftUser = info.getLeft_pk_user();
            rightUser = info.getRight_pk_user();

            if (!TextUtils.isEmpty(leftUser.getAvatar_small_url()) && null != smallLeftAvatar) {
                loader.displayImage(leftUser.getAvatar_small_url(), smallLeftAvatar);
            }
            if (!TextUtils.isEmpty(rightUser.getAvatar_small_url()) && null != smallRightAvatat) {
                loader.displayImage(rightUser.getAvatar_small_url(), smallRightAvatat);
            }

            // Example: cache 0 and score 12 shows 12 and raises the cache to 12; a later score of
            // 10 leaves 12 on screen.
            if (leftScoreCache <= leftUser.getScore() && null != tvLeftScore) {
                tvLeftScore.setText(leftUser.getScore() + "");
                leftScoreCache = leftUser.getScore();
            }
            if (rightScoreCache <= rightUser.getScore() && null != tvRightScore) {
                tvRightScore.setText(rightUser.getScore() + "");
                rightScoreCache = rightUser.getScore();
            }


            // expire_at is compared in epoch seconds. The countdown restarts only on a start
            // action whose expiry is still ahead; other updates leave the running countdown, and
            // its captured expiry, as they are.
            if (info.getExpire_at() > (int) (System.currentTimeMillis() / 1000) && info.actionType == 1) {

                iv_big_pk.setVisibility(View.VISIBLE);
                tv_big_coundown_time.setVisibility(View.INVISIBLE);

                // Shows the remaining time at once, because the first tick runs only after one
                // second.
                tvTime.setText(ScreenUtil.formatSeconds(remainingSeconds(info)));
                // Removing every pending callback first stops a second tick loop from running next
                // to the old one; it also cancels a pending hide from a previous result.
                handler.removeCallbacksAndMessages(null);
                startCountdown(info);

                lastLeftUser = info.getLeft_pk_user();
                lastRightUser = info.getRight_pk_user();
            }

            // Runs after leftUser and rightUser are set, since refreshDetails reads them.
            refreshDetails(info);


        }
    }

    /**
     * Seconds left until the info's expire_at, negative once it has passed. Example: expire_at
     * 1000 with the clock at 990 s gives 10.
     */
    private int remainingSeconds(PkActionInfoP info) {

        return (int) (info.getExpire_at() - System.currentTimeMillis() / 1000);
    }

    /***
     * 开始倒计时
     */
    private void startCountdown(final PkActionInfoP info) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (remainingSeconds(info) <= 0) {

                    tvTime.setText("结束");
                    txt_big_time.setText("结束");
                    txt_big_time.setVisibility(View.VISIBLE);
                    tv_big_coundown_time.setVisibility(View.INVISIBLE);
                    iv_big_pk.setVisibility(View.VISIBLE);

                    handler.removeCallbacks(this);

                } else {
                    if (remainingSeconds(info) <= 10 && remainingSeconds(info) > 0) {

                        txt_big_time.setVisibility(View.VISIBLE);
                        txt_big_time.setText(remainingSeconds(info) + "S");

                        txt_big_time.setVisibility(View.INVISIBLE);

                        tv_big_coundown_time.setVisibility(View.VISIBLE);
                        tv_big_coundown_time.setText(remainingSeconds(info) + "");

                        iv_big_pk.setVisibility(View.INVISIBLE);

                        tvTime.setText(remainingSeconds(info) + "S");
                    } else {

                        // txt_big_time is bound together with bigView, so the bigView check keeps
                        // the big text untouched until that panel exists.
                        tvTime.setText(ScreenUtil.formatSeconds(remainingSeconds(info)));

                        if (bigView != null) {
                            txt_big_time.setText(ScreenUtil.formatSeconds(remainingSeconds(info)));
                            txt_big_time.setVisibility(View.VISIBLE);
                        }
                    }

                    // Each run posts itself again, so the loop lasts until time runs out or the
                    // handler's callbacks are cleared.
                    handler.postDelayed(this, 1000);
                }
            }

        }, 1000);

    }

    /**
     * Clears every pending post on the handler, including the delayed hide after a result, not
     * only the countdown.
     */
    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 刷新 PK 的比数
     *
     */
    void refreshDetails(PkActionInfoP info) {


        if (null != bigView) {

            // 判断头像地址是否存在并显示 ...
            if (!TextUtils.isEmpty(leftUser.getAvatar_small_url())) {
                loader.displayImage(leftUser.getAvatar_small_url(), iv_big_avatar_1);
            }

            if (!TextUtils.isEmpty(rightUser.getAvatar_small_url())) {
                loader.displayImage(rightUser.getAvatar_small_url(), iv_big_avatar_2);
            }

            if (!TextUtils.isEmpty(leftUser.getNickname())) {
                txt_big_name_1.setText(leftUser.getNickname());
            }

            if (!TextUtils.isEmpty(rightUser.getNickname())) {
                txt_big_name_2.setText(rightUser.getNickname());
            }

            if (leftScoreCache <= leftUser.getScore()) {
                txt_big_count_1.setText(String.valueOf(leftUser.getScore()));

            }

            if (rightScoreCache <= rightUser.getScore()) {
                txt_big_count_2.setText(String.valueOf(rightUser.getScore()));
            }

            // A PK type equal to the TYPE_USER_NUM value means voting by head count, and any other
            // non-empty type means voting by gift value. An empty type leaves the previous label
            // as it was.
            if (!TextUtils.isEmpty(info.getPk_type())) {
                if (info.getPk_type().equals(PkActionInfoP.PkType.TYPE_USER_NUM.getValue())) {

                    tv_pk_type.setText("本轮按人数投票");
                } else {
                    tv_pk_type.setText("本轮按礼物价值投票");
                }
            }


            // The bar shows the left player's share in whole percent, truncated by integer
            // division. Example: 30 and 10 give 3000 / 40 = 75. A zero sum falls back to 50, which
            // also prevents dividing by zero.
            if (leftUser.getScore() == 0 && rightUser.getScore() == 0) {
                seekBar.setProgress(50);
            } else if (leftUser.getScore() + rightUser.getScore() == 0) {
                seekBar.setProgress(50);
            } else {
                seekBar.setProgress(leftUser.getScore() * 100 / (leftUser.getScore() + rightUser.getScore()));
            }
        }

    }


    /**
     * Does nothing until an update has stored both players. Equal scores mark a draw on both
     * sides; otherwise the higher side gets the win image and the other the fail image, on both
     * panels.
     */
    private void showResult() {
        if (null != leftUser && null != rightUser) {

            if (smallView != null) {
                smallIvRes1.setVisibility(View.VISIBLE);
                smallIvRes2.setVisibility(View.VISIBLE);
                tvTime.setText("结束");
            }

            if (bigView != null) {
                bigIvRes2.setVisibility(View.VISIBLE);
                bigIvRes1.setVisibility(View.VISIBLE);
                txt_big_time.setVisibility(View.VISIBLE);

                tv_big_coundown_time.setVisibility(View.INVISIBLE);

                iv_big_pk.setVisibility(View.VISIBLE);

                txt_big_time.setText("结束");
            }

            if (leftUser.getScore() == rightUser.getScore()) {
                smallIvRes1.setImageResource(R.drawable.img_room_small_equal);
                smallIvRes2.setImageResource(R.drawable.img_room_small_equal);
                bigIvRes1.setImageResource(R.drawable.img_room_big_equal);
                bigIvRes2.setImageResource(R.drawable.img_room_big_equal);
            } else if (leftUser.getScore() > rightUser.getScore()) {
                smallIvRes1.setImageResource(R.drawable.img_room_small__win);
                smallIvRes2.setImageResource(R.drawable.img_room_small_fail);

                bigIvRes1.setImageResource(R.drawable.img_room_big_win);
                bigIvRes2.setImageResource(R.drawable.img_room_big_fail);
            } else {
                smallIvRes1.setImageResource(R.drawable.img_room_small_fail);
                smallIvRes2.setImageResource(R.drawable.img_room_small__win);

                bigIvRes1.setImageResource(R.drawable.img_room_big_fail);
                bigIvRes2.setImageResource(R.drawable.img_room_big_win);
            }

            // Resets the caches and zeroes the stored players' scores so the next round's first
            // scores, even low ones, are shown from zero.
            rightScoreCache = 0;
            leftScoreCache = 0;
            lastLeftUser = null;
            lastRightUser = null;

            leftUser.setScore(0);
            rightUser.setScore(0);

            // 500 毫秒后隐藏 ...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (bigView != null) {
                        bigView.setVisibility(View.GONE);
                    }

                    if (smallView != null) {
                        smallView.setVisibility(View.INVISIBLE);
                    }

                    handler.removeCallbacks(this);
                }
            }, 500);

        }

    }


    /**
     * Caches the small panel's children and makes a tap on the panel swap to the big one,
     * inflating and binding the big panel first if it does not exist yet.
     */
    private void bindSmallViews() {

        if (null != smallView) {
            smallLeftAvatar = (CircleImageView) smallView.findViewById(R.id.iv_pk_left_avatar);
            smallRightAvatat = (CircleImageView) smallView.findViewById(R.id.iv_pk_right_avatar);

            smallIvRes1 = (ImageView) smallView.findViewById(R.id.iv_small_result_1);
            smallIvRes2 = (ImageView) smallView.findViewById(R.id.iv_small_result_2);

            tvLeftScore = (TextView) smallView.findViewById(R.id.txt_left_score);
            tvRightScore = (TextView) smallView.findViewById(R.id.txt_right_score);

            tvTime = (TextView) smallView.findViewById(R.id.txt_time);


            smallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smallView.setVisibility(View.GONE);

                    if (bigView != null) {
                        bigView.setVisibility(View.VISIBLE);
                    } else {
                        bigView = bigStub.inflate();
                        bindBigViews();
                    }
                }
            });
        }


    }

    /**
     * Caches the big panel's children. Closing it brings back the small panel, inflating and
     * binding that one if needed. Avatar taps send whichever player is stored at the moment of the
     * tap.
     */
    private void bindBigViews() {

        if (null != bigView) {

            ivClose = bigView.findViewById(R.id.ll_close);
            iv_big_avatar_1 = (CircleImageView) bigView.findViewById(R.id.iv_big_avatar_1);
            iv_big_avatar_2 = (CircleImageView) bigView.findViewById(R.id.iv_big_avatar_2);

            bigIvRes1 = (ImageView) bigView.findViewById(R.id.iv_big_result_1);
            bigIvRes2 = (ImageView) bigView.findViewById(R.id.iv_big_result_2);

            txt_big_name_1 = (TextView) bigView.findViewById(R.id.txt_big_name_1);
            txt_big_name_2 = (TextView) bigView.findViewById(R.id.txt_big_name_2);

            txt_big_count_1 = (TextView) bigView.findViewById(R.id.txt_big_count_1);
            txt_big_count_2 = (TextView) bigView.findViewById(R.id.txt_count_2);

            txt_big_time = (TextView) bigView.findViewById(R.id.txt_big_time);

            tv_big_coundown_time = (TextView) bigView.findViewById(R.id.tv_big_coundown_time);

            iv_big_pk = (ImageView) bigView.findViewById(R.id.iv_big_pk);

            seekBar = (SeekBar) bigView.findViewById(R.id.seekBar_pk);

            tv_pk_type = (TextView) bigView.findViewById(R.id.tv_pk_type);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bigView.setVisibility(View.GONE);

                    if (smallView != null) {
                        smallView.setVisibility(View.VISIBLE);
                    } else {
                        smallView = smallStub.inflate();
                        bindSmallViews();
                    }
                }
            });

            iv_big_avatar_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != leftUser) {
                        listener.onUserSelected(leftUser);
                    }
                }
            });

            iv_big_avatar_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != rightUser) {
                        listener.onUserSelected(rightUser);
                    }
                }
            });
        }
    }
}
