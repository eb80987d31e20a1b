/*
 * While the activity is in price mode, a click writes the bound TextView's text into priceEdit and
 * then requests the maximum buy amount; outside price mode nothing happens.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.TextView;

final class MTBuyCoupon2RepayFillListener implements View.OnClickListener
{
    private MTBuyCoupon2RepayActivity activity;
    private TextView textView;

    MTBuyCoupon2RepayFillListener( MTBuyCoupon2RepayActivity cashCouponsActivity, TextView textView )
    {
        activity = cashCouponsActivity;
        this.textView = textView;
    }

    @Override
    public void onClick( View v )
    {
        if ( activity.isPriceMode() )
        {
            // skipPriceFill is called before priceEdit's text is replaced.
            activity.skipPriceFill();
            activity.priceEdit.setText( textView.getText() );
            activity.requestMaxBuy();
        }
    }
}
