/*
 * Contract for turning a JSON object into an AdResponse subtype with Futures; it may throw JSON,
 * interruption or execution errors.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<T extends AdResponse> {
    T parseResponse(Futures futures, JSONObject json) throws JSONException, InterruptedException, ExecutionException;
}
