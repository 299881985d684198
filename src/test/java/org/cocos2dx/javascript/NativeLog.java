package org.cocos2dx.javascript;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game's native side (stubs/jni) was called with, in order; or another tag's lines. */
public final class NativeLog {

    public static List<String> lines() {
        return tagged("native");
    }

    public static List<String> tagged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
