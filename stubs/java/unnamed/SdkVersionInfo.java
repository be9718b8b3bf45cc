// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** The SDK's version, sent with an ad request (SignalParams). */
class SdkVersionInfo {
    String sdkVersion;
}
