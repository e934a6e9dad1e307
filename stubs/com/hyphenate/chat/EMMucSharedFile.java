// Stand-in for the Hyphenate (Easemob) IM SDK: a file shared in a group (the in-memory service keeps no group files).
package com.hyphenate.chat;

public class EMMucSharedFile {
}
