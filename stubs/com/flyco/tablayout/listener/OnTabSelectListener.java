// Stand-in for FlycoTabLayout (com.flyco.tablayout): tab selection events. The code implements either
// the named methods or their obfuscated names a(int)/b(int) (see com.flyco.tablayout.a.b_2).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    default void onTabSelect(int position) {
        a(position);
    }

    default void onTabReselect(int position) {
        b(position);
    }

    default void a(int position) {
    }

    default void b(int position) {
    }
}
