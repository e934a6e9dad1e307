// Stand-in for the Umeng social SDK: the share platform (SHARE_MEDIA) under the short name the code uses.
package com.umeng.socialize.c;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class d_2 {
    public static final SHARE_MEDIA QQ = new SHARE_MEDIA("QQ");
    public static final SHARE_MEDIA QZONE = new SHARE_MEDIA("QZONE");
    public static final SHARE_MEDIA SINA = new SHARE_MEDIA("SINA");
    public static final SHARE_MEDIA WEIXIN = new SHARE_MEDIA("WEIXIN");
    public static final SHARE_MEDIA WEIXIN_CIRCLE = new SHARE_MEDIA("WEIXIN_CIRCLE");

    private final String name;

    protected d_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
