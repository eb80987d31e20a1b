package norvevia.exch.ui;

import android.view.View;
import android.widget.TextView;

final class MyMarketClickListener implements View.OnClickListener {
    private MyMarket market;
    private TextView view;

    MyMarketClickListener(MyMarket market, TextView txtView) {
        this.market = market;
        this.view = txtView;
    }

    @Override
    public final void onClick(View view) {
        // Empty text is ignored. The loading flag is cleared only when the text starts with a
        // digit.
        if (this.view.getText().length() > 0 && this.view.getText().toString().substring(0, 1).matches("\\d")) {
            this.market.clearLoadingFlag();
        }
    }
}
