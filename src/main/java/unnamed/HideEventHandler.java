/*
 * Handles an event by calling the owner's delegate onHide, ignoring the event object and map.
 */
package unnamed;

import java.util.Map;

final class HideEventHandler implements EventListener {
    private final AdViewHolder owner;

    HideEventHandler(AdViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object object, Map map) {
        owner.delegate.onHide();
    }
}
