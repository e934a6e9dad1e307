// Stand-in for the Hyphenate (Easemob) IM SDK: image content of a message.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile.getAbsolutePath());
    }

    @Override
    public String toString() {
        return "image:" + getLocalUrl();
    }
}
