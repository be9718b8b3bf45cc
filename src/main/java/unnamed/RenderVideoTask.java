/*
 * On execute, sends the stored payload through AdView.sendMessage under the fixed renderVideo
 * message name.
 */
package unnamed;

import org.json.JSONObject;

final class RenderVideoTask implements RenderTask {
    private final AdView messenger;
    private final JSONObject payload;

    RenderVideoTask(AdView messenger, JSONObject payload) {
        this.messenger = messenger;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        messenger.sendMessage("google.afma.nativeAds.renderVideo", payload);
    }
}
