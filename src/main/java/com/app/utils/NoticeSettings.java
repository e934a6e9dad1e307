package com.app.utils;

/**
 * Whether room notices are shown; they always are, as in the CP room.
 */
public class NoticeSettings {

    public static boolean isShowEnabled() {
        return true;
    }
}
