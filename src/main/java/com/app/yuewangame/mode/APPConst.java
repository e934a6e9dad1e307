package com.app.yuewangame.mode;

import android.os.Build;

public class APPConst {

    /** Running on an x86 device (emulator): some effects and pages take their plain variants. */
    public static final boolean X86 = Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");

    /** Unread system notices, counted by HomeActivity and shown by ConversationFragment. */
    public static int sys_num = 0;
}
