package org.cocos2dx.javascript;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game's native side (stubs/jni) was called with, in order. */
public final class NativeLog {

    public static List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
