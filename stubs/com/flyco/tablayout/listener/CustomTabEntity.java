// Stand-in for FlycoTabLayout (com.flyco.tablayout): one tab's title and icons. The code implements
// either the named methods or their obfuscated names a()/b()/c() (see com.flyco.tablayout.a.a_2).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    default String getTabTitle() {
        return a();
    }

    default int getTabSelectedIcon() {
        return b();
    }

    default int getTabUnselectedIcon() {
        return c();
    }

    default String a() {
        return null;
    }

    default int b() {
        return 0;
    }

    default int c() {
        return 0;
    }
}
