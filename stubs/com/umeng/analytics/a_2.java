// Stand-in for the Umeng analytics SDK: its settings; i = Dplus mode, off.
package com.umeng.analytics;

public class a_2 {
    public static boolean i = false;
}
