/*
 * Dismisses StockAssociateActiv's suggestion popup, if one exists, as soon as a touch moves. It
 * returns false so the touched view still handles every event itself.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

final class StockAssociateTouchListener implements View.OnTouchListener {

    StockAssociateTouchListener(StockAssociateActiv activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (activity.suggestPopup != null) {
                activity.suggestPopup.dismiss();
            }
        }
        return false;
    }

    private StockAssociateActiv activity;
}
