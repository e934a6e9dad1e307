// Stand-in for the Umeng social SDK: UMWeb, a web page to share (b = title, a = thumb / description).
package com.umeng.socialize.media;

public class k {
    public k(String url) {
    }

    public void b(String title) {
    }

    public void a(h thumb) {
    }

    public void a(String description) {
    }
}
