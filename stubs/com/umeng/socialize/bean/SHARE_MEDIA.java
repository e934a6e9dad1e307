// Stand-in for the Umeng social SDK: SHARE_MEDIA, the same platform values as com.umeng.socialize.c.d_2.
package com.umeng.socialize.bean;

public final class SHARE_MEDIA extends com.umeng.socialize.c.d_2 {
    public SHARE_MEDIA(String name) {
        super(name);
    }
}
