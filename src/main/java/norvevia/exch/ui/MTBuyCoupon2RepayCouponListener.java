/*
 * In price mode, a click copies the bound TextView's text into the activity's priceEdit and then
 * requests the maximum buy amount; in any other mode the click is ignored.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.TextView;

final class MTBuyCoupon2RepayCouponListener implements View.OnClickListener
{
    private MTBuyCoupon2RepayActivity activity;
    private TextView textView;

    MTBuyCoupon2RepayCouponListener( MTBuyCoupon2RepayActivity cashCouponsActivity, TextView textView )
    {
        activity = cashCouponsActivity;
        this.textView = textView;
    }

    @Override
    public void onClick( View v )
    {
        if ( activity.isPriceMode() )
        {
            activity.skipPriceFill();
            activity.priceEdit.setText( textView.getText() );
            activity.requestMaxBuy();
        }
    }
}
