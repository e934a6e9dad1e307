// Stand-in for the Umeng common SDK: its misuse reporter; nothing is reported.
package com.umeng.commonsdk;

public class b_2 {
    public static final b_2 a = new b_2();

    public void a(int code, int value, String separator) {
    }
}
