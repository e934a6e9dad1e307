// Stand-in for the Hyphenate (Easemob) IM SDK: one page of a paged query and the cursor of the next.
package com.hyphenate.chat;

public class EMCursorResult<T> {
    private T data;
    private String cursor;

    public EMCursorResult(T data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public T getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }
}
