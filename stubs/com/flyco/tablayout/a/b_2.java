// Stand-in for FlycoTabLayout (com.flyco.tablayout): OnTabSelectListener under its obfuscated name.
package com.flyco.tablayout.a;

import com.flyco.tablayout.listener.OnTabSelectListener;

public interface b_2 extends OnTabSelectListener {
}
