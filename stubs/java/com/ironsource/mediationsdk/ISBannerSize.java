// Stand-in for the ironSource ad SDK's banner size (see IronSource.java).
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize();
}
