// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package com.facebook.ads.internal.protocol;

public enum AdErrorType {
    NO_ADAPTER_ON_LOAD(1, "No ad to load."),
    LOAD_CALLED_WHILE_SHOWING_AD(2, "Load called while an ad is showing."),
    INTERSTITIAL_CONTROLLER_IS_NULL(3, "No ad controller.");

    private final int code;
    private final String message;

    AdErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getDefaultErrorMessage() {
        return message;
    }
}
