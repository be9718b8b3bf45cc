// Stand-in for the Google mobile-ads SDK internals (not rebuilt: loads nothing, shows nothing, reports no error): only the members the first commit calls.
package unnamed;

/** An ad's session; hears when the ad was clicked. */
class AdSession {
    interface ClickCallback {
        void onClicked();
    }

    ClickCallback clickCallback;
}
