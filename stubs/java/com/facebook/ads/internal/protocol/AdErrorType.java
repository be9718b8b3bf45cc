// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.protocol;

public enum AdErrorType {
    NO_ADAPTER_ON_LOAD(1001, "No adapter to load the ad."),
    LOAD_CALLED_WHILE_SHOWING_AD(2002, "Load called while the ad is showing."),
    INTERSTITIAL_CONTROLLER_IS_NULL(2003, "Interstitial controller is null.");

    private final int errorCode;
    private final String defaultErrorMessage;

    AdErrorType(int errorCode, String defaultErrorMessage) {
        this.errorCode = errorCode;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }
}
