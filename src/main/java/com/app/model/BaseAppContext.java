package com.app.model;

import android.os.Build;

public class BaseAppContext {
	/** True when the device's main ABI is x86 (emulators). */
	public static final boolean X86 = Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
}
