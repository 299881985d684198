// Stand-in for the ironSource ad SDK's error (see IronSource.java).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private int mCode;
    private String mMessage;

    public IronSourceError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "errorCode:" + mCode + ", errorMessage:" + mMessage;
    }
}
