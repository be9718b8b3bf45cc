/*
 * Handles a click on an AdView by passing it to the ClickListener if present, otherwise to the
 * ClickMapper. If that handler does not override click handling, it handles the wrapped view and
 * the session's click callback is notified; otherwise AdUtils only records the click.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;

import java.util.Map;

final class ClickHandlerCallback implements EventListener {
    private final ClickListener clickListener;
    private final AdSession adSession;
    private final ClickMapper clickMapper;

    ClickHandlerCallback(ClickListener listener, AdSession session,ClickMapper mapper) {
        this.clickListener = listener;
        this.adSession = session;
        this.clickMapper = mapper;
    }

    @Override
    public final void onEvent(Object target, Map params) {
        AdView adView = (AdView)target;
        View view = adView.getView();
        // Without a view there is nothing to wrap, so the click is neither handled nor recorded.
        if(view==null){
            return;
        }
        try{
            if (clickListener != null) {
                if (!this.clickListener.overridesClickHandling()) {
                    this.clickListener.handleClick(ViewWrapper.wrap(view));
                    this.adSession.clickCallback.onClicked();
                } else {
                    AdUtils.recordClick(adView);
                }
            }
            else if (clickMapper != null) {
                if (!this.clickMapper.overridesClickHandling()) {
                    this.clickMapper.handleClick(ViewWrapper.wrap(view));
                    this.adSession.clickCallback.onClicked();
                } else {
                    AdUtils.recordClick(adView);
                }
            }

        } catch (RemoteException e) {
            // A RemoteException from either handler is logged and not rethrown, so onClicked may
            // not have run.
            AdLogger.logException("Unable to call handleClick on mapper",e);
        }
    }
}
