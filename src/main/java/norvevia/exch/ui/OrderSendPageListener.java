/*
 * Ties the buy/sell pager to the order screen, with page 0 as buy and page 1 as sell. Scroll state
 * starts and stops quote refreshing, and page selection sets the trade mode and checks the
 * matching tab.
 */
package norvevia.exch.ui;

import android.support.v4.view.ViewPager;

final class OrderSendPageListener implements ViewPager.OnPageChangeListener {
    private MT_OrderSendActiv activity;

    OrderSendPageListener(MT_OrderSendActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // 2: settling, 1: dragging
        if (i == 2) {
            // When a swipe settles, the refresh controller is turned back on and the quote for the
            // page in view is queried. The query runs only if that side has a stock code; a null
            // or empty code skips it.
            this.activity.progressController.setEnabled(true);
            if (this.activity.viewPager.getCurrentItem() == 0) {
                if (this.activity.buyStockCode != null && !"".equalsIgnoreCase(this.activity.buyStockCode)) {
                    this.activity.queryBuyQuote();
                }
            } else if (this.activity.sellStockCode != null && !"".equalsIgnoreCase(this.activity.sellStockCode)) {
                this.activity.querySellQuote();
            }
        } else if (i == 1) {
            // Once dragging starts, pending refreshes are cancelled and the scheduled flag is
            // cleared, so the controller stays idle until the swipe settles.
            this.activity.progressController.setEnabled(false);
            this.activity.progressController.cancel();
            this.activity.progressController.scheduled = false;
        }
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The pager's current item is used rather than the index passed in. tradeMode 0 is buy and
        // 1 is sell, kept in step with the radio buttons.
        if (this.activity.viewPager.getCurrentItem() == 0) {
            this.activity.tradeMode = 0;
            this.activity.buyTabRadio.setChecked(true);
            return;
        }
        this.activity.sellTabRadio.setChecked(true);
        this.activity.tradeMode = 1;
    }
}
