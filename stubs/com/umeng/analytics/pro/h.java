// Stand-in for the Umeng analytics SDK: misuse codes reported by the Dplus API.
package com.umeng.analytics.pro;

public class h {
    public static final int S = 0;
    public static final int T = 0;
    public static final int U = 0;
    public static final int V = 0;
    public static final int W = 0;
    public static final int X = 0;
    public static final int Y = 0;
    public static final int Z = 0;
    public static final int aa = 0;
    public static final int ab = 0;
    public static final int ac = 0;
    public static final int ae = 0;
}
