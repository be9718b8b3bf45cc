/*
 * Collects request signals for one ad unit: the response URL from the request details, plus a
 * mediation value and csa_ parameters read from the extras bundle stored under the AdMob adapter's
 * class name. Until populate runs, the getters return only the ad unit id, nulls and an empty map.
 */
package unnamed;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class SignalParams {
    private final String adUnitId;
    private final Map<String, String> csaParams;
    private String mediationValue;
    private String responseUrl;
    public SignalParams(String adUnitId) {
        this.adUnitId = adUnitId;
        // A TreeMap keeps the parameters sorted by key, so iteration order is predictable.
        this.csaParams = new TreeMap<>();
    }

    public final String getMediationValue() {
        return this.mediationValue;
    }

    public final void populate(AdRequestInfo request,
                               SdkVersionInfo info) {
        this.responseUrl = request.requestDetails.url;
        Bundle bundle = null;

        if (request.extras != null) {
            bundle = request.extras.
                    getBundle(AdMobAdapter.class.getName());
        }
        // Without that bundle, SDKVersion is never added and only the response URL is set.
        if (bundle == null) return;

        String mediationKey =
                ConfigManager.getInstance().getValue(ConfigKeys.MEDIATION_KEY);
        Iterator keyIterator = bundle.keySet().iterator();
        while(keyIterator.hasNext()) {
            String gKey = (String)keyIterator.next();
            if (mediationKey.equals(gKey)) {
                this.mediationValue = bundle.getString(gKey);
            } else if (gKey.startsWith("csa_")) {
                // The csa_ prefix is dropped, so key csa_width is stored as width.
                this.csaParams.put(gKey.substring(4), bundle.getString(gKey));
            }
        }
        this.csaParams.put("SDKVersion", info.sdkVersion);
    }

    public final String getResponseUrl() {
        return this.responseUrl;
    }

    public final String getAdUnitId() {
        return this.adUnitId;
    }

    public final Map<String, String> getCsaParams() {
        return this.csaParams;
    }
}
