// Stand-in for the ironSource ad SDK's banner view (see IronSource.java): a click on it reports
// clicked, screen presented, screen dismissed and left application, in that order.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private BannerListener mListener;

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBannerAdClicked();
                    mListener.onBannerAdScreenPresented();
                    mListener.onBannerAdScreenDismissed();
                    mListener.onBannerAdLeftApplication();
                }
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }

    public void removeBannerListener() {
        mListener = null;
    }

    public BannerListener getBannerListener() {
        return mListener;
    }
}
