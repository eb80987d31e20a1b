/*
 * Refreshes the current page of the repurchase-buy pager from delayed messages. A what of -1 means
 * a quick update that fills the lendable value. Any other what is a page index, and it counts only
 * while that page is still showing. On a match the handler submits once on the first load and
 * queries quotes after that.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import norvevia.exch.ui.viewpager.RRCBBuyFragment;
import norvevia.model.RRCBBuyModel;

final class RRCBBuyHandler extends Handler {
    private RRCBBuyActivity activity;

    RRCBBuyHandler(RRCBBuyActivity rRCBBuyActivity) {
        this.activity = rRCBBuyActivity;
    }

	@Override
    public final void handleMessage(Message msg) {
        int lastPage = msg.what;
        int position = activity.viewPager.getCurrentItem();
        int count = activity.stocks.size();
        // The pager index is wrapped into the stock list's range, so with 5 stocks, index 7 maps
        // to stock 2.
        if (position > count - 1) {
            position %= count;
        }
        // A page-index message for a page the user has already left is dropped, which stops stale
        // refreshes.
        if (lastPage == -1 || position == lastPage) {
            RRCBBuyModel stock = (RRCBBuyModel) activity.stocks.get(position);
            stock.setSelected(false);
            stock.setAgreed(false);
            // instantiateItem is used to fetch the fragment for the current item.
            RRCBBuyFragment fragment = (RRCBBuyFragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
            if (-1 == msg.what) {
                if (fragment.canLendValue != null) {
                	// The stock type is copied into the discount and the amount field only when it
                	// is all digits.
                	fragment.canLendValue.setText(activity.getStockType());
                    if (!stock.getAgreed() && TextUtils.isDigitsOnly(activity.getStockType())) {
                    	stock.setDiscount(activity.getStockType());
                    	fragment.amountEdit.setText(stock.getDiscount());
                    }
                }
            } else if (activity.initialLoad) {
            	fragment.submitBorrow();
            	RRCBBuyActivity.clearInitialLoad(activity);
            } else {
            	fragment.queryQuotes();
            }
        }
    }
}
