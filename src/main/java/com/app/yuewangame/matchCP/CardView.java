/*
 * Lays out at most MAX_VISIBLE adapter views starting at topPosition, deepest first, and rebuilds
 * the stack on every adapter change, itemSpace change and finished swipe. Only the top card gets a
 * DragListener. Releasing it past the threshold calls swipe, which advances topPosition, tells the
 * listener and animates the card off-screen; the end of that animation triggers the rebuild. Every
 * layout removes all children and asks the adapter for fresh views without a convertView, so no
 * views are recycled.
 */
package com.app.yuewangame.matchCP;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.model.protocol.bean.UserSimpleB;

/**
 * A stack of the adapter's cards: the top card follows a horizontal drag and, dragged past a
 * quarter of the width, flies out (right = like, left = skip); the next cards wait below it, each
 * itemSpace lower and a little smaller.
 */
public class CardView extends FrameLayout {

    public interface OnCardSwipeListener {
        /** remaining: cards left after this one. */
        void onCardSwiped(UserSimpleB user, boolean like, int remaining);
    }

    /**
     * Number of cards drawn at once; it also sets the bottom margin, so the stack's height stays
     * the same however many cards are shown.
     */
    private static final int MAX_VISIBLE = 3;

    private Context ctx;
    private int itemSpace;
    private MatchCardAdapter adapter;
    /**
     * Adapter index of the top card; every item before it has already been swiped.
     */
    private int topPosition;
    private OnCardSwipeListener listener;
    /**
     * Raw x of the last ACTION_DOWN on the top card.
     */
    private float downX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public CardView(Context context) {
        super(context);
        this.ctx = context;
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        layoutCards();
    }

    public void setOnCardSwipeListener(OnCardSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * adapter must not be null. The old adapter is unregistered first so its changes stop
     * rebuilding this view, and topPosition resets so the new data shows from its first card.
     */
    public void setAdapter(MatchCardAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topPosition = 0;
        adapter.registerDataSetObserver(observer);
        layoutCards();
    }

    private void layoutCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Clamps the index after the data shrinks. For example, topPosition 5 over data cut to 2
        // items becomes 2, which gives an empty stack.
        if (topPosition > adapter.getCount()) {
            topPosition = adapter.getCount();
        }
        int end = Math.min(adapter.getCount(), topPosition + MAX_VISIBLE);
        // Adds the deepest card first so the top card is the last child and is drawn above the
        // others. For example, topPosition 4 with 10 items adds items 6, 5 and 4 at depths 2, 1
        // and 0.
        for (int i = end - 1; i >= topPosition; i--) {
            View card = adapter.getView(i, null, this);
            int depth = i - topPosition;
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Reserves room for the deepest card's offset. With itemSpace 20 the margin is 40, and
            // the cards sit 0, 20 and 40 px down at scales 1.0, 0.95 and 0.90.
            lp.bottomMargin = itemSpace * (MAX_VISIBLE - 1);
            card.setTranslationY(itemSpace * depth);
            float scale = 1f - 0.05f * depth;
            card.setScaleX(scale);
            card.setScaleY(scale);
            addView(card, lp);
            if (depth == 0) {
                card.setOnTouchListener(new DragListener());
            }
        }
    }

    private void swipe(final View card, boolean like) {
        // The user is read and topPosition advanced before the animation starts, so the count
        // passed on already excludes this card. For example, swiping item 4 of 10 reports 5
        // remaining.
        UserSimpleB user = adapter.getItem(topPosition);
        topPosition++;
        // Detaching the drag listener keeps touches on the departing card from swiping it a second
        // time.
        card.setOnTouchListener(null);
        // The card flies 1.5 widths right for a like or left for a skip over 200 ms; the stack is
        // rebuilt only when the animation ends.
        card.animate().translationX((like ? 1.5f : -1.5f) * getWidth()).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        layoutCards();
                    }
                }).start();
        if (listener != null) {
            listener.onCardSwiped(user, like, adapter.getCount() - topPosition);
        }
    }

    private class DragListener implements OnTouchListener {
        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // dx is computed before the switch, so on ACTION_DOWN it uses the previous downX and
            // is not used.
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    // The tilt reaches 15 degrees at a drag of one full width. For example, a 270
                    // px drag in a 1080 px view rotates the card 3.75 degrees.
                    card.setRotation(getWidth() > 0 ? dx / getWidth() * 15f : 0f);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The threshold is a quarter of the width, and cancel counts the same as
                    // lifting the finger. In a 1080 px view, a drag over 270 px swipes; anything
                    // shorter springs back.
                    if (getWidth() > 0 && Math.abs(dx) > getWidth() / 4f) {
                        swipe(card, dx > 0);
                    } else {
                        card.animate().translationX(0f).rotation(0f).setDuration(200).start();
                    }
                    return true;
                default:
                    // Other actions, such as extra pointers, are not consumed.
                    return false;
            }
        }
    }
}
