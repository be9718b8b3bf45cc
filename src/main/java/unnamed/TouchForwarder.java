/*
 * Touch listener that feeds each touch event to the controller's web info once it is loaded,
 * returning false so the view still handles the touch normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {

    private final AdWebController owner;

    TouchForwarder(
            AdWebController adWebController) {
        this.owner = adWebController;
    }

    @Override
    public boolean onTouch(View view,
                           MotionEvent event) {
        if (this.owner.webInfo != null) {
            this.owner.webInfo.recordTouch(event);
        }
        return false;
    }
}
