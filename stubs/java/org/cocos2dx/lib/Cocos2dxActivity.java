// Stand-in for the Cocos2d-x engine's activity (the engine is a host that is not rebuilt here):
// it loads the game's native library and runs GL-thread work at once, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2djs");
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
