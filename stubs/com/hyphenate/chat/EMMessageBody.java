// Stand-in for the Hyphenate (Easemob) IM SDK: base of a message's content.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
