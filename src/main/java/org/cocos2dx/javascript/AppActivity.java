/*
 * Starts the engine's activity and then hands it to each wrapper the game's native code calls, in
 * a fixed order in onCreate. The four ad wrappers then get every resume, pause and destroy in that
 * same order, each time after the engine's own handler. onDestroy calls the ad wrappers with no
 * activity argument.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.fennozo.nativeads.BannerAdImplementation;
import com.fennozo.nativeads.InterstitialAdImplementation;
import com.fennozo.nativeads.RewardedAdImplementation;

import localnotification.LocalNotification;
import org.cocos2dx.lib.Cocos2dxActivity;
import rewardedad.AdImplementation;
import sylazo.SylaZo;
import utils.PlatformUtils;

/**
 * The launcher activity: hands itself to every wrapper that the game's native code calls, and
 * forwards the lifecycle to the ad wrappers.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's onCreate runs before any wrapper, so every wrapper receives an activity
        // that is already set up.
        super.onCreate(savedInstanceState);
        SylaZo.init(this);
        PlatformUtils.init(this);
        LocalNotification.setActivity(this);
        BannerAdImplementation.onCreate(this);
        InterstitialAdImplementation.onCreate(this);
        RewardedAdImplementation.onCreate(this);
        AdImplementation.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdImplementation.onResume(this);
        InterstitialAdImplementation.onResume(this);
        RewardedAdImplementation.onResume(this);
        AdImplementation.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BannerAdImplementation.onPause(this);
        InterstitialAdImplementation.onPause(this);
        RewardedAdImplementation.onPause(this);
        AdImplementation.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The engine is torn down first, and only then do the ad wrappers get their onDestroy
        // calls.
        super.onDestroy();
        BannerAdImplementation.onDestroy();
        InterstitialAdImplementation.onDestroy();
        RewardedAdImplementation.onDestroy();
        AdImplementation.onDestroy();
    }
}
