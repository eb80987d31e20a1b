/*
 * Click handler that, only for a limit order, marks the price as edited and copies the clicked
 * TextView's text into the price field.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.TextView;

final class RepayAmountClickListener implements View.OnClickListener {
    private MTSellCoupon2RepayActivity activity;
    private TextView view;

    RepayAmountClickListener(MTSellCoupon2RepayActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (activity.isLimitOrder()) {
            activity.markPriceEdited();
            activity.priceEdit.setText(view.getText());
        }
    }
}
