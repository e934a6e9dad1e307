// Stand-in for RangeSeekBar (com.jaygoo.widget): range changes; a()/b() are the obfuscated
// onStartTrackingTouch/onStopTrackingTouch.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void a(RangeSeekBar view, boolean isLeft);

    void b(RangeSeekBar view, boolean isLeft);
}
