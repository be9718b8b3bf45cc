/*
 * Bridge contract: fetch calls return futures of JSON results, listeners are added or removed per
 * event type string, dispatchEvent sends a JSON payload under a type, and release ends use.
 */
package unnamed;

import org.json.JSONObject;

@Keep
public interface NativeAdBridge<T> {
    ResultFuture<JSONObject> fetchAd(JSONObject json);

    void release();

    void addListener(String type, EventListener<? super T> listener);

    void dispatchEvent(String type, JSONObject payload);

    ResultFuture<JSONObject> fetchBanner(JSONObject json);

    void removeListener(String type, EventListener<? super T> listener);

    ResultFuture<JSONObject> fetchNative(JSONObject json);

    ResultFuture<JSONObject> fetchRewarded(JSONObject json);
}
