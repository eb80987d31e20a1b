package norvevia.exch.ui;

import android.view.View;
import android.widget.TextView;

final class MyMarketClickListener implements View.OnClickListener {
    private MyMarket market;
    private TextView priceText;

    MyMarketClickListener(MyMarket market, TextView priceText) {
        this.market = market;
        this.priceText = priceText;
    }

    @Override
    public final void onClick(View view) {
        // Empty text is ignored. The loading flag is cleared only when the text starts with a
        // digit.
        if (this.priceText.getText().length() > 0 && this.priceText.getText().toString().substring(0, 1).matches("\\d")) {
            this.market.clearLoadingFlag();
        }
    }
}
