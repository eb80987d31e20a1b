/*
 * Click handler that copies the clicked TextView's text into the repay screen's price field and
 * marks it edited, but only while isLimitOrder returns true.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.TextView;

final class RepayTextClickListener implements View.OnClickListener {
    private MTSellCoupon2RepayActivity activity;
    private TextView view;

    RepayTextClickListener(MTSellCoupon2RepayActivity activity, TextView view) {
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
