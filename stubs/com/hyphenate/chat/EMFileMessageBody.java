// Stand-in for the Hyphenate (Easemob) IM SDK: content of a message that carries a file.
package com.hyphenate.chat;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    protected EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    // No upload in memory: the file's own path is its address.
    public String getRemoteUrl() {
        return localUrl;
    }
}
