/*
 * Handles an event by calling the owner's delegate onShow, ignoring the event object and map.
 */
package unnamed;

import java.util.Map;

final class ShowEventHandler implements EventListener {
    private final AdViewHolder owner;

    ShowEventHandler(AdViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object object, Map map) {
        owner.delegate.onShow();
    }
}
